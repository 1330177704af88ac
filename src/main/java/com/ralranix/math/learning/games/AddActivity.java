/*
 * Runs an addition quiz one round at a time. loadGame picks two numbers whose sum is at most 9,
 * shows them as digits and as rows of pictures, and puts the sum on one of three answer buttons
 * beside two distinct wrong values. A click sets checkFlag and passes the button's index to
 * startBlinkAnimation, which blinks the matching right or wrong marker and plays a sound. After a
 * correct pick, the success sound starts a chain of players that reads out the sum and ends by
 * opening a dialog that either starts a new round or leaves for the menu. The MediaPlayer fields
 * are rebuilt every round and released through cleanAllData on the way out.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AddActivity extends Activity {

    /**
     * Four picture rows: rows 1 and 2 hold the counters for no1, and rows 3 and 4 hold those for
     * no2, with five counters per row before wrapping.
     */
    LinearLayout img_lyt1, img_lyt2, img_lyt3, img_lyt4;

    TextView txtNum1, txtNum2;
    Button btnAnswer;
    /**
     * Three choice buttons; each button's index also picks the wrongImages and rightImages marker
     * shown beside it.
     */
    Button[] btnAnswerOptions;

    /**
     * The per-round players are recreated in loadGame, and the old ones are released before each
     * rebuild; mpWrong is made once in onCreate and released only by cleanAllData.
     */
    MediaPlayer mpWrong = null, mpSuccess = null,
            mpNumber1 = null, mpNumber2 = null, mpPlus = null, mpEqual = null, mpAnswer = null;
    int no1, no2, answer;
    /**
     * The two wrong choices; both start at 0, which forces the loop in loadGame to draw fresh
     * values on the first round.
     */
    int[] answerOpts = new int[2];
    /**
     * Index 0 to 2 of the button that shows the correct sum.
     */
    int answerIndex;
    ImageView[] wrongImages, rightImages;
    Typeface tf, face;
    int add_images[] = new int[] {R.drawable.c5, R.drawable.c6};
    int success_Sounds[] = new int[] {R.raw.yupi, R.raw.perfect, R.raw.excellent, R.raw.good_job, R.raw.good_thinking};
    /**
     * Set by a click handler just before startBlinkAnimation reads it, and reset to false when the
     * blink ends.
     */
    boolean checkFlag=false;
    Animation blinkAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // requestWindowFeature must come before setContentView, otherwise the framework
            // throws; the catch lets the screen start anyway and only logs the error.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.add_screen);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        mpWrong = new MediaPlayer();
        mpWrong.release();
        mpWrong = MediaPlayer.create(getBaseContext(), R.raw.wrong);

        wrongImages = new ImageView[3];
        wrongImages[0] = (ImageView) findViewById(R.id.image1_wrong_add);
        wrongImages[1] = (ImageView) findViewById(R.id.image2_wrong_add);
        wrongImages[2] = (ImageView) findViewById(R.id.image3_wrong_add);

        rightImages = new ImageView[3];
        rightImages[0] = (ImageView) findViewById(R.id.image1_right_add);
        rightImages[1] = (ImageView) findViewById(R.id.image2_right_add);
        rightImages[2] = (ImageView) findViewById(R.id.image3_right_add);

        // Both marker arrays have three entries, so one loop hides every marker until an answer is
        // picked.
        for(int i=0; i<wrongImages.length; i++){
            wrongImages[i].setVisibility(View.INVISIBLE);
            rightImages[i].setVisibility(View.INVISIBLE);
        }

        img_lyt1 = (LinearLayout)findViewById(R.id.add_image_lyt1);
        img_lyt2 = (LinearLayout)findViewById(R.id.add_image_lyt2);
        img_lyt3 = (LinearLayout)findViewById(R.id.add_image_lyt3);
        img_lyt4 = (LinearLayout)findViewById(R.id.add_image_lyt4);

        txtNum1 = (TextView)findViewById(R.id.txtNum1_add);
        txtNum2 = (TextView)findViewById(R.id.txtNum2_add);
        btnAnswer = (Button)findViewById(R.id.btnAnswer_add);

        // MERKIN is used for the numbers and buttons, while face is kept for the dialog text built
        // in showDialog.
        tf = Typeface.createFromAsset(getAssets(), "fonts/MERKIN.ttf");
        txtNum1.setTypeface(tf, Typeface.BOLD);
        txtNum2.setTypeface(tf, Typeface.BOLD);
        btnAnswer.setTypeface(tf, Typeface.BOLD);

        btnAnswerOptions = new Button[3];
        btnAnswerOptions[0] = (Button)findViewById(R.id.btnOpt1_add);
        btnAnswerOptions[1] = (Button)findViewById(R.id.btnOpt2_add);
        btnAnswerOptions[2] = (Button)findViewById(R.id.btnOpt3_add);

        for(int i=0; i<btnAnswerOptions.length; i++){
            btnAnswerOptions[i].setTypeface(tf, Typeface.BOLD);
        }
        face = Typeface.createFromAsset(getAssets(), "fonts/TheKingsoftheHouse-Regular.ttf");

        // Listeners are attached before loadGame fills the buttons, and the banner request comes
        // last.
        initializeListener();
        loadGame();

        admobBanner();
    }

    /**
     * Requests a banner tagged for child-directed treatment, with the emulator registered as a
     * test device so it receives test ads.
     */
    private void admobBanner() {
        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequestBanner = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mAdView.loadAd(adRequestBanner);
    }

    /**
     * Gives the three buttons the same logic, differing only by index: a match with answerIndex
     * hides all wrong markers, shows the sum in btnAnswer and sets checkFlag, and any other button
     * clears it. This runs again from the dialog's Continue button because a correct pick removes
     * all listeners.
     */
    private void initializeListener() {
        btnAnswerOptions[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answerIndex == 0){
                    for(int i=0; i<3; i++){
                        wrongImages[i].setVisibility(View.INVISIBLE);
                    }
                    btnAnswer.setText(String.valueOf(answer));
                    checkFlag = true;
                }else{
                    checkFlag = false;
                }
                startBlinkAnimation(0);
            }
        });
        btnAnswerOptions[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answerIndex == 1){
                    for(int i=0; i<3; i++){
                        wrongImages[i].setVisibility(View.INVISIBLE);
                    }
                    btnAnswer.setText(String.valueOf(answer));
                    checkFlag = true;
                }else{
                    checkFlag = false;
                }
                startBlinkAnimation(1);
            }
        });
        btnAnswerOptions[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answerIndex == 2){
                    for(int i=0; i<3; i++){
                        wrongImages[i].setVisibility(View.INVISIBLE);
                    }
                    btnAnswer.setText(String.valueOf(answer));
                    checkFlag = true;
                }else{
                    checkFlag = false;
                }
                startBlinkAnimation(2);
            }
        });
    }

    /**
     * Builds one round. no1 is 0 to 9 and no2 is 0 to (9 minus no1), so the sum stays within 0 to
     * 9, the same range as the wrong choices and the num_ sound names built below; for example,
     * no1 = 6 limits no2 to 0..3.
     */
    private void loadGame() {
        btnAnswer.setText("?");
        no1 = (int)(Math.random()*10);
        no2 = (int)(Math.random()*(10 - no1));
        answer = no1 + no2;

        txtNum1.setText(String.valueOf(no1));
        txtNum2.setText(String.valueOf(no2));

        // Math.round of a value in [0, 2) gives 0 below 0.5, 1 from 0.5 to 1.5 and 2 above that,
        // so the middle slot is chosen about half the time.
        answerIndex = (int) Math.round(Math.random()*2);
        // Redraws both wrong choices until neither equals the sum and the two differ; values left
        // from the previous round that already pass are kept.
        while(answerOpts[0] == answer || answerOpts[1] == answer || answerOpts[0] == answerOpts[1]){
            answerOpts[0] = (int) (Math.random() * 10);
            answerOpts[1] = (int) (Math.random() * 10);
        }

        // j advances through the wrong choices only for slots other than answerIndex; with
        // answerIndex = 1, button 0 gets answerOpts[0], button 1 gets the sum and button 2 gets
        // answerOpts[1].
        int j = 0;
        for(int i=0; i<3; i++){
            if(i == answerIndex){
                btnAnswerOptions[answerIndex].setText(String.valueOf(answer));
            }else{
                btnAnswerOptions[i].setText(String.valueOf(answerOpts[j]));
                j++;
            }
        }

        // The previous round's players are released before new ones replace the fields, which
        // frees their native resources.
        if (mpNumber1 != null) {
            mpNumber1.release();
        }
        if (mpNumber2 != null) {
            mpNumber2.release();
        }
        if (mpAnswer != null) {
            mpAnswer.release();
        }
        if (mpEqual != null) {
            mpEqual.release();
        }
        if (mpPlus != null) {
            mpPlus.release();
        }
        if (mpSuccess != null) {
            mpSuccess.release();
        }

        // Looks up the raw resource by name at runtime, such as num_7 when no1 is 7.
        String uri_no1 = "raw/num_"+no1;
        mpNumber1 = MediaPlayer.create(this, getResources().getIdentifier(uri_no1,
                "raw", getPackageName()));

        String uri_no2 = "raw/num_"+no2;
        mpNumber2 = MediaPlayer.create(this, getResources().getIdentifier(uri_no2,
                "raw", getPackageName()));

        mpPlus = new MediaPlayer();
        mpPlus.release();
        mpPlus = MediaPlayer.create(getBaseContext(), R.raw.plus);

        mpEqual = new MediaPlayer();
        mpEqual.release();
        mpEqual = MediaPlayer.create(getBaseContext(), R.raw.equals_to);

        mpSuccess = new MediaPlayer();
        mpSuccess.release();
        mpSuccess = MediaPlayer.create(getBaseContext(), success_Sounds[(int)(Math.random()*success_Sounds.length)]);

        String uri_answer = "raw/num_"+answer;
        mpAnswer = MediaPlayer.create(this, getResources().getIdentifier(uri_answer,
                "raw", getPackageName()));

        // Success sound, then "no1 plus no2 equals answer" read out in sequence
        mpSuccess.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mpNumber1.start();
            }
        });

        mpNumber1.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mpPlus.start();
            }
        });
        mpPlus.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mpNumber2.start();
            }
        });
        mpNumber2.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mpEqual.start();
            }
        });
        mpEqual.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mpAnswer.start();
            }
        });

        // Last link in the chain: once the sum is spoken, the result dialog opens and the blink is
        // stopped. blinkAnimation is already set here because the chain only starts from
        // startBlinkAnimation.
        mpAnswer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showDialog();
                blinkAnimation.cancel();
            }
        });

        // (int)(random*2) is 0 or 1, so one of the two drawables is used for both groups of
        // counters.
        int randomId = (int) (Math.random()*2) ;
        int imageId = add_images[randomId];

        img_lyt1.removeAllViews();
        img_lyt2.removeAllViews();
        img_lyt3.removeAllViews();
        img_lyt4.removeAllViews();

        // Counters 0 to 4 go in the first row and the rest in the second; no1 = 7 gives 5 and 2,
        // and the maximum of 9 gives 5 and 4.
        for (int i = 0; i < no1; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(imageId);
            iv.setPadding(1, 3, 1, 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3);

            if(i<5){
                img_lyt1.addView(iv, lp);
            }else{
                img_lyt2.addView(iv, lp);
            }
        }

        for (int i = 0; i < no2; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(imageId);
            iv.setPadding(1, 3, 1, 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3);

            if(i<5){
                img_lyt3.addView(iv, lp);
            }else{
                img_lyt4.addView(iv, lp);
            }
        }
    }

    /**
     * Blinks the marker beside button cnt: alpha goes from 0 to 1 over 300 ms, reversed and
     * repeated 3 times, so four passes take about 1.2 s.
     */
    private void startBlinkAnimation(final int cnt){
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(300);

        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(3);

        // A correct pick plays mpSuccess, whose completion starts the spoken-sum chain wired in
        // loadGame.
        if(checkFlag){
            rightImages[cnt].setVisibility(View.INVISIBLE);
            rightImages[cnt].startAnimation(blinkAnimation);
            mpSuccess.start();
            // After a correct answer all option listeners are removed, so the round cannot be
            // answered again. The dialog's Continue button restores them through
            // initializeListener.
            for(int i=0; i<btnAnswerOptions.length; i++){
                btnAnswerOptions[i].setOnClickListener(null);
            }
        }else{
            // A wrong pick shows the wrong marker and plays mpWrong; the listeners stay attached
            // so another choice can be tried.
            wrongImages[cnt].setVisibility(View.VISIBLE);
            wrongImages[cnt].startAnimation(blinkAnimation);
            mpWrong.start();
        }

        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // checkFlag still holds this click's outcome unless a later click changed it
                // during the blink; clearing it here makes the next click start fresh.
                if(checkFlag){
                    rightImages[cnt].setVisibility(View.INVISIBLE);
                }else{
                    wrongImages[cnt].setVisibility(View.INVISIBLE);
                }
                checkFlag = false;
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled, so only its two buttons close it. Continue
     * restores the listeners and loads a new round; Back to menu releases the media and opens
     * MathScreenActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an
     * existing instance of it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(AddActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);

        TextView txtMsg1 = (TextView)dialog.findViewById(R.id.txtMsg1);
        txtMsg1.setTypeface(face);
        txtMsg1.setText("Correct");

        TextView txtMsg2 = (TextView)dialog.findViewById(R.id.txtMsg2);
        txtMsg2.setTypeface(face);
        txtMsg2.setText("You are Right");

        Button btnContinue = (Button)dialog.findViewById(R.id.btnDialog_Continue);
        Button btnBackToMenu = (Button)dialog.findViewById(R.id.btnDialog_BackToMenu);

        btnContinue.setTypeface(face, Typeface.BOLD);
        btnBackToMenu.setTypeface(face, Typeface.BOLD);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initializeListener();
                loadGame();

                dialog.dismiss();
            }
        });
        btnBackToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllData();

                dialog.dismiss();

                Intent mathIntent = new Intent(getApplicationContext(), MathScreenActivity.class);
                mathIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mathIntent);
            }
        });

        // Skips showing the dialog while the activity is finishing, since a dialog cannot attach
        // to a window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Releases every player and cancels the blink; it is reached from Back to menu, onBackPressed
     * and onDestroy.
     */
    private void cleanAllData(){
        if(mpAnswer != null){
            mpAnswer.release();
        }
        if(mpEqual != null){
            mpEqual.release();
        }
        if(mpNumber1 != null){
            mpNumber1.release();
        }
        if(mpNumber2 != null){
            mpNumber2.release();
        }
        if(mpPlus != null){
            mpPlus.release();
        }
        if(mpWrong != null){
            mpWrong.release();
        }
        if(mpSuccess != null){
            mpSuccess.release();
        }

        if(blinkAnimation != null){
            blinkAnimation.cancel();
        }
    }

    /**
     * The default back handling finishes the activity; the media cleanup and the clearing of the
     * counter rows follow it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cleanAllData();

        AddActivity.this.finish();

        img_lyt1.removeAllViews();
        img_lyt2.removeAllViews();
        img_lyt3.removeAllViews();
        img_lyt4.removeAllViews();
    }

    /**
     * Releases the media again whenever the activity is destroyed, whatever route led there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanAllData();
    }

}
