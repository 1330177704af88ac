/*
 * Shows one number from 0 to 10 at a time as large coloured text, with a row of that many star or
 * flower images, while playing the number's sound clip and running an animation on the text. The
 * field pos is the shared index into three parallel arrays of 11 entries: the labels, the colours
 * and the sound resources. The previous and next buttons move pos and wrap around, and each change
 * goes through startCustomAnimation. The animation resource is loaded by startInitialAnimation,
 * which runs one second after creation. The arrow buttons stay disabled from the start of each
 * clip until it finishes playing.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ReadActivity extends Activity {
	
	Button btnNumbers;
	ImageButton btnPrev, btnNext;
	Animation btnNumbersAnim;
	MediaPlayer mp = null;
	/**
	 * Current position, kept between 0 and 10 by the arrow handlers so that it indexes all three
	 * arrays below.
	 */
	int pos = 0;
	LinearLayout layout_read_numbers;
	
	/**
	 * These three arrays are read together by pos, so they must keep the same length and order.
	 */
	String[] numbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	String[] numbers_colors = {"#483D8B", "#fc9c05", "#f00fce", "#a6332a", "#1d22ea", "#ff5e0f", "#a156c4", "#b94c43", "#fa4bb2", "#ce870b", "#dc323a"};
	int[] numbers_sound = {R.raw.num_0, R.raw.num_1, R.raw.num_2, R.raw.num_3, R.raw.num_4, R.raw.num_5, R.raw.num_6, R.raw.num_7, R.raw.num_8, R.raw.num_9, R.raw.num_10};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.read_screen);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			btnNumbers = (Button) findViewById(R.id.btnNumbers_read);
			btnPrev = (ImageButton) findViewById(R.id.imgPrev_read);
			btnNext = (ImageButton) findViewById(R.id.imgNext_read);
			layout_read_numbers = (LinearLayout) findViewById(R.id.layout_read_numbers);
			Typeface face=Typeface.createFromAsset(getAssets(), "fonts/MERKIN.ttf");
			btnNumbers.setTypeface(face);
			
			btnNumbers.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startCustomAnimation();
				}
			});
			
			btnPrev.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Going back from 0 wraps to 10, the last index.
						if(pos > 0) {
							pos--;
						} else {
							pos = 10;
						}
						startCustomAnimation();
					} catch (Exception e) {
						mp.reset();
						mp.release();
					}
				}
			});
			
			btnNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// numbers.length-1 is 10, so going forward from 10 wraps to 0.
						if(pos < (numbers.length-1)) {
							pos++;
						} else {
							pos = 0;
						}
						startCustomAnimation();
					} catch (Exception e) {
						mp.reset();
						mp.release();
					}
				}
			});
			
			// Waits one second before the first animation and sound play, unless the screen has
			// been left by then.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (!isFinishing())
						startInitialAnimation();
				}
			}, 1000);
		} catch (Exception ex) {
			Log.e("Read Activity", "ReadActivity - onCreate " + ex.getMessage());
			ex.printStackTrace();
		}
        // The ad request sits outside the try block, so it still runs if the screen setup above
        // threw.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        // Marks the request as child-directed and treats the emulator as a test device.
        AdRequest adRequestBanner = new AdRequest.Builder().tagForChildDirectedTreatment(true).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequestBanner);
	}
	
	public void startInitialAnimation() {
		try {
			// The animation is loaded once here and reused by every later call to
			// startCustomAnimation.
			btnNumbersAnim = AnimationUtils.loadAnimation(ReadActivity.this, R.anim.number_anim_read);
			startCustomAnimation();
		} catch (Exception ex) {
			Log.e("Read Activity", "ReadActivity - startInitialAnimation " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	public void startCustomAnimation() {
		try {
			// Both arrows stay disabled until the completion listener below turns them back on, so
			// a tap cannot cut into a clip that is still playing.
			btnNext.setEnabled(false);
			btnPrev.setEnabled(false);
			
			btnNumbers.setText(numbers[pos]);
			btnNumbers.setTextColor(Color.parseColor(numbers_colors[pos]));
			// Clears the images left from the previous number before new ones are added.
			layout_read_numbers.removeAllViews();
			
			int imgID;
			// Even numbers use stars and odd numbers use flowers, one image per unit: pos 3 gives
			// three flowers, and pos 0 adds no images.
			if(pos%2 == 0) {
				imgID = R.drawable.read_star;
			} else {
				imgID = R.drawable.read_flower;
			}
			for(int i=0; i<pos; i++) {
				ImageView iv = new ImageView(ReadActivity.this);
				iv.setImageResource(imgID);
				iv.setPadding(1, 3, 1, 3);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layout_read_numbers.addView(iv, lp);
			}
			
			btnNumbers.startAnimation(btnNumbersAnim);
			// Stops and releases the previous clip's player before a new one replaces it.
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			// MediaPlayer.create returns a player that is already prepared, so start can be called
			// right away.
			mp = MediaPlayer.create(getBaseContext(), numbers_sound[pos]);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					btnNext.setEnabled(true);
					btnPrev.setEnabled(true);
				}
			});
		} catch (Exception ex) {
			Log.e("Read Activity", "ReadActivity - startCustomAnimation " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mp != null) {
			mp.release();
		}
		// Stops the text animation and removes the images before leaving the screen.
		btnNumbers.clearAnimation();
		layout_read_numbers.removeAllViews();
		
		System.gc();
		Intent homeActivity = new Intent(ReadActivity.this, HomeScreenActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing home screen in the task is brought forward and
		// the activities above it are closed.
		homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeActivity);
	}
}
