/*
 * Draws a price chart, with optional volume bars and MACD series, onto a Canvas on top of the grid
 * and state held by BgHandler, whose trendDraw hook calls into it for each frame. The data
 * setters, updateDate, onMeasure and a global layout listener call initData to recompute
 * horizontal spacing, visible item count and scroll bounds, then most of them request a redraw.
 * trendDraw first derives priceSpace (pixels per price unit) and baseHeight from linesY, then
 * dispatches on priceMode: mode 0 fills the rise and fall areas, strokes a two-colored line,
 * blinks a glow dot and places entry/exit arrows, while mode 1 draws a single-colored line plus
 * volume and MACD. Fields carry results between steps: setDrawLine fills lightX/lightY and
 * mMaxMinReg, which setDrawLight and setDrawMaxMin read afterwards, so the drawing order matters.
 */
package com.talrevex.graphview.trend;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.MaxMinReg;
import com.talrevex.graphview.R;
import com.talrevex.graphview.utils.DrawUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TrendView extends BgHandler {
    public static final int GONE = -1, LEFT = 1, RIGHT = 0;
    private Paint paintRise;
    private Paint paintRiseLine;
    float inPrice;
    float outPrice;
    private Paint paintFallen;
    private Paint paintFrame;
    private Paint paintLight;
    private Paint paintFallenLine;
    private Paint paintReferenceLine;
    /**
     * Pixels per unit of price, recomputed by setPriceSpace on every frame; a close c maps to y =
     * linesY.get(0) - priceSpace * (c - lowPrice), so higher prices get smaller y.
     */
    private float priceSpace;
    /**
     * Flipped by setDrawLight on every call, so the glow point is painted only on every other
     * frame.
     */
    private boolean isLight = true;
    private boolean showLight = false;
    private boolean showInOut = false;
    private boolean showMaxMin = false;
    /**
     * The glow is drawn only while both this and showLight are true.
     */
    private boolean lightClose = true;
    /**
     * Pixel position of the last point in the line, stored by setDrawLine when i reaches
     * showItemCount and read by setDrawLight.
     */
    private float lightX, lightY;
    /**
     * Y of the reference line (linesY.get(2)) where the chart switches between rise and fall
     * colors; it is refreshed only when priceMode is not 1.
     */
    private float baseHeight;
    /**
     * Whether the previous point of setDrawLine was at or above startPrice; a change in this state
     * makes the segment split where it crosses baseHeight.
     */
    private boolean isPositive;
    /**
     * Running highest and lowest close with their pixel positions; rebuilt at the first point of
     * each line pass and shifted in place by setDrawMaxMin while it places the labels.
     */
    private MaxMinReg mMaxMinReg;
    private Paint paintAmount;
    /**
     * Item indexes for the up and down arrows; -1 means that arrow is not drawn.
     */
    int inTime = -1;
    int outTime = -1;//进出点
    /**
     * These initializers run after the BgHandler constructor returns, so they need mContext to be
     * set by then; the colors feed the gradients that setDrawRise and setDrawFallen build.
     */
    private int shaderRiseColorStart = ContextCompat.getColor(mContext,R.color.price_rise);
    private int shaderRiseColorEnd = ContextCompat.getColor(mContext,R.color.price_shader_color2);
    private int shaderFallenColorStart = ContextCompat.getColor(mContext,R.color.price_shader_color2);
    private int shaderFallenColorEnd = ContextCompat.getColor(mContext,R.color.price_fallen);
    private Paint paintMACD;
    private Paint paintDIF;
    private String maceText;
    /**
     * Mode2 removes the baseline cut from both filled areas, and it also anchors the rise gradient
     * at the highest visible close.
     */
    private int trendMode = Mode1 ;//价线样式一，样式二， 默认样式一
    public static final int Mode1 = 0, Mode2 = 1;

    public void setLightClose(boolean lightClose) {
        this.lightClose = lightClose;//设置轻点是否关闭
    }

    /**
     * Float.valueOf throws NumberFormatException on a non-numeric string and NullPointerException
     * on null, so callers must pass a parseable price.
     */
    public void setStartPrice(String a,int inTime){//设置开始高点
        this.inPrice = Float.valueOf(a);
        this.inTime = inTime;
    }

    public void setEndPrice(String b,int outTime){//设置结束点
        this.outPrice = Float.valueOf(b);
        this.outTime = outTime;
    }

    public void setTrendMode(int type){
        this.trendMode = type;
    }
    /**
     * paintRiseLine is created in init, which both constructors call, so this works once
     * construction has finished; the color takes effect on the next redraw.
     */
    public void setRiseLineColor(int color){
        paintRiseLine.setColor(color);
    }
    public void setFallenLineColor(int color){
        paintFallenLine.setColor(color);
    }

    /**
     * The colors are only read when setDrawRise builds a new LinearGradient, so they take effect
     * on the next frame.
     */
    public void setShaderRiseColor(int start,int end){
        this.shaderRiseColorStart = start;
        this.shaderRiseColorEnd = end;
    }
    public void setShaderFallenColor(int start,int end){
        this.shaderFallenColorStart = start;
        this.shaderFallenColorEnd = end;
    }

    /**
     * Arrows are drawn only when this is true and the matching inTime or outTime is not -1.
     */
    public void showInOut(boolean show){
        this.showInOut = show;
    }

    public TrendView(Context context) {
        super(context);
        init();
    }

    public TrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds every Paint once. The layer type is chosen from showLight, and showLight(true) later
     * switches to software layering so that the blur filter renders.
     */
    private void init() {

        if (showLight){
            //软件绘制，使paintLight的BlurMaskFilter生效
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        paintFrame = new Paint();
        paintFrame.setAntiAlias(true);
        paintFrame.setDither(true);
        paintFrame.setStyle(Paint.Style.STROKE);
        // paintFrame outlines the max/min label boxes; its color is set just before each box is
        // drawn.
        paintFrame.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintFrame.setTextSize(DrawUtil.dp2px(mContext, textSize));


        paintRise = new Paint();
        paintRise.setAntiAlias(true);
        paintRise.setDither(true);
        paintRise.setStyle(Paint.Style.FILL);

        paintRise.setColor(ContextCompat.getColor(mContext,R.color.price_rise));//阴影录色

        paintRiseLine = new Paint();
        paintRiseLine.setAntiAlias(true);
        paintRiseLine.setStyle(Paint.Style.FILL);
        paintRiseLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintRiseLine.setStrokeCap(Paint.Cap.ROUND);
        paintRiseLine.setColor(ContextCompat.getColor(mContext,R.color.price_rise));

        paintFallen = new Paint();
        paintFallen.setAntiAlias(true);
        paintFallen.setDither(true);
        paintFallen.setStyle(Paint.Style.FILL);

        paintFallen.setColor(ContextCompat.getColor(mContext,R.color.price_fallen));//阴影录色

        paintFallenLine = new Paint();
        paintFallenLine.setAntiAlias(true);
        paintFallenLine.setStyle(Paint.Style.FILL);
        paintFallenLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintFallenLine.setStrokeCap(Paint.Cap.ROUND);
        paintFallenLine.setColor(ContextCompat.getColor(mContext,R.color.price_fallen));

        paintReferenceLine = new Paint();
        paintReferenceLine.setAntiAlias(true);
        paintReferenceLine.setDither(true);
        paintReferenceLine.setStyle(Paint.Style.FILL);
        paintReferenceLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintReferenceLine.setColor(Color.WHITE);

        paintLight = new Paint();
        paintLight.setAntiAlias(true);
        paintLight.setStyle(Paint.Style.FILL);
        paintLight.setStrokeWidth(DrawUtil.dp2px(mContext, 20));
        paintLight.setColor(Color.WHITE);
        paintLight.setStrokeCap(Paint.Cap.ROUND);
        // A 25-pixel normal blur together with the 20dp round-capped stroke turns a single
        // drawPoint into a soft glowing disc.
        paintLight.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));

        paintAmount = new Paint();
        paintAmount.setAntiAlias(true);
        paintAmount.setDither(true);
        paintAmount.setStyle(Paint.Style.FILL);
        paintAmount.setStrokeWidth(3);

        // paintPillar draws the MACD histogram bars, and its stroke width is reset to kColumnW for
        // each bar.
        paintPillar = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintMACD = new Paint(Paint.ANTI_ALIAS_FLAG);


        paintMACD.setAntiAlias(true);
        paintMACD.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintMACD.setColor(Color.YELLOW);//yellow

        paintDIF = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDIF.setAntiAlias(true);
        paintDIF.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintDIF.setColor(ContextCompat.getColor(mContext, R.color.price_fallen));



        // Any layout pass re-runs initData(true) once data exists, so a size change recomputes
        // spacing while keeping the saved minuteSpaceReg; when mbloop is true no redraw is
        // requested here.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (itemData != null) {
                    initData(true);
                    if (!mbloop) {
                        postInvalidate();
                    }
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Enabling the glow switches to a software layer so the BlurMaskFilter renders, and calls
     * setCycleRun(true) for repeated frames, which makes the glow blink through isLight.
     */
    public void showLight(boolean show) {
        this.showLight = show;
        if (showLight){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setCycleRun(true);
        }else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

    }

    /**
     * Saved horizontal spacing that initData(true) restores in scroll mode, so data refreshes and
     * layout passes keep the current zoom.
     */
    private float minuteSpaceReg;

    @Override
    public void updateDate() {
        super.updateDate();
        // The spacing is saved before initData(true) so that the update path restores this value
        // instead of recalculating it from the view width.
        minuteSpaceReg = minuteSpace;
        initData(true);
        if (!mbloop) {
            postInvalidate();
        }
    }

    @Override
    public void trendDraw(Canvas canvas) {
        super.trendDraw(canvas);
        try {
            if (itemData != null) {
                if (linesY.get(0) == null || linesY.get(level - 1) == null) {
                    return;
                }
                if (itemData.getCount() == 0) {
                    return;
                }
                setPriceSpace();
                setDrawPrice(canvas);
            }
        }catch (Exception e){

        }
    }

    /**
     * Example: linesY.get(0)=500, linesY.get(level-1)=100, hightPrice 12, lowPrice 10 gives 400/2
     * = 200 px per unit, so a close of 11 lands at y = 500 - 200 = 300. When hightPrice equals
     * lowPrice the float division gives infinity or NaN instead of throwing.
     */
    private void setPriceSpace() {
        priceSpace = (linesY.get(0) - linesY.get(level - 1)) / (hightPrice - lowPrice);//实际价格占线间空间
        if (priceMode != 1){
            // The third grid line is the y where setDrawLine starts its first segment and compares
            // against startPrice, so it serves as the baseline for color switching and area
            // clipping.
            baseHeight = linesY.get(2);
        }
    }

    /**
     * Writes an axis label only where the chosen unit changes from the previous item; for index 0,
     * preValue stays -1 (or preCalendar stays null), so the first item is always labeled.
     */
    private void drawTimeText(Canvas canvas, int index, ItemOwlData data) {//绘制时间刻度
        int preValue = -1;
        if (data.haveYear()) {
            String yearStr = data.getYear(index);
            // Six-character values are treated as year plus month, and integer division by 100
            // drops the last two digits to get the year.
            if (yearStr.length() == 6) {//年月，年份变化时绘制
                int year = Integer.valueOf(yearStr) / 100;
                if (index != 0) {
                    preValue = Integer.valueOf(data.getYear(index - 1)) / 100;
                }
                if (preValue != year) {
                    float x = timeStartX + minuteSpace * (index - rangeStart);
                    canvas.drawText(String.valueOf(year), x, timeStartY, paintText);
                }
            }
        } else if (data.getDate(index).length() <= 4) {//时分，小时变化时绘制
            // HHmm strings: "1030" / 100 = 10, and with a previous value of "0959" giving 9 the
            // label "10" is drawn.
            int hour = Integer.valueOf(data.getDate(index)) / 100;
            if (index != 0) {
                preValue = Integer.valueOf(data.getDate(index - 1)) / 100;
            }
            if (preValue != hour) {
                float x;
                if (haveScroll) {
                    x = timeStartX + minuteSpace * (index - rangeStart);
                } else {
                    // Without scrolling, the x axis counts minutes after 09:00 (540 = 9 * 60), so
                    // hour 10 sits at 10 * 60 - 540 = 60 steps from timeStartX.
                    x = timeStartX + minuteSpace * (hour * 60 - 540);
                }
                canvas.drawText(String.format("%02d", hour), x, timeStartY, paintText);
            }
        } else if (data.getDate(index).length() == 8) {//年月日，月份变化时绘制
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Calendar preCalendar = null;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(data.getDate(index)));
                if (index != 0) {
                    preCalendar = Calendar.getInstance();
                    preCalendar.setTime(format.parse(data.getDate(index - 1)));
                }
                if (preCalendar == null || preCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                    float x = timeStartX + minuteSpace * (index - rangeStart);
                    // Calendar.MONTH is zero-based, so 0 is January and gets the year instead;
                    // other months are shown as MONTH + 1 with two digits.
                    if (calendar.get(Calendar.MONTH) == 0) {//一月显示年份
                        canvas.drawText(String.valueOf(calendar.get(Calendar.YEAR)), x, timeStartY, paintText);
                    } else {
                        canvas.drawText(String.format("%02d", calendar.get(Calendar.MONTH) + 1), x, timeStartY, paintText);
                    }
                }
            } catch (ParseException e) {
                // An unparseable date only prints the stack trace and leaves that item without a
                // label.
                e.printStackTrace();
            }
        }
    }


    /**
     * priceMode 1 draws the plain line with volume and MACD, and 0 draws the filled two-color
     * chart; any other value draws no price content. In mode 0, fills come first so the line, glow
     * and arrows are painted over them.
     */
    private void setDrawPrice(Canvas canvas) {
        if (priceMode == 1){
            setDrawLine2(canvas);
            if (showMaxMin){
                setDrawMaxMin(canvas);
            }
        }
        if (priceMode == 0){
            setDrawRise(canvas);
            setDrawFallen(canvas);
            setDrawLine(canvas);
            setDrawLight(canvas);
            setDrawInOutArraw(canvas);
        }

    }

    /**
     * Both arrow icons are decoded at half size (inSampleSize 2) on each frame. The up icon's top
     * edge sits 1.8 icon heights below the close at inTime, the down icon's top edge sits 0.2
     * heights above the close at outTime, and both are centered on x by subtracting half the
     * width.
     */
    private void setDrawInOutArraw(Canvas canvas){
        if (!showInOut){
            return;
        }
        if (inTime != -1){
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// 默认是Bitmap.Config.ARGB_8888
            bitmapOptions.inSampleSize = 2;// 默认是1
            Bitmap  bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ico_arrow_up,bitmapOptions);
            float kValue = itemData.getClose(inTime) - lowPrice;
            float y = linesY.get(0) - priceSpace * kValue + bitmap.getHeight()*1.8f;
            float x = 0;
            String timeStr = itemData.getDate(inTime);
            if (timeStr.length() <= 4 && !haveScroll){
                int time = Integer.valueOf(timeStr);
                // Same minute mapping as the line: "1130" gives 11 * 60 + 30 - 540 = 150 steps
                // from drawStartX, so the arrow lines up with that point on a non-scrolling chart.
                int temps = (time/100)*60+time%100-540;
                x = drawStartX + minuteSpace * temps;
            } else {
                // With scrolling or longer date strings, x is the item's offset from rangeStart in
                // steps.
                x = drawStartX + minuteSpace * (inTime - rangeStart);
            }
            canvas.drawBitmap(bitmap,x - bitmap.getWidth()/2.0f,y,null);
        }
        if (outTime != -1){
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// 默认是Bitmap.Config.ARGB_8888
            bitmapOptions.inSampleSize = 2;// 默认是1
            Bitmap  bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ico_arrow_down,bitmapOptions);
            float kValue = itemData.getClose(outTime) - lowPrice;
            float y = linesY.get(0) - priceSpace * kValue - bitmap.getHeight()*0.2f;

            float x = 0;
            String timeStr = itemData.getDate(outTime);
            if (timeStr.length() <= 4 && !haveScroll){
                int time = Integer.valueOf(timeStr);
                int temps = (time/100)*60+time%100-540;
                x = drawStartX + minuteSpace * temps;
            } else {
                x = drawStartX + minuteSpace * (outTime - rangeStart);
            }
            canvas.drawBitmap(bitmap,x - bitmap.getWidth()/2.0f,y,null);
        }



    }

    /**
     * Draws boxed price labels above the highest close and below the lowest. When both are equal,
     * only one label is drawn: above if that price is at or above startPrice, otherwise below.
     * Each box is nudged back inside leftRightMarge, topBottonMarge, realViewX or the bottom grid
     * line, and the text moves with it because mMaxMinReg is shifted in place.
     */
    private void setDrawMaxMin(Canvas canvas) {//最大最小值
        int showRegion = -1;
        if (mMaxMinReg.maxPrice == mMaxMinReg.minPrice) {
            showRegion = mMaxMinReg.maxPrice >= startPrice ? 0 : -1;
            showRegion = (mMaxMinReg.maxPrice >= startPrice) ? 0 : 1;
        }
        DecimalFormat df1 = new DecimalFormat("#.##");
        // The applied pattern replaces "#.##", so labels always carry two decimals, for example
        // 12.5 prints as "12.50".
        df1.applyPattern("0.00");

        if (showRegion == -1 || showRegion == 0) {
            // Lifts the label baseline 10dp above the high point; the box is padded 3dp on the
            // left, top and bottom and 4dp on the right around the measured text width w and
            // height h.
            mMaxMinReg.maxPriceY = mMaxMinReg.maxPriceY - DrawUtil.dp2px(mContext, 10);
            float w = DrawUtil.getWH(mContext, df1.format(mMaxMinReg.maxPrice), textSize)[0];
            float h = DrawUtil.getWH(mContext, df1.format(mMaxMinReg.maxPrice), textSize)[1];

            float leftX = mMaxMinReg.maxPriceX - w / 2 - DrawUtil.dp2px(mContext, 3);
            if (leftX < leftRightMarge) {
                float mx = leftRightMarge - leftX;
                leftX += mx;
                mMaxMinReg.maxPriceX += mx;
            }

            float topY = mMaxMinReg.maxPriceY - h - DrawUtil.dp2px(mContext, 3);
            if (topY < topBottonMarge) {//超出上边界时下移
                float my = topBottonMarge - topY;
                topY += my;
                mMaxMinReg.maxPriceY += my;
            }

            float rightX = mMaxMinReg.maxPriceX + w / 2 + DrawUtil.dp2px(mContext, 4);
            if (rightX > realViewX) {//超出右边界时左移
                float mx = rightX - realViewX;
                rightX -= mx;
                leftX -= mx;
                mMaxMinReg.maxPriceX -= mx;
            }

            float bottomY = mMaxMinReg.maxPriceY + DrawUtil.dp2px(mContext, 3);
            paintFrame.setColor(Color.RED);
            canvas.drawRect(leftX, topY, rightX, bottomY, paintFrame);

            float startX = (float) (mMaxMinReg.maxPriceX - w / 2);
            float startY = (float) (mMaxMinReg.maxPriceY);
            canvas.drawText(df1.format(mMaxMinReg.maxPrice), startX, startY, paintText);

        }
        if (showRegion == -1 || showRegion == 1) {
            // The low label is pushed 10dp below its point and drawn with its text baseline at
            // minPriceY + h, so the box hangs under the point.
            mMaxMinReg.minPriceY = mMaxMinReg.minPriceY + DrawUtil.dp2px(mContext, 10) ;
            float w = DrawUtil.getWH(mContext, df1.format(mMaxMinReg.minPrice), textSize)[0];
            float h = DrawUtil.getWH(mContext, df1.format(mMaxMinReg.minPrice), textSize)[1];

            float leftX = mMaxMinReg.minPriceX - w / 2 - DrawUtil.dp2px(mContext, 3);
            if (leftX < leftRightMarge) {
                float mx = leftRightMarge - leftX;
                leftX += mx;
                mMaxMinReg.minPriceX += mx;
            }
            float topY = mMaxMinReg.minPriceY - DrawUtil.dp2px(mContext, 3);
            float rightX = mMaxMinReg.minPriceX + w / 2 + DrawUtil.dp2px(mContext, 4);
            if (rightX > realViewX) {
                float mx = rightX - realViewX;
                rightX -= mx;
                leftX -= mx;
                mMaxMinReg.minPriceX -= mx;
            }

            float bottomY = mMaxMinReg.minPriceY + h + DrawUtil.dp2px(mContext, 3);
            if (bottomY > linesY.get(0)) {//超出价格区底部时上移
                float my = bottomY - linesY.get(0);
                bottomY -= my;
                topY -= my;
                mMaxMinReg.minPriceY -= my;
            }
            paintFrame.setColor(ContextCompat.getColor(mContext, R.color.price_fallen2));

            canvas.drawRect(leftX, topY, rightX, bottomY, paintFrame);
            float startX = (float) (mMaxMinReg.minPriceX - w / 2);
            float startY = (float) (mMaxMinReg.minPriceY + h);
            canvas.drawText(df1.format(mMaxMinReg.minPrice), startX, startY, paintText);

        }

    }

    /**
     * Line-only mode. It walks items rangeStart + start through rangeStart + showItemCount, stops
     * at the first null row, and for each row strokes the price segment and, if enabled, draws the
     * time label, a volume bar and the MACD step. One ItemMACDReg per call links MACD/DIF points
     * within this pass only.
     */
    private void setDrawLine2(Canvas canvas) {
        ItemMACDReg reg = new ItemMACDReg();
        int start = 0;
        // When scrolled and the window runs past the last item, start turns negative to shift the
        // walk back: 100 items, rangeStart 80 and showItemCount 30 give 99 - 110 = -11, so drawing
        // begins at item 69.
        if (rangeStart + showItemCount > itemData.getCount() - 1) {
            if (haveScroll && rangeStart > 0) {
                start = itemData.getCount() - 1 - (rangeStart + showItemCount);
            }
        }

        float nowStartDrawX = 0; //绘制每条线起始点的x
        float nowStartDrawY = 0; //绘制每条线起始点的y

        for (int i = start; i <= showItemCount; i++) {//绘制线
            ArrayList<String> oneItem = itemData.getPosition(rangeStart + i);
            if (oneItem == null) {
                break;
            }
            int realI;
            String timeStr = itemData.getDate(oneItem);
            if (timeStr.length() <= 4) {
                int time = Integer.valueOf(timeStr);
                // HHmm rows are placed by minutes after 09:00, while other rows use the loop index
                // i, so dated rows step once per item.
                realI = (time / 100) * 60 + time % 100 - 540;
            } else {
                realI = i;
            }
            float kValue = (itemData.getClose(oneItem) - lowPrice);
            float y = 0;
            float x = 0;
            if (kValue >= 0) {
                // (0, 0) doubles as "no point yet": the first usable close only records a start
                // point and seeds mMaxMinReg, and every later one draws a segment from the
                // previous point.
                if (nowStartDrawX == 0 && nowStartDrawY == 0) {
                    x = drawStartX + minuteSpace * (realI);
                    y = linesY.get(0) - priceSpace * kValue;
                    mMaxMinReg = new MaxMinReg();
                    mMaxMinReg.maxPrice = itemData.getClose(oneItem);
                    mMaxMinReg.minPrice = itemData.getClose(oneItem);
                    mMaxMinReg.maxPriceX = x;
                    mMaxMinReg.maxPriceY = y;
                    mMaxMinReg.minPriceX = x;
                    mMaxMinReg.minPriceY = y;
                } else {
                    x = drawStartX + minuteSpace * (realI);
                    y = linesY.get(0) - priceSpace * kValue;
                    canvas.drawLine(nowStartDrawX, nowStartDrawY, x, y, paintRiseLine);
                    if (showMaxMin) {
                        // Strict comparisons keep the earliest occurrence of a tied extreme here,
                        // while setDrawLine uses <= and keeps the latest.
                        if (mMaxMinReg.maxPrice < itemData.getClose(oneItem)) {
                            mMaxMinReg.maxPrice = itemData.getClose(oneItem);
                            mMaxMinReg.maxPriceX = x;
                            mMaxMinReg.maxPriceY = y;
                        }
                        if (itemData.getClose(oneItem) < mMaxMinReg.minPrice) {
                            mMaxMinReg.minPrice = itemData.getClose(oneItem);
                            mMaxMinReg.minPriceX = x;
                            mMaxMinReg.minPriceY = y;
                        }
                    }
                }

            } else {//低于最低价时沿用上一个点
                x = nowStartDrawX;
                y = nowStartDrawY;
            }

            if (isShowTime) {
                drawTimeText(canvas, rangeStart + i, itemData);
            }

            if (isShowAmount) {
                float preValue = 0;
                // The volume bar color compares with the previous close, or with startPrice for i
                // == 0: red if higher, the fallen color if lower, white if equal.
                if (i == 0) {
                    preValue = startPrice;
                } else {
                    preValue = itemData.getClose(rangeStart + (i-1));
                }
                if (itemData.getClose(oneItem) > preValue) {
                    paintAmount.setColor(Color.RED);
                } else if (itemData.getClose(oneItem) < preValue) {
                    paintAmount.setColor(ContextCompat.getColor(mContext, R.color.price_fallen2));
                } else {
                    paintAmount.setColor(Color.WHITE);
                }
                float amount = itemData.getAmount(oneItem);
                // The bar grows upward from amountStartY by amountSpace * amount and is kColumnW
                // wide, starting at the point's x rather than being centered on it.
                canvas.drawRect(x, amountStartY - (amountSpace * amount), x + kColumnW, amountStartY, paintAmount);
            }
            if (itemData.haveYear()) {
                // dataIndex is i - start, which is 0 for the first drawn item, while i is passed
                // separately so index-based MACD lookups use rangeStart + i.
                drawMACD(canvas, i - start, itemData.getYear(oneItem), reg,i);
            } else {
                drawMACD(canvas, i - start, itemData.getDate(oneItem), reg,i);
            }

            nowStartDrawX = x;
            nowStartDrawY = y;

        }

    }

    /**
     * The text is drawn by drawMACD for every item it processes, at the same spot each time.
     */
    public void setMACDText(String str) {
        this.maceText = str;
    }

    /**
     * Draws one MACD step for the item: a histogram bar from zeroLevel using the "DIF-MACD" value,
     * then extends the MACD and DIF polylines through reg. Values are looked up by date string
     * when it is longer than four characters, otherwise by absolute index; Float.valueOf throws on
     * a missing or non-numeric value, and trendDraw catches that.
     */
    private void drawMACD(Canvas canvas, int dataIndex, String date, ItemMACDReg reg, int indexReference) {
        if (showMACD) {
            if (itemMACD == null) {
                return;
            }
            float m = 0f;
            float macdDefault = 0f;
            if (date.length() > 4) {
                macdDefault = Float.valueOf(itemMACD.getMapValue(date, "DIF-MACD"));
            } else {
                macdDefault = Float.valueOf(itemMACD.getMapValue(rangeStart + indexReference, "DIF-MACD"));
            }
            // The label's baseline sits two digit-heights below amountStartY, at the left margin.
            canvas.drawText(maceText, leftRightMarge, amountStartY + DrawUtil.getWH(mContext, "0",textSize)[1]*2, paintText);
            // Bars step by wSpace from macdStartX, whereas the MACD and DIF lines below step by
            // minuteSpace from drawStartX.
            float mStartX = macdStartX + wSpace * dataIndex;
            float mEndX = macdStartX + wSpace * dataIndex;
            m = zeroLevel;

            // Positive values scale by pointSpacePositive and negative ones by pointSpaceNegative,
            // so the two halves around zeroLevel can use different scales; a zero value leaves m
            // at zeroLevel and draws a zero-length white bar.
            if (macdDefault > 0) {//红色
                paintPillar.setColor(Color.RED);
                m = (macdDefault > 0) ? zeroLevel - macdDefault * pointSpacePositive : zeroLevel - macdDefault * pointSpaceNegative;
            } else if (macdDefault < 0) {//绿色
                paintPillar.setColor(ContextCompat.getColor(mContext,R.color.price_fallen2));
                m = (macdDefault > 0) ? zeroLevel - macdDefault * pointSpacePositive : zeroLevel - macdDefault * pointSpaceNegative;
            } else {//平盘K白色
                paintPillar.setColor(Color.WHITE);
            }

            paintPillar.setStrokeWidth(kColumnW);
            canvas.drawLine(mStartX, zeroLevel, mEndX, m, paintPillar);

            float macdY = 0;
            if (date.length() > 4) {
                macdY = Float.valueOf(itemMACD.getMapValue(date, "MACD"));
            } else {
                macdY = Float.valueOf(itemMACD.getMapValue(rangeStart + indexReference, "MACD"));
            }

            // A stored point of (0, 0) means no previous point yet, so the first item only records
            // its position and every later item draws a segment from the stored point, then
            // replaces it.
            if (reg.macdFirstX == 0 && reg.macdFirstY == 0) {
                reg.macdFirstX = drawStartX + minuteSpace * dataIndex;
                if (macdY > 0) {
                    reg.macdFirstY = zeroLevel - macdY * pointSpacePositive;
                } else {
                    reg.macdFirstY = zeroLevel - macdY * pointSpaceNegative;
                }
            } else {
                float newX = drawStartX + minuteSpace * dataIndex;
                float newY = 0;
                if (macdY > 0) {
                    newY = zeroLevel - macdY * pointSpacePositive;
                } else {
                    newY = zeroLevel - macdY * pointSpaceNegative;
                }
                canvas.drawLine(reg.macdFirstX,reg.macdFirstY,newX,newY,paintMACD);
                reg.macdFirstX = newX;
                reg.macdFirstY = newY;
            }

            float difY = 0;
            if (date.length() > 4) {
                difY = Float.valueOf(itemMACD.getMapValue(date, "DIF"));
            } else {
                difY = Float.valueOf(itemMACD.getMapValue(rangeStart + indexReference, "DIF"));
            }
            if (reg.difFirstX == 0 && reg.difFirstY == 0) {
                reg.difFirstX = drawStartX + minuteSpace * dataIndex;
                if (difY > 0) {
                    reg.difFirstY = zeroLevel - difY * pointSpacePositive;
                } else {
                    reg.difFirstY = zeroLevel - difY * pointSpaceNegative;
                }
            } else {
                float newX = drawStartX + minuteSpace * dataIndex;
                float newY = 0;
                if (difY > 0) {
                    newY = zeroLevel - difY * pointSpacePositive;
                } else {
                    newY = zeroLevel - difY * pointSpaceNegative;
                }
                canvas.drawLine(reg.difFirstX,reg.difFirstY,newX,newY,paintDIF);
                reg.difFirstX = newX;
                reg.difFirstY = newY;
            }
        }


    }

    /**
     * Holds the previous MACD and DIF points for one setDrawLine2 pass; a new instance is made on
     * each pass, so the polylines start fresh on each frame.
     */
    private class ItemMACDReg{
        public float macdFirstX = 0;
        public float macdFirstY = 0;
        public float difFirstX = 0;
        public float difFirstY = 0;
    }

    /**
     * Paints the glow at the last line point on alternate calls by flipping isLight, which
     * produces a blink when frames repeat.
     */
    private void setDrawLight(Canvas canvas) {
        if (showLight && lightClose) {
            if (isLight) {
                canvas.drawPoint(lightX, lightY, paintLight);
                isLight = false;
            } else {
                isLight = true;
            }
        } else {
            return;
        }
    }

    /**
     * Two-color line for mode 0. The first point is joined to the baseline at drawStartX, then
     * each segment is colored by whether its end is at or above startPrice. A segment that crosses
     * the baseline is split at the crossing, so each part gets its own color. It also tracks
     * max/min and the glow position, and draws the labels at the end.
     */
    private void setDrawLine(Canvas canvas) {//绘制线
        int start = 0;
        if (rangeStart + showItemCount > itemData.getCount() - 1) {
            // A negative start shifts the walk back so the last item stays inside the loop's fixed
            // end at showItemCount; the arithmetic matches setDrawLine2 but applies even without
            // scrolling.
            start = itemData.getCount() - 1 - (rangeStart + showItemCount);
        }

        float nowStartDrawX = 0; //绘制每条线起始点的x
        float nowStartDrawY = 0; //绘制每条线起始点的y

        for (int i = start; i <= showItemCount; i++) {
            ArrayList<String> oneItem = itemData.getPosition(rangeStart + i);
            float kValue = itemData.getClose(oneItem) - lowPrice;//和最小值的差值

            if (i == start) {//第一个点
                int realI;
                String timeStr = itemData.getDate(oneItem);
                // The first point uses minutes after 09:00 only for HHmm data without scrolling,
                // otherwise its index i.
                if (timeStr.length() <= 4 && !haveScroll) {
                    int time = Integer.valueOf(timeStr);
                    realI = (time / 100) * 60 + time % 100 - 540;
                    nowStartDrawX = drawStartX + minuteSpace * realI;
                } else {
                    nowStartDrawX = drawStartX + minuteSpace * (i);
                }

                nowStartDrawY = linesY.get(0) - priceSpace * kValue;

                if (itemData.getClose(oneItem) >= startPrice) {
                    isPositive = true;
                } else {
                    isPositive = false;
                }

                mMaxMinReg = new MaxMinReg();
                mMaxMinReg.maxPrice = itemData.getClose(oneItem);
                mMaxMinReg.minPrice = itemData.getClose(oneItem);
                mMaxMinReg.maxPriceX = nowStartDrawX;
                mMaxMinReg.maxPriceY = nowStartDrawY;
                mMaxMinReg.minPriceX = nowStartDrawX;
                mMaxMinReg.minPriceY = nowStartDrawY;


                // The opening segment runs from the baseline at drawStartX to the first close, and
                // its color shows whether that close is above, below or equal to startPrice.
                float  nowFirstX = drawStartX + minuteSpace * 0;
                float  nowFirstY = linesY.get(2);


                if (itemData.getClose(oneItem) == startPrice) {
                    canvas.drawLine(nowFirstX,nowFirstY,nowStartDrawX, nowStartDrawY, paintReferenceLine);
                } else {
                    if (itemData.getClose(oneItem) > startPrice) {
                        canvas.drawLine(nowFirstX,nowFirstY,nowStartDrawX, nowStartDrawY, paintRiseLine);
                    } else {
                        canvas.drawLine(nowFirstX,nowFirstY,nowStartDrawX, nowStartDrawY, paintFallenLine);
                    }
                }

            } else {//后续的点
                float x = 0;
                float y = 0;
                int realI;
                String timeStr = itemData.getDate(oneItem);
                if (timeStr.length() <= 4) {
                    int time = Integer.valueOf(timeStr);
                    realI = (time / 100) * 60 + time % 100 - 540;
                    x = drawStartX + minuteSpace * realI;
                } else {
                    x = drawStartX + minuteSpace * (i);
                }
                y = linesY.get(0) - priceSpace * kValue;
                // The neutral color is used only when the close equals startPrice and the previous
                // point lies at the same height, which means a flat run on the baseline.
                if (itemData.getClose(oneItem) == startPrice && nowStartDrawY == y) {//平盘用参考线
                    canvas.drawLine(nowStartDrawX, nowStartDrawY, x, y, paintReferenceLine);

                } else if (itemData.getClose(oneItem) >= startPrice) {    //当前点涨

                    if (isPositive) {//上一个点涨
                        canvas.drawLine(nowStartDrawX, nowStartDrawY, x, y, paintRiseLine);
                    } else {//上一个点跌，在与基准线的交点处换色
                        // Linear interpolation finds where the segment meets baseHeight. Example:
                        // previous y 320, baseline 300, new y 260 gives h = -60 and a ratio of
                        // (300 - 320) / -60 = 1/3, so the color changes a third of the way along.
                        float h = (linesY.get(0) - priceSpace * kValue) - nowStartDrawY;
                        float tmpX = nowStartDrawX + (x - nowStartDrawX) * (baseHeight - nowStartDrawY) / h;
                        float tmpY = baseHeight;
                        canvas.drawLine(nowStartDrawX, nowStartDrawY, tmpX, tmpY, paintFallenLine);
                        canvas.drawLine(tmpX, tmpY, x, y, paintRiseLine);
                        isPositive = true;
                    }
                    if (showMaxMin) {
                        if (mMaxMinReg.maxPrice <= itemData.getClose(oneItem)) {
                            mMaxMinReg.maxPrice = itemData.getClose(oneItem);
                            mMaxMinReg.maxPriceX = x;
                            mMaxMinReg.maxPriceY = y;
                        }
                        if (itemData.getClose(oneItem) <= mMaxMinReg.minPrice) {
                            mMaxMinReg.minPrice = itemData.getClose(oneItem);
                            mMaxMinReg.minPriceX = x;
                            mMaxMinReg.minPriceY = y;
                        }
                    }

                } else {

                    if (isPositive) {//上一个点涨，在与基准线的交点处换色
                        // Same interpolation mirrored for a rising-to-falling crossing: previous y
                        // 280, baseline 300, new y 340 gives h = -60 and (280 - 300) / -60 = 1/3.
                        float h = nowStartDrawY - (linesY.get(0) - priceSpace * kValue);
                        float tmpX = nowStartDrawX + (x - nowStartDrawX) * (nowStartDrawY - baseHeight) / h;
                        float tmpY = baseHeight;
                        canvas.drawLine(nowStartDrawX, nowStartDrawY, tmpX, tmpY, paintRiseLine);
                        canvas.drawLine(tmpX, tmpY, x, y, paintFallenLine);
                        isPositive = false;
                    } else {//上一个点跌
                        canvas.drawLine(nowStartDrawX, nowStartDrawY, x, y, paintFallenLine);
                    }

                    if (showMaxMin) {
                        if (mMaxMinReg.maxPrice <= itemData.getClose(oneItem)) {
                            mMaxMinReg.maxPrice = itemData.getClose(oneItem);
                            mMaxMinReg.maxPriceX = x;
                            mMaxMinReg.maxPriceY = y;
                        }
                        if (itemData.getClose(oneItem) <= mMaxMinReg.minPrice) {
                            mMaxMinReg.minPrice = itemData.getClose(oneItem);
                            mMaxMinReg.minPriceX = x;
                            mMaxMinReg.minPriceY = y;
                        }
                    }
                }
                // Only the point at the loop's last index feeds the glow, so lightX/lightY follow
                // the newest drawn price.
                if (i == showItemCount) {
                    lightX = x;
                    lightY = y;
                }
                nowStartDrawX = x;
                nowStartDrawY = y;

            }
        }

        if (showMaxMin) {
            setDrawMaxMin(canvas);
        }
    }

    /**
     * Fills the area between the baseline and the curve where the price is below startPrice. The
     * polygon runs from the top grid line through the baseline start and each point and back up;
     * subtracting the rectangle from the top line down to baseHeight leaves only the part under
     * the baseline. In Mode2 that rectangle collapses to a line, so the whole area above the curve
     * is filled. Path.op needs API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setDrawFallen(Canvas canvas) {//画下方view
        Path topArea = new Path();
        topArea.moveTo(drawStartX, linesY.get(level-1));
        topArea.lineTo(viewX, linesY.get(level-1));

        if (trendMode != Mode2){
            topArea.lineTo(viewX, baseHeight);
            topArea.lineTo(drawStartX, baseHeight);
        }
        topArea.close();


        float startDrawX = 0;
        int start = 0;
        Path path = new Path();
        if (rangeStart + showItemCount > itemData.getCount() - 1) {
            start = itemData.getCount() - 1 - (rangeStart + showItemCount);
        }

        float x = 0;
        for (int i = start; i <= showItemCount; i++) {
            ArrayList<String> oneItem = itemData.getPosition(rangeStart + i);

            int realI;
            String timeStr = itemData.getDate(oneItem);
            if (timeStr.length() <= 4) {
                int time = Integer.valueOf(timeStr);
                realI = (time / 100) * 60 + time % 100 - 540;
                x = drawStartX + minuteSpace * (realI);
            } else {
                x = drawStartX + minuteSpace * (i);
            }
            float kValue = itemData.getClose(oneItem) - lowPrice;
            float y = linesY.get(0) - priceSpace * kValue;

            // startDrawX of 0 marks the first point: the path starts at the top line, drops to the
            // baseline start and then reaches the first close; continue skips the duplicate lineTo
            // below.
            if (startDrawX == 0) {//第一个点
                path.moveTo(x, linesY.get(level - 1));
                path.lineTo(drawStartX + minuteSpace * (0), linesY.get(2));
                path.lineTo(x, y);
                startDrawX = x;
                continue;
            }
            path.lineTo(x, y);
        }
        path.lineTo(x, linesY.get(level - 1));
        path.close();

        path.op(topArea, Path.Op.DIFFERENCE);

        // A vertical gradient from the top grid line to the bottom one; CLAMP repeats the end
        // colors outside that span.
        LinearGradient a = new LinearGradient(drawStartX, linesY.get(level - 1), drawStartX, linesY.get(0), new int[]{shaderFallenColorStart, shaderFallenColorEnd}, null,
                Shader.TileMode.CLAMP);

        paintFallen.setShader(a);
        paintFallen.setAlpha(204);//透明度 0.8 204
        canvas.drawPath(path, paintFallen);

    }

    /**
     * Mirror of setDrawFallen for prices above startPrice: the polygon rises from the bottom grid
     * line to the curve, and subtracting the rectangle from the bottom line up to baseHeight keeps
     * only the part above the baseline. It also records the highest close in tmpH for the Mode2
     * gradient.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setDrawRise(Canvas canvas) {//画上方view


        Path topArea = new Path();
        topArea.moveTo(drawStartX, linesY.get(0));
        topArea.lineTo(viewX, linesY.get(0));
        if (trendMode != Mode2){
            topArea.lineTo(viewX, baseHeight);
            topArea.lineTo(drawStartX, baseHeight);
        }
        topArea.close();

        float startDrawX = 0;
        // tmpH starts at 0, so the highest close is only found correctly while closes are
        // positive.
        float tmpH = 0;//最高价
        int start = 0;
        Path path = new Path();
        if (rangeStart + showItemCount > itemData.getCount() - 1) {
            start = itemData.getCount() - 1 - (rangeStart + showItemCount);
        }

        float x = 0;
        for (int i = start; i <= showItemCount; i++) {
            ArrayList<String> oneItem = itemData.getPosition(rangeStart + i);

            float y = 0;
            int realI;
            String timeStr = itemData.getDate(oneItem);
            if (timeStr.length() <= 4) {
                int time = Integer.valueOf(timeStr);
                realI = (time / 100) * 60 + time % 100 - 540;
                x = drawStartX + minuteSpace * (realI);
            } else {
                x = drawStartX + minuteSpace * (i);
            }
            float kValue = itemData.getClose(oneItem) - lowPrice;

            if (startDrawX == 0) {//第一个点
                path.moveTo(x, linesY.get(0));
                path.lineTo(drawStartX + minuteSpace * (0), linesY.get(2));
                startDrawX = x;
            }


            if (tmpH < itemData.getClose(oneItem)) {
                tmpH = itemData.getClose(oneItem);
            }

            y = linesY.get(0) - priceSpace * kValue;
            path.lineTo(x, y);
        }
        path.lineTo(x, linesY.get(0));
        path.close();

        path.op(topArea, Path.Op.DIFFERENCE);

        LinearGradient a;
        // In Mode2 the gradient starts at the highest visible close: tmpH 12, lowPrice 10 and
        // priceSpace 200 put its start 400 px above linesY.get(0), so the full color range spans
        // the drawn curve.
        if (trendMode == Mode2){
            float top = tmpH - lowPrice;
            a = new LinearGradient(drawStartX, linesY.get(0) - top * priceSpace, drawStartX, linesY.get(0), new int[]{shaderRiseColorStart, shaderRiseColorEnd}, null,
                    Shader.TileMode.CLAMP);
        }else {
            a = new LinearGradient(drawStartX, linesY.get(level - 1), drawStartX, linesY.get(0), new int[]{shaderRiseColorStart, shaderRiseColorEnd}, null,
                    Shader.TileMode.CLAMP);
        }

        paintRise.setShader(a);
        paintRise.setAlpha(204);//透明度 0.8 204
        canvas.drawPath(path, paintRise);

    }

    public void showMaxMinPrice(boolean show) {
        this.showMaxMin = show;
    }

    /**
     * Runs only after the view has a measured width; clearing maxX makes initData jump translateX
     * to the far scroll end, and minuteSpace starts from minW. Before measurement, onMeasure and
     * the layout listener perform the setup.
     */
    @Override
    public void setItemOwlData(ItemOwlData data) {
        super.setItemOwlData(data);
        if (realViewX != 0) {
            maxX = 0;
            minuteSpace = minW;
            initData(false);
            postInvalidate();
        }
    }

    @Override
    public void setMACDData(ItemOwlData data) {
        super.setMACDData(data);
        postInvalidate();
    }

    /**
     * Appends one row to the existing data and recomputes the layout; it does nothing until
     * setItemOwlData has provided data.
     */
    public void setItemData(ArrayList<String> dts) {
        if (itemData == null) {
            return;
        }
        itemData.addItem(dts);
        initData(false);
        if (!mbloop) {
            postInvalidate();
        }
    }

    /**
     * Derives the step width, bar width, visible item count and scroll limit from the measured
     * width and the data count, and must run before drawing because setDraw* methods read
     * minuteSpace and showItemCount. isUpdate keeps the saved scroll zoom, while false recomputes
     * it from the width.
     */
    private void initData(boolean isUpdate) {
        if (haveScroll) {
            if (isUpdate) {
                if (minuteSpaceReg != 0 || minuteSpace != minuteSpaceReg) {
                    minuteSpace = minuteSpaceReg;
                }
            } else {
                // A scrolling chart fits 30 steps into the usable width: realViewX 1080,
                // leftRightMarge 30 and priceMarge 240 give 810 / 30 = 27 px per step.
                minuteSpace = (realViewX - leftRightMarge - priceMarge) / 30f;
                minuteSpaceReg = minuteSpace;
            }


        } else {
            // A fixed chart splits the same usable width into 270 steps, so 810 px gives 3 px,
            // which matches the minute offsets used for HHmm rows.
            minuteSpace = (realViewX - leftRightMarge - priceMarge) / 270.0f;
        }
        // Bars take two-thirds of a step, for example 27 px gives 18 px, which leaves a gap
        // between neighbors.
        kColumnW = minuteSpace - minuteSpace / 3;//柱

        // In line mode the count depends on the price column's side: -1 and 0 use the room left of
        // priceStartX, and 1 uses the room right of priceEndX. Other modes draw every item, so the
        // count is the last index.
        if (priceMode == 1){
            if (showLVPrice == -1){
                showItemCount = (int) ((priceStartX - leftRightMarge) / minuteSpace);
            }
            if (showLVPrice == 1){
                showItemCount = (int) ((realViewX - priceEndX) / minuteSpace);
            }
            if (showLVPrice == 0){
                showItemCount = (int) ((priceStartX - leftRightMarge) / minuteSpace);
            }

        }else {
            showItemCount = itemData.getCount()-1;
        }

        // maxX is the negative width of all items, for example 100 items at 27 px gives -2700;
        // translateX is moved to it only when maxX was 0, which happens on first setup or after
        // setItemOwlData resets it.
        if (maxX == 0) {
            maxX = itemData.getCount() * minuteSpace * -1;
            translateX = maxX;
        } else {
            maxX = itemData.getCount() * minuteSpace * -1;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputes spacing once the measured size is known, which covers data set before the
        // first measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemData != null) {
            initData(false);
        }
    }

}
