// Stand-in for the WeChat open SDK (share service, not available here): a message to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What the message carries: text or an image. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String description;
}
