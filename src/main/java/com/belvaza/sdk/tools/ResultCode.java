/*
 * Integer result codes passed to SDK callbacks: 0 for success and 999 for failure.
 */
package com.belvaza.sdk.tools;

/**
 * 返回码
 */
public class ResultCode {

    public static final int SUCCESS_CODE = 0;
    public static final int FAILED_CODE = 999;
}
