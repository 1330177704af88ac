/*
 * Runs a connect-the-dots game on a custom Android view. The host supplies dot positions, dot
 * bitmaps, labels and a finish picture; the view draws them, collects a tap target for each dot
 * and turns correct taps into line segments. Each onDraw paints the finished segments, then the
 * dot bitmaps, then the labels, and on the first passes drawTexts fills pointList with the tap
 * targets in play order, with key 0 for the start dot. A press and release near the target after
 * the last one reached adds a segment; reaching the final target reveals the picture and plays
 * praise audio, and a second later a dialog offers the next round or the menu. The segment list,
 * progress index and label offset are static, so every instance shares them, and clearList or
 * stopActivity must reset them between rounds.
 */
package com.ralranix.math.learning.games;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class DrawView_Dots extends View implements View.OnTouchListener
{
	/**
	 * Static, so finished segments are shared by all instances and outlive a single view; only
	 * clearList and stopActivity empty it.
	 */
	private static List<Path> pathList = new ArrayList<Path>();

	/**
	 * Half the side of the square hit box around each dot centre, in pixels. Each constructor
	 * multiplies it by scale, which is still 1 at that point, so a later setScale does not change
	 * it.
	 */
	public static float TOUCH_TOLERANCE = 60;

	/**
	 * Offset into dotTexts for the start dot's label; the other dots take the entries after it.
	 * The Continue and Back paths both reset it to 0.
	 */
	public static int letterStartCnt = 0;

	private Bitmap[] dotBitmap;

	private Bitmap mainPicture;

	/**
	 * Praise clips for a finished picture; soundIndex steps through all ten, one per round.
	 */
	private int[] sounds =
	{ R.raw.yupi, R.raw.thats_correct, R.raw.right, R.raw.perfect, R.raw.great,
			R.raw.excellent, R.raw.good_job, R.raw.nice, R.raw.keep_it_up,
			R.raw.good_thinking };

	private boolean isDotsBgLoaded = false;

	/**
	 * Multiplier read by the padding, text size and picture setters and by setDots when they run,
	 * so setScale must come first for their values to be scaled.
	 */
	float scale = 1f;

	Point[] dots;

	int[] dotTexts;

	Typeface typeface;

	private Canvas mCanvas;

	private int soundIndex = 0;

	/**
	 * Key in pointList of the last dot reached; the next target is this plus one. Static, so
	 * shared by instances.
	 */
	private static int mLastPointIndex = 0;

	/**
	 * Running key handed to each non-start target while drawTexts fills pointList.
	 */
	private int index = 0;

	float dotTextSize = 40;

	private Paint textPaint;

	private boolean isStartDot = false;

	private boolean isPathStarted = false;

	private int dotsPaddingX = 0;

	private int dotsPaddingY = 0;

	private int textPaddingX = 0;

	private int textPaddingY = 0;

	private int mainPictureX = 0;

	private int mainPictureY = 0;

	private boolean isDotTextsLoaded = false;

	/**
	 * Starts true and nothing here sets it false, so each label draw sets the text colour to
	 * black.
	 */
	private boolean isDotTextColorsLoaded = true;

	/**
	 * Offset that decides which dot drawDots marks as the start; 0 unless a random start is
	 * active.
	 */
	int gameOrder = 0;

	int previousTrueDot = 0;

	int startDot = 0;

	int endDot = 0;

	/**
	 * Set to 0 by setDots; drawDots compares each dot's rotated order with it.
	 */
	int dotCounter = 0;

	private boolean isDotsLoaded = false;

	private boolean isRandomStartPointActive = false;

	private boolean isGameActive = true;

	private boolean isPictureVisible = false;

	private boolean isMainPictureLoaded = false;

	MediaPlayer mp = null;

	MediaPlayer mpSound = null;

	/**
	 * Index in dots of the dot drawn with the start bitmap; drawDots sets it and drawTexts reads
	 * it in the same frame.
	 */
	private int startPoint = 0;

	/**
	 * Tap targets keyed by play order, 0 being the start dot, each at the centre of a dot bitmap;
	 * drawTexts adds to it until it holds one per dot.
	 */
	private HashMap<Integer, Point> pointList = new HashMap<Integer, Point>();

	Context mContext;

	private int screenWidth;

	private int screenHeight;

	Typeface face;

	private int strokeWidth;

	private Paint lineColorPaint;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DrawView_Dots(Context context)
	{
		super(context);
		mContext = context;
		// The default display's size later sizes the dot bitmaps in setDotsBackgrounds.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		TOUCH_TOLERANCE *= scale;
		face = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/TheKingsoftheHouse-Regular.ttf");
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.dotStrokeWidth);

		textPaint = new Paint();

		lineColorPaint = new Paint();
		lineColorPaint.setAntiAlias(true);
		lineColorPaint.setDither(true);

		lineColorPaint.setColor(Color.rgb(167, 101, 194));

		lineColorPaint.setStrokeWidth(strokeWidth);
		lineColorPaint.setStyle(Paint.Style.STROKE);
		lineColorPaint.setStrokeJoin(Paint.Join.ROUND);
		lineColorPaint.setStrokeCap(Paint.Cap.ROUND);

		// A blur radius of 10 softens the edges of the drawn segments.
		lineColorPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public DrawView_Dots(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		TOUCH_TOLERANCE *= scale;
		face = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/TheKingsoftheHouse-Regular.ttf");
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.dotStrokeWidth);

		textPaint = new Paint();

		lineColorPaint = new Paint();
		lineColorPaint.setAntiAlias(true);
		lineColorPaint.setDither(true);

		lineColorPaint.setColor(Color.rgb(167, 101, 194));

		lineColorPaint.setStrokeWidth(strokeWidth);
		lineColorPaint.setStyle(Paint.Style.STROKE);
		lineColorPaint.setStrokeJoin(Paint.Join.ROUND);
		lineColorPaint.setStrokeCap(Paint.Cap.ROUND);

		lineColorPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

		mp = new MediaPlayer();
		// The MediaPlayer built on the line before is released at once; only the one from create
		// is kept, started and later released.
		mp.release();
		// Only this constructor, the one layout inflation uses with attributes, starts the
		// narration clip; clearList or stopActivity releases it.
		mp = MediaPlayer.create(getContext(),
				R.raw.connect_the_dots_to_see_the_image);
		mp.start();

	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DrawView_Dots(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		TOUCH_TOLERANCE *= scale;
		face = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/TheKingsoftheHouse-Regular.ttf");
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.dotStrokeWidth);

		textPaint = new Paint();
		lineColorPaint = new Paint();
		lineColorPaint.setAntiAlias(true);
		lineColorPaint.setDither(true);

		lineColorPaint.setColor(Color.rgb(167, 101, 194));

		lineColorPaint.setStrokeWidth(strokeWidth);
		lineColorPaint.setStyle(Paint.Style.STROKE);
		lineColorPaint.setStrokeJoin(Paint.Join.ROUND);
		lineColorPaint.setStrokeCap(Paint.Cap.ROUND);

		lineColorPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Kept so the draw helpers paint on this frame's canvas; it is only valid during this
		// call.
		mCanvas = canvas;

		// drawDots must run before drawTexts because it sets startPoint, which drawTexts reads to
		// place the start label and key 0.
		if (isDotsLoaded)
		{

			drawPaths();
			drawDots();
			drawTexts();

		}
		// Drawn last so the picture covers dots and lines, and drawn even when no dots are loaded.
		drawPicture();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		// Only press and release matter; moves are ignored, and returning true keeps the gesture
		// so the release arrives.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up(x, y);
			invalidate();
			break;
		}
		return true;
	}

	private void touch_start(float x, float y)
	{
		// The press must land on the next target, not on the last dot reached.
		if (checkPoint(x, y, mLastPointIndex + 1))
		{
			isPathStarted = true;
		}
		else
		{
			isPathStarted = false;
		}

	}

	private void touch_up(float x, float y)
	{
		// Both press and release must hit the next target; the segment then runs from the last dot
		// reached to it. With four targets, keys 0 to 3, three segments finish the round when
		// mLastPointIndex reaches 3.
		if (checkPoint(x, y, mLastPointIndex + 1) && isPathStarted)
		{
			Path path = new Path();
			Point p = pointList.get(mLastPointIndex);
			path.moveTo(p.x, p.y);

			p = pointList.get(mLastPointIndex + 1);
			path.lineTo(p.x, p.y);
			pathList.add(path);
			mLastPointIndex++;
			isPathStarted = false;
			if (mLastPointIndex == pointList.size() - 1)
			{
				isPictureVisible = true;
				playSound();

			}
		}
		else
		{
			// Any miss, including a release on the target after a press elsewhere, plays the
			// wrong-answer clip, replacing any clip still held.
			if (mpSound != null)
			{
				mpSound.release();
			}
			mpSound = new MediaPlayer();
			mpSound.release();
			mpSound = MediaPlayer.create(getContext(), R.raw.wrong);
			mpSound.start();

		}
	}

	private boolean checkPoint(float x, float y, int index)
	{
		boolean result = false;

		if (index != pointList.size())
		{
			Point p = pointList.get(index);

			// An open square of plus or minus TOUCH_TOLERANCE: for a centre at (200, 300) and
			// tolerance 60, x of 259 hits but 260 misses. An index equal to pointList.size(), past
			// the last target, always misses.
			if (x > p.x - TOUCH_TOLERANCE && x < p.x + TOUCH_TOLERANCE
					&& y > p.y - TOUCH_TOLERANCE && y < p.y + TOUCH_TOLERANCE)
			{
				result = true;
			}
		}

		return result;
	}

	private void playSound()
	{
		if (mpSound != null)
		{
			mpSound.release();
		}
		mpSound = new MediaPlayer();
		mpSound.release();
		// soundIndex, advanced by clearList, picks this round's clip.
		mpSound = MediaPlayer.create(getContext(), sounds[soundIndex]);
		mpSound.start();

	}

	public void clearList()
	{
		// Resets tap targets, segments, progress and audio for the next round; dots, gameOrder and
		// isPictureVisible stay as they are, and setDots resets the last.
		if (pointList.size() != 0)
		{
			pointList.clear();
		}

		isStartDot = false;

		soundIndex++;
		startPoint = 0;
		// Wraps after the tenth clip so soundIndex stays a valid index into sounds.
		if (soundIndex > 9)
		{
			soundIndex = 0;
		}

		mLastPointIndex = 0;
		if (pathList.size() != 0)
		{
			pathList.clear();
		}

		if (mp != null)
		{
			mp.reset();
			mp.release();
			mp = null;
		}
		if (mpSound != null)
		{
			mpSound.reset();
			mpSound.release();
			mpSound = null;
		}
		index = 0;
	}

	/**
	 * SCALING
	 * 
	 * @param scale
	 */

	public void setScale(float scale)
	{
		this.scale = scale;

	}

	// GAME ENGINE START...

	/**
	 * This method sets background image for each dot
	 * 
	 * @param mode1Res
	 * @param mode2Res
	 */
	public void setDotsBackgrounds(int mode1Res, int mode2Res)
	{
		// Index 0 is the start dot's look and also sizes every tap target; index 1 is drawn for
		// the other dots. Each is stretched to a nineteenth of the screen width and a twelfth of
		// its height, so a 1280 by 720 screen gives 68 by 60.
		dotBitmap = new Bitmap[2];

		dotBitmap[0] = scalePicture(mContext, mode1Res,
				screenWidth / 19f,
				screenHeight / 12f);

		dotBitmap[1] = scalePicture(mContext, mode2Res,
				screenWidth / 19f,
				screenHeight / 12f);

		isDotsBgLoaded = true;
	}

	/**
	 * This method sets padding for Dot points..
	 * 
	 * @param x
	 * @param y
	 */
	public void setDotsPadding(int x, int y)
	{
		// Scaled by the current scale and rounded up: 7 at scale 1.5 gives 11.
		this.dotsPaddingX = (int) Math.ceil(x * scale);
		this.dotsPaddingY = (int) Math.ceil(y * scale);
	}

	/**
	 * This method sets padding for Dot text.
	 * 
	 * @param x
	 * @param y
	 */
	public void setTextPadding(int x, int y)
	{
		this.textPaddingX = (int) Math.ceil(x * scale);
		this.textPaddingY = (int) Math.ceil(y * scale);
	}

	/**
	 * This method sets main picture coordinates on canvas.
	 * 
	 * @param x
	 * @param y
	 */
	public void setMainPictureCoordinates(int x, int y)
	{
		this.mainPictureX = (int) Math.ceil(x * scale);
		this.mainPictureY = (int) Math.ceil(y * scale);
	}

	/**
	 * This method sets dot text size
	 * 
	 * @param size
	 */
	public void setDotTextSize(int size)
	{
		this.dotTextSize = size;
		// Rounded up after scaling: 40 at 1.5 gives 60.
		dotTextSize = ((int) Math.ceil(dotTextSize * scale));
		textPaint.setTextSize(dotTextSize);
	}

	/**
	 * Sets texts to each dot respectively.
	 * 
	 * @param dotTexts
	 */
	public void setDotTexts(int[] dotTexts)
	{
		// drawTexts indexes this by dot position and by label counter, so it needs at least
		// letterStartCnt plus the dot count entries.
		this.dotTexts = dotTexts;
		isDotTextsLoaded = true;
	}

	/**
	 * Sets dot text color.
	 * 
	 * @param color
	 */
	public void setColor(int color)
	{

		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
	}

	/**
	 * Sets typeface.
	 * 
	 * @param typeface
	 */
	public void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
		textPaint.setTypeface(typeface);
	}

	/**
	 * This method sets , if you want random start point dots for each game.
	 * 
	 * @param active
	 */
	public void setRandomStartPointActive(boolean active)
	{
		if (dots != null)
		{
			if (active)
			{
				// Picks an offset in [0, length); endDot is the dot before it, wrapping so an
				// offset of 0 gives the last dot.
				gameOrder = Math.abs(new Random().nextInt()) % dots.length;
				previousTrueDot = gameOrder;
				startDot = gameOrder;
				endDot = gameOrder - 1;
				if (endDot < 0)
					endDot = dots.length - 1;
			}
		}

		// Stored even without dots, so a later setDots can pick its own offset.
		isRandomStartPointActive = active;
	}

	/**
	 * Dot coordinate points to be drawn on the canvas.
	 * 
	 * @param dots
	 *            points array
	 */
	public void setDots(Point[] dots)
	{
		dotCounter = 0;
		// Points are copied before scaling, leaving the caller's array untouched.
		this.dots = new Point[dots.length];
		isDotsLoaded = true;

		if (isRandomStartPointActive)
		{

			if (dots != null)
			{
				gameOrder = (new Random().nextInt(dots.length));
				startDot = gameOrder;
				// The dot before the start, wrapping: with 5 dots and an offset of 0 this is 4.
				endDot = (gameOrder + dots.length - 1) % dots.length;
			}
		}

		for (int i = 0; i < dots.length; i++)
		{
			this.dots[i] = new Point(dots[i].x, dots[i].y);
			scalePoint(this.dots[i]);

		}

		// New dots begin a fresh round with the picture hidden.
		isGameActive = true;
		isPictureVisible = false;
	}

	private void drawDots()
	{
		int letterCnt = letterStartCnt + 1;

		for (int i = 0; i < dots.length; i++)
		{
			// Dot i has counter letterStartCnt + 1 + i; with dotCounter 0, only the dot whose
			// counter equals gameOrder modulo the dot count gets bitmap 0 and becomes startPoint.
			// With 5 dots, letterStartCnt 0 and gameOrder 0 that is i = 4 (counter 5); with
			// gameOrder 2 it is i = 1.
			if (getRealOrder(letterCnt - gameOrder, dots.length) <= dotCounter)
			{
				{
					if (isDotsBgLoaded)
					{
						drawDots(mCanvas, 0, i);
						startPoint = i;

					}
				}
			}
			else
			{
				if (isDotsBgLoaded)
					drawDots(mCanvas, 1, i);
			}

			letterCnt++;

		}

	}

	private void drawPaths()
	{
		for (int i = 0; i < pathList.size(); i++)
		{
			Path path = pathList.get(i);
			mCanvas.drawPath(path, lineColorPaint);
		}

	}

	private void drawDots(Canvas canvas, int mode, int index)
	{
		// Dot positions mark the bitmap's top-left corner, shifted by the dot padding.
		canvas.drawBitmap(dotBitmap[mode], dots[index].x + dotsPaddingX,
				dots[index].y + dotsPaddingY, null);
	}

	private void drawTexts()
	{
		int letterCnt = letterStartCnt + 1;
		// Each pass numbers the touch targets from the start again, so a pass that leaves a dot
		// out puts the same targets back instead of adding more.
		index = 0;

		// The start dot shows dotTexts[letterStartCnt] and the others, in array order, the entries
		// after it. With 4 dots and startPoint 3, dots 0, 1 and 2 show entries 1, 2 and 3, and dot
		// 3 shows entry 0.
		for (int i = 0; i < dots.length; i++)
		{
			if (i == startPoint)
			{
				drawTexts(mCanvas, 0, startPoint, letterStartCnt);
			}
			else
			{
				drawTexts(mCanvas, 0, i, letterCnt);
				letterCnt++;
			}
		}

	}

	private void drawTexts(Canvas canvas, int mode, int dotIndex, int letterCnt)
	{
		if (isDotTextsLoaded)
		{
			if (isDotTextColorsLoaded)
			{
				setColor(Color.BLACK);
			}

			// A dot whose own entry prints as exactly three characters gets no label and no tap
			// target.
			if (String.valueOf(dotTexts[dotIndex]).length() != 3)
			{
				canvas.drawText(String.valueOf(dotTexts[letterCnt]),
						dots[dotIndex].x + dotsPaddingX + textPaddingX,
						dots[dotIndex].y + dotsPaddingY + textPaddingY, textPaint);

				// collects the touch targets (dot centres) on the first draws
				if (pointList.size() != dots.length)
				{
					// Only the start dot is drawn with counter letterStartCnt, so it alone goes
					// under key 0.
					if (letterCnt == letterStartCnt)
					{
						isStartDot = true;
					}

					Point p = new Point();
					// Centre of the dot bitmap; setDotsBackgrounds must have run first.
					p.x = dots[dotIndex].x + dotsPaddingX
							+ (dotBitmap[0].getWidth() / 2);
					p.y = dots[dotIndex].y + dotsPaddingY
							+ (dotBitmap[0].getHeight() / 2);

					if (isStartDot)
					{
						// BAŞLANACAK NOKTA

						pointList.put(0, p);
						isStartDot = false;
					}
					else
					{
						// In the four-dot trace, dots 0, 1 and 2 become keys 1, 2 and 3 and dot 3
						// key 0, so play runs dot 3, 0, 1, 2.
						index++;
						pointList.put(index, p);
					}

				}
			}
		}
	}

	private void drawPicture()
	{
		// isPictureVisible is set by the final correct tap or by setPictureVisible.
		if (isMainPictureLoaded && isPictureVisible)
		{
			drawMainPicture(mCanvas);

		}

	}

	private void drawMainPicture(Canvas canvas)
	{

		canvas.drawBitmap(mainPicture, mainPictureX, mainPictureY, null);

		// Fires once the last segment has been drawn. h stays set while the dialog is pending, so
		// it is posted once per completion and not on each later redraw; showDialog then resets
		// mLastPointIndex.
		if (mLastPointIndex == pointList.size() - 1 && h == null)
		{
			h = new Handler();

			r = new Runnable()
			{

				public void run()
				{
					h = null;
					showDialog("Correct");
				}

			};

			h.postDelayed(r, 1000);

		}

	}

	/**
	 * Handler for the delayed completion dialog; non-null while one is waiting.
	 */
	Handler h;

	/**
	 * Kept so stopActivity can cancel the waiting dialog.
	 */
	Runnable r;

	private void scalePoint(Point point)
	{
		// Rounds up: (10, 15) at 1.5 gives (15, 23).
		point.set((int) Math.ceil(point.x * scale),
				(int) Math.ceil(point.y * scale));
	}

	private int getRealOrder(int order, int arrayLength)
	{
		// Brings order into [0, arrayLength) for any order down to minus arrayLength: (-1 + 5) % 5
		// = 4.
		return (order + arrayLength) % arrayLength;
	}

	//
	// END OF GAME ENGINE...

	/**
	 * Loads and scales the picture shown when all dots are connected.
	 * 
	 * @param resId
	 *            picture resource
	 */
	public void setMainPicture(int resId)
	{
		if (mainPicture != null)
		{
			// The old picture's pixels are freed before the new one is decoded.
			mainPicture.recycle();
			System.gc();
		}

		// Decoded at its own size times the current scale.
		this.mainPicture = scalePicture(mContext, resId, scale);
		isMainPictureLoaded = true;
	}

	public void scaleMainPicture(float scale)
	{
		if (isMainPictureLoaded)
		{
			// Scales the current picture again, so calls compound: 0.5 twice gives a quarter size.
			this.mainPicture = scalePicture(mainPicture, scale);
		}
	}

	/**
	 * Shows or hides the main picture.
	 * 
	 * @param active
	 */
	public void setPictureVisible(boolean active)
	{
		this.isPictureVisible = active;
		invalidate();
	}

	public static Bitmap scalePicture(Bitmap bitmap, float scale)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Sizes round up: 101 by 50 at 0.5 gives 51 by 25; filtering is off.
		return Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(w * scale),
				(int) Math.ceil(h * scale), false);
	}

	private Bitmap scalePicture(Context context, int resId, float scale)
	{
		Resources res = context.getResources();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only width and height without loading pixels; the second decodes
		// the image for scaling.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(res, resId, options);

		int w = options.outWidth;
		int h = options.outHeight;

		return Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(res, resId),
				(int) Math.ceil(w * scale), (int) Math.ceil(h * scale), false);
	}

	private Bitmap scalePicture(Context context, int resId, float w, float h)
	{
		Resources res = context.getResources();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize=4;


		BitmapFactory.decodeResource(res, resId, options);


		// Decodes the resource with default options and stretches it to exactly w by h, rounded
		// up.
		return Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(res, resId), (int) Math.ceil(w),
				(int) Math.ceil(h), false);
	}

	// DIALOG

	private void showDialog(String txtAnswer)
	{
		final Dialog dialog = new Dialog(mContext, R.style.ThemeWithCorners);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dialog);
		// Not cancelable, so the player must choose one of the two buttons.
		dialog.setCancelable(false);

		TextView txt = (TextView) dialog.findViewById(R.id.txtMsg1);
		txt.setTypeface(face);
		txt.setText(txtAnswer);

		TextView txt1 = (TextView) dialog.findViewById(R.id.txtMsg2);
		txt1.setTypeface(face);

		Button btnContinue = (Button) dialog
				.findViewById(R.id.btnDialog_Continue);
		btnContinue.setTypeface(face);
		btnContinue.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((ConnectDotsActivity) getContext()).cnt++;
				// The activity's round counter cycles from 0 to 9.
				if (((ConnectDotsActivity) getContext()).cnt > 9)
					((ConnectDotsActivity) getContext()).cnt = 0;

				// Round state is reset before loadGame so the next set of dots starts with empty
				// targets and segments.
				letterStartCnt = 0;
				clearList();
				((ConnectDotsActivity) getContext())
						.loadGame(((ConnectDotsActivity) getContext()).cnt);
				invalidate();
				dialog.dismiss();
			}
		});

		Button btnBack = (Button) dialog
				.findViewById(R.id.btnDialog_BackToMenu);
		btnBack.setTypeface(face);
		btnBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Audio, picture and any waiting dialog are released first; CLEAR_TOP closes
				// activities above an existing menu instance.
				stopActivity();
				Intent patternIntent = new Intent(
						getContext(),
						PatternScreeenActivity.class);
				patternIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ConnectDotsActivity) getContext())
						.startActivity(patternIntent);

				dialog.dismiss();
			}
		});
		// Not shown once the activity is finishing, as its window may already be going away.
		if (!((ConnectDotsActivity) getContext()).isFinishing())
		{
			dialog.show();
		}

		// Runs whether or not the dialog appeared, so drawMainPicture does not post another one.
		mLastPointIndex = 0;
	}

	public void stopActivity()

	{
		// Unlike clearList, this also stops onDraw drawing dots, drops the dot array, resets
		// soundIndex and letterStartCnt, and cancels a waiting dialog.
		isDotsLoaded = false;
		isGameActive = false;

		// The picture is recycled but the reference is kept; it is not drawn again until
		// setMainPicture loads a new one.
		if (mainPicture != null)
		{
			mainPicture.recycle();
			isMainPictureLoaded = false;
		}
		dots = null;

		mLastPointIndex = 0;

		isStartDot = false;
		if (pointList.size() != 0)
		{
			pointList.clear();
		}

		if (pathList.size() != 0)
		{
			pathList.clear();
		}

		soundIndex = 0;
		index = 0;

		letterStartCnt = 0;
		startPoint = 0;
		if (mp != null)
		{
			mp.reset();
			mp.release();
			mp = null;
		}
		if (mpSound != null)
		{
			mpSound.reset();
			mpSound.release();
			mpSound = null;
		}

		if (h != null)
		{
			// Removes the delayed dialog so it cannot open after the game is left.
			h.removeCallbacks(r);
		}
		System.gc();
	}

}
