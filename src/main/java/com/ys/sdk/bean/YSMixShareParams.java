/*
 * Carries the image URL that YSMixShare.share hands to the share plugin; it stays null until set.
 */
package com.ys.sdk.bean;

/**
 * 分享参数
 */
public class YSMixShareParams {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
