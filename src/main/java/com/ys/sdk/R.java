package com.ys.sdk;

public final class R {
    private R() {
    }
}
