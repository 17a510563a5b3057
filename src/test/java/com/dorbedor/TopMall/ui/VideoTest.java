/*
 * Tests the video search screen and the player against VideoApiServer, a local server started
 * before each test and stopped after it. The screen's requests run on real background threads, so
 * waitFor polls the list, running main-looper tasks one at a time until the expected row count is
 * reached. Row counts are made of one header row, the video rows and the native ad rows. Page one
 * gives 27 rows: 1 header, 20 videos and 6 ads. Each later page or search adds its own videos and
 * 6 ads.
 */
package com.dorbedor.TopMall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.model.DataModel;
import com.dorbedor.TopMall.model.VideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The server is started in openFirstPage and stopped in stopServer.
     * searchWithoutVideosShowsAdsOnlyAndFailedRequestToasts also stops it partway through, so that
     * its next request fails.
     */
    private VideoApiServer videoApi;
    private VideoAct video;
    private ListView list;

    @Before
    public void openFirstPage() throws Exception {
        videoApi = VideoApiServer.start();
        video = Robolectric.buildActivity(VideoAct.class).setup().get();
        list = video.findViewById(R.id.video_listview);
        // 27 rows are the header, 20 videos and 6 ads, so every test begins with page one and its
        // ads already in place.
        waitFor(() -> list.getAdapter().getCount() == 27);
    }

    @After
    public void stopServer() {
        videoApi.stop();
    }

    /**
     * Waits for the reply of the replacement server and the ads that follow it, running one main
     * looper task at a time, so later tasks stay queued once condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 500 rounds, each sleeping at least 10 ms, give up after no less than five seconds.
            if (i == 500) {
                fail("no reply");
            }
            // The sleep gives the request thread time to post its reply. runOneTask then runs a
            // single queued task, so the condition is checked again between tasks.
            Thread.sleep(10);
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    /** The titles of the video rows, the header and the ad rows left out. */
    private String videoTitles() {
        StringBuilder titles = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // The loop starts at 1 to skip the header. Each title ends in ';', so split(";") gives the
        // video count. An empty result still splits to length 1, which is why the no-video case
        // compares the string itself.
        for (int i = 1; i < adapter.getCount(); i++) {
            VideoModel model = (VideoModel) adapter.getItem(i);
            if (model.getAdType() != DataModel.AD_TYPE_NATIVE) {
                titles.append(model.getTitle()).append(';');
            }
        }
        return titles.toString();
    }

    private void search(String words) {
        // The field is found through the list, so it lives in one of the list's rows rather than
        // elsewhere in the activity layout.
        EditText field = list.findViewById(R.id.search_edit);
        field.setText(words);
        // This calls the editor action directly, as the keyboard's search key would, which runs
        // the screen's OnEditorActionListener.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void firstPageOfDefaultSearchThenNextPageOnScroll() throws Exception {
        // The loading view is expected to be hidden once page one has arrived.
        assertEquals(View.GONE, video.findViewById(R.id.loading_view).getVisibility());
        assertEquals(20, videoTitles().split(";").length);
        assertTrue(videoTitles().startsWith("Funny cats at the mall;Funny dogs go shopping;"));
        // Selecting the last row, 26, moves to the bottom of the list. The idle then lays the list
        // out so that the visible positions are current.
        list.setSelection(26);
        shadowOf(getMainLooper()).idle();
        // This confirms the visible window has moved down the list before the scroll event is
        // faked.
        assertTrue(list.getLastVisiblePosition() >= 17);
        // The scroll listener is called by hand with SCROLL_STATE_IDLE, as a finished scroll would
        // call it, and the test expects this to request page two.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 37 rows are the 27 of page one plus 4 videos and 6 ads from page two. Page two's titles
        // must come after page one's.
        waitFor(() -> list.getAdapter().getCount() == 27 + 4 + 6);
        assertEquals(24, videoTitles().split(";").length);
        assertTrue(videoTitles().endsWith("Funny hamster in a maze;Funny unboxing reactions;"));
    }

    @Test
    public void searchBeforeAdsOfTheNextPageCome() throws Exception {
        list.setSelection(26);
        shadowOf(getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Runs the second page's reply alone, so its ads are still queued when the search starts.
        waitFor(() -> list.getAdapter().getCount() != 27);
        // The search starts while page two's ads are still queued. The wait below expects the
        // search's own 11 rows: the header, 4 videos and 6 ads.
        search("Funny cats");
        waitFor(() -> list.getAdapter().getCount() == 1 + 4 + 6);
        assertEquals(4, videoTitles().split(";").length);
    }

    @Test
    public void typedSearchReplacesListAndEmptySearchFallsBack() throws Exception {
        search("Funny cats");
        // 1 + 4 + 6 is the header, the four matching videos and the six ads loaded with them. The
        // titles must then appear in exactly this order.
        waitFor(() -> list.getAdapter().getCount() == 1 + 4 + 6);
        assertEquals("Funny cats at the mall;Funny cats meet a robot vacuum;Funny cats and cardboard boxes;"
                + "Funny cats steal the groceries;", videoTitles());
        // An empty query falls back to the default search, so page one's 27 rows return with the
        // same first titles.
        search("");
        waitFor(() -> list.getAdapter().getCount() == 27);
        assertTrue(videoTitles().startsWith("Funny cats at the mall;Funny dogs go shopping;"));
    }

    @Test
    public void searchWithoutVideosShowsAdsOnlyAndFailedRequestToasts() throws Exception {
        search("unicorn");
        // 1 + 6 is the header and six ads with no videos, so ads are still loaded when a search
        // finds nothing.
        waitFor(() -> list.getAdapter().getCount() == 1 + 6);
        assertEquals("", videoTitles());
        // With the server stopped, the next search's request fails, and the screen is expected to
        // report it with the "No video resources" toast.
        videoApi.stop();
        search("funny");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No video resources", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRowPlaysItsEmbedPage() {
        int position = 1;
        // Skips ad rows from position 1 onward to reach the first video row, which page one is
        // expected to contain.
        while (((VideoModel) list.getAdapter().getItem(position)).getAdType() == DataModel.AD_TYPE_NATIVE) {
            position++;
        }
        VideoModel model = (VideoModel) list.getAdapter().getItem(position);
        // The row view is passed as null, so the click must be handled from the position alone.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(model.getId(), intent.getStringExtra(VideoPlayAct.VIDEO_ID));

        // The same intent that VideoAct started is handed to VideoPlayAct, carrying the video id
        // in its VIDEO_ID extra.
        VideoPlayAct player = Robolectric.buildActivity(VideoPlayAct.class, intent).setup().get();
        assertEquals(model.getTitle(), player.getTitle().toString());
        WebView webView = player.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        String url = shadowWebView.getLastLoadedUrl();
        // The loaded page must be the Dailymotion embed path for this id, followed by a query
        // string.
        assertTrue(url, url.startsWith("https://www.dailymotion.com/embed/video/" + model.getId() + "?"));
        View loading = player.findViewById(R.id.loading_view);
        // The loading view shows until the page finishes. onPageFinished is called by hand because
        // the shadow web view loads nothing.
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowWebView.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, loading.getVisibility());

        // When the web view has history, Back must step it back once and keep the player open.
        // Without history, Back finishes the player.
        shadowWebView.setCanGoBack(true);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(player.isFinishing());
        shadowWebView.setCanGoBack(false);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }
}
