/*
 * Runs a fill-in-the-missing-number puzzle: a board of three boxes shows the question numbers,
 * leaving blank the one equal to the current answer, and three answer options below can be dragged
 * onto it. Touches flow through touch_start, which picks an option near its home point in
 * midPoints1, then touch_move, which shifts that option's copy in midPoints, then touch_up, which
 * accepts only option answerIndex dropped near blankPoint. A correct drop sets isGameFinished, and
 * the next onDraw opens a dialog whose Continue button has the hosting SequenceActivity load a new
 * round and calls initPoints. initPoints must run before the first touch or draw, since it creates
 * blankPoint and lastTouchedPoint.
 */
package com.ralranix.math.learning.games;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
 * Tools=>draw view
 * Activity =>SequenceActivity
 */
public class DrawView_Sequence extends View implements View.OnTouchListener {

	/**
	 * Top-left corner of the board, recomputed on each draw.
	 */
	private int boxX;
	private int boxY;

	private int imageX;
	private int imageY;

	private boolean isGameFinished;
	/**
	 * Screen point of the touch that picked an option; created in initPoints.
	 */
	private Point lastTouchedPoint;
	/**
	 * Text position of the box holding the answer value, set in onDraw and used by touch_up as the
	 * drop target.
	 */
	private Point blankPoint;

	/**
	 * Previous touch position, so each move adds only the delta since the last event.
	 */
	private float mLastTouchX;
	private float mLastTouchY;
	private float mPostX;
	private float mPostY;

	/**
	 * Index (0 to 2) of the option last picked by checkPoint.
	 */
	private int lastTouchIndex;

	/**
	 * One of these is played at random after a correct drop.
	 */
	private int[] sounds = { R.raw.yupi, R.raw.thats_correct, R.raw.right,
			R.raw.perfect, R.raw.great, R.raw.excellent, R.raw.good_job,
			R.raw.nice, R.raw.keep_it_up, R.raw.good_thinking };

	Bitmap bitmap = null;
	Bitmap bitmap_asked = null;

	/**
	 * Layout coordinates are written for an 800x480 screen and scaled to the real size.
	 */
	private float baseHeight = 480;
	private float baseWidth = 800;

	private int textSize = 90;
	private int textPaddingX = 0;
	private int textPaddingY = 0;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * answerOptions holds the three draggable values and answerIndex chooses the correct one;
	 * questionOptions holds the three board numbers.
	 */
	List<Integer> answerOptions = new ArrayList<Integer>();
	List<Integer> questionOptions = new ArrayList<Integer>();

	/**
	 * midPoints follows the dragged positions, midPoints1 keeps each option's home position in
	 * screen pixels.
	 */
	List<Point> midPoints = new ArrayList<Point>();
	List<Point> midPoints1 = new ArrayList<Point>();
	List<Point> answerPoints = new ArrayList<Point>();
	/**
	 * Half-widths of the square hit areas for picking an option and for dropping on the blank,
	 * scaled in the constructor.
	 */
	private int TOUCH_TOLERANCE = 40;
	private int ANSWER_TOUCH_TOLERANCE = 120;
	int answerIndex = 0;

	private boolean isPathStarted = false;
	private boolean wrongTouch = false;
	private boolean isDialogShown = false;

	private MediaPlayer mp = null;
	private MediaPlayer mpSound = null;
	private MediaPlayer mpWrong = null;

	int answer;

	/**
	 * Number of boxes on the board; the draw loop counts with it and setTextFormatting picks sizes
	 * from it.
	 */
	float nDividor = 3;
	float i2Dividor = 2.0f;
	
	public int screenWidth;
	public int screenHeight;

	private float scaleWidth;
	private float scaleHeight;

	private float scale;

	/**
	 * Offset from an option's point to where its text starts, scaled to the screen.
	 */
	private int diffX = 30;
	private int diffY = 30;

	Context mContext;

	Typeface tf;
	Typeface face;

	public DrawView_Sequence(Context context) {
		super(context);
	}

	public DrawView_Sequence(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		screenWidth = display.getWidth(); // Deprecated
		screenHeight = display.getHeight(); // Deprecated

		// Ratio of the real screen to the base layout, e.g. 1280/800 = 1.6.
		scaleWidth = getScaleFactor(baseWidth, screenWidth);
		scaleHeight = getScaleFactor(baseHeight, screenHeight);

		// 0.66 at a screen width of 480, growing with the width
		scale = 0.66f + ((screenWidth - 480) / 950f);

		// At a width of 800, scale is 0.66 + 320/950 ≈ 0.997, so 40 becomes 39 and 120 becomes
		// 119.
		TOUCH_TOLERANCE = (int) (TOUCH_TOLERANCE * scale);
		ANSWER_TOUCH_TOLERANCE = (int) (ANSWER_TOUCH_TOLERANCE * scale);

		mContext = context;

		tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/MERKIN.ttf");

		face = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/TheKingsoftheHouse-Regular.ttf");

		this.setOnTouchListener(this);

		// Needs screenWidth, which is set above.
		setTextFormatting();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(tf);

		bitmap = BitmapFactory.decodeStream(mContext.getResources()
				.openRawResource(R.drawable.number_order_bg));

		bitmap_asked = BitmapFactory.decodeStream(mContext.getResources()
				.openRawResource(R.drawable.asked_bg_sequence));

		// Plays the spoken instruction as soon as the view is built.
		mp = new MediaPlayer();
		mp.release();
		mp = MediaPlayer.create(getContext(),
				R.raw.drag_and_drop_the_number_to_complete_the_pattern);
		mp.start();

		mpWrong = new MediaPlayer();
		mpWrong.release();
		mpWrong = MediaPlayer.create(getContext(), R.raw.wrong);

		mpSound = new MediaPlayer();

		// At 1280x720 this turns 30 into ceil(30 × 1.6) = 48 for x and ceil(30 × 1.5) = 45 for y.
		diffX = scalePointX(diffX);
		diffY = scalePointY(diffY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (answerOptions.size() > 0 && questionOptions.size() > 0) {
			// The value that is blanked on the board and must be dropped there.
			answer = answerOptions.get(answerIndex);

			// At 1280x720 the board is 1024x288, placed at x = 128 and y = 57.
			int imgWidth = (int) (0.8 * screenWidth);
			int imgHeight = (int) (0.4 * screenHeight);
			int x = (screenWidth - imgWidth) / 2;
			int y = (int) (0.08 * screenHeight);

			boxX = x;
			boxY = y;

			// Both backgrounds are decoded and scaled again on every draw.
			bitmap = scalePicture(mContext, R.drawable.number_order_bg,
					imgWidth, imgHeight);
			canvas.drawBitmap(bitmap, boxX, boxY, null);

			// With a 1024x288 board, each box is 307x216, with a side padding of 51 and a vertical
			// padding of 36.
			int subImgWidth = (int) (((0.9 * imgWidth) / nDividor));
			int subImgHeight = (int) ((0.75 * imgHeight));

			int subImgPadding = (int) ((imgWidth - (subImgWidth * 3)) / i2Dividor);
			int vPadding = (imgHeight - subImgHeight) / 2;

			for (int i = 0; i < nDividor; i++) {
				imageX = this.boxX + (i * subImgWidth) + subImgPadding;
				imageY = y + vPadding;

				bitmap_asked = scalePicture(mContext,
						R.drawable.asked_bg_sequence, subImgWidth, subImgHeight);
				canvas.drawBitmap(bitmap_asked, imageX, imageY, null);

				int drawX = imageX;
				int drawY = imageY;

				drawX += textPaddingX;
				drawY += textPaddingY;

				// The box equal to answer stays empty and its text position becomes the drop
				// target; if two boxes match, the last one wins.
				if (questionOptions.get(i) != answer) {
					canvas.drawText(String.valueOf(questionOptions.get(i)),
							drawX, drawY, textPaint);
				} else {
					blankPoint.set(drawX, drawY);
				}
				// Once solved, the answer is written into the blank.
				if (isGameFinished) {
					canvas.drawText(String.valueOf(answer), blankPoint.x,
							blankPoint.y, textPaint);
				}
			}

			// Options are drawn in black on the same paint used for the board numbers.
			textPaint.setColor(Color.BLACK);
			for (int i = 0; i < 3; i++) {

				// Reached on every redraw after a correct drop; only the first of them opens the
				// dialog.
				if (isGameFinished && i == lastTouchIndex) {
					if (!isDialogShown)
						showDialog("Correct !");
					isDialogShown = true;
				} else if (wrongTouch) {
					canvas.drawText(String.valueOf(answerOptions.get(i)),
							midPoints1.get(i).x - diffX, midPoints1.get(i).y
									+ diffY, textPaint);
				} else if (i == lastTouchIndex) {
					canvas.drawText(String.valueOf(answerOptions.get(i)),
							midPoints.get(i).x - diffX, midPoints.get(i).y
									+ diffY, textPaint);
				} else {
					canvas.drawText(String.valueOf(answerOptions.get(i)),
							midPoints1.get(i).x - diffX, midPoints1.get(i).y
									+ diffY, textPaint);
				}
			}
		}

		// Restores white for the question text on the next pass, since the options switch the
		// shared paint to black. cleanAllData has dropped the paint when the screen is leaving.
		if (textPaint != null)
			textPaint.setColor(Color.WHITE);
	}

	/**
	 * Input is ignored once the round is solved. Returning true keeps the move and up events
	 * coming for this gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (!isGameFinished) {

			float x = (int) event.getX();
			float y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up(x, y);
				invalidate();
				break;
			}
		}
		return true;
	}

	private void touch_start(float x, float y) {

		mLastTouchX = x;
		mLastTouchY = y;

		// A new pick clears wrongTouch so the options are drawn at their dragged positions again.
		if (checkPoint(x, y)) {
			isPathStarted = true;
			wrongTouch = false;
		} else {
			isPathStarted = false;
		}
	}

	private void touch_move(float x, float y) {

		if (isPathStarted) {

			// Moves the option by the change since the last event, e.g. a point at (200,380) with
			// a move from (210,390) to (225,400) ends at (215,390).
			float dx = x - mLastTouchX;
			float dy = y - mLastTouchY;

			mPostX = midPoints.get(lastTouchIndex).x + dx;
			mPostY = midPoints.get(lastTouchIndex).y + dy;

			midPoints.get(lastTouchIndex).set((int) mPostX, (int) mPostY);

			mLastTouchX = x;
			mLastTouchY = y;
		}

	}

	private void touch_up(float x, float y) {

		if (isPathStarted) {

			// Correct only when the dragged option is the answer and is released strictly within
			// ANSWER_TOUCH_TOLERANCE of blankPoint on both axes; with 119, an offset of 100 passes
			// but 119 fails.
			if (lastTouchIndex == answerIndex) {
				if (x > (blankPoint.x - ANSWER_TOUCH_TOLERANCE)
						&& x < (blankPoint.x + ANSWER_TOUCH_TOLERANCE)) {

					if (y > (blankPoint.y - ANSWER_TOUCH_TOLERANCE)
							&& y < (blankPoint.y + ANSWER_TOUCH_TOLERANCE)) {

						isGameFinished = true;
						wrongTouch = false;
						// Index from 0 to sounds.length − 1.
						int random = (int) (Math.random() * (sounds.length));
						mpSound = MediaPlayer.create(getContext(),
								sounds[random]);
						mpSound.start();
					} else {
						wrongTouch = true;
						mpWrong.start();
					}

				} else {
					wrongTouch = true;
					mpWrong.start();
				}

			} else {
				wrongTouch = true;
				mpWrong.start();
			}
		}
	}

	/**
	 * Returns true for the first option whose home point lies strictly within TOUCH_TOLERANCE of
	 * the touch. It also snaps that option's dragged point to the finger.
	 */
	private boolean checkPoint(float x, float y) {

		boolean isFoundIndex = false;

		for (int i = 0; i < midPoints1.size(); i++) {

			Point p = midPoints1.get(i);

			if ((x > (p.x - TOUCH_TOLERANCE))
					&& (x < (p.x + TOUCH_TOLERANCE))) {

				if ((y > (p.y - TOUCH_TOLERANCE))
						&& (y < (p.y + TOUCH_TOLERANCE))) {

					midPoints.get(i).set((int) x, (int) y);
					lastTouchIndex = i;
					lastTouchedPoint.set((int) x, (int) y);

					isFoundIndex = true;
					break;
				}
			}
		}

		return isFoundIndex;
	}

	/**
	 * At a width of 800 (sf = 1) the size is 85 − 2 = 83. At 1280 (sf 1.6) it is ceil(80 × 1.6) =
	 * 128, with paddings of 84 and 192.
	 */
	public void setTextFormatting() {

		float sf = getScaleFactor(baseWidth, screenWidth);

		if (nDividor > 3) {
			textSize = 70;
			textPaddingX = 40;
			textPaddingY = 110;
		} else {
			textSize = 85;
			textPaddingX = 52;
			textPaddingY = 120;
		}

		textSize = (int) (textSize - (5 * ((screenWidth - 480.0f) / (800.0f))));
		textPaddingX = (int) Math.ceil(textPaddingX * sf);
		textPaddingY = (int) Math.ceil(textPaddingY * sf);
		textSize = (int) Math.ceil(textSize * sf);

		textPaint.setTextSize(textSize);
	}

	/**
	 * Builds a dialog that can't be cancelled and has two exits: Continue, which starts the next
	 * round, and Back, which returns to the menu.
	 */
	private void showDialog(String txtAnswer) {

		final Dialog dialog = new Dialog(mContext, R.style.ThemeWithCorners);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);

		TextView textMsg1 = (TextView) dialog.findViewById(R.id.txtMsg1);
		textMsg1.setTypeface(face);
		textMsg1.setText(txtAnswer);
		TextView textMsg2 = (TextView) dialog.findViewById(R.id.txtMsg2);
		textMsg2.setTypeface(face);

		Button btnContinue = (Button) dialog
				.findViewById(R.id.btnDialog_Continue);
		btnContinue.setTypeface(face);
		btnContinue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((SequenceActivity) DrawView_Sequence.this.getContext()).answerIndex++;
				// The activity's answerIndex cycles through 0 to 2; after wrapping, questionindex
				// also goes back to 0.
				if (((SequenceActivity) DrawView_Sequence.this.getContext()).answerIndex > 2) {
					((SequenceActivity) DrawView_Sequence.this.getContext()).answerIndex = 0;
					((SequenceActivity) DrawView_Sequence.this.getContext()).questionindex = 0;
				}

				// The thread only posts the reload to the UI thread, where views may be touched.
				Thread timer = new Thread() {
					public void run() {

						try {
							synchronized (this) {

								((SequenceActivity) DrawView_Sequence.this
										.getContext())
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												((SequenceActivity) DrawView_Sequence.this
														.getContext()).selectRandomDigit();

												((SequenceActivity) DrawView_Sequence.this
														.getContext()).loadGame();

												setTextFormatting();

												initPoints();
												invalidate();

												dialog.dismiss();
											}
										});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};

				timer.start();
			}
		});

		// Back frees this view's media and bitmaps before returning to the pattern menu.
		Button btnBack = (Button) dialog.findViewById(R.id.btnDialog_BackToMenu);
		btnBack.setTypeface(face);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cleanAllData();
				
				Intent backToMenu = new Intent(getContext(), PatternScreeenActivity.class);
				
				// clear the activities above the menu
				backToMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				((SequenceActivity) DrawView_Sequence.this.getContext())
						.startActivity(backToMenu);
				
				dialog.dismiss();
			}
		});

		
		// Showing a dialog on an activity that is finishing is skipped.
		if(!((SequenceActivity) this.getContext()).isFinishing())
			dialog.show();
	}

	/**
	 * Changes the given point itself and returns it, rounding each coordinate up.
	 */
	public Point scalePoint(Point point) {
		point.set((int) Math.ceil(point.x * scaleWidth),
				(int) Math.ceil(point.y * scaleHeight));
		return point;
	}

	public int scalePointY(int point) {
		return (int) Math.ceil(point * scaleHeight);
	}

	public int scalePointX(int point) {
		return (int) Math.ceil(point * scaleWidth);
	}

	/**
	 * Plain ratio current/base, e.g. 720/480 = 1.5.
	 */
	public float getScaleFactor(float baseScreenValue, int currentScreenValue) {
		return currentScreenValue * 100 / baseScreenValue / 100;
	}

	/**
	 * The first decode only reads bounds. The returned bitmap comes from a full decode, stretched
	 * to the size rounded up, without filtering.
	 */
	private Bitmap scalePicture(Context context, int resourceID,
			float destinationValueWidth, float destinationValueHeight) {

		Resources res = context.getResources();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = 4;

		BitmapFactory.decodeResource(res, resourceID, opts);

		return Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(res, resourceID),
				(int) Math.ceil(destinationValueWidth),
				(int) Math.ceil(destinationValueHeight), false);
	}

	/**
	 * Resets the round: it rebuilds the option points and clears the drag and result flags. It
	 * also recycles the backgrounds, which onDraw decodes again, and releases the last reward
	 * sound.
	 */
	public void initPoints() {

		// Positions of the answer options at the base resolution
		if (midPoints.size() > 0)
			midPoints.clear();

		if (midPoints1.size() > 0)
			midPoints1.clear();

		if (answerPoints.size() > 0)
			answerPoints.clear();

		midPoints.add(new Point(200, 380));
		midPoints.add(new Point(430, 380));
		midPoints.add(new Point(640, 380));

		midPoints1.add(new Point(200, 380));
		midPoints1.add(new Point(430, 380));
		midPoints1.add(new Point(640, 380));

		// At 1280x720, (200,380) becomes (320,570).
		for (int i = 0; i < 3; i++) {
			midPoints.set(i, scalePoint(midPoints.get(i)));
			midPoints1.set(i, scalePoint(midPoints1.get(i)));
		}

		// Text start for each option at its initial position.
		for (int i = 0; i < 3; i++) {
			Point p = new Point();
			p.x = midPoints.get(i).x - diffX;
			p.y = midPoints.get(i).y + diffY;

			answerPoints.add(p);
		}

		isGameFinished = false;
		isDialogShown = false;
		blankPoint = new Point();

		mLastTouchX = 0;
		mLastTouchY = 0;
		mPostX = 0;
		mPostY = 0;

		lastTouchedPoint = new Point();
		lastTouchIndex = 0;

		isPathStarted = false;
		wrongTouch = false;
		
		if (bitmap != null) 
			bitmap.recycle();
		
		if (bitmap_asked != null) 
			bitmap_asked.recycle();		
		
		if(mpSound!=null)
			mpSound.release();
	}

	
	/**
	 * Frees the players and bitmaps, empties the option lists and drops the paint. onDraw then
	 * skips its drawing block because the lists are empty.
	 */
	public void cleanAllData(){

		if (bitmap != null) 
			bitmap.recycle();
		
		if (bitmap_asked != null) 
			bitmap_asked.recycle();
		
		if (mp != null) 
			mp.release();
		
		if(mpWrong!=null)
			mpWrong.release();
		
		if(mpSound!=null)
			mpSound.release();
		
		answerOptions.clear();
		answerPoints.clear();
		answerPoints = null;
		
		questionOptions.clear();
		
		midPoints.clear();
		midPoints1.clear();
		
		midPoints = null;
		
		midPoints1.clear();
		
		isPathStarted = false;
		isGameFinished = false;
		
		textPaint = null;
		
		Runtime.getRuntime().gc();
		System.gc();
	}
}
