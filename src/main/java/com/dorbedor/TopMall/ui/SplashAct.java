/*
 * Shows a launch screen with a visible countdown and opens MainAct when it runs out or the user
 * taps skip. A Handler runs a once-a-second tick that decrements runTime and updates the label;
 * onPause stops it and onResume restarts it. Tapping the image opens a link from resources
 * instead.
 */
package com.dorbedor.TopMall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.utils.ADTools;
import com.dorbedor.TopMall.utils.Util;

public class SplashAct extends AppCompatActivity {

	/**
	 * Overwritten in onCreate with the launch_skip_time resource, which must parse as an integer.
	 */
	protected int runTime = 15;
    private Handler handler;
	private TextView run_time_text;
    private boolean run = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
        ADTools.init(this);
		setContentView(R.layout.activity_launch);
		Util.systemBarFull(this);
		runTime = Integer.parseInt(getString(R.string.launch_skip_time));
		run_time_text = findViewById(R.id.run_time_text);
		run_time_text.setText(getString(R.string.launch_skip) + "："+runTime);
		run_time_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping only sets runTime to 0; MainAct opens on the next tick, up to a second
				// later.
				runTime = 0;
			}
		});
		findViewById(R.id.launch_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(getString(R.string.launch_url));
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Every resume posts a tick. The runnable removes its own queued copies first, so repeated
        // onResume calls do not produce parallel countdowns.
        run = true;
        handler.postDelayed(runnable, 1000);
	}

    @Override
    protected void onPause() {
        super.onPause();
        run = false;
    }

    private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(this);
            // While paused, the tick returns without rescheduling. The next onResume restarts the
            // countdown from the remaining value.
            if (run){
                // With a start value of 3, ticks show 2 and then 1, and the third tick opens
                // MainAct, so the splash lasts about three seconds.
                if (runTime > 1) {
                    runTime--;
                    handler.postDelayed(this, 1000);
                    run_time_text.setText(getString(R.string.launch_skip) + "："+runTime);
                } else {
                    loadMainUI();
                }
            }
		}
	};
	
	private void loadMainUI() {
		Intent intent = new Intent(getApplicationContext(),MainAct.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the first back press so the countdown cannot be left by back; held repeats fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount () == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
