/*
 * Shows one PDF from the app's assets and lets the user step to the previous or next PDF of the
 * same group. The group title comes from the launching intent, and getDataList collects each asset
 * whose name contains it, ignoring case, into nameList. readWithName then loads the file at
 * position after checkBtn has updated the buttons, and each step through clickPrevious or
 * clickNext reloads and shows an interstitial. A banner ad fills the bottom, and leaving finishes
 * the screen before showing an interstitial.
 */
package com.dorbedor.TopMall.ui;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.utils.ADTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadAct extends AppCompatActivity {

    public static final String PDF_INTENT = "PDF_INTENT";
    public static final String PDF_INTENT_POSITION = "PDF_INTENT_POSITION";

    /**
     * Index into nameList of the PDF on screen; starts at the value passed in the intent.
     */
    private int position = 0;
    private PDFView pdfView;
    private LinearLayout pdfNextBtn;
    private LinearLayout pdfPreviousBtn;
    /**
     * Asset names with their extension removed, in the order the asset listing returned them.
     */
    private List<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(PDF_INTENT);
        // Defaults to 0 when the caller passes no position, opening the first matching file.
        position = getIntent().getIntExtra(PDF_INTENT_POSITION,0);
        setContentView(R.layout.activity_read);
        // This title is replaced by the file name once readWithName runs.
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_btn_img);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        pdfView = findViewById(R.id.pdfView);
        pdfPreviousBtn = findViewById(R.id.pdf_previous_btn);
        pdfNextBtn = findViewById(R.id.pdf_next_btn);
        getDataList(title);
        showBanner();
    }

    /**
     * Same fallback as the guide screen: the Google banner stays unless it fails to load, then the
     * StartApp banner is shown in its place.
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


    private void getDataList(String title) {
        String[] fileNames = null;
        try {
            // Lists the top level of the assets folder; on an IOException fileNames stays null and
            // is handled like an empty folder.
            fileNames = getApplicationContext().getAssets().list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileNames == null || fileNames.length == 0){
            Toast.makeText(getApplicationContext(), "Resource file not found", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            for (String name:fileNames){
                // Matches by substring ignoring case, so a title of guide picks up both Guide1.pdf
                // and my_guide.pdf.
                if (name.toLowerCase().contains(title.toLowerCase())){
                    // Keeps the text before the first dot, so guide_2.pdf becomes guide_2, which
                    // readWithName later shows as the title and extends with .pdf again.
                    String[] fs = name.split("\\.");
                    nameList.add(fs[0]);
                }
            }
            readWithName();
        }
    }

    private void readWithName() {
        // Buttons are updated before loading so their state matches the new position.
        checkBtn();
        String name = nameList.get(position);
        setTitle(name);
        // Loads from the first page with swiping on and no minimap; the three listeners only write
        // debug log lines.
        pdfView.fromAsset(name+".pdf")
                .defaultPage(0)
                .showMinimap(false)
                .enableSwipe(true)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                        Log.d("Read", "OnDrawListener");
                    }
                }).onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        Log.d("Read", "OnLoadCompleteListener");
                    }
                }).onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        Log.d("Read", "OnPageChangeListener");
                    }
                }).load();
    }

    /**
     * Hides and disables previous on the first file and next on the last; with a single file both
     * are hidden.
     */
    private void checkBtn() {
        if ( position == 0){
            pdfPreviousBtn.setEnabled(false);
            pdfPreviousBtn.setVisibility(View.GONE);
        }else {
            pdfPreviousBtn.setEnabled(true);
            pdfPreviousBtn.setVisibility(View.VISIBLE);
        }

        if (position == nameList.size()-1){
            pdfNextBtn.setEnabled(false);
            pdfNextBtn.setVisibility(View.GONE);
        }else {
            pdfNextBtn.setEnabled(true);
            pdfNextBtn.setVisibility(View.VISIBLE);
        }
    }

    public void clickPrevious(View view) {
        // The guard keeps position within 0 to size minus 1 even if a hidden button still receives
        // a click; only a real step reloads and shows an interstitial.
        if (position-1 > -1){
            --position;
            readWithName();
            ADTools.showInterstitial(this);
        }
    }

    public void clickNext(View view) {
        if (position+1 < nameList.size()){
            ++position;
            readWithName();
            ADTools.showInterstitial(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
