/*
 * Declares a single no-argument callback, checkListener, that returns nothing.
 */
package com.belvaza.payjar.baseinterface;

public interface BelvaZaCheckListener {
    void checkListener();
}
