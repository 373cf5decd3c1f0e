/*
 * Abstract chart View that holds the price range, layout sizes and data sets for a subclass, which
 * draws in trendDraw and recomputes in updateDate. onDraw draws nothing until startPrice is
 * nonzero. Touch input drives the shared state: a two-finger pinch scales minuteSpace and
 * translateX by 1.05 per event, a one-finger drag pans translateX only when haveScroll is set, and
 * two taps within 250 ms call the double-click listener. A Handler loop invalidates the view every
 * 500 ms while mbloop is true.
 */
package com.talrevex.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.talrevex.graphview.utils.DrawUtil;

public abstract class GraphBase extends View {
    public Context mContext;
    /**
     * Finger distance recorded when a pinch starts. 0 means no pinch, which enables the one-finger
     * handling, and ACTION_UP resets it.
     */
    public float valueReg;
    public float regMoveX;

    /**
     * Horizontal pan offset. A drag keeps it between maxX and 0, while a pinch scales it without
     * that clamp.
     */
    public float translateX;
    public float maxX;

    //區(qū)分當(dāng)前圖形顯示是由多少個點(diǎn)數(shù)據(jù)組成
    public int showItemCount = 30;
    public boolean isClear = false;
    //Loop redraw
    public boolean mbloop = false;

    private ScrollView mScrollView;
    public boolean haveScroll = false;

    public float leftRightMarge;
    public float topBottonMarge;

    public boolean isInit = false;


    public int viewX;
    public int viewY;
    public float realViewX;
    public float realViewY;

    //圖表變化使用
    public int isToRight = -1;

    //每一錶格之寬度
    public int defaltMinuteSpace = 15;
    /**
     * Pixel spacing per data point: 15 dp at start, changed only by pinch zoom.
     */
    public float minuteSpace;

    //Set MaxW or MinW
    public float maxW = 100;
    public float minW = 7;

    //  最高價
    public float maxPrice;
    //  最低價
    public float minPrice;
    //  開盤價
    public float startPrice;

    private Handler handler = new Handler();
    private Handler cycleHandler = new Handler();

    /**
     * A subclass's layout listener: added while the view is attached and removed on detach, so the
     * window does not keep a detached chart.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public GraphBase(Context context) {
        super(context);
        init(context);
    }

    public GraphBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Removing before adding keeps a repeated attach from registering the listener twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (globalLayoutListener != null) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.removeOnGlobalLayoutListener(globalLayoutListener);
            vto.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        this.mContext = context;
        setFocusable(true);
        setKeepScreenOn(true);

        minuteSpace = DrawUtil.dp2px(mContext,defaltMinuteSpace);
        // First redraw tick comes after 500 ms and repeats only while mbloop is true. Once a tick
        // runs with mbloop false the loop stops until setCycleRun(true) posts a new tick.
        cycleHandler.postDelayed(cycleRun, 500);
    }

    /**
     * postInvalidate lets this be called off the UI thread. isClear stays set until setItemOwlData
     * is called.
     */
    public void clearDraw () {
        isClear = true;
        itemData = null;
        postInvalidate();
    }

    public void setMaxMinW (float max, float min) {
        maxW = max;
        minW = min;
    }

    /**
     * A zero startPrice makes onDraw skip drawing until setOpenPrice gives a new price. The high
     * and low fall to 0, not to their initial extremes.
     */
    public void setReset () {
        startPrice = 0;
        hightPrice = 0;
        lowPrice = 0;
        itemData = null;
    }

    public void setOpenPrice(float price, float maxPrice, float minPrice, boolean isBullBearRefPx) {
        // An unchanged price returns before anything else, so a new range or isBullBearRefPx
        // passed with the same price is ignored.
        if (startPrice == price) {
            return;
        }

        startPrice = price;
        this.isBullBearRefPx = isBullBearRefPx;
        // The range is replaced only when both bounds are nonzero.
        if (maxPrice != 0 && minPrice != 0) {
            this.maxPrice = maxPrice;
            this.minPrice = minPrice;
        }
        postInvalidate();
    }

    public void setCycleRun(boolean run) {
        this.mbloop = run;
        if (run) {
            // Dropping a pending tick first keeps two redraw chains from running at once. Passing
            // false only stops the next repost.
            cycleHandler.removeCallbacks(cycleRun);
            cycleHandler.postDelayed(cycleRun, 500);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startPrice == 0)
            return;

        trendDraw(canvas);
    }

    public abstract void trendDraw(Canvas canvas);

    private Runnable cycleRun = new Runnable()
    {
        public void run()
        {
            postInvalidate();
            if(mbloop) {
                cycleHandler.postDelayed(cycleRun, 500);
            }
        }
    };

    /**
     * Resets the tap count 250 ms after a lone tap. Example: taps at 0 and 200 ms fire onDouble,
     * while taps at 0 and 300 ms count as two single taps.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            doubleClick = 0;
        }
    };

    private int doubleClick = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A two-finger event handled as a pinch is consumed here and goes no further.
        if (getGestures(event)) {
            return true;
        }

        // Every non-pinch event reports (true, -1) to the touch listener before it is handled.
        if (touchListener != null) touchListener.onEvent(true, -1);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (valueReg == 0) {
                    if (haveScroll) {
                        regMoveX = event.getX();
                        // Keeps an enclosing ScrollView from taking over the drag until ACTION_UP.
                        if (mScrollView != null)
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                    }

                    if (doubleListener != null) {
                        doubleClick += 1;
                        if (doubleClick >= 2) {
                            doubleClick = 0;
                            doubleListener.onDouble();
                        } else {
                            handler.postDelayed(clickRunnable, 250);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (haveScroll && valueReg == 0) {
                    // Moves of 10 px or less are ignored and regMoveX stays put, so small moves
                    // add up. Example: regMoveX 100 and x 115 give 15, so the offset grows by 15
                    // and regMoveX becomes 115.
                    if (Math.abs(event.getX() - regMoveX) > 10) {
                        float ddd = event.getX() - regMoveX;
                        if (ddd > 10) {
                            isToRight = 1;
                        } else if (ddd < -10) {
                            isToRight = 0;
                        } else {
                            isToRight = -1;
                        }
                        if (isToRight != -1) {
                            translateX += event.getX() - regMoveX;
                            regMoveX = event.getX();
                            // Left drags stop at maxX and right drags stop at 0.
                            if (isToRight == 0 && translateX < maxX)
                                translateX = maxX;
                            if (isToRight == 1 && translateX > 0)
                                translateX = 0;
                        }
                    }

                    // Redraws on every move, even ones under the threshold.
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (valueReg == 0) {
                    if (haveScroll) {
                        isToRight = -1;
                        if (mScrollView != null)
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Lifting the last finger after a pinch ends it, so the next touch starts
                    // fresh.
                    valueReg = 0;
                }
                break;

        }

        // Claiming every event while scrolling keeps the MOVE and UP events coming to this view.
        if (haveScroll)
            return true;
        return super.onTouchEvent(event);
    }

    /**
     * The first two-finger event sets the baseline distance. Later events compare against it
     * without updating it, so while the fingers stay more than 10 px from the baseline, every move
     * event scales again. Example: baseline 200 and distance 180 give dis 20, so a spacing of 30
     * becomes about 28.57. Without haveScroll it returns false and the event is treated as a
     * normal touch.
     */
    private boolean getGestures(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            if (!haveScroll) return false;

            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            float v = (float) Math.sqrt(x * x + y * y);

            if (valueReg == 0) {
                valueReg = v;
            } else {
                float dis = valueReg - v;
                // The bound is checked before scaling, so spacing can pass minW or maxW by one
                // step; for example, 7.2 falls to about 6.86 with minW 7.
                if (dis > 10 && minuteSpace > minW) {
                    minuteSpace = minuteSpace / 1.05f;
                    translateX = translateX / 1.05f;
                    updateDate();
                }

                if (dis < -10 && minuteSpace < maxW) {
                    minuteSpace = minuteSpace * 1.05f;
                    translateX = translateX * 1.05f;
                    updateDate();
                }
            }

            return true;
        }
        return false;
    }

    public abstract void updateDate();

    public boolean isBullBearRefPx = false;
    public float hightPrice = Float.MIN_VALUE;
    public float lowPrice = Float.MAX_VALUE;

    public void setScrollView(ScrollView scrollView) {
        this.mScrollView = scrollView;
    }

    public void setHaveScroll(boolean haveScroll) {
        this.haveScroll = haveScroll;
    }

    public static final int ByPriceForLevel5 = 0;
    public static final int ByMaxMinForLevel = 1;
    public int priceMode = ByPriceForLevel5;

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }
//添加數(shù)據(jù)

    public ItemOwlData itemData;
    public float kColumnW;

    public void setItemOwlData(ItemOwlData mData) {
        isClear = false;
        itemData = mData;
    }


    //*****************************MACD Need Data********
    public ItemOwlData hourData;
    public ItemOwlData halfData;
    public ItemOwlData tenData;
    public ItemOwlData fifthData;
    public float fifthMinute = 270;

    public ItemOwlData itemMACD;

    public void setMACDData(ItemOwlData itemMACD) {
        this.itemMACD = itemMACD;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewX = DrawUtil.measureWidth(widthMeasureSpec);
        viewY = DrawUtil.measureHeight(heightMeasureSpec);
        // Both margins scale with width only, at 5 px per 1080 px, so a 720 px wide view gets
        // about 3.33 px.
        topBottonMarge = 5.0f * viewX / 1080.0f;
        leftRightMarge = 5.0f * viewX / 1080.0f;
        realViewX = viewX - leftRightMarge;
        realViewY = viewY - topBottonMarge;
    }

    private OnTouchEventListener touchListener;
    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.touchListener = listener;
    }

    private OnDoubleClickListener doubleListener;
    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleListener = listener;
    }

}
