/*
 * Runs the number-writing screen in landscape, with next and previous buttons stepping a counter
 * through 0 to 9 that wraps at both ends. Each step writes the position into DrawView_Write's
 * static letterPos1, clears its static isDone and sets this class's static isNext or isPrev flag.
 * Both positions are reset to 0 when the screen is created.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WriteNumberActivity extends Activity {

	ImageButton btnNext;
	ImageButton btnPrevious;
	DrawView_Write writeView;
	public static boolean isNext = false;
	public static boolean isPrev = false;
	/**
	 * The position shown now, always kept within 0..9 by the two click handlers.
	 */
	private int cnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.write_screen);

		writeView = (DrawView_Write) findViewById(R.id.writeView);

		btnNext = (ImageButton) findViewById(R.id.btnNext_write);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious_write);
			
		DrawView_Write.letterPos1 = 0;
		DrawView_Write.letterPos = 0;
		
		btnNext.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				cnt++;
				isNext = true;
				// Wraps forward, so a step past 9 comes back to 0.
				if(cnt<=9){
					DrawView_Write.letterPos1 = cnt;
					DrawView_Write.isDone=false;
				}else{
					cnt = 0;
					DrawView_Write.letterPos1 = cnt;
					DrawView_Write.isDone=false;
				}
			}
		});
		
		btnPrevious.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				cnt--;				
				isPrev = true;
				// Wraps backward, so a step below 0 goes to 9.
				if(cnt<0){
					cnt = 9;
					DrawView_Write.letterPos1 = cnt;
					DrawView_Write.isDone=false;
				}else{
					DrawView_Write.letterPos1 = cnt;
					DrawView_Write.isDone=false;
				}
			}
		});	
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adView.loadAd(adRequestBanner);		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The drawing view is torn down before the home screen is brought forward with CLEAR_TOP.
		writeView.destroy();
		Intent homeIntent = new Intent(this, HomeScreenActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
	}
}
