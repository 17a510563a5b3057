/*
 * Wraps StartApp's ad SDK in static helpers: init sets the SDK up for an activity,
 * showInterstitial shows a full-screen ad, and getNative turns loaded native ads into rows of the
 * caller's own model type. The rows reach the caller through a NativeInListener, so a screen can
 * mix them into its own list.
 */
package com.dorbedor.TopMall.utils;

import android.app.Activity;
import android.content.Context;

import com.dorbedor.TopMall.model.DataModel;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * StartApp's interstitials and native ads. The AdMob banners are loaded by each screen.
 */
public class ADTools {

    /**
     * Receives the built rows once per getNative call. When the SDK hands over an empty ad list,
     * the list passed here is empty too.
     */
    public interface NativeInListener<T> {

        void callBack(List<T> list);

    }

    public static void init(Activity activity) {
        StartAppAd.init(activity);
    }

    public static void showInterstitial(Activity activity) {
        StartAppAd.showAd(activity);
    }

    /**
     * Loads count native ads and hands back, on the main thread, one new row of type per ad:
     * adType AD_TYPE_NATIVE, the ad itself, its title as name and its image address as imgUrl.
     */
    public static <T extends DataModel> void getNative(Context context, int count, final Class<T> type,
                                                       final NativeInListener<T> listener) {
        StartAppNativeAd.loadAd(context, count, new StartAppNativeAd.Listener() {
            @Override
            public void onReceiveAd(List<NativeAdDetails> ads) {
                List<T> list = new ArrayList<>();
                for (NativeAdDetails ad : ads) {
                    T model;
                    try {
                        // type needs an accessible no-argument constructor. Without one, the
                        // IllegalArgumentException is thrown out of onReceiveAd, and listener is
                        // never called.
                        model = type.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(e);
                    }
                    // The AD_TYPE_NATIVE mark is what lets lists tell ad rows from content rows,
                    // as DocumentsTest and VideoTest check through getAdType.
                    model.setAdType(DataModel.AD_TYPE_NATIVE);
                    model.setNativeAd(ad);
                    model.setName(ad.getTitle());
                    model.setImgUrl(ad.getImageUrl());
                    list.add(model);
                }
                listener.callBack(list);
            }
        });
    }
}
