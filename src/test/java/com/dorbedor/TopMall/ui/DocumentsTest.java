/*
 * Checks the guide and tips list screens and the document reader under Robolectric. Both list
 * screens go through the shared checkList. checkList walks all eight rows, taps each one and
 * inspects what the tap started, then checks which banner shows and what Back does. The reader
 * test starts ReadAct directly with a kind and an index. It then steps with the previous and next
 * buttons, checking the title and which button is visible.
 */
package com.dorbedor.TopMall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.model.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Test
    public void guideListMixesAdsAndOpensDocuments() {
        checkList(GuideAct.class, "guide", R.id.guide_name);
    }

    @Test
    public void tipsListMixesAdsAndOpensDocuments() {
        checkList(TipsAct.class, "tips", R.id.tips_name);
    }

    /**
     * Two documents and six ad rows; the "Ad" label on the ad rows alone; a tap on an ad goes to
     * the ad, a tap on the second document opens ReadAct at index 1; the StartApp banner stands
     * in for the failed AdMob one; Back closes the list.
     */
    private void checkList(Class<? extends Activity> type, String kind, int nameId) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // This drains the queued main-looper tasks, so the posted native-ad result and the AdView
        // stub's load failure have run before the rows are counted.
        shadowOf(getMainLooper()).idle();
        // R.id.guide_list is used for TipsAct too, so this holds only if both screens' layouts
        // give their list this id.
        ListView list = activity.findViewById(R.id.guide_list);
        // The 8 rows are two documents and six native ad rows. The final ads count confirms that
        // split.
        assertEquals(8, list.getAdapter().getCount());
        int ads = 0;
        for (int i = 0; i < 8; i++) {
            DataModel model = (DataModel) list.getAdapter().getItem(i);
            // Passing null as the recycled view builds a fresh row, so each row's views are
            // checked on their own.
            View row = list.getAdapter().getView(i, null, list);
            boolean ad = model.getAdType() == DataModel.AD_TYPE_NATIVE;
            assertEquals(ad ? View.VISIBLE : View.GONE, row.findViewById(R.id.adp_video_ad).getVisibility());
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // what its own tap started.
            list.performItemClick(row, i, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (ad) {
                ads++;
                // A tap on an ad row starts no activity from this screen. The ad must record
                // exactly one click instead.
                assertNull(intent);
                assertEquals(1, model.getNativeAd().getClicks());
            } else {
                String name = ((TextView) row.findViewById(nameId)).getText().toString();
                assertTrue(name.startsWith(kind + "_"));
                assertEquals(ReadAct.class.getName(), intent.getComponent().getClassName());
                assertEquals(kind, intent.getStringExtra(ReadAct.PDF_INTENT));
                // Only the document named kind_2 opens at index 1, and kind_1 opens at 0. The
                // index therefore counts documents only, not the ad rows between them in the list.
                assertEquals(name.equals(kind + "_2") ? 1 : 0, intent.getIntExtra(ReadAct.PDF_INTENT_POSITION, -1));
            }
        }
        assertEquals(6, ads);
        // The AdView stub always fails to load, so the screen is expected to show the StartApp
        // banner and hide the AdMob view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAdView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Back must finish the list screen. isFinishing becomes true once finish has been called.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readerStepsThroughDocumentsOfItsKind() {
        // Opens the second tips document, at index 1, without going through a list.
        Intent intent = new Intent().putExtra(ReadAct.PDF_INTENT, "tips").putExtra(ReadAct.PDF_INTENT_POSITION, 1);
        ReadAct reader = Robolectric.buildActivity(ReadAct.class, intent).setup().get();
        View previous = reader.findViewById(R.id.pdf_previous_btn);
        View next = reader.findViewById(R.id.pdf_next_btn);
        assertEquals("tips_2", reader.getTitle().toString());
        assertEquals(View.VISIBLE, previous.getVisibility());
        // The next button is hidden at index 1, so the test assets must hold exactly two tips
        // documents.
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        assertEquals("tips_1", reader.getTitle().toString());
        // Stepping back to index 0 hides the previous button and shows the next button.
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals("tips_2", reader.getTitle().toString());
    }
}
