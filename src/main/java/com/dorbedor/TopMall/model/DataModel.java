/*
 * Describes one list entry that is either plain content, with a name and image URL, or a sponsored
 * native ad, marked by adType equal to AD_TYPE_NATIVE and carrying its NativeAdDetails.
 */
package com.dorbedor.TopMall.model;

import android.content.Context;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.io.Serializable;

public class DataModel implements Serializable{

    public static final int AD_TYPE_NATIVE = 1001;

    private String name;
    private String imgUrl;
    private int adType;
    private NativeAdDetails nativeAd;


    public int getAdType() {
        return adType;
    }

    public NativeAdDetails getNativeAd() {
        return nativeAd;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setNativeAd(NativeAdDetails nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Forwards the click to the attached native ad; on a content entry, where nativeAd is null, it
     * does nothing.
     */
    public void sendClick(Context ctx) {
        if (nativeAd != null) {
            nativeAd.sendClick(ctx);
        }
    }
}
