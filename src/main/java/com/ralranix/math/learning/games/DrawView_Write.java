/*
 * Shows one of ten trace boards as a display-sized bitmap with white guide circles, and lets the
 * user trace each board's strokes from point to point with a finger. A touch-down must land on the
 * current point (mLastPointIndex). Each move then either stretches a line toward the finger or
 * grows an arc by a few degrees, and the lift commits the stroke and advances the index or plays
 * the wrong sound. Committed strokes are painted into the bitmap through mCanvas, so they persist
 * between frames, while onDraw reloads the board when letterPos1 and the WriteNumberActivity flags
 * ask for it. When a board's index reaches its final value, its completion sound plays once;
 * destroy resets the static progress and releases the bitmap and players.
 */
package com.ralranix.math.learning.games;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DrawView_Write extends View implements View.OnTouchListener {
	
	/**
	 * Draws into bitmap, so committed strokes become part of the board image and stay until the
	 * board is reloaded.
	 */
	Canvas mCanvas; 
	Path mPath = new Path();
	/**
	 * Static, so it is shared by every instance; destroy recycles it, which is why onDraw checks
	 * isRecycled before each use.
	 */
	static Bitmap bitmap;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * letterPos is the board index (0 to 9) that touches and guide circles use; letterPos1 is a
	 * requested index that onDraw copies into letterPos and then clears to 0.
	 */
	public static int  letterPos = 0, letterPos1 = 0;
	 /** Keeps record of last drawn points index */
	 private static int mLastPointIndex = 0;
	/** Keeps Tolerance Range for Touch to match with drawn points */
	public static float TOUCH_TOLERANCE = 50;
	
	/**
	 * Set when a completion sound starts and checked before starting one; in this class only
	 * destroy clears it.
	 */
	public static boolean isDone = false;
	
	/**
	 * Display size in pixels; the bitmap, the scale factors and so every guide point live in this
	 * space.
	 */
	int screenWidth, screenHeight;
	
	/** The base screen height which is used as measured values for drawing points*/
	 float baseHeight = 480;
	 /** The base screen width which is used as measured values for drawing points*/
	 float baseWidth = 800;
	 
	 /** Scale derived from the screen width, used for the touch tolerance*/
	 float scale;
	 /** Scale factor for the width of screen*/
	 float scaleWidth;
	 /** Scale factor for the height of screen*/
	 float scaleHeight;
	 /**
	  * mp plays the opening sound once, mpWrong is created once and restarted on each failed
	  * stroke, and mpRight is created anew for each completion.
	  */
	 private MediaPlayer mpRight, mp, mpWrong;
	 
	/**
	 * Indexed by board index: initCoordinates appends points1 to points10 in order, so index 0
	 * holds points1 and index 9 holds points10.
	 */
	ArrayList<List<Point>> all_numberCoordinates = new ArrayList<List<Point>>();
	List<Point> points1 = new ArrayList<Point>();
	List<Point> points2 = new ArrayList<Point>();
	List<Point> points3 = new ArrayList<Point>();
	List<Point> points4 = new ArrayList<Point>();
	List<Point> points5 = new ArrayList<Point>();
	List<Point> points6 = new ArrayList<Point>();
	List<Point> points7 = new ArrayList<Point>();
	List<Point> points8 = new ArrayList<Point>();
	List<Point> points9 = new ArrayList<Point>();
	List<Point> points10 = new ArrayList<Point>();
	 Context mContext;
	
	/** Keeps angle in which arc has  to be drawn while moving finger*/
	 float sweepAngle235 =5 ;
	 /** Keeps angle in which arc has  to be drawn while moving finger*/
	 float sweepAngle68 =-5 ;
		
	 /**
	  * True only when the touch-down landed on the current point; while it is false, touch_move
	  * draws nothing and touch_up neither commits nor plays the wrong sound.
	  */
	 private boolean isPathStarted = false; 
	 /** Says if the path is drawn or not */
	 private boolean isDrawn = false; 
	 
	private int drawables[] = {
			R.drawable.trace_board_1,
			R.drawable.trace_board_2,
			R.drawable.trace_board_3,
			R.drawable.trace_board_4,
			R.drawable.trace_board_5,
			R.drawable.trace_board_6,
			R.drawable.trace_board_7,
			R.drawable.trace_board_8,
			R.drawable.trace_board_9,
			R.drawable.trace_board_10
	};

	
	/**
	 * Only the attribute-set constructor sets up the bitmap, canvas, points and sounds; this one
	 * just calls the superclass.
	 */
	public DrawView_Write(Context context) {
		super(context);
	}
                              
	 public DrawView_Write(Context context, AttributeSet attrs)
	 {
		super(context, attrs);

		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		final Display display = windowManager.getDefaultDisplay();  
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Tolerance scale grows linearly with width: 480 px gives 0.66 and 800 px gives 0.66 +
		// 320/950, about 1.0, so TOUCH_TOLERANCE becomes about 33 px or 50 px.
		scale = 0.66f+(screenWidth-480)/950f;
		// Guide coordinates are given for an 800 by 480 screen; on a 1280 by 720 display these
		// factors are 1.6 and 1.5.
		scaleWidth = getScaleFactor(baseWidth, screenWidth);
		scaleHeight = getScaleFactor(baseHeight, screenHeight);
		// TOUCH_TOLERANCE is static, so the most recently built view sets it for every instance.
		TOUCH_TOLERANCE = 50f * scale;
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		this.setOnTouchListener(this);
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(8);
		mPaint.setColor(Color.WHITE);
		
		mContext = context;

		bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

		// A mutable copy is needed because mCanvas paints strokes into it; it is then stretched to
		// the display size so it lines up with the scaled guide points.
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trace_board_1).copy(Bitmap.Config.ARGB_8888, true);
		bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);

		mCanvas = new Canvas(bitmap);
		// Must run after scaleWidth and scaleHeight are set, because scalePoint reads them; with
		// their zero defaults every point would collapse to the origin.
		initCoordinates();
		
		mp = new MediaPlayer();
		mp.release();
		mp = MediaPlayer.create(context, R.raw.trace_the_numbers);
		mp.start();
		
		mpWrong = new MediaPlayer();
		mpWrong.release();
		// Created here once so a failed stroke only has to restart it.
		mpWrong = MediaPlayer.create(getContext(), R.raw.wrong);

		
	 }
	 
	   /**
	    * Reloads the board when asked, then draws the board bitmap, the in-progress path and the
	    * guide circles. Both branches call invalidate, so another draw pass is always scheduled;
	    * this continuous redraw is how changes to letterPos1 and the activity flags get picked up.
	    */
	   @Override
	public void onDraw(Canvas canvas) {

		// A nonzero letterPos1 selects boards 1 to 9; board 0 can't be requested this way, because
		// 0 is also the idle value, so the else branch handles it.
		if(letterPos1 > 0)
		{
			if(WriteNumberActivity.isPrev || WriteNumberActivity.isNext)
			{
				// The board is reloaded only when a previous/next flag is set; otherwise the
				// current bitmap, with its committed strokes, is kept.
				bitmap = BitmapFactory.decodeResource(getResources(),drawables[letterPos1]).copy(Bitmap.Config.ARGB_8888, true);
				bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
			}
			
			mLastPointIndex = 0;
			letterPos = letterPos1;
			// Boards 1, 2, 4 and 7 grow arcs with sweepAngle235 and boards 5, 7, 8 and 9 with
			// sweepAngle68, so their first sweep starts at 4 or -4; touch_up later resets them to
			// 5 and -5.
			if(letterPos1 == 1 || letterPos1 == 2 || letterPos1 == 4 || letterPos1 == 7) 
				sweepAngle235 =4 ;
			if(letterPos1 == 5 || letterPos1 == 7 || letterPos1 == 8 || letterPos1 == 9) 
				sweepAngle68 =-4 ;
			
			// mCanvas must be rebound because bitmap may now be a different object; otherwise
			// strokes would go into the discarded one.
			mCanvas.setBitmap(bitmap);
			
			// Clearing both flags makes the reload happen once per request.
			WriteNumberActivity.isPrev = false; 
			WriteNumberActivity.isNext = false;
			
			invalidate();
		}
		else
		{
			// Here letterPos1 is 0, so a flagged request loads board 0 and restarts at its first
			// point.
			if(WriteNumberActivity.isPrev || WriteNumberActivity.isNext)
			{
				mLastPointIndex = 0;
				letterPos = letterPos1;
				bitmap = BitmapFactory.decodeResource(getResources(),drawables[letterPos1]).copy(Bitmap.Config.ARGB_8888, true);
				bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
				WriteNumberActivity.isPrev = false; 
				WriteNumberActivity.isNext = false;
			}
			
			// A bitmap recycled by destroy is dropped rather than bound, since a recycled bitmap
			// can't be drawn into.
			if(bitmap != null && !bitmap.isRecycled())
				mCanvas.setBitmap(bitmap);
			else
				bitmap = null;
				
			invalidate();
		}
		
		if(bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		else
			bitmap = null;
			
		// The in-progress stroke lives only in mPath and is drawn over the board, not into it.
		canvas.drawPath(mPath, mPaint);

		mPaint.setColor(Color.WHITE);

		// Both branches draw the same list for board 0, since entry 0 of all_numberCoordinates is
		// points1.
		if(letterPos >= 1)
		{
			for(Point point : all_numberCoordinates.get(letterPos))
				{
				canvas.drawPoint(point.x, point.y, mPaint);
				// Each guide point is a dot inside a stroked circle of radius 7.
				canvas.drawCircle(point.x, point.y, 7, mPaint);
				}
		}	
		else
		{
			for(Point point : points1)
			{
				canvas.drawPoint(point.x, point.y, mPaint);
				canvas.drawCircle(point.x, point.y, 7, mPaint);
			}
		}
		
		// Cleared so the reload branch runs for only one frame per request.
		letterPos1 = 0;
		mPaint.setColor(Color.WHITE);
		
	
	}
	
	/**
	 * Routes the three touch phases for the current board to touch_start, touch_move and touch_up,
	 * redrawing after each; other actions, such as cancel, are ignored.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		final float eventX = event.getX();
		final float eventY = event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touch_start(eventX, eventY, letterPos);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(eventX, eventY, letterPos);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up(eventX, eventY, letterPos);
			invalidate();

			break;
		}
		// Returning true consumes the down event, which is what lets the view receive the
		// following move and up events.
		return true;
	}
	 
	/**
	 * This is on Touch Start. Resets the path and starts tracing if the touch is on the next expected point.
	 * @param eventX - x value of Touch point
	 * @param eventY - y value of Touch point
	 */
	
	private void touch_start(float eventX, float eventY, int index) {
		
		// Only a touch near the current point starts a stroke; a touch anywhere else clears
		// isPathStarted, so the following moves and lift are ignored.
		if(checkPoint(eventX, eventY, mLastPointIndex,all_numberCoordinates.get(index)))
		{
			mPath.reset();
		
		  isPathStarted = true;
		}
		else
		  isPathStarted = false;
	}
	 
	/**
	 * This is On Touch Move. Draws the path from its last point to current moved one
	 * @param eventX - x value of Touch point
	 * @param eventY - y value of Touch point
	 */
	private void touch_move(float eventX, float eventY, int index) {
		// Rebuilds mPath from the current point on every move. A straight segment follows the
		// finger, and once the finger is within tolerance of the next point it is painted into the
		// bitmap and isDrawn is set. An arc grows by 4 or 5 degrees per qualifying move and
		// completes either at the next point with the sweep in range or once the sweep passes its
		// limit. Angles follow Android's arcTo: degrees from the positive x axis, with positive
		// sweeps clockwise on screen.
		if(isPathStarted){
			mPath.reset();
			RectF oval = new RectF(); 
			
			// k widens each oval by one base pixel on either side.
			int k=1;
			switch(index)
			{
				case 0:
				{
					Point startPos = points1.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					
					if(checkPoint(eventX, eventY, mLastPointIndex + 1,points1)){
						
						Point endPos = points1.get(mLastPointIndex + 1);
						mPath.lineTo(endPos.x,endPos.y);
						mCanvas.drawPath(mPath, mPaint);
						mPath.reset();
						
						// isDrawn stays true even if the finger then leaves the point, so the lift
						// still commits the segment.
						isDrawn = true;
					}
					else {
						// Not yet on the next point: preview a line from the current point to the
						// finger.
						mPath.lineTo(eventX, eventY);
					}
					break;
				}	
			case 1:
				{
					Point startPos = points2.get(mLastPointIndex);
					
					mPath.moveTo(startPos.x, startPos.y);
					
					// Board 1 starts with an arc running clockwise from 205 degrees; it completes
					// only at point 1 with a sweep of 130 to 160, which from 5 takes at least 25
					// growing moves, and once the sweep passes 160 the stroke can't complete
					// before the lift resets it.
					if (mLastPointIndex == 0){
						
						oval.set(scalePointX(482), scalePointY(70),
								scalePointX(612),scalePointY(198));
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points2) && sweepAngle235 <= 160 && sweepAngle235 >= 130){
							mPath.arcTo(oval, 205, 160);
							
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else if(eventX >= startPos.x && sweepAngle235 <= 160){
							mPath.arcTo(oval, 205, sweepAngle235,true);
							sweepAngle235+=5;
						}
					}
					
					else
					{
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points2)){
							Point endPos = points2.get(mLastPointIndex + 1);
							mPath.lineTo(endPos.x,endPos.y);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else {
							mPath.lineTo(eventX, eventY);
						}
					}
					break;
				}
			case 2:
				{
					Point startPos = points3.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					if (mLastPointIndex == 0){
						
						oval.set(scalePointX(505 - k), scalePointY(78),
								scalePointX(632 + k),scalePointY(208));
						// Upper curve of board 2, from 210 degrees: it completes at point 1 once
						// the sweep reaches 255, which takes 50 growing moves from 5.
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points3) && sweepAngle235 >= 255){
							mPath.arcTo(oval, 210, 255);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else if(eventX >  startPos.x && sweepAngle235 <= 255){
							mPath.arcTo(oval, 210, sweepAngle235,true);
							sweepAngle235+=5;
						}
					}
					
					else
					{
						// Lower curve, from 250 degrees; it completes at point 2 with a sweep of
						// 230 to 265.
						oval.set(scalePointX(485 - k), scalePointY(208),
								scalePointX(640 + k),scalePointY(355));
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points3) && sweepAngle235 <= 265 && sweepAngle235 >= 230){
							mPath.arcTo(oval, 250, 260);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else if(((eventX >  startPos.x && sweepAngle235 <= 240) ||
								(eventX <=  startPos.x && sweepAngle235 <= 260 && sweepAngle235 >= 240))
								&& sweepAngle235 <= 260 ){
							mPath.arcTo(oval, 250, sweepAngle235,true);
							sweepAngle235+=5;
						}
					}
					
					break;
				}
			case 3:
				{
					Point startPos = points4.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					if(checkPoint(eventX, eventY, mLastPointIndex + 1,points4)){
						Point endPos = points4.get(mLastPointIndex + 1);
						mPath.lineTo(endPos.x,endPos.y);
						mCanvas.drawPath(mPath, mPaint);
						mPath.reset();
						isDrawn = true;
					}
					else {
						mPath.lineTo(eventX, eventY);
					}
					
					break;
				}
			case 4:
				{
					Point startPos = points5.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					// Points 0 to 2 of board 4 are joined by straight segments; the stroke from
					// point 2 is an arc.
					if(mLastPointIndex <= 1){
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points5)){
							Point endPos = points5.get(mLastPointIndex + 1);
							mPath.lineTo(endPos.x,endPos.y);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else {
							mPath.lineTo(eventX, eventY);
						}
						
					}
					else if(mLastPointIndex > 1){
						oval.set(scalePointX(510 - k), scalePointY(192),
								scalePointX(652 + k),scalePointY(337));
						// It completes at point 3 once the sweep reaches 268; the sweep grows by 4
						// per move with no side check, reaching 269 after 66 moves from 5.
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points5) && sweepAngle235 >= 268){
							mPath.arcTo(oval, 240, 268);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else if(sweepAngle235 <= 268){
							mPath.arcTo(oval, 240-3, sweepAngle235,true);
							sweepAngle235+=4;
						}
							
					}
					
					break;
				}
			case 5:
				{
					Point startPos = points6.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					if (mLastPointIndex == 0){
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points6)){
							
							Point endPos = points6.get(mLastPointIndex + 1);
							mPath.lineTo(endPos.x,endPos.y);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else {
							mPath.lineTo(eventX, eventY);
						}
					}
					else if(mLastPointIndex > 0)
					{
						// A fresh Point is needed on each move because scalePoint scales in place;
						// reusing one would scale it again every event.
						Point arcStart = scalePoint(new Point(504, 278));
						oval.set(scalePointX(505 - k), scalePointY(210),
								scalePointX(640 + k),scalePointY(360));
						
						// Board 5's loop is never matched against a point: once isDrawn is set,
						// the next move paints the whole arc into the bitmap, 335 degrees
						// counterclockwise from 187.
						if(isDrawn){
							mPath.lineTo(arcStart.x, arcStart.y);
							mPath.arcTo(oval, 180+7, -335, true);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
						}
						else {
							// The path joins the current point to the arc start, then the arc
							// grows by 4 degrees counterclockwise per move; from -5 it passes -335
							// after 83 moves, and the next move sets isDrawn.
							mPath.lineTo(arcStart.x, arcStart.y);
							mPath.moveTo(arcStart.x, arcStart.y);
							if(sweepAngle68 >= -335){
								mPath.arcTo(oval, 187, sweepAngle68,true);
								sweepAngle68-=4;
							}
							else 
								isDrawn = true;
						}
					}
					
					break;
				}
			case 6:
				{
					Point startPos = points7.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					
					
					if(checkPoint(eventX, eventY, mLastPointIndex + 1,points7)){
						
						Point endPos = points7.get(mLastPointIndex + 1);
						mPath.lineTo(endPos.x,endPos.y);
						mCanvas.drawPath(mPath, mPaint);
						mPath.reset();
						isDrawn = true;
					}
					else {
						mPath.lineTo(eventX, eventY);
					}
					
					break;
				}
			case 7:
				{
					
					Point startPos = points8.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					if (mLastPointIndex == 0){
						oval.set(scalePointX(505 - k), scalePointY(70),
								scalePointX(632 + k),scalePointY(198));
						// Board 7's first stroke runs counterclockwise from 265 degrees; it
						// completes at point 1 with a sweep of -150 to -180 and grows only while
						// the finger is at or left of the start point.
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points8) && sweepAngle68 >= -180 && sweepAngle68 <= -150){
							mPath.arcTo(oval, 265, -180 );
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else if(eventX <=  startPos.x && sweepAngle68 >= -180){
							mPath.arcTo(oval, 265, sweepAngle68,true);
							sweepAngle68-=4;
						}
					}
						
					// These are separate ifs, but only one matches per call because
					// mLastPointIndex changes only in touch_up.
					if (mLastPointIndex == 1){
						
						oval.set(scalePointX(493 - k), scalePointY(198),
								scalePointX(647 + k),scalePointY(330));
						// The lower loop runs clockwise from 265 degrees with no point check: from
						// 5 the sweep passes 358 after 89 moves, the next move sets isDrawn, and a
						// later move paints the whole loop.
						if(isDrawn){
							mPath.arcTo(oval, 265, 180+178, true);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							
						}
						else if(sweepAngle235 <= 178+180){
							mPath.arcTo(oval, 265, sweepAngle235,true);
							sweepAngle235+=4;
						}
						else 
							isDrawn = true;
					}
					if (mLastPointIndex == 2){
							
							oval.set(scalePointX(505 - k), scalePointY(70),
									scalePointX(634 + k),scalePointY(198));
							// The last stroke runs counterclockwise from 85 degrees and ends at
							// point 3; it grows only while the finger is at or right of and at or
							// above the start point.
							if(checkPoint(eventX, eventY, mLastPointIndex + 1,points8) && sweepAngle68 >= -180 && sweepAngle68 <= -150){
								mPath.arcTo(oval, 265-180, -180);
								mCanvas.drawPath(mPath, mPaint);
								mPath.reset();
								isDrawn = true;
							}
							else if(eventX >=  startPos.x && eventY <= startPos.y && sweepAngle68 >= -180 ){
								mPath.arcTo(oval, 265-180, sweepAngle68,true);
								sweepAngle68-=4;
							}
					}
					break;
				}
			case 8:
				{
					Point startPos = points9.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					// Board 8 starts with a loop counterclockwise from 0 degrees, with no point
					// check; it grows by 5 per move, reaches -355 after 70 moves from -5, and the
					// next move sets isDrawn.
					if (mLastPointIndex == 0){
						oval.set(scalePointX(505 - k), scalePointY(90),
								scalePointX(610 + k),scalePointY(210));
						if(isDrawn){
							mPath.arcTo(oval, 0, -(360 - 10), true);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
						}
						else
						if(sweepAngle68 >= -(360 - 10)){
							mPath.arcTo(oval, 0, sweepAngle68,true);
							sweepAngle68-=5;
						}
						else
							isDrawn = true;
					}
					else
					{
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points9)){
							
							Point endPos = points9.get(mLastPointIndex + 1);
							mPath.lineTo(endPos.x,endPos.y);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else {
							mPath.lineTo(eventX, eventY);
						}
					}	
					break;
				}
			case 9:
				{
					Point startPos = points10.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					// Points 0 to 5 of board 9 are joined by straight segments; the final stroke
					// from point 5 is a loop.
					if(mLastPointIndex <= 4){
						if(checkPoint(eventX, eventY, mLastPointIndex + 1,points10)){
							Point endPos = points10.get(mLastPointIndex + 1);
							mPath.lineTo(endPos.x,endPos.y);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							isDrawn = true;
						}
						else {
							mPath.lineTo(eventX, eventY);
						}
					}
					else if(mLastPointIndex >= 5){
						
						oval.set(scalePointX(583 - k), scalePointY(78),
								scalePointX(725 + k),scalePointY(338));
						// The loop runs counterclockwise from 270 degrees up to 355 degrees, 4 per
						// move, with no point check; from -5 it passes -355 after 88 moves, and
						// the next move sets isDrawn.
						if(isDrawn){
							mPath.arcTo(oval, 270, -(359 - 4), true);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							
						}
						else if(sweepAngle68 >= -(359 - 4)){
							mPath.arcTo(oval, 270, sweepAngle68,true);
							sweepAngle68-=4;
						}
						else 
							isDrawn = true;
					}
					break;
				}
			}
		}
	}

	/**
	 * This is on Touch Up. If the current segment was traced completely, it is committed
	 * and the next point becomes the start point; otherwise the wrong sound is played.
	 * When all segments of the number are traced, the number's sound is played.
	 * 
	 * @param eventX - x value of Touch point
	 * @param eventY - y value of Touch point
	 */
	
	
	private void touch_up(float eventX, float eventY, int index) {
		
		// Clears the preview; a committed straight segment is painted again from its guide points,
		// so the stroke that stays ends exactly on the points.
		mPath.reset();

		// Each case advances mLastPointIndex when the stroke was drawn, plays mpWrong when a
		// started stroke wasn't drawn and the board isn't finished, resets the arc sweep after arc
		// strokes, and plays the completion sound when the index reaches the board's final value.
		switch (index) {

		case 0:
			
			if (isDrawn && isPathStarted) {
				Point startPos = points1.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points1.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				
				// Point 2 ends a segment whose next stroke starts at a different point, so the
				// index skips it: 0→1→2, then 3→4, finishing at 4.
				if(mLastPointIndex == 2)	//Corresponding point to draw
					mLastPointIndex++;
				
				isDrawn = false;
			}
			
			else if(mLastPointIndex < 4 && isPathStarted){
				 mpWrong.start();
			}
			 
			 isPathStarted = false;
			 
			 if(mLastPointIndex == 4 && !isDone){
					 mpRight = MediaPlayer.create(getContext(), R.raw.num_1);
					 mpRight.start();
				 	 isDone = true;
			 }
			 
			break;

		case 1:

			// Index 0 is the arc, which touch_move already painted on completion, so the lift only
			// advances; the sweep is reset whether or not it succeeded.
			if (mLastPointIndex == 0 && isPathStarted){
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 3 && isPathStarted){
					 mpWrong.start();
				 }
				
				sweepAngle235 = 5;
				mPath.reset();
				isPathStarted = false;
			}
			else if(isDrawn && isPathStarted && mLastPointIndex > 0){
				
				Point startPos = points2.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points2.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				isPathStarted = false;
				isDrawn = false;
				
			}
			else if(mLastPointIndex < 3  && isPathStarted){
				 mpWrong.start();
			 }
			
			if(mLastPointIndex == 3 && !isDone)
			{
			 	 mpRight = MediaPlayer.create(getContext(), R.raw.num_2);
				 mpRight.start();
			 	 isDone = true;
			}
			
			break;

		case 2:
			// Both strokes of board 2 are arcs, so every started lift resets sweepAngle235; the
			// board finishes at index 2.
			if (isPathStarted){
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 2){
					 mpWrong.start();
				 }
				
				sweepAngle235 = 5;
				mPath.reset();
				isPathStarted = false;
			}
			if(mLastPointIndex == 2 && !isDone)
			{
				 mpRight = MediaPlayer.create(getContext(), R.raw.num_3);
				 mpRight.start();
			 	 isDone = true;
			}
			break;

		case 3:
			if (isDrawn && isPathStarted) {
				Point startPos = points4.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points4.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				
				// Board 3 skips point 2 the same way board 0 does: 0→1→2, then 3→4.
				if(mLastPointIndex == 2)	//Corresponding point to draw
					mLastPointIndex++;
				
				isDrawn = false;
			}
			
			else if(mLastPointIndex < 4 && isPathStarted){
				 mpWrong.start();
			 }
			 
			 isPathStarted = false;
			 
			 if(mLastPointIndex == 4 && !isDone){
					 mpRight = MediaPlayer.create(getContext(), R.raw.num_4);
					 mpRight.start();
				 	 isDone = true;
			 }
			break;

		case 4:

			// Strokes from index 2 onward are the arc; earlier ones are straight.
			if (mLastPointIndex > 1 && isPathStarted){
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 3 && isPathStarted){
					 mpWrong.start();
				 }
				
				sweepAngle235 = 5;
				mPath.reset();
				isPathStarted = false;
			}
			else if(isDrawn && isPathStarted && mLastPointIndex <= 1){
				
				Point startPos = points5.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points5.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				isPathStarted = false;
				isDrawn = false;
			}
			else if(mLastPointIndex < 3  && isPathStarted){
				 mpWrong.start();
			 }
			
			if(mLastPointIndex == 3 && !isDone)
			{
			 	 mpRight = MediaPlayer.create(getContext(), R.raw.num_5);
				 mpRight.start();
			 	 isDone = true;
			}
			
			
			break;

		case 5:

			// Index 1 is the loop and index 0 the straight segment.
			if(mLastPointIndex > 0 && isPathStarted){
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 2 && isPathStarted){
						
					 mpWrong.start();
				 }
				
				sweepAngle68 = -5;
				mPath.reset();
				isPathStarted = false;
			}
			
			else if(isDrawn && isPathStarted && mLastPointIndex == 0){
				
				Point startPos = points6.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points6.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				isPathStarted = false;
				isDrawn = false;
			}
			
			else if(mLastPointIndex < 2 && isPathStarted){
				 mpWrong.start();
			 }
			 
			  
			 if(mLastPointIndex == 2 && !isDone){
					 mpRight = MediaPlayer.create(getContext(), R.raw.num_6);
					 mpRight.start();
				 	 isDone = true;
			 }	
			
			break;
		
		case 6:
			if (isDrawn && isPathStarted) {
				Point startPos = points7.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points7.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				isDrawn = false;
			}
			
			else if(mLastPointIndex < 2 && isPathStarted){
				 mpWrong.start();
			 }
			 
			 isPathStarted = false;
			 
			 if(mLastPointIndex == 2 && !isDone){
					 mpRight = MediaPlayer.create(getContext(), R.raw.num_7);
					 mpRight.start();
				 	 isDone = true;
			 }	
			break;
			
		case 7:
			// Indices 0 and 2 grew with sweepAngle68 and index 1 with sweepAngle235, so each
			// branch resets the counter its arc used.
			if ((mLastPointIndex == 0 || mLastPointIndex == 2) && isPathStarted){
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 3){
					 mpWrong.start();
				 }
				
				sweepAngle68 = -5;
				mPath.reset();
				isPathStarted = false;
			}
			else if(mLastPointIndex == 1 && isPathStarted){
				
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 3){
							
					 mpWrong.start();
				 }
				
				sweepAngle235 = 5;
				mPath.reset();
				isPathStarted = false;
			}
			
			if(mLastPointIndex == 3 && !isDone)
			{
			 	 mpRight = MediaPlayer.create(getContext(), R.raw.num_8);
				 mpRight.start();
				 isDone = true;
			}
			
			break;
			
		case 8:
			// Index 0 is the loop; the later stroke is a straight segment committed here.
			if (mLastPointIndex == 0 && isPathStarted){
				if(isDrawn)
				{
					mLastPointIndex++;
					isDrawn = false;
				}
				else if(mLastPointIndex < 2 && isPathStarted){
					 mpWrong.start();
				 }
				
				sweepAngle68 = -5;
				mPath.reset();
				isPathStarted = false;
			}
			else if(isDrawn && isPathStarted){
				
				Point startPos = points9.get(mLastPointIndex);
				mPath.moveTo(startPos.x, startPos.y);
				
				Point endPos = points9.get(mLastPointIndex + 1);
				mPath.lineTo(endPos.x,endPos.y);
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
				mLastPointIndex++;
				isPathStarted = false;
				isDrawn = false;
			}
			else if(mLastPointIndex < 2 && isPathStarted){
				 mpWrong.start();
			 }
			
			if(mLastPointIndex == 2 && !isDone)
			{
			 	 mpRight = MediaPlayer.create(getContext(), R.raw.num_9);
				 mpRight.start();
			 	 isDone = true;
			}
			
			break;
			
		case 9:
			if (mLastPointIndex <= 4){
				if (isDrawn && isPathStarted) {
					Point startPos = points10.get(mLastPointIndex);
					mPath.moveTo(startPos.x, startPos.y);
					
					Point endPos = points10.get(mLastPointIndex + 1);
					mPath.lineTo(endPos.x,endPos.y);
					mCanvas.drawPath(mPath, mPaint);
					mPath.reset();
					mLastPointIndex++;
					
					// Points 2 and 4 end segments whose next stroke starts elsewhere, so both are
					// skipped: 0→1→2, 3→4, then the loop from 5.
					if(mLastPointIndex == 2  || mLastPointIndex == 4) 				//Corresponding point to draw
						mLastPointIndex++;
					
					isPathStarted = false;
					isDrawn = false;
				}
				else if(mLastPointIndex < 6 && isPathStarted){
					 mpWrong.start();
				 }

				
			}
			else if(mLastPointIndex >= 5){
				if(isPathStarted){
					if(isDrawn)
					{
						mLastPointIndex++;
						isDrawn = false;
					}
					else if(mLastPointIndex < 6){
						 mpWrong.start();
					 }
					sweepAngle68 = -5;
					mPath.reset();
					isPathStarted =  false;
				}
				
			}
			
			// The final value 6 equals the size of points10, which checkPoint rejects in
			// touch_start, so the finished board accepts no further strokes.
			if(mLastPointIndex == 6 && !isDone)
			{
			 	 mpRight = MediaPlayer.create(getContext(), R.raw.num_10);
				 mpRight.start();
			 	 isDone = true;
			}
			break;
	}
		
	}
	
	/**
	 * This method checks if there is a point that falls in the valid touch range of new Touch point
	 * @param x - x value of Touch point
	 * @param y - y value of Touch point
	 * @param index - Index of point to be checked.
	 * @return - isValidTapped
	 */
	
	private boolean checkPoint(float x, float y, int index, List<Point> points) {
		
		boolean isValidTapped = false;
		
		// An index equal to the list size means there is no next point; returning false lets
		// callers pass mLastPointIndex + 1 at a board's last point without a bounds error.
		if(index != points.size()){
			
			Point point = points.get(index);
			
			// The hit area is a square of side 2 × TOUCH_TOLERANCE centred on the point, with its
			// edges excluded.
			if (x > point.x - TOUCH_TOLERANCE && x < point.x + TOUCH_TOLERANCE){
					if (y > point.y - TOUCH_TOLERANCE && y < point.y + TOUCH_TOLERANCE)
						isValidTapped=true;
			}
		}
		else 
			isValidTapped = false;
		
		return isValidTapped;
	}
	
	/** Ratio of the screen size to the base size. */
	public float getScaleFactor(float baseSize,int screenSize)
	{
		// Equals screenSize / baseSize; for example, 1280 over 800 gives 1.6.
		return screenSize*100 / baseSize / 100f;
	}
	
	/** Scales the point in place to the screen size and returns it. */
	public Point scalePoint(Point point)
	{
		// The argument itself is changed, so each base Point must be scaled exactly once; with
		// factors 1.6 and 1.5, rounding up maps (530, 95) to (848, 143).
		point.set((int)Math.ceil(point.x * scaleWidth), (int)Math.ceil(point.y * scaleHeight));
		return  point;
	}
	
	public int scalePointY(int coordinate)
	{
		return  (int)Math.ceil(coordinate * scaleHeight);
	}
	
	public int scalePointX(int coordinate)
	{
		return  (int)Math.ceil(coordinate * scaleWidth);
	}


/**
 * Builds each board's guide points in base coordinates, scales each once and appends the lists in
 * board order; the constructor calls it once, and a second call would append ten more lists after
 * index 9.
 */
public void initCoordinates(){
	
	points1.add(scalePoint(new Point(530,95)));
	points1.add(scalePoint(new Point(600,75)));
	points1.add(scalePoint(new Point(600,350)));
	points1.add(scalePoint(new Point(540,350)));
	points1.add(scalePoint(new Point(665,350)));
	all_numberCoordinates.add(points1);
	
	
	
	points2.add(scalePoint(new Point(480,112)));
	points2.add(scalePoint(new Point(610,150)));
	points2.add(scalePoint(new Point(460,350)));
	points2.add(scalePoint(new Point(645,350)));
	
	all_numberCoordinates.add(points2);
	
	points3.add(scalePoint(new Point(515,100)));
	points3.add(scalePoint(new Point(545,210)));
	points3.add(scalePoint(new Point(490,320)));
	
	
	
	all_numberCoordinates.add(points3);
	
	points4.add(scalePoint(new Point(500,95)));
	points4.add(scalePoint(new Point(500,245)));
	points4.add(scalePoint(new Point(650,245)));
	points4.add(scalePoint(new Point(615,95)));
	points4.add(scalePoint(new Point(615,375)));
	all_numberCoordinates.add(points4);
	
	
	points5.add(scalePoint(new Point(650,90)));
	points5.add(scalePoint(new Point(535,90)));
	points5.add(scalePoint(new Point(535,210)));
	points5.add(scalePoint(new Point(520,295)));
	
	all_numberCoordinates.add(points5);
	
	points6.add(scalePoint(new Point(580,90)));
	points6.add(scalePoint(new Point(510,230)));
	// Repeats point 1, giving the loop stroke an index to end on at the same guide point.
	points6.add(scalePoint(new Point(510,230)));
	
	all_numberCoordinates.add(points6);
	
	points7.add(scalePoint(new Point(500,100)));
	points7.add(scalePoint(new Point(655,100)));
	points7.add(scalePoint(new Point(540,375)));
	
	
	all_numberCoordinates.add(points7);
	
	points8.add(scalePoint(new Point(570,70)));
	points8.add(scalePoint(new Point(570,195)));
	// Points 1 and 2 coincide, so the lower loop starts and ends at the same spot; point 3 returns
	// to the top point.
	points8.add(scalePoint(new Point(570,195)));
	points8.add(scalePoint(new Point(570,70)));
	
	all_numberCoordinates.add(points8);
	
	points9.add(scalePoint(new Point(610,150)));
	points9.add(scalePoint(new Point(610,150)));
	points9.add(scalePoint(new Point(610,355)));
	
	all_numberCoordinates.add(points9);
	
	points10.add(scalePoint(new Point(490,95)));
	points10.add(scalePoint(new Point(535,75)));
	points10.add(scalePoint(new Point(535,340)));
	points10.add(scalePoint(new Point(490,340)));
	points10.add(scalePoint(new Point(590,340)));
	points10.add(scalePoint(new Point(655,75)));
	
	all_numberCoordinates.add(points10);
}

	/**
	 * Releases what the view holds and resets the static progress, so the next view starts at
	 * point 0 and can play its completion sound again; mp is released unchecked, so this expects
	 * the attribute-set constructor to have run.
	 */
	public void destroy() {
		
		mCanvas = null;

		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		else
			bitmap = null;
			
		System.gc();
		
		mLastPointIndex = 0;
		
		isDone = false;
		
		mp.release();
		
		if(mpRight != null){
			 mpRight.release();
		}
		
		if(mpWrong != null){
			 mpWrong.release();
		}
	}
	
}
