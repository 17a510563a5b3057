// Stand-in for AdMob's ad request (no registry here serves the ads SDK): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
