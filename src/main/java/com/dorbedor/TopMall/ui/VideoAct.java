/*
 * Shows a searchable, paged video list. ResponseModel.getVideoList fetches pages for the current
 * term, the adapter shows them from videoList, and native ads from ADTools are inserted among the
 * rows of each new page. A header row holds the search field. Submitting a search resets to page
 * 1, clears the list and bumps searchCount, and callbacks for an older search then return early.
 * More pages load when scrolling stops near the end. Tapping a video opens VideoPlayAct with its
 * id and title, while an ad row passes the click to the ad.
 */
package com.dorbedor.TopMall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.model.DataModel;
import com.dorbedor.TopMall.model.ResponseModel;
import com.dorbedor.TopMall.model.VideoModel;
import com.dorbedor.TopMall.utils.ADTools;
import com.dorbedor.TopMall.utils.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class VideoAct extends AppCompatActivity {

    /**
     * Last successful reply, whose has_more flag and page list drive paging and ad placement; null
     * until the first reply.
     */
    private ResponseModel model;
    private ListView listView;
    private VideoAdapter adapter;
    /**
     * Replaced in onCreate by a string resource and later by each submitted search.
     */
    private String searchName = "funny";
    /**
     * Page number of the last reply as reported by the server; a scroll load asks for this plus
     * one.
     */
    private int loadPage = 1;
    /**
     * False from the start of a request until its reply, and before the first reply, so scrolling
     * cannot start another load meanwhile.
     */
    private boolean canLoad = false;
    /**
     * Counts the searches started from the search field, so a reply or ads that come back for an
     * earlier search are dropped.
     */
    private int searchCount = 0;
    /**
     * The adapter's backing list, with pages in arrival order and ads inserted among them.
     */
    private List<VideoModel> videoList = new ArrayList<>();
    private EditText search_edit;
    private LinearLayout loading_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchName = getResources().getString(R.string.search_name);
        setContentView(R.layout.activity_video);
        setTitle(R.string.home_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_btn_img);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        loading_view = findViewById(R.id.loading_view);
        listView = findViewById(R.id.video_listview);
        // Must run before getData, because it creates the adapter that the reply callback writes
        // into.
        setWidgetState();
        getData(loadPage);
        showBanner();
    }

    private void showBanner(){
        final LinearLayout bottom_layout = findViewById(R.id.bottom_layout);
        final Banner startAdView = findViewById(R.id.startAdView);
        final AdView adView = findViewById(R.id.adView);
        bottom_layout.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                bottom_layout.setVisibility(View.VISIBLE);
                startAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                bottom_layout.setVisibility(View.VISIBLE);
                startAdView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                adView.loadAd(adRequest);
            }
        });
    }

    protected void setWidgetState() {
        addSearchBar();
        adapter = new VideoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击位置通过约定转为数据模型中的索引
                if (position == 0) {
                    // Lets the list pass focus down to its children so the search field in the
                    // header can take it.
                    listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    if (search_edit != null) {
                        search_edit.requestFocus();
                    }
                } else {
                    // Minus one skips the header row; for example, tapping position 3 reads
                    // videoList index 2.
                    VideoModel videoModel = adapter.getItem(position - 1);
                    if (videoModel.getAdType() == DataModel.AD_TYPE_NATIVE) {
                        videoModel.sendClick(VideoAct.this);
                    } else {
                        // 可点击播放
                        Intent intent = new Intent(getApplicationContext(), VideoPlayAct.class);
                        intent.putExtra(VideoPlayAct.VIDEO_ID, videoModel.getId());
                        intent.putExtra(VideoPlayAct.VIDEO_TITLE, videoModel.getTitle());
                        startActivity(intent);
                        ADTools.showInterstitial(VideoAct.this);
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // A page is requested only when scrolling has stopped, the last reply reported
                    // more data and no request is pending.
                    if (model != null && model.isHas_more() && canLoad) {
                        // The last visible position counts the header. With 40 rows, the load
                        // starts once position 30 or later is visible.
                        if (listView.getLastVisiblePosition() >= adapter.getCount() - 10) {
                            getData(loadPage + 1);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void addSearchBar() {
        View searchView = View.inflate(getApplicationContext(), R.layout.header_search, null);
        // Added as a selectable header, which makes it list position 0 and shifts every data row
        // by one.
        listView.addHeaderView(searchView, null, true);
        search_edit = searchView.findViewById(R.id.search_edit);
        search_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 触摸时获取焦点
                        search_edit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                }
                // Returning false lets the touch continue to the field's own handling.
                return false;
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // A new search starts over at page 1, and the new searchCount makes pending
                // replies and ads for the old term be ignored.
                loadPage = 1;
                searchCount++;
                searchName = v.getText().toString();
                if (TextUtils.isEmpty(searchName)) {
                    // An empty field falls back to the default term from resources.
                    searchName = VideoAct.this.getResources().getString(R.string.search_name);
                }
                // Clearing at once means no rows from the old search stay on screen while the new
                // one loads.
                adapter.resetList(new ArrayList<VideoModel>());
                getData(loadPage);
                // Returning false leaves the editor action marked as not handled.
                return false;
            }
        });
    }

    /**
     * The parameter shadows the loadPage field, which is updated only from the reply.
     */
    private void getData(int loadPage) {
        // Only a first page shows the loading view; later pages load behind the list.
        if(loadPage == 1){
            loading_view.setVisibility(View.VISIBLE);
        }
        canLoad = false;
        // Captured so the reply can tell whether a newer search has started since it was sent.
        final int search = searchCount;
        // 刷新列表数据
        ResponseModel.getVideoList(Uri.encode(searchName), loadPage, new ResponseModel.ResponseListener() {
            @Override
            public void callBack(ResponseModel responseModel) {
                if (search != searchCount) {
                    return;
                }
                // A stale reply has already returned above, so it leaves the loading view and
                // canLoad to the newer search.
                loading_view.setVisibility(View.GONE);
                canLoad = true;
                // On a null reply the list and model stay as they were, and canLoad is already
                // true, so scrolling may try again.
                if (responseModel == null) {
                    Toast.makeText(getApplicationContext(), "No video resources", Toast.LENGTH_SHORT).show();
                } else {
                    model = responseModel;
                    // The page comes from the reply, not the request, and decides whether the list
                    // is replaced or extended.
                    VideoAct.this.loadPage = model.getPage();
                    if (VideoAct.this.loadPage == 1) {
                        adapter.resetList(model.getList());
                    } else {
                        adapter.addList(model.getList());
                    }
                    // Ads are requested after the page is in videoList, because getNative measures
                    // its range from the end of that list.
                    getNative();
                }
            }
        });
    }

    private void getNative(){
        // Bounds are computed once from the page just added at the end of the list, after the
        // earlier pages and their ads. For example, page 3 of 20 after 52 rows gives min 52 and
        // max 71.
        final int min = videoList.size() - model.getList().size();
        final int max = videoList.size() - 1;
        // Same stale-search check as in getData, so ads for an old term are dropped.
        final int search = searchCount;
        ADTools.getNative(this, 6, VideoModel.class, new ADTools.NativeInListener<VideoModel>() {
            @Override
            public void callBack(List<VideoModel> modelList) {
                if (search != searchCount) {
                    return;
                }
                for (VideoModel model : modelList) {
                    // The range is fixed before this batch, and each insert shifts later rows down
                    // by one.
                    int p = Util.getRandom(min, max);
                    videoList.add(p, model);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ADTools.showInterstitial(this);
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ADTools.showInterstitial(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class VideoAdapter extends BaseAdapter {
        /**
         * Clears and refills videoList in place, so the field keeps pointing at the same list
         * object.
         */
        void resetList(List<VideoModel> list) {
            videoList.clear();
            videoList.addAll(list);
            notifyDataSetChanged();
        }

        void addList(List<VideoModel> list) {
            videoList.addAll(list);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public VideoModel getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused when passed in, so both branches below set the label, play icon,
            // image and title again.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.adp_video, null);
            }
            ImageView imageView = convertView.findViewById(R.id.adp_video_img);
            TextView title = convertView.findViewById(R.id.adp_video_title);
            ImageView playIcon = convertView.findViewById(R.id.adp_video_play_img);
            TextView adView = convertView.findViewById(R.id.adp_video_ad);
            VideoModel videoModel = getItem(position);
            // Ad rows load their image URL and show their name with the ad label. Video rows load
            // the 360 thumbnail and title with the play icon.
            if(videoModel.getAdType() == DataModel.AD_TYPE_NATIVE){
                adView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                Picasso.with(getApplicationContext()).load(videoModel.getImgUrl()).into(imageView);
                title.setText(videoModel.getName());
            }else {
                adView.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(videoModel.getThumbnail_360_url()).into(imageView);
                title.setText(videoModel.getTitle());
            }
            return convertView;
        }
    }
}
