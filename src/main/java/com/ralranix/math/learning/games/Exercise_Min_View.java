/*
 * Runs a pick-the-smallest-number game on a custom view. Three balloon bitmaps, each labeled with
 * one of three distinct numbers from 1 to 20, move up and down one pixel per redraw, and both
 * branches of onDraw call invalidate so frames keep coming. When a finger lifts inside a balloon,
 * onTouchEvent plays a sound, records the result and sets isPaused, so the next frames freeze the
 * balloons and draw a right or wrong mark on the tapped one. A correct tap also sets
 * isDialogToOpen, and onDraw then calls showDialog; its buttons either reshuffle the numbers for a
 * new round or go back to the menu activity.
 */
package com.ralranix.math.learning.games;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

public class Exercise_Min_View extends View implements View.OnTouchListener {
    /**
     * Balloon positions in pixels. Balloons 1 and 3 start 10 px from the top, while x1 to x3 and
     * y2 are set in the two-argument constructor.
     */
    int x1, y1 = 10, x2, y2, x3, y3 = 10;
    /**
     * Direction flag for balloon 2: set once it passes its lower limit, after which it moves up
     * until y2 drops below 0.
     */
    boolean reachedTop = false;
    /**
     * Direction flag shared by balloons 1 and 3. Both start at y 10, use the same limit and update
     * the flag in turn each frame, so they stay level and the one flag fits both.
     */
    boolean reachedBottom = false;
    /**
     * Lowest y for balloons 1 and 3, which keeps the bottom of each bitmap 55 px above the
     * screen's bottom edge.
     */
    int minTop;
    /**
     * Same limit for balloon 2. It equals that balloon's starting y, so it begins at the bottom
     * and moves opposite to the other two.
     */
    int minBottomHeight;
    int screenWidth, screenHeight;
    int number1, number2, number3;
    /**
     * Which balloon (1, 2 or 3) the last judged tap hit; onDraw puts the mark on it and treats any
     * other value as 3.
     */
    int point;
    /**
     * Distance from a balloon's bottom edge up to its label's baseline.
     */
    int textDist;
    /**
     * Candidate numbers. Only the first three after a shuffle are used, so each round shows three
     * distinct values and exactly one of them is smallest.
     */
    String[] numbers = {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20"};

    boolean isAnsCorrect = false;
    /**
     * Praise sounds; one is picked at random for each correct tap.
     */
    int[] correct_sounds = {R.raw.good_job, R.raw.perfect, R.raw.yupi,
            R.raw.great};

    /**
     * True while the result mark is shown and the balloons hold still. A judged tap sets it, and a
     * callback posted from onDraw clears it 300 ms later.
     */
    boolean isPaused = false;
    /**
     * Set by a correct tap; onDraw checks it after drawing and opens the dialog.
     */
    boolean isDialogToOpen = false;
    MediaPlayer mp;

    Paint mPaint;
    Bitmap imgOption1_min, imgOption2_min, imgOption3_min;
    Bitmap imgRightMark, imgWrongMark;

    /**
     * Leaves paint, bitmaps and player unset, so drawing depends on the two-argument constructor,
     * which the layout inflater calls for views declared in XML.
     */
    public Exercise_Min_View(Context context) {
        super(context);

    }

    public Exercise_Min_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            mp = new MediaPlayer();

            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#ffffff"));
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);

            imgOption1_min = BitmapFactory.decodeResource(getResources(),
                    R.drawable.balloon_purple);

            imgOption2_min = BitmapFactory.decodeResource(getResources(),
                    R.drawable.balloon_orange);

            imgOption3_min = BitmapFactory.decodeResource(getResources(),
                    R.drawable.balloon_blue);
            imgRightMark = BitmapFactory.decodeResource(getResources(),
                    R.drawable.right_mark_count);
            imgWrongMark = BitmapFactory.decodeResource(getResources(),
                    R.drawable.wrong_mark_count);

            // Arrays.asList writes through to the array, so this shuffles numbers itself before
            // its first three entries become the labels.
            Collections.shuffle(Arrays.asList(numbers));
            number1 = Integer.parseInt(numbers[0]);
            number2 = Integer.parseInt(numbers[1]);
            number3 = Integer.parseInt(numbers[2]);

            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;

            // On screens taller than 320 px the balloons are 60 px apart and labels are larger;
            // otherwise they are 30 px apart with smaller text. Example: a 720 px wide screen and
            // a 100 px wide balloon give x2 = 360 - 50 = 310, x1 = 310 - 100 - 60 = 150 and x3 =
            // 310 + 100 + 60 = 470.
            if (screenHeight > 320) {

                x2 = screenWidth / 2 - imgOption2_min.getWidth() / 2;
                x1 = x2 - imgOption2_min.getWidth() - 60;
                x3 = x2 + imgOption2_min.getWidth() + 60;

                textDist = 28;
                mPaint.setTextSize(30);
                mPaint.setStrokeWidth(10);

            } else {
                x2 = screenWidth / 2 - imgOption2_min.getWidth() / 2;
                x1 = x2 - imgOption2_min.getWidth() - 30;
                x3 = x2 + imgOption2_min.getWidth() + 30;

                textDist = 14;
                mPaint.setTextSize(14);
                mPaint.setStrokeWidth(8);
            }

            // Example: a 1280 px tall screen and a 200 px tall balloon give minTop = 1280 - 200 -
            // 55 = 1025. The purple bitmap's height sets the limit for both outer balloons.
            minTop = screenHeight - imgOption1_min.getHeight() - 55;
            y2 = screenHeight - imgOption2_min.getHeight() - 55;
            minBottomHeight = y2;

            Typeface tp = Typeface.createFromAsset(context.getResources()
                    .getAssets(), "fonts/MERKIN.ttf");
            mPaint.setTypeface(tp);

        } catch (Exception ex) {
            Log.e("Exercise_Min_View", "Exercise_Min_View - Exercise_Min_View() " + ex.getMessage());
        }

    }

    /**
     * Draws one frame. When paused, positions stay fixed and a mark is added; otherwise each
     * balloon first moves one pixel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (isPaused) {

                canvas.drawBitmap(imgOption1_min, x1, y1, null);
                // The label sits 10 px left of the balloon's centre and textDist above its bottom
                // edge.
                canvas.drawText(Integer.toString(number1), x1
                                + imgOption1_min.getWidth() / 2 - 10,
                        y1 + imgOption1_min.getHeight() - textDist, mPaint);
                canvas.drawBitmap(imgOption2_min, x2, y2, null);
                canvas.drawText(Integer.toString(number2), x2
                                + imgOption2_min.getWidth() / 2 - 10,
                        y2 + imgOption2_min.getHeight() - textDist, mPaint);

                canvas.drawBitmap(imgOption3_min, x3, y3, null);
                canvas.drawText(Integer.toString(number3), x3
                                + imgOption3_min.getWidth() / 2 - 10,
                        y3 + imgOption3_min.getHeight() - textDist, mPaint);
                // The mark bitmap is drawn at the tapped balloon's top-left corner, over the
                // balloon.
                if (isAnsCorrect) {
                    if (point == 1)
                        canvas.drawBitmap(imgRightMark, x1, y1, null);
                    else if (point == 2)
                        canvas.drawBitmap(imgRightMark, x2, y2, null);
                    else
                        canvas.drawBitmap(imgRightMark, x3, y3, null);
                } else {
                    if (point == 1)
                        canvas.drawBitmap(imgWrongMark, x1, y1, null);
                    else if (point == 2)
                        canvas.drawBitmap(imgWrongMark, x2, y2, null);
                    else
                        canvas.drawBitmap(imgWrongMark, x3, y3, null);

                }

                // Every paused frame posts one more callback, so isPaused turns false 300 ms after
                // the first one was posted, and motion resumes on the next frame.
                Handler h = new Handler();
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        isPaused = false;
                    }
                };
                h.postDelayed(r, 300);

                invalidate();
            } else {
                // Move each balloon one pixel per frame, bouncing between the top and its lower limit
                if (y1 > minTop) {
                    // Past the lower limit, so the balloon steps back up and the flag turns it
                    // around. With minTop 1025, y1 goes 10, 11, ... 1026, then down to -1, then
                    // down the screen again, so it stays between -1 and minTop + 1.
                    y1--;
                    reachedBottom = true;
                } else if (!reachedBottom) {
                    y1++;
                } else if (y1 < 0) {
                    reachedBottom = false;
                    y1++;
                } else {
                    y1--;
                }
                canvas.drawBitmap(imgOption1_min, x1, y1, null);
                canvas.drawText(Integer.toString(number1), x1
                                + imgOption1_min.getWidth() / 2 - 10,
                        y1 + imgOption1_min.getHeight() - textDist, mPaint);

                // Same bounce for balloon 2 with its own flag. Starting at minBottomHeight, it
                // steps down once, turns, and then rises while balloons 1 and 3 are falling.
                if (y2 > minBottomHeight) {
                    y2--;
                    reachedTop = true;
                } else if (!reachedTop) {
                    y2++;
                } else if (y2 < 0) {
                    reachedTop = false;
                    y2++;
                } else {
                    y2--;
                }
                canvas.drawBitmap(imgOption2_min, x2, y2, null);
                canvas.drawText(Integer.toString(number2), x2
                                + imgOption2_min.getWidth() / 2 - 10,
                        y2 + imgOption2_min.getHeight() - textDist, mPaint);

                // Balloon 3 reads reachedBottom right after balloon 1 has updated it. Since y3
                // equals y1 here, it takes the same branch.
                if (y3 > minTop) {
                    y3--;
                    reachedBottom = true;
                } else if (!reachedBottom) {
                    y3++;
                } else if (y3 < 0) {
                    reachedBottom = false;
                    y3++;
                } else {
                    y3--;
                }
                canvas.drawBitmap(imgOption3_min, x3, y3, null);
                canvas.drawText(Integer.toString(number3), x3
                                + imgOption3_min.getWidth() / 2 - 10,
                        y3 + imgOption3_min.getHeight() - textDist, mPaint);

                invalidate();

            }

            // Checked after either branch, so a correct tap's dialog opens on the first frame
            // drawn after the tap, while the right mark is on screen.
            if (isDialogToOpen) {

                Handler h = new Handler();
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                    }
                };
                h.postDelayed(r, 500);
                showDialog();
            }
        } catch (Exception ex) {
            Log.e("Exercise_Min_View", "Exercise_Min_View - onDraw() " + ex.getMessage());
        }

    }

    /**
     * Judges a tap when the finger lifts. Returning true for every event, ACTION_DOWN included,
     * makes Android keep sending the gesture so that ACTION_UP arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The int cast drops the fraction, so the hit tests compare whole pixels.
            float touchX = (int) event.getX();
            float touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // Bounding boxes of the three balloons at their current positions, so the
                    // transparent corners of each bitmap count as hits.
                    int imgCurrentX1 = x1, imgCurrentY1 = y1, imgRightX1 = imgCurrentX1
                            + imgOption1_min.getWidth(), imgBottomY1 = imgCurrentY1
                            + imgOption1_min.getHeight();
                    int imgCurrentX2 = x2, imgCurrentY2 = y2, imgRightX2 = imgCurrentX2
                            + imgOption2_min.getWidth(), imgBottomY2 = imgCurrentY2
                            + imgOption2_min.getHeight();
                    int imgCurrentX3 = x3, imgCurrentY3 = y3, imgRightX3 = imgCurrentX3
                            + imgOption3_min.getWidth(), imgBottomY3 = imgCurrentY3
                            + imgOption3_min.getHeight();
                    // Boxes are tested in the order 1, 2, 3, so if two overlap the first match
                    // wins; a tap outside all three changes nothing.
                    if (touchX <= imgRightX1 && touchX >= imgCurrentX1
                            && touchY <= imgBottomY1 && touchY >= imgCurrentY1) {
                        // The previous player is released before a new one replaces it.
                        // MediaPlayer.create returns a player that is already prepared, so start
                        // can follow at once.
                        if (mp != null)
                            mp.release();
                        // Correct only when this number is strictly smaller than both others.
                        // Example: with labels 7, 3 and 15, a tap on balloon 2 is correct and a
                        // tap on 1 or 3 is wrong.
                        if ((number1 < number2) && (number1 < number3)) {
                            Log.e("option1", "=========option1 is min");
                            // Math.random() is in [0, 1), so with four sounds the index runs from
                            // 0 to 3.
                            int random = (int) (Math.random() * correct_sounds.length);
                            mp = MediaPlayer.create(getContext(),
                                    correct_sounds[random]);
                            mp.start();
                            isDialogToOpen = true;
                            isAnsCorrect = true;
                        } else {
                            // A wrong tap shows the mark but opens no dialog, so the same round
                            // goes on after the pause.
                            mp = MediaPlayer.create(getContext(), R.raw.wrong);
                            mp.start();
                            isAnsCorrect = false;
                        }
                        point = 1;
                        isPaused = true;

                    } else if (touchX <= imgRightX2 && touchX >= imgCurrentX2
                            && touchY <= imgBottomY2 && touchY >= imgCurrentY2) {
                        if (mp != null)
                            mp.release();
                        if ((number2 < number1) && (number2 < number3)) {
                            Log.e("option2", "=========option2 is min");
                            int random = (int) (Math.random() * correct_sounds.length);
                            mp = MediaPlayer.create(getContext(),
                                    correct_sounds[random]);
                            mp.start();
                            isDialogToOpen = true;
                            isAnsCorrect = true;
                        } else {
                            mp = MediaPlayer.create(getContext(), R.raw.wrong);
                            mp.start();
                            isAnsCorrect = false;
                        }
                        isPaused = true;
                        point = 2;

                    } else if (touchX <= imgRightX3 && touchX >= imgCurrentX3
                            && touchY <= imgBottomY3 && touchY >= imgCurrentY3) {
                        if (mp != null)
                            mp.release();
                        if ((number3 < number1) && (number3 < number2)) {
                            Log.e("option3", "=========option3 is min");
                            int random = (int) (Math.random() * correct_sounds.length);
                            mp = MediaPlayer.create(getContext(),
                                    correct_sounds[random]);
                            mp.start();
                            isDialogToOpen = true;
                            isAnsCorrect = true;
                        } else {
                            mp = MediaPlayer.create(getContext(), R.raw.wrong);
                            mp.start();
                            isAnsCorrect = false;
                        }
                        point = 3;
                        isPaused = true;

                    }
                    break;

            }
        } catch (Exception ex) {
            Log.e("Exercise_Min_View", "Exercise_Min_View - onTouchEvent() " + ex.getMessage());
        }

        return true;
    }

    /**
     * Returns false, so as a listener it leaves events to other handlers; taps are handled in
     * onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /** The screen is gone: its last tap's sound, or the unused first player, is released. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mp != null)
            mp.release();
    }

    /**
     * Shows the correct-answer dialog with Continue and Back to Menu buttons.
     */
    private void showDialog() {
        try {
            // Cleared first so that the next onDraw does not open a second dialog while this one
            // is showing.
            isDialogToOpen = false;

            final Dialog dialog = new Dialog(getContext(),
                    R.style.ThemeWithCorners);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);
            // The back key or a touch outside cannot close it, so one of the two buttons must be
            // used.
            dialog.setCancelable(false);
            Typeface tp = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/TheKingsoftheHouse-Regular.ttf");

            TextView txtMsg1 = (TextView) dialog.findViewById(R.id.txtMsg1);
            TextView txtMsg2 = (TextView) dialog.findViewById(R.id.txtMsg2);
            txtMsg1.setTypeface(tp);
            txtMsg2.setTypeface(tp);
            txtMsg1.setText("Great !!!");
            txtMsg2.setText("Correct Answer");

            Button btnOk = (Button) dialog.findViewById(R.id.btnDialog_Continue);
            btnOk.setTypeface(tp);
            // if button is clicked, close the custom dialog
            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    isDialogToOpen = false;

                    // New round: reshuffle and take three fresh labels, while the balloons keep
                    // their current positions.
                    Collections.shuffle(Arrays.asList(numbers));
                    number1 = Integer.parseInt(numbers[0]);
                    number2 = Integer.parseInt(numbers[1]);
                    number3 = Integer.parseInt(numbers[2]);
                    invalidate();

                }
            });

            Button btnBackToMenu = (Button) dialog
                    .findViewById(R.id.btnDialog_BackToMenu);
            btnBackToMenu.setTypeface(tp);
            btnBackToMenu.setText("Back to Menu");
            // if button is clicked, close the custom dialog
            btnBackToMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The player is released before the menu activity starts.
                    if (mp != null)
                        mp.release();

                    Intent exerciseIntent = new Intent(getContext(),
                            ExerciseMenuScreenActivity.class);

                    // FLAG_ACTIVITY_CLEAR_TOP: if the menu activity is already in the task, the
                    // activities above it are finished and it is brought to the front.
                    exerciseIntent
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    getContext().startActivity(exerciseIntent);

                }
            });
            dialog.show();
        } catch (Exception ex) {
            Log.e("Exercise_Min_View", "Exercise_Min_View - showDialog() " + ex.getMessage());
        }

    }

}
