// Stand-in for StartApp's banner view (no registry here serves its SDK): a plain grey strip.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * In this stub the view only paints itself grey, whereas StartApp's banner loads and shows an ad.
 */
public class Banner extends View {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }
}
