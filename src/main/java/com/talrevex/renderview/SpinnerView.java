/*
 * Draws a horizontal slider for values 0 to 100. It shows a scale with labelled major marks every
 * 20 and minor marks between them, a rounded track filled up to a bitmap marker, and an optional
 * box showing the value. onMeasure derives all geometry from the measured size and creates the
 * marker rectangle, and onDraw paints from that state. onTouchEvent drags the marker, converts its
 * centre back into a value through baseLevelWidth and reports the value to the listener.
 * setNumberValue sets the value from code.
 */
package com.talrevex.renderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.talrevex.graphview.utils.DrawUtil;

public class SpinnerView extends View {
	private boolean showNum = false;
	private boolean isEnable = false;
	private OnSpinnerChangeListener listener;
	private boolean showing = false;
	private Context mContext;
	/**
	 * Shared by all instances and decoded only by the first init.
	 */
	private static Bitmap iconArrow;
	private Paint paintText;
	private Paint paintSpinner;
	private Paint paintDrwablebg;
	private Paint paintNum;
	private Paint paintNumText;
	private RectF dstRectForRender;
	private float downX;
	private float downY;
	private int viewX;
	private int viewY;
	private int margeX;
	private int margeY;
	private float spinnerLeft;
	private float spinnerRight;
	private float spinnerTop;
	private float spinnerBotton;

	private float numTextLeft;
	private float numTextRight;
	private float numTextTop;
	private float numTextBotton;

	private float numTextCenterX;
	private float numTextCenterY;
	private float smallScaleMarge;
	private float scaleMarge;
	private float scaleLineHeigjt;
	private float smallScaleLineHeigjt;

	private float spinnerHight;
	private int arrowWidth;

	private float rx;
	private float ry;

	/**
	 * Pixels per value unit. placeArrow multiplies by it and onTouchEvent divides by it, so the
	 * two conversions invert each other.
	 */
	private float baseLevelWidth;
	private ScrollView mScrollView;
	private SpinnerView mSpinnerView;
	private final int textSize = 20;
	private final int viewWidthMarge = 0;
	private final int viewHeightMarge = 10;
	private final int maxNum = 100;
	private final int levelBase = 5;
	private final int smallLevelBase = 5;
	private boolean arrowMoveState = false;
	/**
	 * intNum is the reported value, and intRegNum is the value the marker is drawn at. Both start
	 * at 50.
	 */
	private int intNum = 50;
	private int intRegNum = 50;
	
	public SpinnerView(Context context) {
		super(context);
		init(context);
	}

	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context mContext) {
		this.mContext = mContext;
		mSpinnerView = this;
		if (iconArrow == null) {
			iconArrow = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ico_centrepin);
		}
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setStyle(Paint.Style.FILL);
		paintText.setStrokeWidth(DrawUtil.dp2px(this.mContext, 1));
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(DrawUtil.dp2px(this.mContext, 14));

		paintDrwablebg = new Paint();
		paintDrwablebg.setStyle(Paint.Style.FILL);
		paintDrwablebg.setAntiAlias(true);

		paintSpinner = new Paint();
		paintSpinner.setStyle(Paint.Style.FILL);
		paintSpinner.setAntiAlias(true);

		paintNum = new Paint();
		paintNum.setStyle(Paint.Style.FILL);
		paintNum.setAntiAlias(true);
		paintNum.setColor(0xffff0000);

		paintNumText = new Paint();
		paintNumText.setStyle(Paint.Style.FILL);
		paintNumText.setAntiAlias(true);
		paintNumText.setColor(Color.WHITE);
		paintNumText.setTextSize(DrawUtil.dp2px(this.mContext, 14));

	}

	public void setOnSpinnerChangeListener(OnSpinnerChangeListener listener) {
		this.listener = listener;
	}

	public void setNumTextColor(int color) {
		paintNumText.setColor(color);
	}
	
	public void setNumBGColor(int color) {
		paintNum.setColor(color);
	}
	
	public void setNumberValue(int Num) {
		// Input is mirrored and capped: -30 gives 30, and 250 gives 100. Before the first measure
		// only the numbers change, and onMeasure then places the marker from intRegNum.
		this.intNum = Math.min(Math.abs(Num), maxNum);
		this.intRegNum = this.intNum;
		if (dstRectForRender != null) {
			placeArrow();
		}
		postInvalidate();
	}

	private void placeArrow() {
		// The marker centre is spinnerLeft plus value times baseLevelWidth. With spinnerLeft 23
		// and baseLevelWidth 3.45, value 50 centres the marker at 195.5.
		float registX = baseLevelWidth * intRegNum;
		dstRectForRender.left = spinnerLeft + registX - arrowWidth / 2;
		dstRectForRender.right = spinnerLeft + registX + arrowWidth / 2;
		float centerX = dstRectForRender.left
				+ (dstRectForRender.right - dstRectForRender.left) / 2;
		// The gradient spans one pixel at the marker centre, and CLAMP extends its end colours.
		// The track left of the marker therefore takes the first colour and the right side takes
		// the zero-alpha second colour, so the track looks filled up to the marker.
		paintSpinner.setShader(new LinearGradient(centerX, 0, centerX + 1, 0,
				new int[] { 0xffff0000, 0x00000000 }, null, Shader.TileMode.CLAMP));
	}
	
	public int getNumberValue() {
		return intNum;
	}
	
	protected void onDraw(android.graphics.Canvas canvas) {
		// The drawing order sets the stacking: scale first, then the track background, the fill
		// over it, the marker and finally the number box.
		super.onDraw(canvas);
		drawScale(canvas);
		drawSpinnerBg(canvas);
		drawSpinner(canvas);
		if (showing) {
			drawArrow(canvas);
		}
		if (showNum) {
			drawNum(canvas);
		}
		if (intRegNum != intNum && showing) {
			intRegNum++;
			float registX = baseLevelWidth * intRegNum;
			dstRectForRender.left = spinnerLeft + registX - arrowWidth / 2;
			dstRectForRender.right = spinnerLeft + registX + arrowWidth / 2;
			float centerX = dstRectForRender.left
					+ (dstRectForRender.right - dstRectForRender.left) / 2;
			int colors[] = { 0xffff0000, 0x00000000 };// //定义颜色数组
			android.graphics.Shader mShader = new LinearGradient(centerX, 0,
					centerX + 1, 0,
					colors, null, // 渐变分割比例
					android.graphics.Shader.TileMode.CLAMP);
			paintSpinner.setShader(mShader);

			postInvalidate((int) dstRectForRender.left,
					(int) dstRectForRender.top, (int) dstRectForRender.right,
					(int) dstRectForRender.bottom);
			if (listener != null) {
				listener.onChange(this, intRegNum);
			}
		}
	};

	public void setEnableTouch(boolean state) {
		isEnable = state;
		// showing becomes true on any call, even with false, so the marker appears. state only
		// decides whether gestures are handled.
		showing = true;
		postInvalidate();
	}

	private void drawNum(Canvas canvas) {
		canvas.drawRoundRect(new RectF(numTextLeft, numTextTop, numTextRight,
				numTextBotton), rx, ry, paintNum);
		// drawText positions text by its baseline. The text is therefore shifted left by half its
		// width and down by half its height to centre it in the box. getWH measures at 14 dp, the
		// same size as paintNumText.
		canvas.drawText(
				String.valueOf(intNum),
				numTextCenterX
						- (DrawUtil.getWH(mContext, String.valueOf(intNum),
								14))[0] / 2,
				numTextCenterY
						+ (DrawUtil.getWH(mContext, String.valueOf(intNum),
								14))[1] / 2, paintNumText);
	}

	private void drawSpinner(Canvas canvas) {
		canvas.drawRoundRect(new RectF(spinnerLeft, spinnerTop, spinnerRight,
				spinnerBotton), rx, ry, paintSpinner);
	}

	private void drawArrow(Canvas canvas) {
		canvas.drawBitmap(iconArrow, null, dstRectForRender, null);
	}

	private void drawSpinnerBg(Canvas canvas) {
		canvas.drawRoundRect(new RectF(spinnerLeft, spinnerTop, spinnerRight,
				spinnerBotton), rx, ry, paintDrwablebg);

	}

	private void drawScale(Canvas canvas) {
		// The first major mark sits at spinnerLeft and the marks are scaleMarge apart, so the
		// sixth mark lands on spinnerRight. The labels maxNum / levelBase * i give 0, 20 and so on
		// up to 100, each centred under its mark.
		float startX = 0 + arrowWidth / 2.0f;
		float startY = (viewY - viewHeightMarge) / 2.0f;
		for (int i = 0; i < levelBase + 1; i++) {
			canvas.drawLine(startX + scaleMarge * i, startY, startX + scaleMarge
					* i, startY + scaleLineHeigjt, paintText);
			canvas.drawText(String.valueOf(maxNum / levelBase * i), startX
					+ scaleMarge * i
					- (DrawUtil.getWH(mContext, String.valueOf(maxNum/levelBase*i), 14))[0] / 2,
					startY + scaleLineHeigjt
							+ (DrawUtil.getWH(mContext, String.valueOf(maxNum/levelBase*i), 14))[1]
							+ (scaleLineHeigjt / 2 - (DrawUtil.getWH(mContext, String.valueOf(maxNum/levelBase*i), 14))[1]) / 2, paintText);
			if (levelBase != i) {
				drawSmallScale(canvas, startX + scaleMarge * i, startY);
			}
		}
	}

	private void drawSmallScale(Canvas canvas, float startX, float startY) {
		// Draws four minor marks between two major marks. Each is half as long as a major mark and
		// covers its lower half.
		for (int i = 1; i < smallLevelBase; i++) {
			canvas.drawLine(startX + smallScaleMarge * i, startY
					+ smallScaleLineHeigjt, startX + smallScaleMarge * i,
					startY + smallScaleLineHeigjt * 2, paintText);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewX = DrawUtil.measureWidth(widthMeasureSpec);
		viewY = DrawUtil.measureHeight(heightMeasureSpec);
		// For a 400 x 200 view, margeY is 180 and the track is 54 tall, spanning y 36 to 90.
		// arrowWidth is (int) 46.875 = 46, spinnerLeft is 23 and, without the number box,
		// spinnerRight is 377.
		margeX = viewX - viewWidthMarge;
		margeY = viewY - viewHeightMarge * 2;
		spinnerHight = margeY / 2.0f * 3 / 5;
		LinearGradient lg = new LinearGradient(0, (margeY / 2.0f)
				- spinnerHight, 0, margeY / 2.0f, new int[] { 0xff888888,
				0xffcccccc, 0xffffffff }, null, Shader.TileMode.CLAMP);
		paintDrwablebg.setShader(lg);

		arrowWidth = (int) (margeY / 2.0f * 150 / 288);

		spinnerLeft = 0 + arrowWidth / 2.0f;
		if (showNum) {
			// Keeps room to the right of the track for the width of "100" at 20 dp plus 30 px.
			spinnerRight = viewX
					- viewWidthMarge
					- ((DrawUtil.getWH(mContext, "100", 20))[0]
							+ 10 + 10 + 10)
					- arrowWidth
					/ 2;
		} else {
			spinnerRight = viewX - viewWidthMarge - arrowWidth / 2;
		}
		spinnerTop = margeY / 2.0f - spinnerHight;

		spinnerBotton = margeY / 2.0f;

		numTextLeft = spinnerRight + arrowWidth / 2
				+ 10.0f;
		numTextTop = margeY / 2.0f - spinnerHight;
		numTextRight = numTextLeft + (margeX - numTextLeft);
		numTextBotton = margeY / 2.0f;

		numTextCenterX = numTextLeft + (numTextRight - numTextLeft) / 2;
		numTextCenterY = numTextTop + (numTextBotton - numTextTop) / 2;

		rx = margeX / 2;
		ry = margeX / 2;

		scaleMarge = (spinnerRight + viewWidthMarge - arrowWidth / 2.0f)
				/ levelBase;
		smallScaleMarge = scaleMarge / smallLevelBase;
		scaleLineHeigjt = margeY / 4;
		smallScaleLineHeigjt = scaleLineHeigjt / 2;

		// Using the same example, scaleMarge is 70.8, so this is (377 - 23 - 23 + 14.16) / 100,
		// which is about 3.45.
		baseLevelWidth = (spinnerRight - spinnerLeft - arrowWidth / 2 + scaleMarge
				/ smallLevelBase)
				/ maxNum;
		// Built on the first measure and repositioned on later ones. onDraw and onTouchEvent read
		// it, so they depend on a measure pass having run.
		if (dstRectForRender == null) {
			float registX = baseLevelWidth * intRegNum;
			dstRectForRender = new RectF(spinnerLeft + registX - arrowWidth / 2
					, viewHeightMarge
					, spinnerLeft + registX + arrowWidth / 2
					, margeY / 2);
			float centerX = dstRectForRender.left
					+ (dstRectForRender.right - dstRectForRender.left) / 2;
			int colors[] = { 0xffff0000, 0x00000000 };// //定义颜色数组
			android.graphics.Shader mShader = new LinearGradient(centerX, 0,
					centerX + 1, 0,
					colors, null, // 渐变分割比例
					android.graphics.Shader.TileMode.CLAMP);
			paintSpinner.setShader(mShader);
			// Only the first measure reports the starting value. Later measures reposition the
			// marker without notifying.
			if (listener != null) {
				listener.onChange(this, intRegNum);
			}
		} else {
			// Refreshes the vertical bounds, then lets placeArrow recompute x and the fill for the
			// new size.
			dstRectForRender.top = viewHeightMarge;
			dstRectForRender.bottom = margeY / 2;
			placeArrow();
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (isEnable) {
			// A drag starts only when the press lands inside the marker rectangle. The scroll view
			// is then told not to intercept, so it cannot take over the gesture. setScrollView
			// must be called before touch is enabled.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
				arrowMoveState = false;
				if (downX > dstRectForRender.left
						&& downX < dstRectForRender.right
						&& downY > dstRectForRender.top
						&& downY < dstRectForRender.bottom) {
					arrowMoveState = true;
					mScrollView.requestDisallowInterceptTouchEvent(true);
				}
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& arrowMoveState) {
				// The marker centre follows the finger, but it stops at spinnerLeft or
				// spinnerRight when the finger leaves the track.
				if (event.getX() > spinnerLeft && event.getX() < spinnerRight) {
					dstRectForRender.left = event.getX() - arrowWidth / 2;
					dstRectForRender.right = event.getX() + arrowWidth / 2;
				} else if (event.getX() < spinnerLeft) {
					dstRectForRender.left = spinnerLeft - arrowWidth / 2;
					dstRectForRender.right = spinnerLeft + arrowWidth / 2;
				} else {
					dstRectForRender.left = spinnerRight - arrowWidth / 2;
					dstRectForRender.right = spinnerRight + arrowWidth / 2;
				}
				float centerX = dstRectForRender.left
						+ (dstRectForRender.right - dstRectForRender.left) / 2;
				int colors[] = { 0xffff0000, 0x00000000 };// //定义颜色数组
				android.graphics.Shader mShader = new LinearGradient(centerX, 0,
						centerX + 1, 0,
						colors, null, // 渐变分割比例
						android.graphics.Shader.TileMode.CLAMP);
				paintSpinner.setShader(mShader);

				// The value is the centre's offset over baseLevelWidth, rounded and clamped to 0
				// to 100. A centre of 195.6 gives 172.6 / 3.45, about 50.03, so 50.
				intNum = Math
						.round((dstRectForRender.left
								+ (dstRectForRender.right - dstRectForRender.left)
								/ 2.0f - spinnerLeft)
								/ baseLevelWidth);
				if (intNum < 0) {
					intNum = 0;
				}
				if (intNum > 100) {
					intNum = 100;
				}
				intRegNum = intNum;
				postInvalidate((int) dstRectForRender.left,
						(int) dstRectForRender.top,
						(int) dstRectForRender.right,
						(int) dstRectForRender.bottom);
				if (listener != null) {
					listener.onChange(mSpinnerView, intNum);
				}
			}
			// Any release while enabled restores interception and calls onTouchUp, even if no drag
			// started.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mScrollView.requestDisallowInterceptTouchEvent(false);
				if (listener != null) {
					listener.onTouchUp();
				}
			}
		}
		// Returning true even when disabled makes this view receive the rest of each gesture.
		return true;
	}

	public void setScrollView(ScrollView mScrollView) {
		this.mScrollView = mScrollView;
	}

	/**
	 * onChange fires during drags and on the first measure, and onTouchUp fires on each release
	 * while touch is enabled.
	 */
	public interface OnSpinnerChangeListener {
		public void onTouchUp();
		public void onChange(View v, int num);
	}
}
