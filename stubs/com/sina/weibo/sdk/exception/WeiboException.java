// Stand-in for the Weibo SDK (share service, not available here): a failed Weibo request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
