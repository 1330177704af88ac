/*
 * Runs a counting quiz screen: each round it draws between one and ten copies of a picture and
 * labels four buttons with candidate numbers, one of which matches the picture count. fillOptions
 * builds a round, and the four button handlers check the tapped label against ans, play a sound
 * and blink a right or wrong mark. When the blink on a correct answer ends, StartAnimationForAns
 * opens a dialog whose Continue button calls fillOptions for the next round. The shared
 * MediaPlayer mp is stopped and released before each new clip, and the isAnsCorrect flag carries
 * the result from the click handler to the animation end.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class CountActivity extends Activity {

	/**
	 * Four answer buttons; their text holds the candidate numbers set by fillOptions.
	 */
	Button imgCountOption1, imgCountOption2, imgCountOption3, imgCountOption4;
	LinearLayout layout_Objects_count;

    /**
     * SCREEN_TYPE becomes SMALL_SCREEN in onCreate when the object layout is tagged for small
     * screens.
     */
    public final int NORMAL_SCREEN=0, SMALL_SCREEN=1;
    public int SCREEN_TYPE = NORMAL_SCREEN;

	/**
	 * Per-button right and wrong marks; makeImagesInvisible hides all eight before a result is
	 * shown.
	 */
	ImageView imgRight_Option1, imgRight_Option2,imgRight_Option3,imgRight_Option4,
	imgWrong_Option1, imgWrong_Option2,imgWrong_Option3,imgWrong_Option4;

	/**
	 * Pool of answer labels, shuffled in place each round so its first four entries become the
	 * options.
	 */
	String []numbers = new String [] {"1","2","3","4","5","6","7","8","9","10"};
	String []options = new String [4];
	/**
	 * Holds a random index 0 to 3 as text during fillOptions, then the label of the correct
	 * button.
	 */
	String ans;
	MediaPlayer mp =null;
	Animation imgBlink_Animation;

	/**
	 * Praise clips; one is picked at random on each correct answer.
	 */
	int [] correct_sounds = new int [] {	R.raw.good_job, R.raw.perfect,
											R.raw.yupi, R.raw.great};

	/**
	 * Picture choices for one round; onCreate may swap in smaller drawables, so the array is
	 * rewritten rather than fixed.
	 */
	int [] countObjects = new int [] {	R.drawable.count_pic_1, R.drawable.count_pic_2,
										R.drawable.count_pic_3, R.drawable.count_pic_4};

	/**
	 * Set by a button handler and read when the blink animation ends, so only a correct tap opens
	 * the dialog.
	 */
	boolean isAnsCorrect = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
	        
			// Window features must be requested before setContentView, so this call comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.count_screen);

			getWindow().setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			//finding the controls on layout
			imgCountOption1 = (Button)findViewById(R.id.imgCountOption1);
			imgCountOption2 = (Button)findViewById(R.id.imgCountOption2);
			imgCountOption3 = (Button)findViewById(R.id.imgCountOption3);
			imgCountOption4 = (Button)findViewById(R.id.imgCountOption4);

			layout_Objects_count = (LinearLayout)findViewById(R.id.layout_Objects_count);

            //Check if screen size is small
            if(layout_Objects_count.getTag().equals("small_screen")){

                SCREEN_TYPE = SMALL_SCREEN;
                //change picture path to small-size images
                countObjects[0] = R.drawable.count_pic_1_small;
                countObjects[1] = R.drawable.count_pic_2_small;
                countObjects[2] = R.drawable.count_pic_3_small;
                countObjects[3] = R.drawable.count_pic_4_small;
            }

			//answers
			imgRight_Option1 = (ImageView)findViewById(R.id.imgRight_Option1);
			imgRight_Option2 = (ImageView)findViewById(R.id.imgRight_Option2);
			imgRight_Option3 = (ImageView)findViewById(R.id.imgRight_Option3);
			imgRight_Option4 = (ImageView)findViewById(R.id.imgRight_Option4);

			imgWrong_Option1 = (ImageView)findViewById(R.id.imgWrong_Option1);
			imgWrong_Option2 = (ImageView)findViewById(R.id.imgWrong_Option2);
			imgWrong_Option3 = (ImageView)findViewById(R.id.imgWrong_Option3);
			imgWrong_Option4 = (ImageView)findViewById(R.id.imgWrong_Option4);

			//event handling
			imgCountOption1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						//clear the already running audio
						if (mp != null) {
							mp.stop();
							mp.release();
						}
						
						// Clears the marks from any earlier tap so only this result shows.
						makeImagesInvisible();
						
						// Compares the tapped button's label with the correct number chosen in
						// fillOptions.
						if(ans.equals(imgCountOption1.getText())) {

							// Darkens the correct label; changeButtonColor restores it when the
							// next round starts.
							imgCountOption1.setTextColor(Color.parseColor("#7f561f"));
							
							//generate random number to play random sound
							int rand_number = (int) (Math.random() * correct_sounds.length);
							
							//play the audio
							mp = MediaPlayer.create(getBaseContext(), correct_sounds[rand_number]);
							mp.start();

							imgRight_Option1.setVisibility(View.VISIBLE);
							isAnsCorrect = true;
							StartAnimationForAns(imgRight_Option1);
						}
						else {
							
							mp = MediaPlayer.create(getBaseContext(), R.raw.wrong);
							mp.start();

							imgWrong_Option1.setVisibility(View.VISIBLE);
							isAnsCorrect = false;
							StartAnimationForAns(imgWrong_Option1);
						}
						
					} catch(Exception ex) {
						Log.e("CountActivity",	"CountActivity - imgCountOption1 " + ex.getMessage());
						// On a failure the player is reset and released so no half-started clip
						// keeps playing.
						if (mp != null) {
							mp.reset();
							mp.release();
						}
					}
				}
			});
		
			imgCountOption2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						//clear the already running audio
						if (mp != null) {
							mp.stop();
							mp.release();
						}
						
						makeImagesInvisible();

						if(ans.equals(imgCountOption2.getText())) {
							
							imgCountOption2.setTextColor(Color.parseColor("#7f561f"));
							
							//generate random number to play random sound
							int rand_number = (int) (Math.random() * correct_sounds.length);
							
							mp = MediaPlayer.create(getBaseContext(), correct_sounds[rand_number]);
							mp.start();

							imgRight_Option2.setVisibility(View.VISIBLE);
							isAnsCorrect = true;
							StartAnimationForAns(imgRight_Option2);
						}
						else {
							
							mp = MediaPlayer.create(getBaseContext(), R.raw.wrong);
							mp.start();

							imgWrong_Option2.setVisibility(View.VISIBLE);
							isAnsCorrect = false;
							StartAnimationForAns(imgWrong_Option2);
						}
						
					} catch(Exception ex) {					
						Log.e("CountActivity",	"CountActivity - imgCountOption2" + ex.getMessage());
						if (mp != null) {
							mp.reset();
							mp.release();
						}
					}
				}
			});
			

			imgCountOption3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						//clear the already running audio
						if (mp != null) {
							mp.stop();
							mp.release();
						}
						
						makeImagesInvisible();

						if(ans.equals(imgCountOption3.getText())) {
							
							imgCountOption3.setTextColor(Color.parseColor("#7f561f"));
							
							//generate random number to play random sound
							int rand_number = (int) (Math.random() * correct_sounds.length);
							
							mp = MediaPlayer.create(getBaseContext(), correct_sounds[rand_number]);
							mp.start();

							imgRight_Option3.setVisibility(View.VISIBLE);
							isAnsCorrect = true;
							StartAnimationForAns(imgRight_Option3);
						}
						else {
							
							mp = MediaPlayer.create(getBaseContext(), R.raw.wrong);
							mp.start();

							imgWrong_Option3.setVisibility(View.VISIBLE);
							isAnsCorrect = false;
							StartAnimationForAns(imgWrong_Option3);
						}
						
					} catch(Exception ex) {
						Log.e("CountActivity",	"CountActivity - imgCountOption3 " + ex.getMessage());
						if (mp != null) {
							mp.reset();
							mp.release();
						}
					}
				}
			});
			

			imgCountOption4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						//clear the already running audio
						if (mp != null) {
							mp.stop();
							mp.release();
						}
						
						makeImagesInvisible();

						if(ans.equals(imgCountOption4.getText())) {
							
							imgCountOption4.setTextColor(Color.parseColor("#7f561f"));
							
							//generate random number to play random sound
							int rand_number = (int) (Math.random() * correct_sounds.length);
							
							mp = MediaPlayer.create(getBaseContext(), correct_sounds[rand_number]);
							mp.start();

							imgRight_Option4.setVisibility(View.VISIBLE);
							isAnsCorrect = true;
							StartAnimationForAns(imgRight_Option4);
						}
						else {
							
							mp = MediaPlayer.create(getBaseContext(), R.raw.wrong);
							mp.start();

							imgWrong_Option4.setVisibility(View.VISIBLE);
							isAnsCorrect = false;
							StartAnimationForAns(imgWrong_Option4);
						}
						
					} catch(Exception ex) {
						Log.e("CountActivity",	"CountActivity - imgCountOption4 " + ex.getMessage());
						if (mp != null) {
							mp.reset();
							mp.release();
						}
					} 
				}
			});
			

			//howTo Play sound
			mp = new MediaPlayer();
			mp.release();
			// Plays the spoken instruction; it is held in mp so the first tap stops it.
			mp = MediaPlayer.create(getBaseContext(), R.raw.count_the_objects);
			mp.start();
			
			// Builds the first round once all views and listeners exist.
			fillOptions();

        } catch(Exception ex) {
			
			Log.e("CountActivity",	"CountActivity - onCreate " + ex.getMessage());
			ex.printStackTrace();
		}

		// The ad request sits outside the try, and children's content treatment is flagged on the
		// request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequestBanner = new AdRequest.Builder().tagForChildDirectedTreatment(true)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequestBanner);
	}//end of onCreate()



	/**
	 * Builds one round: shuffles the number pool, shows its first four values on the buttons,
	 * picks one as the answer and draws that many pictures. For example, if the shuffle gives
	 * "7","2","9","4" first and nextInt(4) returns 2, the buttons read 7, 2, 9, 4, ans becomes
	 * "9", and nine copies of one random picture are added.
	 */
	public void fillOptions()
	{
		try {
			
			makeImagesInvisible();
			
		// randomly generate options for the answers
			Collections.shuffle(Arrays.asList(numbers));
			// nextInt(4) gives 0 to 3, a position among the four options, kept as text until
			// options is filled.
			ans = Integer.toString(new Random().nextInt(4));
		
			for (int i = 0; i < 4; i++) {
				options[i] = numbers[i];
			}
		
			imgCountOption1.setText(options[0]);
			imgCountOption2.setText(options[1]);
			imgCountOption3.setText(options[2]);
			imgCountOption4.setText(options[3]);
			// Turns the stored position into the label at that position, so ans always matches one
			// of the four buttons.
			ans = options[Integer.parseInt(ans)];


			// Pictures from the previous round are cleared before the new count is drawn.
			layout_Objects_count.removeAllViews(); //remove all previous child element from the layout

			//Calculate random object image selected from some set of images
			int imgID = (int)(Math.random() * countObjects.length);
		
			// iterate through for loop upto the value of 'ans'
			//create an Image View object and add in a layout programmatically
			//To get the number of required object to draw
		
			for (int i = 0;i < Integer.parseInt(ans); i++) {
			   ImageView iv = new ImageView(this);
			   iv.setImageResource(countObjects[imgID]);
			   
			   //keep the padding between the objects to be drawn
			   iv.setPadding(1, 4, 1, 4);
			   
			   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.WRAP_CONTENT,
					    														LinearLayout.LayoutParams.WRAP_CONTENT);

			   layout_Objects_count.addView(iv , lp);   
			}

		} catch(Exception ex) {
			
			Log.e("CountActivity",	"CountActivity - fillOptions " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	
	/**
	 * Puts all four labels back to the default colour after a correct tap darkened one of them.
	 */
	public void changeButtonColor() {
		
		imgCountOption1.setTextColor(Color.parseColor("#c79546"));
		imgCountOption2.setTextColor(Color.parseColor("#c79546"));
		imgCountOption3.setTextColor(Color.parseColor("#c79546"));
		imgCountOption4.setTextColor(Color.parseColor("#c79546"));
	}
	
	
	/**
	 * Blinks a result mark, then hides it; on a correct answer it also opens the success dialog.
	 */
	private void StartAnimationForAns(final ImageView iv){
		
		//Startin the animation on image
		imgBlink_Animation = new AlphaAnimation(0.0f, 1.0f);
	    imgBlink_Animation.setDuration(300);
	    
	    // With REVERSE and two repeats the fade runs in, out, then in again: three 300 ms passes,
	    // about 900 ms in all.
	    imgBlink_Animation.setRepeatMode(Animation.REVERSE);
	    imgBlink_Animation.setRepeatCount(2);

	    iv.startAnimation(imgBlink_Animation);
	    
	    //Stopping the animation 
	    imgBlink_Animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				//hide the image and show the dialog on a correct answer
				iv.setVisibility(View.INVISIBLE);			
			   
			    // The flag is cleared here so the dialog opens once per correct tap.
			    if(isAnsCorrect) {
			    	showDialog();
			    	isAnsCorrect = false;
			    }
			}
		 });
	 }
	
	/**
	 * GONE also stops the marks from taking layout space.
	 */
	private void makeImagesInvisible() {
		
		imgRight_Option1.setVisibility(View.GONE);
		imgRight_Option2.setVisibility(View.GONE);
		imgRight_Option3.setVisibility(View.GONE);
		imgRight_Option4.setVisibility(View.GONE);

		imgWrong_Option1.setVisibility(View.GONE);
		imgWrong_Option2.setVisibility(View.GONE);
		imgWrong_Option3.setVisibility(View.GONE);
		imgWrong_Option4.setVisibility(View.GONE);
	}
	
	
	/**
	 * Shows a dialog the player can't dismiss with back or an outside touch, so the only ways
	 * forward are the two buttons.
	 */
	private void showDialog() {
		
		try {
			final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setCancelable(false);
			
			// The same asset font is applied to both messages and both buttons.
			Typeface tp = Typeface.createFromAsset(getAssets(), "fonts/TheKingsoftheHouse-Regular.ttf");
			
			TextView txtMsg1 = (TextView)dialog.findViewById(R.id.txtMsg1);
			TextView txtMsg2 = (TextView)dialog.findViewById(R.id.txtMsg2);
			txtMsg1.setTypeface(tp);
			txtMsg2.setTypeface(tp);			
			txtMsg1.setText("Good !!!");
			txtMsg2.setText("Correct Answer");
			
	        Button btnOk = (Button) dialog.findViewById(R.id.btnDialog_Continue);
	        btnOk.setTypeface(tp);
	        // Continue resets the flag and button colours, then builds a new round.
	        btnOk.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                isAnsCorrect = false;
	                changeButtonColor();
	                fillOptions();
	            }
	        });
	        
	        Button btnBackToMenu = (Button) dialog.findViewById(R.id.btnDialog_BackToMenu);
	        btnBackToMenu.setText("Back to home");
	        btnBackToMenu.setTypeface(tp);
	        // Back to home releases audio and clears the pictures, then opens the home screen with
	        // CLEAR_TOP so activities above it on the stack are removed.
	        btnBackToMenu.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();

		            //releasing the MediaPlayer to avoid memory leakage
	                if(mp != null)
	                    mp.release();

	                layout_Objects_count.removeAllViews();
                    System.gc();

	                //Remove this activity from the backstack so that user when move back , it should not comeback to this activity again
	                Intent homeIntent = new Intent(CountActivity.this, HomeScreenActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(homeIntent);
	            }
	        });
                
	        dialog.show();
	   
		} catch(Exception ex) {
			Log.e("CountActivity",	"CountActivity - showDialog() " + ex.getMessage());
		}
	}//end of showDialog


    //On back press , go to the home screen
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the home screen is then started with
        // CLEAR_TOP.
        super.onBackPressed();

        layout_Objects_count.removeAllViews();
        System.gc();
        Intent homeActivity = new Intent(this, HomeScreenActivity.class);
        homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeActivity);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever clip was last created when the screen is torn down.
        if (mp != null) {
            mp.release();
        }
    }

}//end of CountActivity
