/*
 * Plays a music clip and runs four slide animations in a chain, with each animation started from
 * the end callback of the one before. Each step shows its hidden image before animating it, ending
 * with the logo. After the last animation, a Runnable posted with a 200 ms delay releases the
 * music, cancels the animations, finishes this screen and opens the home screen. The Handler and
 * Runnable are kept in fields so that the back button can cancel the pending switch.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreenActivity extends Activity {
	Animation anim1, anim2, anim3, anim4;
	ImageView iv, iv1, iv2, iv3;
	MediaPlayer mp = null;
	Handler h;
	Runnable r;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mp = new MediaPlayer();
		mp.release();
		// The player comes prepared from create and starts at once, so the music plays alongside
		// the animations.
		mp = MediaPlayer.create(getBaseContext(), R.raw.jingle_bells_instrum);
		mp.start();
		iv = (ImageView)findViewById(R.id.one_image);
		iv1 = (ImageView)findViewById(R.id.two_image);
		iv2 = (ImageView)findViewById(R.id.three_image);
		iv3 = (ImageView)findViewById(R.id.logo);
		// The second image, the third image and the logo stay hidden until their step in the chain
		// makes them visible.
		iv1.setVisibility(View.INVISIBLE);
		iv2.setVisibility(View.INVISIBLE);
		iv3.setVisibility(View.INVISIBLE);
		StartAnimations();
	}
	
	private void StartAnimations() {
		anim1 = AnimationUtils.loadAnimation(this, R.anim.translate_one);
		// Resets the freshly loaded animation so that it starts from its beginning.
		anim1.reset();
		iv.startAnimation(anim1);
		
		anim1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv1.setVisibility(View.VISIBLE);
				anim2 = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.translate_one);
				anim2.reset();
				iv1.startAnimation(anim2);
				
				 anim2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) { }
					
					@Override
					public void onAnimationRepeat(Animation animation) { }
					
					@Override
					public void onAnimationEnd(Animation animation) {
						anim3 = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.translate_one);
						anim3.reset();
						iv2.setVisibility(View.VISIBLE);
						iv2.startAnimation(anim3);
						
						 anim3.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) { }
							
							@Override
							public void onAnimationRepeat(Animation animation) { }
							
							@Override
							public void onAnimationEnd(Animation animation) {
								 anim4 = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.letters_translate);
								 anim4.reset();
								 iv3.setVisibility(View.VISIBLE);
								 iv3.startAnimation(anim4);
								 
								 anim4.setAnimationListener(new Animation.AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) { }
									
									@Override
									public void onAnimationRepeat(Animation animation) { }
									
									@Override
									public void onAnimationEnd(Animation animation) {
										// These fields stay null until the last animation ends,
										// which is why onBackPressed checks h before removing r.
										h = new Handler();
										r = new Runnable() {
											
											@Override
											public void run() {
												if (mp != null) {
													mp.release();
												}
												anim1.cancel();
												anim2.cancel();
												anim3.cancel();
												anim4.cancel();
												// Finishes the splash screen before starting the
												// home screen, so the splash does not stay in the
												// back stack.
												finish();
												
												Intent homeIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
												startActivity(homeIntent);
												System.gc();
											}
										};
										h.postDelayed(r, 200);
									}
								});
							}
							});
							}
					});
				}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mp.release();
		// Removes the pending switch, so the home screen does not open after the user has already
		// left with back.
		if(h != null) {
			h.removeCallbacks(r);
		}
		finish();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player when the activity is destroyed, if one was created.
		if (mp != null) {
			mp.release();
		}
	}
}
