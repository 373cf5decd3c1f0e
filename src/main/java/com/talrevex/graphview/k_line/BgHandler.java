/*
 * Draws the background layer of a stock chart: a filled background, horizontal grid lines, hour
 * labels along the time axis, price labels on the right and, optionally, volume labels for a
 * bottom band. onMeasure lays out the coordinates from the bottom of the view upward. On each
 * trendDraw, the data series chosen by StateType is scanned to fix the visible high and low prices
 * and the largest amount. The grid and labels are then drawn from those values. The grid spacing
 * in space is computed by setLevelLine, so it has to run before either price-label method reads
 * it.
 */
package com.talrevex.graphview.k_line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.talrevex.graphview.GraphBase;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.utils.DrawUtil;

import java.text.DecimalFormat;

public class BgHandler extends GraphBase {

    /**
     * Values accepted by setStateType; trendDraw maps each one to one of the inherited data
     * series, and any other value leaves it with no data.
     */
    public static final int minuteK = 0;
    public static final int fifthK = 1;
    public static final int tenK = 2;
    public static final int halfK = 3;
    public static final int hourK = 4;

    /**
     * Maps each grid-line index to the Y coordinate it was last drawn at, with index 0 as the
     * bottom line.
     */
    SparseArray<Float> linesY = new SparseArray<>();
    int level = 5;

    Paint paintBG;
    Paint paintLine;
    Paint paintText;
    float priceMarge;

    float priceStartX;// 右
    float priceStartY;

    float amountStartY;// 左右
    float amountEndY;
    float amountStartX;
    float amountSpace;

    float timeStartX;// 左
    float timeStartY;
    float timeEndY;

    float drawStartX ;
    float drawStartY ;

    /**
     * Vertical distance between grid lines, shared by the line drawing and both label methods.
     */
    float space;// 縱軸間距

    int rangeStart;
    int rangeEnd;

    int maxAmount = 0;
    int textSize = 10;

    boolean isShowTime = true;
    boolean isShowAmount;

    boolean offSetMaxMin = true;
    int offSetNum = 2;
    int StateType = 0;

    public BgHandler(Context context) {
        super(context);
        init();
    }

    public BgHandler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // 底色
        paintBG = new Paint();
        paintBG.setAntiAlias(true);
        paintBG.setStyle(Paint.Style.FILL);

        // 線
        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintLine.setColor(Color.GRAY);

        // 文字
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(Color.WHITE);
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
    }

    @Override
    public void updateDate() {

    }

    /**
     * The order is required: setHeightLowPrice fixes the price range that the labels print, and
     * setLevelLine sets space, which the label methods use for positioning.
     */
    @Override
    public void trendDraw(Canvas canvas) {
        canvas.drawRect(0, 0, viewX, viewY, paintBG);
        ItemOwlData tmpData;
        switch (StateType){
            case minuteK:
                tmpData = itemData;
                break;
            case fifthK:
                tmpData = fifthData;
                break;
            case tenK:
                tmpData = tenData;
                break;
            case halfK:
                tmpData = halfData;
                break;
            case hourK:
                tmpData = hourData;
                break;
            default:
                tmpData = null;
        }
        // A null series makes setHeightLowPrice fall back to maxPrice/minPrice as the range.
        setHeightLowPrice(tmpData);
        setLevelLine(canvas);
        if (!haveScroll) {
            drawTimeText(canvas);
        }
        if (priceMode == 1){
            setPriceText2(canvas);
        }
        if (priceMode == 0) {
            drawPriceText(canvas);
        }
    }

    private void drawTimeText(Canvas canvas){
        if (!isShowTime){
            return;
        }
        // The usable width is split into 270 equal steps, and each label sits (hour*60 - 540)
        // steps from timeStartX. For "1000" that is 10*60-540 = 60 steps, while "0900" sits at 0.
        // The "1400" entry is skipped and never drawn.
        minuteSpace = (realViewX-leftRightMarge-priceMarge)/270;
        String arr[] = {"0900", "1000", "1100", "1200", "1300", "1400"};
        for (int i = 0; i<arr.length ; i++){
            int sum = Integer.valueOf(arr[i])/100;
            float startX = minuteSpace * (0+60*sum-540) + timeStartX;
            float startY = timeStartY;
            if(sum==14){
                continue;
            }
            canvas.drawText(String.format("%02d",sum),startX,startY, paintText);
        }
    }

    private void setLevelLine(Canvas canvas){
        if (priceMode == 1){
            level = 5;
        }
        if (isShowAmount) {
            // With the amount band shown, the price area is the upper three quarters minus margins
            // and three text heights, divided into level-1 gaps so the top and bottom lines both
            // fall inside it. Without the band, the full height is divided into level gaps.
            space = ((float)(viewY-viewY/4f-topBottonMarge-3*DrawUtil.getWH(mContext, "000.0", textSize)[1])) / (float)(level-1);
        }else{
            space = ((float) viewY) / (float)(level);
        }
        for (int i = 0; i < level; i++) {
            float startX = drawStartX;
            // Lines are drawn upward from drawStartY, so i = 0 is the bottom line.
            float startY = drawStartY - (i * space);
            float endX = priceStartX;
            float endY = startY;

            canvas.drawLine(startX, startY, endX, endY, paintLine);
            linesY.put(i,startY);
        }
    }

    /**
     * Repeatedly raises the tick multiplier by 2 until the high-low spread, in hundredths, fits
     * into 14 or fewer levels.
     */
    private void setLevel(int i){
        float tick = DrawUtil.getStockTick(lowPrice) * i;
        int highPriceInt = DrawUtil.FloatToInt(hightPrice, 2);
        int lowPriceInt = DrawUtil.FloatToInt(lowPrice, 2);
        int priceInt = highPriceInt - lowPriceInt;
        float priceSpace = priceInt / tick;
        level = Float.valueOf(priceSpace).intValue();
        if (level>14){
            setLevel(i+2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        paintBG.setColor(color);
    }

    @Override
    public void setItemOwlData(ItemOwlData ow) {
        super.setItemOwlData(ow);
    }

    // 設置當前高低點
    private void setHeightLowPrice(ItemOwlData ow){

        // Starting both extremes at startPrice keeps the reference price inside the range.
        // Starting maxAmount at Integer.MIN_VALUE lets the first amount read win.
        hightPrice = startPrice;
        lowPrice = startPrice;
        maxAmount = Integer.MIN_VALUE;

        if(ow==null || ow.getCount()==0){
            rangeStart = 0;
            rangeEnd = 0;
            amountSpace = 0;
            maxAmount = 0;
            hightPrice = maxPrice;
            lowPrice = minPrice;
            return;
        }
        // 用平移的方式來決定可視範圍
        rangeStart = DrawUtil.FloatToInt((translateX + showItemCount * minuteSpace)*-1/minuteSpace,0)-1;
        if (rangeStart < 0){
            rangeStart = 0;
        }
        rangeEnd = rangeStart + showItemCount;
        for (int i = rangeStart; i <= rangeEnd; i++) {
            // Zero highs and lows are ignored so that empty slots do not drag the range.
            if (hightPrice < ow.getHeight(i) && ow.getHeight(i) != 0) {
                hightPrice = ow.getHeight(i);
            }
            if (lowPrice > ow.getLow(i) && ow.getLow(i) != 0) {
                lowPrice = ow.getLow(i);
            }
            if(maxAmount < ow.getAmount(i)){
                maxAmount = ow.getAmount(i);
            }
        }

        if (isBullBearRefPx){
            hightPrice = maxPrice;
            lowPrice = minPrice;
        } else{
            // Prices are handled as integers in hundredths: FloatToInt with 2 digits on the way
            // in, and division by 100 at the end.
            int dot = 2;
            int refPx = DrawUtil.FloatToInt(startPrice, dot);
            int tick = DrawUtil.FloatToInt(DrawUtil.getStockTick(hightPrice), dot);
            int highInt = DrawUtil.FloatToInt(hightPrice, dot);
            int lowInt =  DrawUtil.FloatToInt(lowPrice, dot);
            if(offSetMaxMin){
                // Widens the range by two ticks, or three when the price divided by tick is odd.
                // For example, high 1234 with tick 5 gives 246, which is even, so the high becomes
                // 1244. Low 1201 gives 240, also even, so the low becomes 1191.
                if(highInt/tick%2==1) {
                    highInt += tick * 3;
                }else{
                    highInt += tick * 2;
                }

                if(lowInt/tick%2==1) {
                    lowInt -= tick * 3;
                }else{
                    lowInt -= tick * 2;
                }
            }else{
                // When (high-low)/4 is below one tick, the range becomes the reference ±2 ticks.
                int prtPer = highInt-lowInt;
                if(prtPer/4<tick) {
                    highInt = refPx + tick * 2;
                    lowInt = refPx - tick * 2;
                }else{
                    // An odd tick count is pushed one more tick outward. The range is then made
                    // symmetric around refPx by mirroring the side nearer to it. For example, ref
                    // 1000, high 1040 and low 980 have midpoint 1010, so the low becomes 1000-40 =
                    // 960.
                    if(highInt/tick%2==1) {
                        highInt += tick;
                    }
                    if(lowInt/tick%2==1) {
                        lowInt -= tick;
                    }
                    prtPer = (highInt+lowInt)/2;
                    if(prtPer>refPx){
                        lowInt = refPx -Math.abs(highInt-refPx);
                    }else if(prtPer<refPx){
                        highInt = refPx +Math.abs(refPx-lowInt);
                    }
                }

            }
            // 調整上下點的位置
            hightPrice = (float)highInt/100;
            lowPrice = (float)lowInt /100;
        }
        // 算出中間每 Bar 的 pix
        amountSpace = (amountStartY-amountEndY)/maxAmount;
    }

    public void setHightLowOffset(boolean offset){
        offSetMaxMin = offset;
    }

    private void setPriceText2(Canvas canvas){
        DecimalFormat df = null;
        // Gap between labels for the non-5 level case, computed as hundredths divided by level-1
        // and then converted back to price.
        float priceSpace = Double.valueOf(Math.ceil((DrawUtil.FloatToInt(hightPrice,2)-DrawUtil.FloatToInt(lowPrice,2)) / (level-1))).floatValue()/100;

        if (level == 5){
            // With five levels, label k is low plus k quarters of the range, computed in
            // hundredths. The top label uses hightPrice directly.
            float p = (hightPrice-lowPrice)/4;
            String priceStr = "";
            for (int i = 0;i < level ; i++ ){
                switch (i){
                    case 0:
                        priceStr = DrawUtil.getDecimalFormat(lowPrice).format(lowPrice);
                        break;
                    case 1:
                        float bottomLine1 = (float)(DrawUtil.FloatToInt(lowPrice,2)+(int)DrawUtil.FloatToInt(p,2)*1)/100;
                        priceStr = DrawUtil.getDecimalFormat(bottomLine1).format(bottomLine1);
                        break;
                    case 2:
                        float bottomLine2 = (float)(DrawUtil.FloatToInt(lowPrice,2)+(int)DrawUtil.FloatToInt(p,2)*2)/100;
                        priceStr = DrawUtil.getDecimalFormat(bottomLine2).format(bottomLine2);
                        break;
                    case 3:
                        float bottomLine3 = (float)(DrawUtil.FloatToInt(lowPrice,2)+(int)DrawUtil.FloatToInt(p,2)*3)/100;
                        priceStr = DrawUtil.getDecimalFormat(bottomLine3).format(bottomLine3);
                        break;
                    case 4:
                        priceStr = DrawUtil.getDecimalFormat(hightPrice).format(hightPrice);
                        break;
                }
                float defHight = DrawUtil.getWH(mContext, priceStr, textSize)[0];
                // Half a digit height is added so the text centres vertically on its grid line
                // instead of sitting above it.
                canvas.drawText(priceStr, realViewX - defHight-DrawUtil.dp2px(mContext, 3), priceStartY - i * space + DrawUtil.getWH(mContext, "0", textSize)[1] / 2, paintText);
            }
        } else {
            for (int i = 0; i < level; i++) {
                float tmpFloat = lowPrice + priceSpace * i;
                String priceStr = df.format(tmpFloat);
                float defHight = DrawUtil.getWH(mContext, priceStr, textSize)[0];
                canvas.drawText(priceStr, realViewX - defHight, priceStartY - i * space, paintText);
            }
        }

        if(isShowAmount) {
            // Amount labels are 0, maxAmount/2 and twice that, using integer division; a maximum
            // of 7 gives 0, 3 and 6. When the minute series is null or empty, all three labels are
            // "0".
            float amountTextHigh = DrawUtil.getWH(mContext, "000.0", textSize)[1]*1.2f;
            float space2 = (amountStartY-timeStartY-amountTextHigh)/2.0f;
            for (int i = 0; i < 3; i++) {
                String tmp = "0";
                if (itemData != null && itemData.getCount() != 0){
                    tmp = String.valueOf(maxAmount/2*i);
                }
                float defHight = DrawUtil.getWH(mContext, tmp, textSize)[0];
                canvas.drawText(tmp, realViewX - defHight , amountStartY - i * space2, paintText);
            }
        }
    }

    private void drawPriceText(Canvas canvas){
        String priceStr = "";
        // The five labels are the low, the midpoint of low and start, startPrice, the midpoint of
        // start and high, and the high. For example, 9.8, 10.0 and 10.4 give 9.8, 9.9, 10.0, 10.2
        // and 10.4, so the reference price always sits on the middle line.
        for (int i = 0;i < level ; i++ ){
            switch (i){
                case 0:
                    priceStr = DrawUtil.getDecimalFormat(lowPrice).format(lowPrice);
                    break;
                case 1:
                    float bottomLine1 = lowPrice + (startPrice - lowPrice)/2;
                    priceStr = DrawUtil.getDecimalFormat(bottomLine1).format(bottomLine1);
                    break;
                case 2:
                    priceStr = DrawUtil.getDecimalFormat(startPrice).format(startPrice);
                    break;
                case 3:
                    float topLine1 = startPrice + (hightPrice - startPrice)/2;
                    priceStr = DrawUtil.getDecimalFormat(topLine1).format(topLine1);
                    break;
                case 4:
                    priceStr = DrawUtil.getDecimalFormat(hightPrice).format(hightPrice);
                    break;
            }
            float defHight = DrawUtil.getWH(mContext, priceStr, textSize)[0];
            canvas.drawText(priceStr, realViewX - defHight-DrawUtil.dp2px(mContext, 3), priceStartY - i * space, paintText);
        }

        if(isShowAmount) {
            // Unlike setPriceText2, the text height is not subtracted here, so the three amount
            // labels span the whole gap from amountStartY to timeStartY.
            float space2 = (amountStartY-timeStartY)/2.0f;
            for (int i = 0; i < 3; i++) {
                String tmp = String.valueOf(maxAmount/2*i);
                float defHight = DrawUtil.getWH(mContext, tmp, textSize)[0];
                canvas.drawText(tmp, realViewX - defHight , amountStartY - i * space2, paintText);
            }
        }
    }

    public void showTime(boolean flag){
        isShowTime = flag;
    }

    public void showAmount(boolean flag){
        isShowAmount = flag;
    }

    /**
     * Takes effect on the next trendDraw, which selects the data series from this value.
     */
    public void setStateType(int tmpStateType){
        StateType = tmpStateType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text size is reapplied before measuring, because the positions below depend on text
        // widths and heights.
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));

        // The right-hand margin is reserved from the width of the sample "000.00" plus 2dp. Grid
        // lines end at priceStartX so the labels fit to their right.
        priceMarge = DrawUtil.getWH(mContext, "000.00", textSize)[0] + DrawUtil.dp2px(mContext, 2);
        priceStartX = realViewX - priceMarge;

        float timeTextHigh = DrawUtil.getWH(mContext, "000.0", textSize)[1]*1.2f;

        if (isShowAmount) {
            // Layout is built from the bottom up. The amount band runs from the bottom margin to a
            // quarter of the height above the bottom, and it is pushed down by one text height.
            // When hidden, the band has zero height.
            amountStartX = viewX - leftRightMarge - priceMarge;
            amountStartY = viewY - topBottonMarge;
            amountEndY = viewY-viewY/4f + timeTextHigh;
        }else{
            amountStartX = viewX - leftRightMarge - priceMarge;
            amountStartY = viewY - topBottonMarge;
            amountEndY = amountStartY;
        }
        timeStartX = leftRightMarge;
        // The time baseline is 3dp above the band. The grid base, drawStartY, sits one text height
        // plus 5dp above that baseline.
        timeStartY = amountEndY - DrawUtil.dp2px(mContext, 3);
        timeEndY = timeStartY - timeTextHigh - DrawUtil.dp2px(mContext, 5);
        drawStartY = timeEndY;
        if (isShowAmount) {
            // With the band shown, price labels start half a text height above the grid base.
            priceStartY = drawStartY - (DrawUtil.getWH(mContext, "000.00", textSize)[1]*0.5f);
        } else {
            priceStartY = timeEndY;
        }
    }
}
