/*
 * Draws three balloons labelled with distinct numbers from 1 to 20 and bobs them up and down every
 * frame. A tap counts as correct when the tapped balloon holds the largest number. onTouchEvent
 * records the result in isAnsCorrect, point and isPaused and plays a sound. onDraw then freezes
 * the balloons under a right or wrong mark for a short pause and, after a correct tap, opens
 * showDialog. The dialog either draws new numbers for another round or returns to the exercise
 * menu. Drawing never stops, because each onDraw calls invalidate().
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

public class Exercise_Max_View extends View implements View.OnTouchListener{
	/**
	 * Holds the current sound; each tap releases it before creating the next.
	 */
	MediaPlayer mp;
	Paint mPaint;
	Bitmap imgOption1_max,imgOption2_max,imgOption3_max,imgRightMark,imgWrongMark;
	/**
	 * x1..x3 are the fixed left edges of the balloons and y1..y3 their moving tops. minTop and
	 * minBottomHeight are the depths at which balloons turn back. point is the balloon last
	 * tapped, from 1 to 3.
	 */
	int screenWidth,screenHeight,x1,y1=10,x2,y2,x3,y3=10,minTop,minBottomHeight,textDist,point;
	/**
	 * reachedBottom is shared by balloons 1 and 3, and reachedTop belongs to balloon 2. true means
	 * the balloon is rising, with y falling.
	 */
	boolean reachedTop=false,reachedBottom=false;
	/**
	 * The twenty values are distinct, so the first three after a shuffle never tie and exactly one
	 * balloon holds the maximum.
	 */
	String[] numbers = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	int number1,number2,number3;
	boolean isAnsCorrect=false;
	/**
	 * A correct tap plays one of these, chosen at random.
	 */
	int[] correct_sounds={R.raw.good_job,R.raw.perfect,R.raw.yupi,R.raw.great};

	/**
	 * isPaused makes onDraw hold the balloons still and show a mark. isDialogToOpen makes the next
	 * onDraw open the result dialog.
	 */
	boolean isPaused=false,isDialogToOpen=false;

	/**
	 * Prepares none of the paint, bitmaps or positions; only the AttributeSet constructor below
	 * does.
	 */
	public Exercise_Max_View(Context context) {
		super(context);
	}

	public Exercise_Max_View (Context context, AttributeSet attrs){
		super(context, attrs);

		try{
			// A placeholder, so mp is non-null before the first tap; that tap, or detaching the
			// view, releases it.
			mp=new MediaPlayer();

			mPaint = new Paint();
			mPaint.setColor(Color.parseColor("#ffffff"));
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);		

			imgOption1_max = BitmapFactory.decodeResource(getResources(), R.drawable.balloon_blue);
			imgOption2_max = BitmapFactory.decodeResource(getResources(), R.drawable.balloon_orange);
			imgOption3_max = BitmapFactory.decodeResource(getResources(), R.drawable.balloon_purple);

			imgRightMark = BitmapFactory.decodeResource(getResources(), R.drawable.right_mark_count);
			imgWrongMark = BitmapFactory.decodeResource(getResources(), R.drawable.wrong_mark_count);

			// Arrays.asList writes through to numbers, so the shuffle reorders the array itself,
			// and its first three entries become the round.
			Collections.shuffle(Arrays.asList(numbers));
			number1 = Integer.parseInt(numbers[0]);
			number2 = Integer.parseInt(numbers[1]);
			number3 = Integer.parseInt(numbers[2]);

			screenWidth = getResources().getDisplayMetrics().widthPixels;
			screenHeight = getResources().getDisplayMetrics().heightPixels;

			// Screens taller than 320 px get a 60 px gap between balloons and larger text. For
			// example, a width of 800 and a balloon width of 100 give x2 = 350, x1 = 190 and x3 =
			// 510.
			if(screenHeight>320){
				x2=(screenWidth/2)-(imgOption2_max.getWidth()/2);
				x1=x2-imgOption2_max.getWidth()-60;
				x3=x2+imgOption2_max.getWidth()+60;
				textDist=35;
				mPaint.setTextSize(30);
				mPaint.setStrokeWidth(10);
			}
			else{
				x2=(screenWidth/2)-(imgOption2_max.getWidth()/2);
				x1=x2-imgOption2_max.getWidth()-30;
				x3=x2+imgOption2_max.getWidth()+30;
				textDist=14;
				mPaint.setTextSize(14);
				mPaint.setStrokeWidth(8);
			}

			// Balloons 1 and 3 turn back once their top passes this depth, which leaves 55 px
			// below the balloon. Balloon 2 starts at the matching depth.
			minTop = screenHeight - imgOption1_max.getHeight() - 55;
			y2=screenHeight - imgOption2_max.getHeight() - 55;
			minBottomHeight=y2;

			// If any step in this try throws, the catch only logs it, and every field set after
			// that step keeps its default.
			Typeface tp = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/MERKIN.ttf");
			mPaint.setTypeface(tp);


		}
		catch(Exception ex){
			Log.e("Exercise_Max_View","Exercise_Max_View - Exercise_Max_View() "+ex.getMessage());
		}
	}

	protected void onDraw(Canvas canvas) {
		try{
			// Frozen frame after a tap: the balloons stay where the tap found them, and the mark
			// covers the tapped one. point 1 or 2 picks that balloon; any other value marks
			// balloon 3.
			if(isPaused==true){
				canvas.drawBitmap(imgOption1_max,x1,y1,null);
				canvas.drawText(Integer.toString(number1), x1+(imgOption1_max.getWidth()/2)-10, y1+imgOption1_max.getHeight()-textDist, mPaint);
				canvas.drawBitmap(imgOption2_max,x2,y2,null);
				canvas.drawText(Integer.toString(number2), x2+(imgOption2_max.getWidth()/2)-10, y2+imgOption2_max.getHeight()-textDist, mPaint);
				canvas.drawBitmap(imgOption3_max,x3,y3,null);
				canvas.drawText(Integer.toString(number3), x3+(imgOption3_max.getWidth()/2)-10, y3+imgOption3_max.getHeight()-textDist, mPaint);

				if(isAnsCorrect==true){
					if(point==1)
						canvas.drawBitmap(imgRightMark,x1,y1,null);
					else if(point==2)
						canvas.drawBitmap(imgRightMark,x2,y2,null);
					else
						canvas.drawBitmap(imgRightMark,x3,y3,null);
				}
				else{
					if(point==1)
						canvas.drawBitmap(imgWrongMark,x1,y1,null);
					else if(point==2)
						canvas.drawBitmap(imgWrongMark,x2,y2,null);
					else
						canvas.drawBitmap(imgWrongMark,x3,y3,null);
				}
				// Each paused frame posts another 300 ms timer, and the first one to fire clears
				// isPaused so movement resumes.
				Handler h=new Handler();
				Runnable r=new Runnable(){
					public void run(){
						isPaused=false;					
					}
				};
				h.postDelayed(r, 300);
				invalidate();
			}

			else{
				// Balloon 1 starts at y 10 with reachedBottom false and moves down one pixel a
				// frame. It turns up after passing minTop and turns down again once y1 drops below
				// 0, so it swings between -1 and minTop + 1.
				if(y1>minTop){
					y1--;
					reachedBottom=true;
				}
				else if(reachedBottom==false)
					y1++;
				else{
					if(y1<0)
					{
						reachedBottom=false;
						y1++;
					}
					else
						y1--;
				}
				canvas.drawBitmap(imgOption1_max,x1,y1,null);
				canvas.drawText(Integer.toString(number1), x1+(imgOption1_max.getWidth()/2)-10, y1+imgOption1_max.getHeight()-textDist, mPaint);

				// Balloon 2 starts at minBottomHeight. It first dips one pixel and then rises, so
				// it moves opposite to balloons 1 and 3.
				if(y2>minBottomHeight){
					y2--;
					reachedTop=true;
				}
				else if(reachedTop==false)
					y2++;
				else{
					if(y2<0)
					{
						reachedTop=false;
						y2++;
					}
					else
						y2--;
				}
				canvas.drawBitmap(imgOption2_max,x2,y2,null);
				canvas.drawText(Integer.toString(number2), x2+(imgOption2_max.getWidth()/2)-10, y2+imgOption2_max.getHeight()-textDist, mPaint);

				// Balloon 3 starts at the same y as balloon 1 and reads the flag after balloon 1
				// has updated it, so the two move in step.
				if(y3>minTop){
					y3--;
					reachedBottom=true;
				}
				else if(reachedBottom==false)
					y3++;
				else{
					if(y3<0)
					{
						reachedBottom=false;
						y3++;
					}
					else
						y3--;
				}
				canvas.drawBitmap(imgOption3_max,x3,y3,null);
				canvas.drawText(Integer.toString(number3), x3+(imgOption3_max.getWidth()/2)-10, y3+imgOption3_max.getHeight()-textDist, mPaint);

				invalidate();
			}

			// showDialog clears isDialogToOpen first, so the dialog opens once per correct tap
			// even though onDraw keeps running.
			if(isDialogToOpen==true){
				Handler h=new Handler();
				Runnable r=new Runnable(){
					public void run(){
					}
				};
				h.postDelayed(r, 500);
				showDialog();
			}
		}
		catch(Exception ex){
			Log.e("Exercise_Max_View","Exercise_Max_View - onDraw() "+ex.getMessage());
		}
	}

	/**
	 * Returning true consumes every event, including ACTION_DOWN, and that is what lets the
	 * ACTION_UP judged here arrive.
	 */
	public boolean onTouchEvent(MotionEvent event){
		try{
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				// Hit boxes are the bitmaps' current rectangles, checked in the order 1, 2, 3, so
				// where balloons overlap the lower-numbered one wins.
				int imgCurrentX,imgCurrentY,imgRightX,imgBottomY;
				imgCurrentX = x1;
				imgCurrentY = y1;
				imgRightX = imgCurrentX+ imgOption1_max.getWidth();
				imgBottomY = imgCurrentY + imgOption1_max.getHeight();

				int imgCurrentX2,imgCurrentY2,imgRightX2,imgBottomY2;
				imgCurrentX2 = x2;
				imgCurrentY2 = y2;
				imgRightX2 = imgCurrentX2+ imgOption2_max.getWidth();
				imgBottomY2 = imgCurrentY2 + imgOption2_max.getHeight();

				int imgCurrentX3,imgCurrentY3,imgRightX3,imgBottomY3;
				imgCurrentX3 = x3;
				imgCurrentY3 = y3;
				imgRightX3 = imgCurrentX3+ imgOption3_max.getWidth();
				imgBottomY3 = imgCurrentY3 + imgOption3_max.getHeight();

				if(x <= imgRightX && x>=imgCurrentX && y<=imgBottomY && y>=imgCurrentY){
					if(mp!=null)
						mp.release();

					// Strict comparisons are enough because the three numbers are distinct.
					if(number1>number2 && number1>number3){
						Log.e("option1","=========option1 is max");
						int random = (int) (Math.random() * correct_sounds.length);
						mp=MediaPlayer.create(getContext(),correct_sounds[random]);
						mp.start();
						isDialogToOpen=true;
						isAnsCorrect=true;
					}
					else{
						mp=MediaPlayer.create(getContext(),R.raw.wrong);
						mp.start();
						isAnsCorrect=false;
					}
					// A wrong tap leaves isDialogToOpen unchanged, so play just resumes after the
					// pause.
					point=1;
					isPaused=true;
				}
				else if(x <= imgRightX2 && x>=imgCurrentX2 && y<=imgBottomY2 && y>=imgCurrentY2){
					if(mp!=null)
						mp.release();

					if(number2>number1 && number2>number3){
						Log.e("option2","=========option2 is max");
						int random = (int) (Math.random() * correct_sounds.length);
						mp=MediaPlayer.create(getContext(),correct_sounds[random]);
						mp.start();
						isDialogToOpen=true;
						isAnsCorrect=true;
					}
					else{
						mp=MediaPlayer.create(getContext(),R.raw.wrong);
						mp.start();
						isAnsCorrect=false;
					}
					point=2;
					isPaused=true;
				}
				else if(x <= imgRightX3 && x>=imgCurrentX3 && y<=imgBottomY3 && y>=imgCurrentY3){
					if(mp!=null)
						mp.release();

					if(number3>number1 && number3>number2){
						Log.e("option3","=========option3 is max");
						int random = (int) (Math.random() * correct_sounds.length);
						mp=MediaPlayer.create(getContext(),correct_sounds[random]);
						mp.start();
						isDialogToOpen=true;
						isAnsCorrect=true;
					}
					else{
						mp=MediaPlayer.create(getContext(),R.raw.wrong);
						mp.start();
						isAnsCorrect=false;
					}
					point=3;
					isPaused=true;
				}
				break;
			}
		}
		catch(Exception ex){
			Log.e("Exercise_Max_View","Exercise_Max_View - onTouchEvent() "+ex.getMessage());
		}
		return true;
	}

	/**
	 * Called from onDraw. The dialog cannot be dismissed with Back, so the player must choose one
	 * of its two buttons.
	 */
	private void showDialog(){
		try
		{
			isDialogToOpen=false;
			final Dialog dialog = new Dialog(getContext(),R.style.ThemeWithCorners);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setCancelable(false);

			Typeface tp = Typeface.createFromAsset(getContext().getAssets(),"fonts/TheKingsoftheHouse-Regular.ttf");

			TextView txtMsg1= (TextView)dialog.findViewById(R.id.txtMsg1);
			TextView txtMsg2= (TextView)dialog.findViewById(R.id.txtMsg2);
			txtMsg1.setTypeface(tp);
			txtMsg2.setTypeface(tp);
			txtMsg1.setText("Nice !!!");
			txtMsg2.setText("Correct Answer");

			Button btnContinue=(Button)dialog.findViewById(R.id.btnDialog_Continue);
			btnContinue.setTypeface(tp);

			btnContinue.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					isDialogToOpen=false;

					// For a new round, fresh numbers are drawn in place while the balloons keep
					// their current positions and directions.
					Collections.shuffle(Arrays.asList(numbers));
					number1 = Integer.parseInt(numbers[0]);
					number2 = Integer.parseInt(numbers[1]);
					number3 = Integer.parseInt(numbers[2]);

					invalidate();
				}
			});

			Button btnBackToMenu=(Button)dialog.findViewById(R.id.btnDialog_BackToMenu);
			btnBackToMenu.setTypeface(tp);
			btnBackToMenu.setText("Back to Menu");

			btnBackToMenu.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Leaving through the menu frees the sound here. CLEAR_TOP brings an existing
					// menu instance to the top and clears the activities above it.
					if(mp!=null)
						mp.release();
					Intent exerciseIntent = new Intent(getContext(), ExerciseMenuScreenActivity.class);
					exerciseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(exerciseIntent);
				}
			});

			dialog.show();
		}
		catch(Exception e){
			Log.e("Exercise_Max_View","Exercise_Max_View - showDialog() "+e.getMessage());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/** The screen is gone: its last tap's sound, or the unused first player, is released. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mp!=null)
			mp.release();
	}
}
