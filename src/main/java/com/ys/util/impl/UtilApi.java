package com.ys.util.impl;

/**
 * Holds the ToolsCallback that the tools report to, e.g. PermissionActivity's results.
 * The caller hands its callback in with setToolsCallback.
 */
public class UtilApi {
    private static final UtilApi instance = new UtilApi();

    private ToolsCallback toolsCallback;

    private UtilApi() {
    }

    public static UtilApi getInstance() {
        return instance;
    }

    public ToolsCallback getToolsCallback() {
        return toolsCallback;
    }

    public void setToolsCallback(ToolsCallback toolsCallback) {
        this.toolsCallback = toolsCallback;
    }
}
