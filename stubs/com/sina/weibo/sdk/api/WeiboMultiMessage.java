// Stand-in for the Weibo SDK (share service, not available here): a message of text and/or image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
