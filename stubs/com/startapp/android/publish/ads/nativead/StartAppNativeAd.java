// Stand-in for StartApp's native ad loader (no registry here serves its SDK): it reaches no
// network and delivers as many ads as asked, later, on the main thread.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class StartAppNativeAd {

    public interface Listener {

        void onReceiveAd(List<NativeAdDetails> ads);

    }

    /**
     * This stub never fails and always delivers exactly count ads, even an empty list for zero.
     */
    public static void loadAd(Context context, final int count, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeAdDetails> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeAdDetails("Sponsored ad " + i));
                }
                listener.onReceiveAd(ads);
            }
        });
    }
}
