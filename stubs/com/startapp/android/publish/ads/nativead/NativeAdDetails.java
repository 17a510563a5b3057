// Stand-in for one StartApp native ad (no registry here serves its SDK): a title, no image
// address, and a count of the clicks sent to it.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class NativeAdDetails {

    private final String title;
    private int clicks;

    NativeAdDetails(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * The context is ignored and nothing opens: only the counter changes, whereas StartApp reports
     * the click and opens the ad's target.
     */
    public void sendClick(Context context) {
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }
}
