package com.belvaza.sdk.base;

/**
 * Pairs a presenter with one BaseView: attach before use, detach when done.
 */
public interface Presenter <T extends BaseView>{

    /**
     * 绑定View
     * @param view
     */
    void attachView(T view);

    /**
     * 解绑View
     */
    void detachView();
}
