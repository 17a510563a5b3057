/*
 * Drives SplashAct's countdown and the home menu under Robolectric's paused main looper, where
 * time moves only through idleFor. Each check therefore sees the screen at an exact second. The
 * splash tests cover the label text for each second, Back being ignored, a pause and resume
 * leaving the count running, skipping through the label, and the picture's link. The home test
 * walks all five rows and checks each row's text, its icon and what a tap on it starts.
 */
package com.dorbedor.TopMall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.TopMall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {

    @Test
    public void countdownOpensHomeAndIgnoresBack() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        TextView label = splash.findViewById(R.id.run_time_text);
        // The label uses a full-width colon, so the expected text must use that same character.
        assertEquals("Skip：5", label.getText().toString());
        assertFalse(splash.getSupportActionBar().isShowing());
        // Back is sent before any time passes. The checks after it show that it neither finishes
        // the splash nor starts anything.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Four seconds take the label from 5 down to 1, one step per second, and nothing has been
        // started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Skip：1", label.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The fifth second ends the count: MainAct is started and the splash finishes itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countdownGoesOnAfterPauseWithoutStop() {
        // The activity is paused and resumed without being stopped. The full five seconds must
        // still lead to MainAct, so onPause alone does not halt the count.
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().pause().resume().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipCutsTheCountdownShort() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // A tap on the countdown label ends the wait early, and MainAct is started within one
        // second of looper time.
        splash.findViewById(R.id.run_time_text).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureOpensLaunchUrl() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // No looper idle follows the click, so the picture's link must be started inside the click
        // handler itself.
        splash.findViewById(R.id.launch_img).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(splash.getString(R.string.launch_url), intent.getDataString());
    }

    @Test
    public void homeListsFiveRowsAndOpensEach() {
        MainAct home = Robolectric.buildActivity(MainAct.class).setup().get();
        ListView list = home.findViewById(R.id.main_list);
        String[][] rows = {
                {"Video", "Search and watch videos"}, {"Guide", "Read the shopping guides"},
                {"Tips", "Read the shopping tips"}, {"More", "More apps from the publisher"},
                {"Rate me", "Rate this app in the store"}};
        int[] icons = {R.mipmap.ic_video, R.mipmap.ic_guide, R.mipmap.ic_tips, R.mipmap.ic_more, R.mipmap.ic_rate_me};
        String[] opens = {VideoAct.class.getName(), GuideAct.class.getName(), TipsAct.class.getName(),
                home.getString(R.string.more_url), "market://details?id=com.dorbedor.TopMall"};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.main_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.main_desc)).getText().toString());
            ImageView icon = row.findViewById(R.id.main_img);
            // getCreatedFromResId links the drawable back to the mipmap id that MainAct's adapter
            // passed to setImageResource.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Position and id are both i, which matches MainAct's adapter, where getItemId returns
            // the position.
            list.performItemClick(row, i, i);
            Intent intent = shadowOf(home).getNextStartedActivity();
            // For example, at i = 4 the data string must be the market details link built from
            // this package's name.
            assertEquals(opens[i], i < 3 ? intent.getComponent().getClassName() : intent.getDataString());
        }
    }
}
