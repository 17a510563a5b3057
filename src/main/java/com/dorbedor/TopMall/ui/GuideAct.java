/*
 * Shows the guide entries in a list with native ads mixed in at random positions and a banner ad
 * at the bottom. setListView loads the entries, attaches the adapter and then requests ads, whose
 * callback inserts them into listModels and refreshes the adapter. Tapping a content entry opens
 * ReadAct at that entry's index in the ad-free list, while tapping an ad forwards the click to it.
 * Leaving by the up button or the back key closes the screen and then shows an interstitial.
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

public class GuideAct extends AppCompatActivity {

    /**
     * Holds the entries as loaded and never receives ads, so its indexes match the reading order
     * passed to ReadAct.
     */
    private List<DataModel> dataModels;
    /**
     * Backs the adapter; native ads are inserted here, so positions in this list shift as ads
     * arrive.
     */
    private List<DataModel> listModels;
    private MAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTitle(R.string.home_guide);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_btn_img);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setListView();
        showBanner();
    }

    /**
     * Loads a Google banner and, if it fails, hides it and shows the StartApp banner instead;
     * closing an opened banner triggers a fresh load.
     */
    private void showBanner() {
        final LinearLayout bottom_layout = findViewById(R.id.bottom_layout);
        final Banner startAdView = findViewById(R.id.startAdView);
        final AdView adView = findViewById(R.id.adView);
        bottom_layout.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            public void onAdLoaded(){
                bottom_layout.setVisibility(View.VISIBLE);
                startAdView.setVisibility(View.GONE);
            }
            public void onAdFailedToLoad(int errorCode){
                bottom_layout.setVisibility(View.VISIBLE);
                startAdView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            }
            public void onAdOpened(){}
            public void onAdLeftApplication() {}
            public void onAdClosed(){
                adView.loadAd(adRequest);
            }
        });
    }


    private void setListView() {
        ListView guideList = findViewById(R.id.guide_list);
        // Both lists come from the same guide data; only listModels later receives ads.
        dataModels = Util.getDataList(getApplicationContext(),"guide");
        listModels = Util.getDataList(getApplicationContext(),"guide");
        adapter = new MAdapter();
        guideList.setAdapter(adapter);
        // max is the content count taken before any ad arrives, so every insert position is drawn
        // from the original range even after earlier inserts grow the list.
        final int max = listModels.size();
        getNative(max);
        guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here include ads, so the entry is matched by name against dataModels
                // to find its ad-free index; if no name matches, index stays 0 and the first guide
                // opens. For example, with one ad inserted at position 1, tapping position 2 opens
                // content index 1.
                DataModel model = adapter.getItem(position);
                if (model.getAdType() != DataModel.AD_TYPE_NATIVE){
                    int index = 0;
                    for (int i = 0; i < dataModels.size(); i++) {
                        DataModel dt = dataModels.get(i);
                        if (dt.getName().equals(model.getName())){
                            index = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(), ReadAct.class);
                    intent.putExtra(ReadAct.PDF_INTENT,"guide");
                    intent.putExtra(ReadAct.PDF_INTENT_POSITION, index);
                    startActivity(intent);
                    ADTools.showInterstitial(GuideAct.this);
                }else {
                    model.sendClick(GuideAct.this);
                }
            }
        });
    }

    private void getNative(final int max) {
        // Requests six native ads; each one returned is placed at a random position in listModels
        // and the adapter is refreshed after every insert so the list redraws.
        ADTools.getNative(GuideAct.this,6, DataModel.class, new ADTools.NativeInListener<DataModel>() {
            @Override
            public void callBack(List<DataModel> models) {
                for (DataModel model : models){
                    int ran = Util.getRandom(0,max);
                    listModels.add(ran,model);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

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
            if(convertView ==null){
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.adapter_guide, null);
                holder.nameText = convertView.findViewById(R.id.guide_name);
                holder.adp_video_ad = convertView.findViewById(R.id.adp_video_ad);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Rows are recycled, so the ad label is set visible or gone on every bind, not only
            // when a row is first inflated.
            if (getItem(position).getAdType() == DataModel.AD_TYPE_NATIVE)
                holder.adp_video_ad.setVisibility(View.VISIBLE);
            else
                holder.adp_video_ad.setVisibility(View.GONE);
            holder.nameText.setText(getItem(position).getName());
            return convertView;
        }

        public  final class ViewHolder{
            public TextView nameText,adp_video_ad;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both exit paths finish first and then show an interstitial; this handler returns
            // false while the back-key handler returns true to consume the key.
            case android.R.id.home: {
                finish();
                ADTools.showInterstitial(this);
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ADTools.showInterstitial(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
