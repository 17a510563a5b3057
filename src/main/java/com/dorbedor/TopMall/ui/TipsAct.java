/*
 * Shows the tips list read by Util.getDataList under the key "tips", mixes native ads into it at
 * random rows, and opens ReadAct for a chosen tip. That call is made twice. dataModels is searched
 * to find the position handed to ReadAct, and listModels backs the adapter and receives the ads. A
 * bottom banner shows the Google ad view and falls back to the Banner view if loading fails.
 * Leaving by the back key or the up button finishes the activity and asks ADTools for an
 * interstitial.
 */
package com.dorbedor.TopMall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.model.DataModel;
import com.dorbedor.TopMall.utils.ADTools;
import com.dorbedor.TopMall.utils.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.List;

public class TipsAct extends AppCompatActivity{

    /**
     * Held as a field so the click handler and the native-ad callback can both reach it.
     */
    private MAdapter adapter;
    /**
     * Never receives ads, so its indices are the positions ReadAct is given.
     */
    private List<DataModel> dataModels;
    /**
     * Display order of the list, with tips and inserted ads together, so its indices drift from
     * dataModels once ads arrive.
     */
    private List<DataModel> listModels;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setTitle(R.string.home_tips);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_btn_img);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        setListView();
        showBanner();
    }

    private void showBanner(){
        final LinearLayout bottom_layout = findViewById(R.id.bottom_layout);
        final Banner startAdView = findViewById(R.id.startAdView);
        final AdView adView = findViewById(R.id.adView);
        // The strip is shown before any ad result arrives, and the listener then decides which
        // banner fills it.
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
                // On failure the fallback Banner takes the space; nothing in this class makes
                // adView visible again.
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
                // After the user returns from an opened ad, the same request is loaded again to
                // refresh the banner.
                adView.loadAd(adRequest);
            }
        });
    }

    private void setListView(){
       ListView tipsList = findViewById(R.id.guide_list);
        dataModels = Util.getDataList(getApplicationContext(),"tips");
        listModels = Util.getDataList(getApplicationContext(),"tips");
        adapter = new MAdapter();
        tipsList.setAdapter(adapter);
        // The range is the tip count before any ad is added, so with 10 tips each ad gets an index
        // from Util.getRandom(0, 10).
        getNative(listModels.size());
        tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DataModel model = adapter.getItem(position);
                // Ads and tips share one list, so an ad row forwards the click to the ad itself
                // and a tip is mapped back to its place in dataModels.
                if (model.getAdType() != DataModel.AD_TYPE_NATIVE) {
                    int p = 0;
                    // Matching is by name and the first equal name wins; if nothing matches, p
                    // stays 0.
                    for (int i = 0; i < dataModels.size(); i++) {
                        DataModel entry = dataModels.get(i);
                        if (entry.getName().equals(model.getName())) {
                            p = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(), ReadAct.class);
                    intent.putExtra(ReadAct.PDF_INTENT, "tips");
                    intent.putExtra(ReadAct.PDF_INTENT_POSITION, p);
                    startActivity(intent);
                    ADTools.showInterstitial(TipsAct.this);
                } else {
                    model.sendClick(TipsAct.this);
                }
            }
        });
    }

    private void getNative(final int max){
        ADTools.getNative(this, 6, DataModel.class, new ADTools.NativeInListener<DataModel>() {
            @Override
            public void callBack(List<DataModel> modelList) {
                for (DataModel model : modelList) {
                    // Each insert shifts every later row down by one, so ads added later in the
                    // loop can land among or before earlier ones.
                    int p = Util.getRandom(0, max);
                    listModels.add(p, model);
                    // Notifying after every insert keeps the ListView count in step with
                    // listModels.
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
                // Returning false after finishing leaves the item marked as not consumed.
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
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads listModels directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class MAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return listModels.size();
        }

        @Override
        public DataModel getItem(int position) {
            return listModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycling pattern: a new row is inflated and its holder stored in the tag only when
            // no view is passed in.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.adapter_tips, null);
                holder.nameText = convertView.findViewById(R.id.tips_name);
                holder.adp_video_ad = convertView.findViewById(R.id.adp_video_ad);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the label, so a recycled row that last showed an ad does not keep
            // the ad label.
            if(getItem(position).getAdType() == DataModel.AD_TYPE_NATIVE){
                holder.adp_video_ad.setVisibility(View.VISIBLE);
            }else {
                holder.adp_video_ad.setVisibility(View.GONE);
            }
            // Ads and tips alike show getName as their text.
            holder.nameText.setText(getItem(position).getName());
            return convertView;
        }

        public final class ViewHolder {
            public TextView nameText;
            public TextView adp_video_ad;
        }
    }

}
