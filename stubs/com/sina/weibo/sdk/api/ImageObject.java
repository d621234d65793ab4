// Stand-in for the Weibo SDK (share service, not available here): image of a Weibo message, as a
// local file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
