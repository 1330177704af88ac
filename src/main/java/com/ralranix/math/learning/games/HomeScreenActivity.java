/*
 * Runs the landscape, full-screen home menu. onCreate records whether a Wi-Fi or mobile network is
 * connected into the shared GlobalClass.isOnline flag, wires six image buttons to their screens,
 * loads a banner ad, and requests an interstitial when more than ten minutes have passed since
 * Config.LAST_TIME. Each tap first draws a random number that may open the rate dialog instead.
 * The Math, Pattern and Exercise buttons show the pro dialog when NumbersConfig.VERSION and
 * NumbersOS.VERSION both equal 1. The frame-animation fields the click handlers stop are assigned
 * and started in onWindowFocusChanged, not in onCreate.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ralranix.math.learning.games.config.Config;
import com.ralranix.math.learning.games.config.NumbersConfig;
import com.ralranix.math.learning.games.config.NumbersOS;
import com.ralranix.math.learning.games.utils.Actions;
import com.ralranix.math.learning.games.utils.Random;

public class HomeScreenActivity extends Activity
{
	ImageButton btnRead,btnWrite;
	ImageButton btnMath,btnPattern;
	ImageButton btnCount,btnExercise;
	ImageView img_main_sun,img_main_turtle,img_main_rightTurtle;
	AnimationDrawable frameAnimation_sun,frameAnimation_turtle,frameAnimation_right_turtle;
	Animation rightTurtle_anim;
	WebView adwebview;
	String app_name;
	/**
	 * Only ever set to true, by the check in onCreate, and only when the active network is Wi-Fi
	 * or mobile and connected.
	 */
	boolean connected = false;
	ConnectivityManager connectivityManager;
	String package_name;
	String user_email_id;
	String track_country;
	String installed_date;
	String acc_type;
	static Context context;
	public Dialog rateDialog;
	public Dialog proDialog;

	private InterstitialAd interstitial;
	/**
	 * A draw from Random.random.nextInt(100) below this bound picks the Share wording in the rate
	 * dialog; at 100, every draw in the 0–99 range qualifies, so that branch is always taken.
	 */
	private final static int SHARE_SHOW_PERCENTAGE = 100;
	/**
	 * Of the 100 possible draws 0–99, the 25 below this bound (0–24) send a button tap to the rate
	 * dialog instead of its screen, about one tap in four.
	 */
	private final static int DIALOG_SHOW_PERCENTAGE = 25;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			// requestWindowFeature must come before setContentView, or Android throws, so these
			// two calls cannot be swapped.
			requestWindowFeature(Window.FEATURE_NO_TITLE) ;
			setContentView(R.layout.home_screen);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			            WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			try 
			{
				// A null active network, a type other than Wi-Fi or mobile, or an exception here
				// all leave connected false.
				connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

				if (networkInfo != null && networkInfo.isAvailable()
						&& networkInfo.isConnected()) 
				{
					if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
							&& networkInfo.isConnectedOrConnecting()) 
					{
						connected = true;
					}
					if ((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
							&& networkInfo.isConnectedOrConnecting()) 
					{
						connected = true;
					}
				}
			}
			catch (Exception e) 
			{
				System.out.println("CheckConnectivity Exception: " + e.getMessage());
				Log.v("Internet Connection Not Present", e.toString());
			}

			Log.i("Network Connection:-", String.valueOf(connected));

			// MathScreenActivity and PatternScreeenActivity also overwrite this static flag with
			// their own check when they open.
			if (connected) 
			{
				GlobalClass.isOnline = true;
			}
			else
			{
				GlobalClass.isOnline = false;
			}
			btnRead=(ImageButton)findViewById(R.id.btnRead);
			btnWrite=(ImageButton)findViewById(R.id.btnWrite);
			btnMath=(ImageButton)findViewById(R.id.btnMath);
			btnPattern=(ImageButton)findViewById(R.id.btnPattern);
			btnCount=(ImageButton)findViewById(R.id.btnCount);
			btnExercise=(ImageButton)findViewById(R.id.btnExercise);
			img_main_sun=(ImageView)findViewById(R.id.img_main_Sun);
			// These backgrounds are frame-animation resources; onWindowFocusChanged casts them
			// back to AnimationDrawable to start and stop them.
			img_main_sun.setBackgroundResource(R.anim.sun_anim);
			img_main_turtle=(ImageView)findViewById(R.id.img_main_Turtle);
			img_main_turtle.setBackgroundResource(R.anim.turtle_anim);
			img_main_rightTurtle=(ImageView)findViewById(R.id.img_main_RightTurtle);
			img_main_rightTurtle.setBackgroundResource(R.anim.turtle_right_anim);

			btnRead.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// When the dialog wins the draw, the user stays on this screen and must tap
					// again to reach the reading screen.
					if(Random.random.nextInt(100) < DIALOG_SHOW_PERCENTAGE){

						giveReviewDialog();
					}
					else{

						// startActivity follows at once, so the fset button animation plays over
						// the screen transition rather than before it.
						Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fset);
						btnRead.startAnimation(anim);
						// The frame animations are paused before leaving; onWindowFocusChanged
						// restarts them when this window regains focus.
						frameAnimation_sun.stop();
						frameAnimation_right_turtle.stop();
						frameAnimation_turtle.stop();
						Intent i=new Intent(HomeScreenActivity.this,ReadActivity.class);
						startActivity(i);
					}
				}
			});

			btnWrite.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(Random.random.nextInt(100) < DIALOG_SHOW_PERCENTAGE){

						giveReviewDialog();
					}
					else {
						Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fset);
						btnWrite.startAnimation(anim);
						// Unlike Read, this handler builds its intent from the application context
						// and leaves the frame animations running.
						Intent i = new Intent(getApplicationContext(), WriteNumberActivity.class);
						startActivity(i);
					}
				}
			});

			btnMath.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When both VERSION constants equal 1, this button only opens the pro dialog
					// and never reaches the random draw; Pattern and Exercise use the same gate.
					if (NumbersConfig.VERSION == 1 && NumbersOS.VERSION == 1) {
						proDialog();
					} else if (Random.random.nextInt(100) < DIALOG_SHOW_PERCENTAGE) {

						giveReviewDialog();
					} else {
						Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fset);
						btnMath.startAnimation(anim);
						Intent i = new Intent(HomeScreenActivity.this, MathScreenActivity.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if a MathScreenActivity already sits in
						// the task, the activities above it are closed instead of another copy
						// being stacked on top.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
			});

			btnPattern.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if (NumbersConfig.VERSION == 1 && NumbersOS.VERSION == 1) {
						proDialog();
					} else if (Random.random.nextInt(100) < DIALOG_SHOW_PERCENTAGE) {

						giveReviewDialog();
					} else {
						Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fset);
						btnPattern.startAnimation(anim);
						Intent i = new Intent(HomeScreenActivity.this, PatternScreeenActivity.class);
						startActivity(i);
					}
				}
			});

			btnCount.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if(Random.random.nextInt(100) < DIALOG_SHOW_PERCENTAGE){

						giveReviewDialog();
					}
					else{

						Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fset);
						btnCount.startAnimation(anim);
						frameAnimation_sun.stop();
						frameAnimation_right_turtle.stop();
						frameAnimation_turtle.stop();
						Intent i=new Intent(HomeScreenActivity.this,CountActivity.class);
						startActivity(i);
					}
				}
			});

			btnExercise.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v)
				{
					if (NumbersConfig.VERSION == 1 && NumbersOS.VERSION == 1) {
						proDialog();
					} else if (Random.random.nextInt(100) < DIALOG_SHOW_PERCENTAGE) {

						giveReviewDialog();
					} else {
						Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fset);
						btnExercise.startAnimation(anim);
						frameAnimation_sun.stop();
						frameAnimation_right_turtle.stop();
						frameAnimation_turtle.stop();
						Intent i = new Intent(HomeScreenActivity.this, ExerciseMenuScreenActivity.class);
						startActivity(i);
					}
				}
			});		
		}
		catch (Exception ex)
		{
			Log.e("Main Activity", "MainActivity - onCreate " + ex.getMessage());
			ex.printStackTrace();
		}
		admobBanner();
		Config.load(this);
		long time = System.currentTimeMillis();
		// Show the interstitial at most once every ten minutes
		if(time - Config.LAST_TIME > 10 * 60 * 1000) {
			admobInterstitial();
			// LAST_TIME is only updated and saved when an interstitial is requested, so the gap
			// counts from the last request: a launch 9 minutes after one skips the ad and does not
			// restart the wait.
			Config.LAST_TIME = time;
			Config.save(this);
		}
	}
	/**
	 * Requests a banner for the layout's adView, marked as child-directed, with the emulator
	 * registered as a test device.
	 */
	private void admobBanner(){
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adView.loadAd(adRequestBanner);
	}
	/**
	 * Builds a new InterstitialAd on each call and shows it as soon as it loads, over whatever
	 * this screen is showing then. A failed load is ignored, and nothing is shown.
	 */
	private void admobInterstitial(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_id_interstitial));

		Bundle extras = new Bundle();
		AdMobExtras adextras = new AdMobExtras(extras);
		extras.putBoolean("is_designed_for_families", true);

		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true)
				.addNetworkExtras(adextras).build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial != null)
					interstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
			}
		});
	}
	/**
	 * Shows a centered, cancelable dialog from pro_dialog with its right button hidden. The left
	 * button calls Actions.downloadProVersion but does not dismiss the dialog, so it stays open
	 * until cancelled.
	 */
	protected void proDialog()
	{

		proDialog = new Dialog(HomeScreenActivity.this, R.style.TransparentBackground);
		proDialog.setContentView(R.layout.pro_dialog);

		Window window = proDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		proDialog.setCancelable(true);

		Button leftBtn = (Button) proDialog.findViewById(R.id.rate_dialog_left);
		Button rightBtn = (Button) proDialog.findViewById(R.id.rate_dialog_right);
		rightBtn.setVisibility(View.GONE);
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					Actions.downloadProVersion(HomeScreenActivity.this);
				}
			});
		proDialog.show();
	}
	/**
	 * Builds a new dialog on every call and replaces the rateDialog field. The button handlers
	 * dismiss through that field, so they close the most recently built dialog.
	 */
	protected void giveReviewDialog()
	{
		
		rateDialog = new Dialog(HomeScreenActivity.this, R.style.TransparentBackground);
		rateDialog.setContentView(R.layout.rate_dialog);

		Window window = rateDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rateDialog.setCancelable(true);
		
		TextView msgLink = (TextView) rateDialog.findViewById(R.id.rate_dialog_lblProMsgLink);
		TextView msgText = (TextView) rateDialog.findViewById(R.id.rate_dialog_lblProMsg);
		final Button leftBtn = (Button) rateDialog.findViewById(R.id.rate_dialog_left);
		final Button rightBtn = (Button) rateDialog.findViewById(R.id.rate_dialog_right);

		// Final, so the labelling below and the right button's handler test the same draw and
		// agree on whether the button means Share.
		final int value = Random.random.nextInt(100);
		if(value < SHARE_SHOW_PERCENTAGE){

			rightBtn.setText("Share");
			msgText.setText("Do you Like this app? To keep it FREE, please give us 5 STARS review and share it with friends!");
		}
	        // Hide the message link
		msgLink.setVisibility(View.GONE);
			
		// Plays fstset, calls Actions.giveUsReview and closes the dialog at once, without waiting
		// for the animation to end.
		leftBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fstset);
				leftBtn.startAnimation(anim);				
				Actions.giveUsReview(HomeScreenActivity.this);
				rateDialog.dismiss();
			}
		});
		
		// Shares only under the same value test used to relabel the button; otherwise it just
		// closes the dialog.
		rightBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				Animation anim = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.fstset);
				rightBtn.startAnimation(anim);
				if(value < SHARE_SHOW_PERCENTAGE){
					Actions.shareApp(HomeScreenActivity.this);
				}
				rateDialog.dismiss();
			}
		});
		
		rateDialog.show();
	}
	/**
	 * The frame animations start here rather than in onCreate, because an AnimationDrawable needs
	 * its view attached to a window to run. Each gain of focus reads the backgrounds again and
	 * replays the turtle sequence.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		frameAnimation_sun=(AnimationDrawable)img_main_sun.getBackground();
		frameAnimation_turtle=(AnimationDrawable)img_main_turtle.getBackground();
		frameAnimation_right_turtle=(AnimationDrawable)img_main_rightTurtle.getBackground();
		if(hasFocus)
		{
			frameAnimation_sun.start();
			frameAnimation_turtle.start();
			frameAnimation_right_turtle.start();
			// The left turtle moves with turtle_translate. When it ends, that turtle is hidden and
			// the right turtle runs turtle_right_to_left, then is hidden in turn.
			Animation anim_turtle_translate=AnimationUtils.loadAnimation(this,R.anim.turtle_translate);
			img_main_turtle.startAnimation(anim_turtle_translate);
			anim_turtle_translate.setAnimationListener(new AnimationListener() 
			{
				
				@Override
				public void onAnimationStart(Animation animation) 
				{}
				@Override
				public void onAnimationRepeat(Animation animation) 
				{}
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					img_main_turtle.setVisibility(View.INVISIBLE);
					img_main_rightTurtle.setVisibility(View.VISIBLE);
					rightTurtle_anim=AnimationUtils.loadAnimation(HomeScreenActivity.this,R.anim.turtle_right_to_left);
					img_main_rightTurtle.startAnimation(rightTurtle_anim);
					rightTurtle_anim.setAnimationListener(new AnimationListener() 
					{
						
						@Override
						public void onAnimationStart(Animation animation) 
						{}
						@Override
						public void onAnimationRepeat(Animation animation) 
						{}
						@Override
						public void onAnimationEnd(Animation animation)
						{
							img_main_rightTurtle.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
		}
		else
		{
			// On loss of focus, for example when a dialog or ad covers the window, the frames stop
			// and the right turtle is hidden.
			frameAnimation_sun.stop();
			frameAnimation_turtle.stop();
			frameAnimation_right_turtle.stop();
			img_main_rightTurtle.setVisibility(View.INVISIBLE);
		}
	}
}
