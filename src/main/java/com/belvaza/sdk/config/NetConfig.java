/*
 * Network constants: a network error code, two status strings, a retry limit, and base URLs that
 * are non-final and unset here.
 */
package com.belvaza.sdk.config;

public final class NetConfig {
	public static final int errorCodeNetwork = 50011;  //网络错误的内部唯一标识
	public static final String NET_OK = "netOK";
	public static final String NET_FAILURE = "netFaiure";
	public static final int retryLimit = 7;
	public static String baseUrl;
	public static String[] baseUrls;

}
