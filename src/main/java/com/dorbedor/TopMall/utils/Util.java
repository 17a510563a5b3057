/*
 * Static helpers shared by the screens: full-screen setup for the splash, document rows built from
 * asset file names, and a bounded random number. The random numbers come from one Random instance
 * shared by all calls.
 */
package com.dorbedor.TopMall.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dorbedor.TopMall.model.DataModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Util {

    private static final Random random = new Random();

    /**
     * Full screen for the splash: hides the status bar and the action bar.
     */
    public static void systemBarFull(Activity activity) {
        // The cast needs an AppCompatActivity, and any other Activity throws ClassCastException.
        // An activity without an action bar gets null from getSupportActionBar, and the hide call
        // then throws NullPointerException.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((AppCompatActivity) activity).getSupportActionBar().hide();
    }

    /**
     * One new row per asset whose name contains kind, compared case-insensitively, named by the
     * text before the first dot, in the order AssetManager.list gives. This is ReadAct's rule and
     * order, so an index into this list is the index ReadAct opens.
     */
    public static List<DataModel> getDataList(Context context, String kind) {
        List<DataModel> list = new ArrayList<>();
        String[] fileNames;
        try {
            // Only the top level of the assets is listed. If listing fails, the empty list is
            // returned.
            fileNames = context.getAssets().list("");
        } catch (IOException e) {
            e.printStackTrace();
            return list;
        }
        for (String name : fileNames) {
            // This is a substring test, so kind "tips" matches tips_1.pdf and also any other name
            // that contains tips.
            if (name.toLowerCase().contains(kind.toLowerCase())) {
                DataModel model = new DataModel();
                // The row name is the text before the first dot. For example, tips_2.pdf becomes
                // tips_2, and a name with no dot is kept whole.
                model.setName(name.split("\\.")[0]);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * A random number from min to max, both included; min when the range is empty (max < min).
     */
    public static int getRandom(int min, int max) {
        // For example, getRandom(3, 5) computes nextInt(3), which gives 0 to 2, so the result is
        // 3, 4 or 5. If the range holds more than Integer.MAX_VALUE values, max - min + 1
        // overflows to zero or below, and nextInt throws IllegalArgumentException.
        return max < min ? min : min + random.nextInt(max - min + 1);
    }
}
