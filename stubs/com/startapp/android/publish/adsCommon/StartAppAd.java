// Stand-in for StartApp's SDK start and interstitial (no registry here serves its SDK): both do
// nothing, so no interstitial shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void init(Context context) {
    }

    public static void showAd(Context context) {
    }
}
