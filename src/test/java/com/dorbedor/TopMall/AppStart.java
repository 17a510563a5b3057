/*
 * Starts the app the way a launcher would, with the local video server running. It finds the
 * launcher activity through the package manager instead of naming it, and advances the main looper
 * by the splash's countdown. It then builds whatever activity the splash started and prints that
 * activity's title and the name and description of each list row. The server is stopped only if
 * every step before the stop succeeds.
 */
package com.dorbedor.TopMall;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import videoapi.VideoApiServer;

/**
 * The start command of the README, not a test: starts the launcher activity under Robolectric,
 * lets the splash count down until it opens the home screen and prints the home rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before any activity, so requests made while the screens start up
        // can reach it.
        VideoApiServer videoApi = VideoApiServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorbedor.TopMall");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The countdown length is read from the same resource the splash uses, so the idle below
        // still matches if the resource changes.
        int seconds = Integer.parseInt(splash.getString(R.string.launch_skip_time));
        // This runs every main-looper task due within that many seconds, including the last
        // countdown tick, which starts the next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // If the splash had not started an activity by now, next would be null, and the next line
        // would throw NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView list = home.findViewById(R.id.main_list);
        ListAdapter adapter = list.getAdapter();
        System.out.println(home.getTitle());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter inflate a fresh row for each
            // index.
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(R.id.main_name);
            TextView desc = row.findViewById(R.id.main_desc);
            System.out.println("  " + name.getText() + ": " + desc.getText());
        }
        videoApi.stop();
    }
}
