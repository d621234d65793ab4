// Stand-in for the WeChat open SDK (share service, not available here): image content of a message,
// given as a local file path.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
