// Stand-in for the Weibo SDK (share service, not available here): text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
