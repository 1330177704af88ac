/*
 * Runs a subtraction quiz round by round: loadGame picks two numbers, shows them as digits and as
 * rows of pictures, and fills three option buttons, one holding the difference. A tap on an option
 * goes through its listener to startBlinkAnimation, which blinks a right or wrong mark. A correct
 * tap also plays a chain of sounds that ends in a dialog. Continue in that dialog registers the
 * listeners again and loads the next round. The MediaPlayer fields are rebuilt on each loadGame
 * and released by cleanAllData when the screen is left.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class SubtractActivity extends Activity {

    Button btnAnswer;
    Button[] btnAnswerOptions;
    /**
     * After loadGame, no1 holds the larger operand, no2 the smaller, and answer their non-negative
     * difference.
     */
    int no1, no2, answer;

    Typeface tf;

    /**
     * Slot 0, 1 or 2 of btnAnswerOptions that shows the correct answer; the option listeners
     * compare their own index against it.
     */
    int answerIndex;

    MediaPlayer mpWrong = null, mpSuccess = null;
    MediaPlayer mpNumber1 = null;
    MediaPlayer mpNumber2 = null;
    MediaPlayer mpMinus = null;
    MediaPlayer mpEqual = null;
    MediaPlayer mpAnswer = null;

    /**
     * Both mark arrays are indexed like btnAnswerOptions, so option i blinks wrongImages[i] or
     * rightImages[i].
     */
    ImageView[] wrongImages;
    ImageView[] rightImages;

    LinearLayout img_lyt1;
    LinearLayout img_lyt2;
    LinearLayout img_lyt3;
    LinearLayout img_lyt4;

    /**
     * The two wrong choices; they keep their values between rounds and are redrawn only when they
     * clash with the new answer or with each other.
     */
    int[] answerOpts = new int[2];
    /**
     * Read in parallel with subtract_images2 through one shared random index, so pairs at the same
     * position are drawn together.
     */
    int[] subtract_images1 = {R.drawable.balloon_3, R.drawable.apple};
    int[] subtract_images2 = {R.drawable.deflated_3, R.drawable.rotten_apple};
    //Sounds to be played in success
    int[] success_Sounds = {R.raw.yupi, R.raw.perfect, R.raw.excellent, R.raw.good_job, R.raw.good_thinking};

    /**
     * Set by an option tap and read by startBlinkAnimation and its end listener, which clears it
     * once the blink finishes.
     */
    boolean checkFlag = false;

    Animation blinkAnimation;

    Typeface face;
    TextView txtNum1, txtNum2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds the content, so this
        // call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subtract_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The first player is released right away; only the player from create is used.
        mpWrong = new MediaPlayer();
        mpWrong.release();
        mpWrong = MediaPlayer.create(getBaseContext(), R.raw.wrong);

        wrongImages = new ImageView[3];
        wrongImages[0] = (ImageView) findViewById(R.id.image1_wrong_subtract);
        wrongImages[1] = (ImageView) findViewById(R.id.image2_wrong_subtract);
        wrongImages[2] = (ImageView) findViewById(R.id.image3_wrong_subtract);

        rightImages = new ImageView[3];
        rightImages[0] = (ImageView) findViewById(R.id.image1_right_subtract);
        rightImages[1] = (ImageView) findViewById(R.id.image2_right_subtract);
        rightImages[2] = (ImageView) findViewById(R.id.image3_right_subtract);

        // Every mark starts hidden; marks show only while they blink after a tap.
        for (int i = 0; i < wrongImages.length; i++) {
            wrongImages[i].setVisibility(View.INVISIBLE);
            rightImages[i].setVisibility(View.INVISIBLE);
        }

        img_lyt1 = (LinearLayout) findViewById(R.id.subtract_image_lyt1);
        img_lyt2 = (LinearLayout) findViewById(R.id.subtract_image_lyt2);
        img_lyt3 = (LinearLayout) findViewById(R.id.subtract_image_lyt3);
        img_lyt4 = (LinearLayout) findViewById(R.id.subtract_image_lyt4);

        txtNum1 = (TextView) findViewById(R.id.txtNum1_subtract);
        txtNum2 = (TextView) findViewById(R.id.txtNum2_subtract);

        btnAnswer = (Button) findViewById(R.id.btnAnswer_subtract);
        tf = Typeface.createFromAsset(getAssets(), "fonts/MERKIN.ttf");

        txtNum1.setTypeface(tf, Typeface.BOLD);
        txtNum2.setTypeface(tf, Typeface.BOLD);

        btnAnswer.setTypeface(tf, Typeface.BOLD);

        btnAnswerOptions = new Button[3];

        btnAnswerOptions[0] = (Button) findViewById(R.id.btnOpt1_subtract);
        btnAnswerOptions[1] = (Button) findViewById(R.id.btnOpt2_subtract);
        btnAnswerOptions[2] = (Button) findViewById(R.id.btnOpt3_subtract);

        for (int i = 0; i < btnAnswerOptions.length; i++) {
            btnAnswerOptions[i].setTypeface(tf, Typeface.BOLD);
        }

        face = Typeface.createFromAsset(getAssets(), "fonts/TheKingsoftheHouse-Regular.ttf");

        // The views and fonts above must exist before loadGame writes to them, and loadGame
        // creates mpSuccess, which a correct tap starts.
        initializeListener();
        loadGame();
        admobBanner();
    }

    private void admobBanner() {
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequestBanner);
    }

    private void initializeListener() {

        btnAnswerOptions[0].setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Comparing with answerIndex rather than the button text decides correctness; a
                // right pick clears any wrong marks from earlier taps and reveals the answer in
                // btnAnswer.
                if (answerIndex == 0) {
                    for (int i = 0; i < 3; i++) {
                        wrongImages[i].setVisibility(View.INVISIBLE);
                    }
                    btnAnswer.setText(String.valueOf(answer));
                    checkFlag = true;
                } else checkFlag = false;

                startBlinkAnimation(0);
            }
        });

        btnAnswerOptions[1].setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (answerIndex == 1) {
                    for (int i = 0; i < 3; i++) {
                        wrongImages[i].setVisibility(View.INVISIBLE);
                    }
                    btnAnswer.setText(String.valueOf(answer));
                    checkFlag = true;
                } else checkFlag = false;

                startBlinkAnimation(1);
            }
        });

        btnAnswerOptions[2].setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (answerIndex == 2) {
                    for (int i = 0; i < 3; i++) {
                        wrongImages[i].setVisibility(View.INVISIBLE);
                    }
                    btnAnswer.setText(String.valueOf(answer));
                    checkFlag = true;
                } else checkFlag = false;

                startBlinkAnimation(2);
            }
        });

    }

    /**
     * Blinks the mark beside option cnt, with checkFlag choosing which mark. Alpha runs 0 to 1
     * over 300 ms and repeats 3 times in reverse, so it runs four times, about 1200 ms in all.
     */
    private void startBlinkAnimation(final int cnt) {
        blinkAnimation = new AlphaAnimation(0, 1);
        blinkAnimation.setDuration(300);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(3);

        if (checkFlag) {
            rightImages[cnt].setVisibility(View.INVISIBLE);
            rightImages[cnt].startAnimation(blinkAnimation);
            // Starting mpSuccess begins the completion chain built in loadGame, which ends in
            // showDialog.
            mpSuccess.start();

            // After a correct pick all option listeners are removed so no more taps count. They
            // are only set again through initializeListener when Continue is pressed.
            for (int i = 0; i < btnAnswerOptions.length; i++) {
                btnAnswerOptions[i].setOnClickListener(null);
            }
        } else {
            wrongImages[cnt].setVisibility(View.VISIBLE);
            wrongImages[cnt].startAnimation(blinkAnimation);
            // mpWrong is created once in onCreate and reused for every wrong tap across rounds.
            mpWrong.start();
        }

        // Use AnimationListener to handle animation end event.
        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the mark that blinked and resets checkFlag, so the next tap begins from
                // false.
                if (checkFlag) {
                    rightImages[cnt].setVisibility(View.INVISIBLE);
                } else {
                    wrongImages[cnt].setVisibility(View.INVISIBLE);
                }
                checkFlag = false;
            }
        });
    }

    /**
     * Builds the non-cancelable result dialog, so the player must choose Continue or Back to menu
     * to go on.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(SubtractActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);

        TextView txtMsg1 = (TextView) dialog.findViewById(R.id.txtMsg1);
        txtMsg1.setTypeface(face);
        txtMsg1.setText("Correct");

        TextView txtMsg2 = (TextView) dialog.findViewById(R.id.txtMsg2);
        txtMsg2.setTypeface(face);
        txtMsg2.setText("You are Right");
        Button btnContinue = (Button) dialog.findViewById(R.id.btnDialog_Continue);
        Button btnBackToMenu = (Button) dialog.findViewById(R.id.btnDialog_BackToMenu);

        btnContinue.setTypeface(face, Typeface.BOLD);
        btnBackToMenu.setTypeface(face, Typeface.BOLD);

        btnContinue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners come back before the new round because a correct tap removed them all.
                initializeListener();
                loadGame();
                dialog.dismiss();
            }
        });

        btnBackToMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Players are released before leaving, since this path does not pass through
                // onBackPressed.
                cleanAllData();
                dialog.dismiss();
                Intent mathIntent = new Intent(getApplicationContext(), MathScreenActivity.class);
                mathIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mathIntent);

            }
        });

        // The dialog is shown only while the activity is not finishing, because it is opened from
        // a sound callback that can arrive late.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Starts a round: picks the numbers, fills the options, rebuilds the spoken-sum players and
     * draws the pictures.
     */
    private void loadGame() {
        btnAnswer.setText("?");
        // no1 falls in 0..9 and no2 in 0..(9 - no1), so their sum never passes 9; for example no1
        // = 6 allows no2 only in 0..3.
        no1 = (int) (Math.random() * 10);
        no2 = (int) (Math.random() * (10 - no1));
        // The difference is taken before any swap, so it does not depend on order; no1 = 3, no2 =
        // 5 gives 2, and the swap then shows 5 and 3.
        answer = Math.abs(no1 - no2);
        if (no1 < no2) {
            int temp = no1;
            no1 = no2;
            no2 = temp;
        }
        txtNum1.setText(String.valueOf(no1));
        txtNum2.setText(String.valueOf(no2));

        // Rounding random * 2 gives 0 for values under 0.5, 1 up to 1.5 and 2 above that, so slot
        // 1 comes up about half the time and slots 0 and 2 about a quarter each.
        answerIndex = (int) Math.round(Math.random() * 2);
        // Redraws both wrong choices from 0..9 until neither equals the answer and they differ. On
        // the first round both start at 0, so the loop always runs at least once.
        while (answerOpts[0] == answer || answerOpts[1] == answer
                || answerOpts[0] == answerOpts[1] ) {
            answerOpts[0] = (int) (Math.random() * 10);
            answerOpts[1] = (int) (Math.random() * 10);
        }
        // j walks the two wrong choices in order into the slots that are not answerIndex; with
        // answerIndex 1, slot 0 gets answerOpts[0] and slot 2 gets answerOpts[1].
        int j = 0;
        for (int i = 0; i < 3; i++) {
            if (i == answerIndex) {
                btnAnswerOptions[answerIndex].setText(String.valueOf(answer));
            } else {
                btnAnswerOptions[i].setText(String.valueOf(answerOpts[j++]));
            }
        }

        // The previous round's players are released before new ones replace them; mpWrong is left
        // alone because it lives for the whole activity.
        if (mpNumber1 != null)
            mpNumber1.release();

        if (mpNumber2 != null)
            mpNumber2.release();

        if (mpAnswer != null)
            mpAnswer.release();

        if (mpEqual != null)
            mpEqual.release();

        if (mpMinus != null)
            mpMinus.release();

        if (mpSuccess != null)
            mpSuccess.release();

        // Digit sounds are looked up by name at run time, so a raw resource named num_ followed by
        // each value 0 to 9 has to exist.
        String uri_no1 = "raw/num_" + no1;
        mpNumber1 = MediaPlayer.create(SubtractActivity.this, getResources().getIdentifier(uri_no1, "raw", getPackageName()));

        String uri_no2 = "raw/num_" + no2;
        mpNumber2 = MediaPlayer.create(SubtractActivity.this, getResources().getIdentifier(uri_no2, "raw", getPackageName()));

        mpMinus = new MediaPlayer();
        mpMinus.release();
        mpMinus = MediaPlayer.create(getBaseContext(), R.raw.minus);

        mpEqual = new MediaPlayer();
        mpEqual.release();
        mpEqual = MediaPlayer.create(getBaseContext(), R.raw.equals_to);

        mpSuccess = new MediaPlayer();
        mpSuccess.release();
        mpSuccess = MediaPlayer.create(getBaseContext(), success_Sounds[(int) (Math.random() * success_Sounds.length)]);

        String uri_answer = "raw/num_" + answer;
        mpAnswer = MediaPlayer.create(SubtractActivity.this, getResources().getIdentifier(uri_answer, "raw", getPackageName()));

        // Each player starts the next one when it completes: success, first number, minus, second
        // number, equals, answer, and then the dialog.
        mpSuccess.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mpNumber1.start();
            }
        });

        mpNumber1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mpMinus.start();
            }
        });

        mpMinus.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mpNumber2.start();
            }
        });

        mpNumber2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mpEqual.start();
            }
        });

        mpEqual.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mpAnswer.start();
            }
        });

        mpAnswer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                showDialog();
            }
        });

        // One index serves both image arrays, so the pictures for no1 and no2 always come from the
        // same pair.
        int randomId = (int) (Math.random() * subtract_images1.length);

        int imageId1 = subtract_images1[randomId];
        int imageId2 = subtract_images2[randomId];

        // The old round's pictures are removed first; without this they would pile up across
        // rounds.
        img_lyt1.removeAllViews();
        img_lyt2.removeAllViews();
        img_lyt3.removeAllViews();
        img_lyt4.removeAllViews();

        // The first five pictures go into the upper row and the rest into the one below; no1 = 7
        // puts 5 in img_lyt1 and 2 in img_lyt2.
        for (int i = 0; i < no1; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(imageId1);
            iv.setPadding(1, 3, 1, 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3);
            if (i < 5)
                img_lyt1.addView(iv, lp);
            else
                img_lyt2.addView(iv, lp);
        }

        for (int i = 0; i < no2; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(imageId2);
            iv.setPadding(1, 3, 1, 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3);
            if (i < 5)
                img_lyt3.addView(iv, lp);
            else
                img_lyt4.addView(iv, lp);
        }
    }

    /**
     * Releases every player and cancels a running blink; it is called on back press, on destroy
     * and from the dialog's menu button.
     */
    private void cleanAllData() {
        if (mpAnswer != null)
            mpAnswer.release();

        if (mpEqual != null)
            mpEqual.release();

        if (mpNumber1 != null)
            mpNumber1.release();

        if (mpNumber2 != null)
            mpNumber2.release();

        if (mpMinus != null)
            mpMinus.release();

        if (mpWrong != null)
            mpWrong.release();

        if (mpSuccess != null)
            mpSuccess.release();

        if (blinkAnimation != null)
            blinkAnimation.cancel();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Players are released here as well as in onDestroy.
        cleanAllData();
        finish();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanAllData();
    }

}
