/*
 * Draws a candlestick chart with volume bars and 5-, 20- and 60-period moving-average lines on top
 * of what the superclass draws, for either the base series or 5-, 10-, 30- or 60-minute bars built
 * from it. StateType picks the series: a click cycles it 0→1→2→3→4→0, builds the needed aggregated
 * series on first use with minuteToHour, and reruns the layout in initData. Layout passes, new
 * series and single new bars rerun initData in the same way. trendDraw then maps prices to pixels,
 * draws the legend and every visible bar, and can frame the highest high and lowest low. The
 * aggregated caches are dropped whenever a new base series is set.
 */
package com.talrevex.graphview.k_line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.MaxMinReg;
import com.talrevex.graphview.R;
import com.talrevex.graphview.utils.DrawUtil;
import com.talrevex.graphview.utils.KbarUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Clicks on the view change the bar period; the superclass supplies the grid geometry (linesY,
 * drawStartX, amountStartY and so on) that this class reads.
 */
public class KLineView extends BgHandler implements View.OnClickListener {
    /**
     * Pixels per price unit, set at the start of each trendDraw; a price p maps to y =
     * linesY.get(0) - (p - lowPrice) * priceSpace, so lowPrice sits on linesY.get(0). Example:
     * grid lines at y 400 and 100 with prices 100 to 110 give 300 / 10 = 30, and price 105 lands
     * at 400 - 5 * 30 = 250.
     */
    float priceSpace;
    Paint paintFrame, paintRise, paintFallen, paintWhite;
    Paint paint5AVG, paint20AVG, paint60AVG;
    /**
     * Baseline of the legend row, set by drawKType; setDrawMaxMin uses it as the upper limit for
     * the max-price box, so drawKType must run first in each frame.
     */
    private float maTextY;
    /**
     * Highest-high and lowest-low bar with its pixel position, rebuilt on the first bar of every
     * drawKLine pass while showMaxMin is on.
     */
    private MaxMinReg mMaxMinReg;
    private boolean isClickClose = false;  //是否有設定click close
    /**
     * When true, setItemOwlData appends a bar that arrived through setItemData before any series
     * existed.
     */
    private boolean isDay;

    public KLineView(Context context) {
        super(context);
        init();
    }

    public KLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds every paint once: red for rising, a color resource for falling, white for wicks and
     * flat bars, and one color per moving average, then registers the layout and click listeners.
     */
    private void init() {
        paintFrame = new Paint();
        paintFrame.setAntiAlias(true); //防鋸齒
        paintFrame.setDither(true);    //防抖動
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintFrame.setTextSize(DrawUtil.dp2px(mContext, textSize));

        paintRise = new Paint();
        paintRise.setAntiAlias(true); //防鋸齒
        paintRise.setDither(true);    //防抖動
        paintRise.setStyle(Paint.Style.FILL);
        paintRise.setColor(Color.RED);
        paintRise.setStrokeWidth(3f);

        paintFallen = new Paint();
        paintFallen.setAntiAlias(true); //防鋸齒
        paintFallen.setDither(true);    //防抖動
        paintFallen.setStyle(Paint.Style.FILL);
        paintFallen.setColor(ContextCompat.getColor(mContext, R.color.price_fallen2));
        paintFallen.setStrokeWidth(3f);

        paintWhite = new Paint();
        paintWhite.setAntiAlias(true); //防鋸齒
        paintWhite.setDither(true);    //防抖動
        paintWhite.setStyle(Paint.Style.FILL);
        paintWhite.setColor(Color.WHITE);
        paintWhite.setStrokeWidth(3f);

        paint5AVG = new Paint();
        paint5AVG.setAntiAlias(true); //防鋸齒
        paint5AVG.setDither(true);    //防抖動
        paint5AVG.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paint5AVG.setStyle(Paint.Style.FILL);
        paint5AVG.setColor(Color.YELLOW);

        paint20AVG = new Paint();
        paint20AVG.setAntiAlias(true); //防鋸齒
        paint20AVG.setDither(true);    //防抖動
        paint20AVG.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paint20AVG.setStyle(Paint.Style.FILL);
        paint20AVG.setColor(ContextCompat.getColor(mContext, R.color.draw_10_line));

        paint60AVG = new Paint();
        paint60AVG.setAntiAlias(true); //防鋸齒
        paint60AVG.setDither(true);    //防抖動
        paint60AVG.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paint60AVG.setStyle(Paint.Style.FILL);
        paint60AVG.setColor(ContextCompat.getColor(mContext, R.color.draw_20_line));

        // On every global layout with a base series present, resets spacing and reruns initData in
        // update mode for the current state; it does not build aggregated series, so a null cache
        // makes initData return without changes.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (itemData != null) {
                    clearData();
                    switch (StateType) {
                        case 0:
                            initData(itemData, true);
                            break;
                        case 1:
                            initData(fifthData, true);
                            break;
                        case 2:
                            initData(tenData, true);
                            break;
                        case 3:
                            initData(halfData, true);
                            break;
                        case 4:
                            initData(hourData, true);
                            break;
                    }

                    postInvalidate();
                }
            }
        };
        // The listener stays registered for the life of the view and is kept in
        // globalLayoutListener.
        this.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Each click moves to the next bar period through onClick.
        setOnClickListener(this);
    }

    /**
     * Previous point of each moving-average line within one frame; a new instance per trendDraw
     * means every line starts fresh, and 0,0 marks "no point yet".
     */
    private DataReg mDataReg;
    private class DataReg {
        public float first5X;
        public float first5Y;
        public float first20X;
        public float first20Y;
        public float first60X;
        public float first60Y;
    }

    @Override
    public void trendDraw(Canvas canvas) {
        // Runs the superclass drawing first, so candles, volume and lines paint over it.
        super.trendDraw(canvas);
        // Any exception while drawing ends the frame with whatever was drawn so far and is not
        // reported.
        try {
            if (itemData == null || itemData.getCount() == 0) return;

            // Float division: if hightPrice equals lowPrice the scale becomes infinite or NaN
            // rather than throwing.
            priceSpace = (linesY.get(0) - linesY.get(level - 1)) / (hightPrice - lowPrice);
            mDataReg = new DataReg();
            // Each state draws its legend label ("1", "5", "10", "30" or "60") and the matching
            // series; the emptiness check above tests only the base series.
            switch (StateType) {
                case 0:
                    drawKType(canvas, "1");
                    drawKLine(canvas, itemData);
                    break;
                case 1:
                    drawKType(canvas, "5");
                    drawKLine(canvas, fifthData);
                    break;
                case 2:
                    drawKType(canvas, "10");
                    drawKLine(canvas, tenData);
                    break;
                case 3:
                    drawKType(canvas, "30");
                    drawKLine(canvas, halfData);
                    break;
                case 4:
                    drawKType(canvas, "60");
                    drawKLine(canvas, hourData);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the period label at the top left (only when not scrolling) and three legend entries,
     * each a 5dp color dash then its text, spaced by 2dp.
     */
    private void drawKType(Canvas canvas, String name) {
        // The baseline is the label text height plus 2dp, so the text sits just inside the top
        // edge.
        maTextY = DrawUtil.getWH(mContext, name, textSize)[1] + DrawUtil.dp2px(mContext, 2);
        if (!haveScroll) {
            canvas.drawText(name, 0, maTextY, paintText);
        }

        //5MA
        float start = 0f + DrawUtil.getWH(mContext, "00", textSize)[0] + DrawUtil.dp2px(mContext, 2);
        // The first dash starts after the width of "00" plus 2dp, whatever the label's own width.
        float end = start + DrawUtil.dp2px(mContext, 5);
        canvas.drawLine(start, maTextY, end, maTextY, paint5AVG);
        // Text starts 2dp after the dash; the next entry then starts after this text's measured
        // width plus 2dp.
        start = end + DrawUtil.dp2px(mContext, 2);
        canvas.drawText("5MA", start, maTextY, paintText);

        //20MA
        start = start + DrawUtil.getWH(mContext, "5MA", textSize)[0] + DrawUtil.dp2px(mContext, 2);
        end = start + DrawUtil.dp2px(mContext, 5);
        canvas.drawLine(start, maTextY, end, maTextY, paint20AVG);
        start = end + DrawUtil.dp2px(mContext, 2);
        canvas.drawText("20MA", start, maTextY, paintText);

        //60MA
        start = start + DrawUtil.getWH(mContext, "20MA", textSize)[0] + DrawUtil.dp2px(mContext, 2);
        end = start + DrawUtil.dp2px(mContext, 5);
        canvas.drawLine(start, maTextY, end, maTextY, paint60AVG);
        start = end + DrawUtil.dp2px(mContext, 2);
        canvas.drawText("60MA", start, maTextY, paintText);
    }

    /**
     * For each visible bar draws wick, body, volume bar, the three moving-average segments and the
     * time label, in that order, and tracks the price extremes.
     */
    private void drawKLine(Canvas canvas, ItemOwlData data) {
        if (data == null) return;
        Paint paint;
        int start = 0;
        float startX, endX;
        float startY, endY;

        float minuteCenter, maxNowTime;
        // When scrolled so the window runs past the last bar, start becomes the negative
        // overshoot. Example: 100 bars, rangeStart 50, showItemCount 60 give 99 - 110 = -11, so
        // drawing begins at index 39 and those extra bars are placed left of drawStartX.
        if (rangeStart + showItemCount > data.getCount() - 1 && rangeStart != 0 && haveScroll) {
            start = data.getCount() - 1 - (rangeStart + showItemCount);
        } else {
            start = 0;
        }

        // The bound is inclusive, so up to showItemCount + 1 bars from slot 0; the loop stops at
        // the first index where getPosition returns null.
        for (int i = start; i <= showItemCount; i++) {
            float startPrice;
            ArrayList<String> now = data.getPosition(rangeStart + i);
            if (now == null) break;
            // Body color compares close with open of the same bar; an unchanged bar gets a new
            // white fill paint each time.
            if (data.getClose(now) > data.getOpen(now)) {
                paint = paintRise;
            } else if (data.getClose(now) < data.getOpen(now)) {
                paint = paintFallen;
            } else {
                paint = new Paint();
                paint.setAntiAlias(true); //防鋸齒
                paint.setDither(true);    //防抖動
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(paintWhite.getColor());
                paint.setStrokeWidth(3f);
            }

            // By default bars sit in consecutive slots of width minuteSpace.
            minuteCenter = drawStartX + (minuteSpace * (i));
            // For times written as HHMM while not scrolling, the bar is placed by minutes after
            // 09:00. Example: "1030" gives 10 * 60 + 30 = 630, minus 540 = 90 slots; with the 270
            // slots set in initData the axis covers 09:00 to 13:30.
            if ((data.getDate(now)).length() <= 4 && !haveScroll) {
                maxNowTime = Integer.valueOf(data.getDate(now));
                int hr = (int) (maxNowTime / 100) * 60;
                int min = (int) (maxNowTime % 100);
                int tmep = hr + min;
                tmep = tmep - 540;
                minuteCenter = drawStartX + (minuteSpace * (tmep));
            }
            startX = minuteCenter;
            endX = startX + kColumnW;
            // startY always holds the higher price (smaller y), so the rectangle is ordered top to
            // bottom.
            if (data.getClose(now) > data.getOpen(now)) {
                //紅色
                startY = linesY.get(0) - ((data.getClose(now) - lowPrice) * priceSpace);
                endY = linesY.get(0) - ((data.getOpen(now) - lowPrice) * priceSpace);
            } else {
                //綠色
                startY = linesY.get(0) - ((data.getOpen(now) - lowPrice) * priceSpace);
                endY = linesY.get(0) - ((data.getClose(now) - lowPrice) * priceSpace);
            }
            // Wick from high to low through the bar's center, drawn before the body so the body
            // covers it.
            canvas.drawLine(startX + ((endX - startX) / 2), linesY.get(0) - ((data.getHeight(now) - lowPrice) * priceSpace),
                    startX + ((endX - startX) / 2), linesY.get(0) - ((data.getLow(now) - lowPrice) * priceSpace), paintWhite);
            // Equal open and close would give a zero-height rectangle, so a horizontal line is
            // drawn instead.
            if (startY == endY) {
                canvas.drawLine(startX, startY, endX, endY, paint);
            } else {
                canvas.drawRect(startX, startY, endX, endY, paint);
            }

            // Volume color compares this close with the previous bar's close; slot 0 compares with
            // startPrice instead.
            if (i == 0) {
                startPrice = this.startPrice;
            } else {
                startPrice = data.getClose(rangeStart + (i - 1));
            }
            if (data.getClose(now) > startPrice) {
                paint = paintRise;
            } else if (data.getClose(now) < startPrice) {
                paint = paintFallen;
            } else {
                paint = new Paint();
                paint.setAntiAlias(true); //防鋸齒
                paint.setDither(true);    //防抖動
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(paintWhite.getColor());
                paint.setStrokeWidth(3f);
            }
            drawAmount(canvas, now, startX, endX, paint, data);

            // Each call continues its line from the point stored in mDataReg by the previous bar.
            draw5AVG(canvas, rangeStart + i, startX, endX, data);
            draw20AVG(canvas, rangeStart + i, startX, endX, data);
            draw60AVG(canvas, rangeStart + i, startX, endX, data);
            drawTimeText(canvas, rangeStart + i, data);

            // Ties use <=, so when several bars share the extreme the rightmost one is framed.
            if (showMaxMin) {
                //是否刷新最大最小值
                if (i == start) {
                    mMaxMinReg = new MaxMinReg();
                    mMaxMinReg.maxPrice = data.getHeight(now);
                    mMaxMinReg.minPrice = data.getLow(now);
                    mMaxMinReg.maxPriceX = startX + ((endX - startX) / 2);
                    mMaxMinReg.maxPriceY = linesY.get(0) - ((data.getHeight(now) - lowPrice) * priceSpace);
                    mMaxMinReg.minPriceX = startX + ((endX - startX) / 2);
                    mMaxMinReg.minPriceY = linesY.get(0) - ((data.getLow(now) - lowPrice) * priceSpace);
                } else {
                    if (mMaxMinReg.maxPrice <= data.getHeight(now)) {
                        mMaxMinReg.maxPrice = data.getHeight(now);
                        mMaxMinReg.maxPriceX = startX + ((endX - startX) / 2);
                        mMaxMinReg.maxPriceY = linesY.get(0) - ((data.getHeight(now) - lowPrice) * priceSpace);
                    }

                    if (data.getLow(now) <= mMaxMinReg.minPrice) {
                        mMaxMinReg.minPrice = data.getLow(now);
                        mMaxMinReg.minPriceX = startX + ((endX - startX) / 2);
                        mMaxMinReg.minPriceY = linesY.get(0) - ((data.getLow(now) - lowPrice) * priceSpace);
                    }
                }
            }
        }

        //showMaxMin is true
        if (showMaxMin) {
            setDrawMaxMin(canvas);
        }
    }

    /**
     * Draws a boxed price label above the highest high and below the lowest low, shifting each box
     * to stay inside the margins. tag -1 draws both; when the high and low are equal only one is
     * drawn: the max box (tag 0) if that price is at or above startPrice, otherwise the min box
     * (tag 1).
     */
    private void setDrawMaxMin(Canvas canvas) {
        int tag = -1;
        if (mMaxMinReg.maxPrice == mMaxMinReg.minPrice) {
            tag = 0;
            if (mMaxMinReg.maxPrice < this.startPrice) tag = 1;
            if (mMaxMinReg.maxPrice >= this.startPrice) tag = 0;
        }

        // The applied pattern replaces the first one, so prices always show two decimals, e.g.
        // 12.5 becomes "12.50".
        DecimalFormat df = new DecimalFormat("#.##");
        df.applyPattern("0.00");
        float left, right, top, bottom;

        if (tag == -1 || tag == 0) {
            //max price
            mMaxMinReg.maxPriceY = mMaxMinReg.maxPriceY - DrawUtil.dp2px(mContext, 10);
            float mWidth = DrawUtil.getWH(mContext, df.format(mMaxMinReg.maxPrice), textSize)[0];
            float mHeight = DrawUtil.getWH(mContext, df.format(mMaxMinReg.maxPrice), textSize)[1];
            // If the box would start left of leftRightMarge, box and text move right by the
            // overshoot. Example: left 4, margin 10 moves both 6px right.
            left = mMaxMinReg.maxPriceX - (mWidth / 2) - DrawUtil.dp2px(mContext, 3);
            if (left < leftRightMarge) {
                mMaxMinReg.maxPriceX = (mMaxMinReg.maxPriceX + (leftRightMarge - left));
                left = left + (leftRightMarge - left);
            }

            // The box must stay 2dp below the legend row; if not, it and the text move down.
            top = mMaxMinReg.maxPriceY - mHeight - DrawUtil.dp2px(mContext, 3);
            float tempTop = maTextY + DrawUtil.dp2px(mContext, 2);
            if (top < tempTop) {
                mMaxMinReg.maxPriceY = (mMaxMinReg.maxPriceY + (tempTop - top));
                top = top + ((tempTop - top));
            }

            // Right padding is 4dp against 3dp on the left; past realViewX the box and text shift
            // left by the overshoot.
            right = mMaxMinReg.maxPriceX + (mWidth / 2) + DrawUtil.dp2px(mContext, 4);
            if (right > realViewX) {
                mMaxMinReg.maxPriceX = mMaxMinReg.maxPriceX - (right - realViewX);
                left = left - (right - realViewX);
                right -= (right - realViewX);
            }

            bottom = mMaxMinReg.maxPriceY + DrawUtil.dp2px(mContext, 3);

            paintFrame.setColor(Color.RED);
            canvas.drawRect(left, top, right, bottom, paintFrame);
            canvas.drawText(df.format(mMaxMinReg.maxPrice), mMaxMinReg.maxPriceX - (mWidth / 2), mMaxMinReg.maxPriceY, paintText);
        }
        if (tag == -1 || tag == 1) {
            //min price
            mMaxMinReg.minPriceY = mMaxMinReg.minPriceY + DrawUtil.dp2px(mContext, 10);
            float mWidth = DrawUtil.getWH(mContext, df.format(mMaxMinReg.minPrice), textSize)[0];
            float mHeight = DrawUtil.getWH(mContext, df.format(mMaxMinReg.minPrice), textSize)[1];
            left = mMaxMinReg.minPriceX - (mWidth / 2) - DrawUtil.dp2px(mContext, 3);
            if (left < leftRightMarge) {
                mMaxMinReg.minPriceX = (mMaxMinReg.minPriceX + (leftRightMarge - left));
                left = left + (leftRightMarge - left);
            }

            top = mMaxMinReg.minPriceY - DrawUtil.dp2px(mContext, 3);

            right = mMaxMinReg.minPriceX + (mWidth / 2) + DrawUtil.dp2px(mContext, 4);
            if (right > realViewX) {
                mMaxMinReg.minPriceX = mMaxMinReg.minPriceX - (right - realViewX);
                left = left - (right - realViewX);
                right -= (right - realViewX);
            }

            bottom = mMaxMinReg.minPriceY + mHeight + DrawUtil.dp2px(mContext, 3);
            // The box may not extend below linesY.get(0), the lowPrice line; if it does, it moves
            // up by the overshoot.
            if (bottom > linesY.get(0)) {
                mMaxMinReg.minPriceY = (mMaxMinReg.minPriceY - (bottom - linesY.get(0)));
                top = top - (bottom - linesY.get(0));
                bottom = bottom - (bottom - linesY.get(0));
            }


            paintFrame.setColor(ContextCompat.getColor(mContext, R.color.price_fallen2));
            canvas.drawRect(left, top, right, bottom, paintFrame);
            canvas.drawText(df.format(mMaxMinReg.minPrice), mMaxMinReg.minPriceX - (mWidth / 2), mMaxMinReg.minPriceY + mHeight, paintText);
        }
    }

    /**
     * i is an absolute index. Draws a time label only where the period changes from the previous
     * bar: the year for six-character year values, the hour for HHMM times, and the month (or the
     * year in January) for yyyyMMdd dates.
     */
    private void drawTimeText(Canvas canvas, int i, ItemOwlData data) {
        if (!isShowTime) return;
        if (data.haveYear()) {
            if (data.getYear(i).length() == 6) {
                // Dividing the six-digit value by 100 keeps its first four digits as the year.
                int year = Integer.valueOf(data.getYear(i)) / 100;
                // Index 0 compares against -1, so the first bar is always labeled.
                int nextYear = (i != 0) ? Integer.valueOf(data.getYear(i - 1)) / 100 : -1;
                int month = Integer.valueOf(data.getYear(i)) % 100;

                if (nextYear != year) {
                    float tranX = timeStartX + (minuteSpace * (i - rangeStart));
                    float tranY = timeStartY;
                    canvas.drawText(year + "", tranX, tranY, paintText);
                }
            }
        } else {
            // Times of up to four characters are HHMM or HMM, e.g. "930" / 100 gives hour 9.
            if ((data.getDate(i)).length() <= 4) {
                int hour = Integer.valueOf(data.getDate(i)) / 100;
                int nextHour = (i != 0) ? Integer.valueOf(data.getDate(i - 1)) / 100 : -1;

                if (nextHour != hour) {
                    float tranX;
                    if (haveScroll) {
                        tranX = timeStartX + (minuteSpace * (i - rangeStart));
                    } else {
                        int tempTime = hour * 60 + 0;
                        // Not scrolling, the label sits at the hour's minute offset from 09:00,
                        // e.g. hour 10 gives 600 - 540 = 60 slots.
                        tranX = timeStartX + (minuteSpace * (tempTime - 540));
                    }
                    float tranY = timeStartY;
                    canvas.drawText(String.format("%02d", hour), tranX, tranY, paintText);
                }
            } else {
                if ((data.getDate(i)).length() == 8) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Calendar nextTime = null;
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(sdf.parse(data.getDate(i)));

                        if (i != 0) {
                            nextTime = Calendar.getInstance();
                            nextTime.setTime(sdf.parse(data.getDate(i - 1)));
                        }

                        // A missing previous date (index 0) or a month change starts a new label.
                        if (nextTime == null || nextTime.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                            float tranX = timeStartX + (minuteSpace * (i - rangeStart));
                            float tranY = timeStartY;
                            // Calendar months count from 0, so 0 is January, shown as the year;
                            // other months show as two digits after adding 1.
                            if (calendar.get(Calendar.MONTH) == 0) {
                                canvas.drawText((calendar.get(Calendar.YEAR)) + "", tranX, tranY, paintText);
                            } else {
                                canvas.drawText(String.format("%02d", (calendar.get(Calendar.MONTH) + 1)), tranX, tranY, paintText);
                            }
                        }

                    } catch (ParseException e) {
                        // An unparsable date skips the label for that bar only.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Simple average of the 60 closes ending at index i, joined by a line to the previous bar's
     * point. Example: i = 59 averages closes 0 to 59; any lower i returns at once.
     */
    private void draw60AVG(Canvas canvas, int i, float startX, float endX, ItemOwlData data) {
        float nowAcg;
        float allNowPrice = 0;

        if ((i + 1 - 60) < 0) return;

        for (int j = (i + 1 - 60); j <= i; j++) {
            allNowPrice += data.getClose(j);
        }

        nowAcg = (allNowPrice / 60) - lowPrice;
        // Averages below lowPrice would fall under the baseline and are not drawn.
        if (nowAcg < 0) return;

        // The first qualifying bar of a frame only stores its point; each later bar draws a
        // segment from it and then replaces it.
        if (mDataReg.first60X == 0 && mDataReg.first60Y == 0) {
            mDataReg.first60X = startX + ((endX - startX) / 2);
            mDataReg.first60Y = linesY.get(0) - (nowAcg * priceSpace);
        } else {
            nowAcg = (allNowPrice / 60) - lowPrice;
            canvas.drawLine(mDataReg.first60X, mDataReg.first60Y,
                    startX + ((endX - startX) / 2), linesY.get(0) - ((nowAcg) * priceSpace), paint60AVG);
            mDataReg.first60X = startX + ((endX - startX) / 2);
            mDataReg.first60Y = linesY.get(0) - (nowAcg * priceSpace);
        }

    }

    /**
     * Same as the 60-period line over the 20 closes ending at i, starting from i = 19.
     */
    private void draw20AVG(Canvas canvas, int i, float startX, float endX, ItemOwlData data) {
        float nowAcg;
        float allNowPrice = 0;

        if ((i + 1 - 20) < 0) return;

        for (int j = (i + 1 - 20); j <= i; j++) {
            allNowPrice += data.getClose(j);
        }

        nowAcg = (allNowPrice / 20) - lowPrice;
        if (nowAcg < 0) return;

        if (mDataReg.first20X == 0 && mDataReg.first20Y == 0) {
            mDataReg.first20X = startX + ((endX - startX) / 2);
            mDataReg.first20Y = linesY.get(0) - (nowAcg * priceSpace);
        } else {
            nowAcg = (allNowPrice / 20) - lowPrice;
            canvas.drawLine(mDataReg.first20X, mDataReg.first20Y,
                    startX + ((endX - startX) / 2), linesY.get(0) - ((nowAcg) * priceSpace), paint20AVG);
            mDataReg.first20X = startX + ((endX - startX) / 2);
            mDataReg.first20Y = linesY.get(0) - (nowAcg * priceSpace);
        }

    }

    /**
     * Same as the 60-period line over the 5 closes ending at i, starting from i = 4.
     */
    private void draw5AVG(Canvas canvas, int i, float startX, float endX, ItemOwlData data) {
        float nowAcg;
        float allNowPrice = 0;

        if ((i + 1 - 5) < 0) return;

        for (int j = (i + 1 - 5); j <= i; j++) {
            allNowPrice += data.getClose(j);
        }

        nowAcg = (allNowPrice / 5) - lowPrice;
        if (nowAcg < 0) return;


        if (mDataReg.first5X == 0f && mDataReg.first5Y == 0f) {
            mDataReg.first5X = startX + ((endX - startX) / 2);
            mDataReg.first5Y = linesY.get(0) - (nowAcg * priceSpace);
        } else {
            nowAcg = (allNowPrice / 5) - lowPrice;
            canvas.drawLine(mDataReg.first5X, mDataReg.first5Y, startX + ((endX - startX) / 2), linesY.get(0) - ((nowAcg) * priceSpace), paint5AVG);
            mDataReg.first5X = startX + ((endX - startX) / 2);
            mDataReg.first5Y = linesY.get(0) - (nowAcg * priceSpace);
        }
    }

    /**
     * Volume bar rising from amountStartY by amountSpace pixels per unit. Example: amountSpace 0.5
     * and volume 200 give a 100px bar.
     */
    private void drawAmount(Canvas canvas, ArrayList<String> now, float startX, float endX, Paint paint, ItemOwlData data) {
        float startY, endY;
        startY = amountStartY - (amountSpace * data.getAmount(now));
        endY = amountStartY;
        canvas.drawRect(startX, startY, endX, endY, paint);
    }

    /**
     * When true, clicks leave the bar period unchanged.
     */
    public void setClickClose(boolean clickClose) {
        isClickClose = clickClose;
    }

    @Override
    public void onClick(View v) {
        if (isClickClose) return;
        if (StateType == 4) {
            StateType = 0;
        } else {
            StateType++;
        }
        clearData();
        switch (StateType) {
            case 0:
                initData(itemData);
                break;
            case 1:
                if (fifthData == null) fifthData = minuteToHour(5);
                initData(fifthData);
                break;
            case 2:
                if (tenData == null) tenData = minuteToHour(10);
                initData(tenData);
                break;
            case 3:
                if (halfData == null) halfData = minuteToHour(30);
                initData(halfData);
                break;
            case 4:
                if (hourData == null) hourData = minuteToHour(60);
                initData(hourData);
                break;
        }

        postInvalidate();
    }

    /**
     * Builds a series of min-minute bars from the base series through KbarUtil: the first row
     * opens a bar, a row for which checkTime is true emits the current bar and opens a new one,
     * and other rows are merged in. The bar still open after the last row is not added.
     */
    private ItemOwlData minuteToHour(int min) {
        if (itemData == null) return null;
        ItemOwlData mData = new ItemOwlData();
        mData.setData(new ArrayList<ArrayList<String>>()); // no bar finished yet (just after the open) gives an empty series, not a null one
        // Column titles in order: date, open, high, low, close, volume.
        mData.addTitle("日期");
        mData.addTitle("開盤價");
        mData.addTitle("最高價");
        mData.addTitle("最低價");
        mData.addTitle("收盤價");
        mData.addTitle("成交量");

        KbarUtil mHour = new KbarUtil(itemData, min); //幾分k
        for (int index = 0; index < itemData.getCount(); index++) {
            if (index == 0) mHour.putData(itemData.getPosition(index));
            else if (mHour.checkTime(itemData.getPosition(index))) {
                mData.addItem(mHour.getData());
                mHour.putData(itemData.getPosition(index));
            } else {
                mHour.addData(itemData.getPosition(index));
            }
        }
        return mData;
    }

    public void setIsDay(boolean isDay) {
        this.isDay = isDay;
    }

    @Override
    public void setItemOwlData(ItemOwlData itemData) {
        super.setItemOwlData(itemData);
        fifthData = null;
        tenData = null;
        halfData = null;
        hourData = null;
        if(itemPK != null && isDay) {
            this.itemData.addItem(itemPK);
        }
        if (realViewX != 0) {
            clearData();
            switch (StateType) {
                case 0:
                    initData(this.itemData);
                    break;
                case 1:
                    fifthData = minuteToHour(5);
                    initData(fifthData);
                    break;
                case 2:
                    tenData = minuteToHour(10);
                    initData(tenData);
                    break;
                case 3:
                    halfData = minuteToHour(30);
                    initData(halfData);
                    break;
                case 4:
                    hourData = minuteToHour(60);
                    initData(hourData);
                    break;
            }
            postInvalidate();
        }
    }

    /**
     * Zeroing maxX makes the next initData reset translateX; minuteSpace starts again from minW.
     */
    private void clearData() {
        maxX = 0;
        minuteSpace = minW;
    }

    /**
     * Bar received through setItemData while no series existed yet.
     */
    private ArrayList<String> itemPK;
    /**
     * With a series present the bar is appended to the base series only; cached aggregated series
     * are not rebuilt here.
     */
    public void setItemData(ArrayList<String> item) {
        if (this.itemData == null) {
            itemPK = item;
        } else {
            itemData.addItem(item);
            updateDate();
        }
    }

    /**
     * Slot width saved so update-mode layouts keep the user's zoom while scrolling.
     */
    private float minuteSpaceReg;
    @Override
    public void updateDate() {
        minuteSpaceReg = this.minuteSpace;
        if (StateType == 0) initData(itemData, true);
        if (StateType == 4) initData(hourData, true);
        if (StateType == 1) initData(fifthData, true);
        if (StateType == 2) initData(tenData, true);
        if (StateType == 3) initData(halfData, true);

        postInvalidate();
    }

    private void initData(ItemOwlData itemData){
        initData(itemData,false);
    }

    /**
     * Sets slot width, candle width, visible bar count and scroll range for one series. Update
     * mode keeps the saved zoom; a full layout resets it.
     */
    private void initData(ItemOwlData itemData, boolean isUpdate) {
        if (itemData == null) return;
        // Bars assumed across the plot: fifthMinute by default, or the series length when
        // priceMode is 1.
        float choose = fifthMinute;
        if(priceMode == 1){
            choose = itemData.getCount();
        }

        // Scrolling view: a full layout fits 30 slots across the plot width; candles take 2/3 of a
        // slot, e.g. 30px slots give 20px candles.
        if(haveScroll) {
            //上一次有滾動，且縮放比例不一 再定義縮放比例
            if(isUpdate){
                if(this.minuteSpaceReg != 0 || this.minuteSpace != this.minuteSpaceReg){
                    this.minuteSpace = this.minuteSpaceReg;
                }
            }else {
                this.minuteSpace = (realViewX - leftRightMarge - priceMarge) / 30;
                this.minuteSpaceReg = this.minuteSpace;
            }
            kColumnW = (minuteSpace - minuteSpace / 3);
        } else {
            //一般狀態沒有縮放比例
            minuteSpace = (realViewX - leftRightMarge - priceMarge) / (270);
            int kOffset = 0;
            if (StateType == 0) kOffset = 1;
            if (StateType == 1) kOffset = 5;
            if (StateType == 2) kOffset = 10;
            if (StateType == 3) kOffset = 30;
            if (StateType == 4) kOffset = 60;

            kColumnW = ((realViewX - leftRightMarge - priceMarge) / (choose / kOffset));
            kColumnW = (kColumnW - kColumnW / 3);
            if (kColumnW > DrawUtil.dp2px(mContext, 4)) {
                kColumnW = DrawUtil.dp2px(mContext, 4);
            }
        }

        // An empty series leaves nothing visible and no scroll range.
        if (itemData == null || itemData.getCount() == 0) {
            showItemCount = 0;
            maxX = 0;
            translateX = 0;
            return;
        }

        //先找出此圖顯示多少單位
        if (priceMode == 1) {
            // priceMode 1 shows as many whole slots as fit left of priceStartX; otherwise every
            // bar but the first counts.
            showItemCount = (int) ((priceStartX - leftRightMarge) / minuteSpace);
        } else {
            showItemCount = itemData.getCount() - 1;
        }

        // maxX is the negative width of the whole series, e.g. 100 bars at 10px give -1000; only
        // after a reset does translateX jump there, otherwise the current scroll position is kept.
        if (maxX == 0) {
            maxX = (itemData.getCount()) * minuteSpace * -1;
            translateX = maxX;
        } else {
            maxX = (itemData.getCount()) * minuteSpace * -1;
        }


    }

    /**
     * Turns the high/low price labels on in drawKLine.
     */
    boolean showMaxMin = false;

    public void showMaxMinPrice(boolean now) {
        this.showMaxMin = now;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemData != null) {
            clearData();
            switch (StateType) {
                case 0:
                    initData(itemData);
                    break;
                case 1:
                    if (fifthData == null) fifthData = minuteToHour(5);
                    initData(fifthData);
                    break;
                case 2:
                    if (tenData == null) tenData = minuteToHour(10);
                    initData(tenData);
                    break;
                case 3:
                    if (halfData == null) halfData = minuteToHour(30);
                    initData(halfData);
                    break;
                case 4:
                    if (hourData == null) hourData = minuteToHour(60);
                    initData(hourData);
                    break;
            }
        }
    }
}
