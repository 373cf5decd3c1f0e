/*
 * Draws the background layer of a trend chart: horizontal grid lines, hour labels, price-axis
 * labels, optional volume labels and MACD scale lines, all as plain canvas calls. onMeasure splits
 * the view height into price, amount, MACD and time bands and stores their edges in the coordinate
 * fields. trendDraw then runs on each draw. Its first step, drawDrawLine, recomputes the visible
 * high and low prices and the grid spacing `space`, and the label methods read those values, so it
 * must run before them. For MACD, setMACDSpace must run before drawLevelLine because it fills the
 * scale fields that drawLevelLine reads.
 */
package com.talrevex.graphview.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.talrevex.graphview.GraphBase;
import com.talrevex.graphview.utils.DrawUtil;
import com.project.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BgHandler extends GraphBase {
    /**
     * Values for showBGLine. CENTER draws only the middle grid line, GONE skips the grid lines,
     * and ALL (or any other value) draws every line.
     */
    public static final int CENTER = 2;
    public static final int GONE = 1;
    public static final int ALL = 0;
    /**
     * textSize is in dp and converted to pixels wherever a Paint or a text measurement uses it.
     */
    int textSize = 10, offSetNum = 2;
    int level = 5;
    boolean isShowAmount = false, isShowTime = true, showMACD = false;
    /**
     * showLVPrice picks the label layout in onMeasure: -1 for no price labels, 1 for labels on the
     * left, 0 for labels on the right.
     */
    int showLVPrice = -1, showBGLine = 0, rangeStart, rangeEnd, levelMACD = 4, maxAmount;
    boolean offSetMaxMin = false;
    Paint paintLine, paintText, paintPillar;
    /**
     * Y pixel of each grid line, keyed by its level index and rebuilt on every drawDrawLine pass
     * that draws lines.
     */
    SparseArray<Float> linesY = new SparseArray<>();
    float priceStartX, priceStartY, priceMarge, drawStartX, timeStartX, timeStartY, timeEndY, macdStartX, macdStartY;
    float macdMin, macdMax, pointSpacePositive, pointSpaceNegative, levelSpace, wSpace, zeroLevel, numStartX, numStartY, numEndY;
    float drawStartY, drawEndX, priceEndX, amountStartY, amountStartX, amountEndY, amountSpace, pointSpace2, space;

    public BgHandler(Context context) {
        super(context);
        init();
    }

    public BgHandler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paintLine = new Paint();
        // 抗鋸齒
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintLine.setColor(Color.RED);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintText.setColor(Color.WHITE);

        paintPillar = new Paint();
        paintPillar.setAntiAlias(true);
    }

    public void setTextSize(int size) {
        this.textSize = size;
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
    }

    public void showLVPrice(int lv) {
        this.showLVPrice = lv;
    }

    public void showMACD(boolean macd) {
        this.showMACD = macd;
    }

    public void setTrendBGLine(int lineColor) {
        paintLine.setColor(lineColor);
    }

    /**
     * Passing false does nothing, so once dashes are turned on they stay on. The pattern is 10 px
     * on and 5 px off, with a phase of 1.
     */
    public void setDottedLine(boolean dottedLine) {
        if (dottedLine) {
            paintLine.setStyle(Paint.Style.STROKE); // 確保是繪製虛線
            float[] intervals = new float[]{10f, 5f, 10f, 5f}; // 虛線的間隔
            DashPathEffect dashPathEffect = new DashPathEffect(intervals, 1f);
            paintLine.setPathEffect(dashPathEffect);
        }
    }

    public void showBGLine(int mode) {
        this.showBGLine = mode;
    }

    @Override
    public void updateDate() {

    }

    @Override
    public void trendDraw(Canvas canvas) {
        drawDrawLine(canvas);

        // Hour labels are placed from a fixed minute grid, so they are only drawn when the chart
        // is not scrolling.
        if (!haveScroll) {
            drawTimeText(canvas);
        }
        if (showLVPrice != -1) {
            // priceMode 1 uses right-aligned labels and priceMode 0 uses labels starting at
            // priceStartX. Any other mode draws no price text.
            if (priceMode == 1) {
                drawPriceText2(canvas);
            }
            if (priceMode == 0) {
                drawPriceText(canvas);
            }
        }

        if (showMACD) {
            setMACDSpace();
            drawLevelLine(canvas);
        }
    }

    private void drawTimeText(Canvas canvas) {
        if (!isShowTime)
            return;
        // Splits the width left after the margins into 270 equal minute slots. For example, 540 px
        // of width gives 2 px per minute.
        minuteSpace = (realViewX - leftRightMarge - priceMarge) / 270f;//每分鐘所佔寬度
        String[] textStringMin = new String[]{"0900", "1000", "1100", "1200", "1300", "1400"};
        for (int i = 0; i < textStringMin.length; i++) {
            // Integer division by 100 keeps the hour, so "1100" becomes 11. That label sits (11*60
            // - 540) = 120 minutes right of timeStartX, which is 240 px at 2 px per minute.
            int time = (Integer.valueOf(textStringMin[i]) / 100);
            float x = timeStartX + minuteSpace * (((time * 60) + 0) - 9 * 60);
            float y = timeStartY;
            // The last hour is used for the loop but gets no label.
            if (time != 14) {
                canvas.drawText(String.format("%02d", time), x, y, paintText);
            }
        }
    }

    /**
     * Finds the largest and smallest value among MACD, DIF-MACD and DIF over the visible window
     * and makes that range symmetric around zero. From it, derives the pixels per unit for each
     * half, the band height and the bar width. Any exception, such as a failed Float.valueOf, ends
     * the method early. In that case the scale fields keep the values from the previous call,
     * because they are only assigned after the loop.
     */
    private void setMACDSpace() {
        if (itemMACD == null)//無資料返回
            return;

        float max = Float.MIN_VALUE, min = Float.MAX_VALUE;
        float macd = 0, difMacd = 0, dif = 0;
        try {
            int tmp = 0;
            // On the last page, tmp goes negative so the window slides back to still cover
            // showItemCount+1 items. For example, with count 100, rangeStart 95 and showItemCount
            // 10, tmp is 99-105 = -6, and the loop reads indexes 89 to 99.
            if (rangeStart + showItemCount > itemData.getCount() - 1) { //最後一頁資料顯示 的 offset
                tmp = itemData.getCount() - 1 - (rangeStart + showItemCount);
            }
            if (rangeStart == 0)
                tmp = 0;
            for (int i = tmp; i <= showItemCount && rangeStart + i <= itemData.getCount() - 1; i++) {

                ArrayList<String> position = itemData.getPosition(rangeStart + i);
                String positionString = itemData.haveYear() ? itemData.getYear(position) : itemData.getDate(position);

                // A key longer than four characters is looked up by that string. A shorter one is
                // looked up by the absolute index rangeStart + i.
                if (positionString.length() > 4) {//以日期搜尋
                    macd = Float.valueOf(itemMACD.getMapValue(positionString, "MACD"));
                    difMacd = Float.valueOf(itemMACD.getMapValue(positionString, "DIF-MACD"));
                    dif = Float.valueOf(itemMACD.getMapValue(positionString, "DIF"));
                } else {
                    macd = Float.valueOf(itemMACD.getMapValue(rangeStart + i, "MACD"));
                    difMacd = Float.valueOf(itemMACD.getMapValue(rangeStart + i, "DIF-MACD"));
                    dif = Float.valueOf(itemMACD.getMapValue(rangeStart + i, "DIF"));
                }

                if (max < macd)
                    max = macd;
                if (max < dif)
                    max = dif;
                if (max < difMacd)
                    max = difMacd;

                if (min > macd)
                    min = macd;
                if (min > dif)
                    min = dif;
                if (min > difMacd)
                    min = difMacd;

            }
            macdMax = max;
            macdMin = min;
            // Mirrors the larger magnitude so zero lands in the middle. For example, max 3 and min
            // -1 become 3 and -3, while max 2 and min -5 become 5 and -5.
            if (Math.abs(macdMax) > Math.abs(macdMin)) {
                macdMin = macdMax * -1;
            }
            if (Math.abs(macdMax) < Math.abs(macdMin)) {
                macdMax = macdMin * -1;
            }

            // Each half of the MACD band covers one sign. For example, a 200 px band with macdMax
            // 4 gives 100/4 = 25 px per unit. Float division by a zero maximum gives Infinity
            // rather than throwing.
            pointSpacePositive = (numStartY - numEndY) / 2 / Math.abs(macdMax);
            pointSpaceNegative = (numStartY - numEndY) / 2 / Math.abs(macdMin);
            // With levelMACD 4 the band is cut into four gaps, which gives five candidate lines at
            // i = 0..4.
            levelSpace = (numStartY - numEndY) / (float) levelMACD;
            wSpace = (numStartX - leftRightMarge) / (float) showItemCount;
            // Bars are drawn at 30% of one item's slot width.
            paintPillar.setStrokeWidth(wSpace * 0.3f);
        } catch (Exception e) {

        }
    }

    /**
     * Only i = 0, 2 and 4 reach the drawing code, giving the bottom, middle and top lines. The
     * middle line's Y is saved as zeroLevel and labelled 0.00. With macdMin -3 the labels read
     * "-3.00", "0.00" and "3.00".
     */
    private void drawLevelLine(Canvas canvas) {
        DecimalFormat df = new DecimalFormat("#.##");
        // The applied pattern replaces "#.##", so every label has exactly two decimals, for
        // example 0.5 gives "0.50".
        df.applyPattern("0.00");
        for (int i = 0; i <= levelMACD; i++) {
            if (i == 1 || i == 3)
                continue;

            float startX = leftRightMarge;
            float startY = numStartY - (levelSpace * i);
            // Lines stop 3 dp short of numStartX so they do not run into the labels.
            float stopX = numStartX - Utils.convertDpToPixel(3, mContext);
            float value = 0f;

            canvas.drawLine(startX, startY, stopX, startY, paintLine);

            if (i == 0) {
                value = macdMin;
            } else if (i == 1) {
                value = (macdMin / 2f);
            } else if (i == 2) {
                zeroLevel = startY;
            } else if (i == 3) {
                value = (macdMax / 2f);
            } else if (i == 4) {
                value = macdMax;
            }

            // Right-aligns each label so its end touches realViewX.
            float fx = realViewX - DrawUtil.getWH(mContext, df.format(value), textSize)[0];
            canvas.drawText(df.format(value), fx, startY, paintText);
        }
    }

    /**
     * Draws five right-aligned price labels from low to high, with the reference price startPrice
     * in the middle. When called from trendDraw, drawDrawLine has already forced level to 5 in
     * this priceMode, so the five-case branch is the one used. After that, optionally draws three
     * volume labels.
     */
    private void drawPriceText2(Canvas canvas) {

        pointSpace2 = Double.valueOf(Math.ceil((DrawUtil.FloatToInt(hightPrice, 2) - DrawUtil.FloatToInt(lowPrice, 100)) / (level - 1))).floatValue() / 100f;

        if (level == 5) {
            String textString = "";
            for (int i = 0; i < level; i++) {
                switch (i) {
                    case 0:
                        textString = DrawUtil.getDecimalFormat(lowPrice).format(lowPrice);
                        break;
                    case 1:
                        // Midpoint between low and reference price. For example, low 10 and start
                        // 12 give 11.
                        textString = DrawUtil.getDecimalFormat(lowPrice + (((startPrice - lowPrice) / 2f))).format(lowPrice + (((startPrice - lowPrice) / 2f)));
                        break;
                    case 2:
                        textString = DrawUtil.getDecimalFormat(startPrice).format(startPrice);
                        break;
                    case 3:
                        textString = DrawUtil.getDecimalFormat(startPrice + (((hightPrice - startPrice) / 2f))).format(startPrice + (((hightPrice - startPrice) / 2f)));
                        break;
                    case 4:
                        textString = DrawUtil.getDecimalFormat(hightPrice).format(hightPrice);
                        break;
                }
                // Inset 3 dp from the right edge. The Y value adds half a digit height so the text
                // centres on the grid line at the same index.
                float fx = realViewX - DrawUtil.getWH(mContext, textString, textSize)[0] - DrawUtil.dp2px(mContext, 3);
                float fy = priceStartY - (i * space) + (DrawUtil.getWH(mContext, "0", textSize)[1] / 2f);

                canvas.drawText(textString, fx, fy, paintText);

            }
        } else {
            DecimalFormat df = null;

            for (int i = 0; i < level; i++) {
                String textString = df.format(lowPrice + (pointSpace2 * i));
                float fx = realViewX - DrawUtil.getWH(mContext, textString, textSize)[0];
                float fy = priceStartY - (i * space);
                canvas.drawText(textString, fx, fy, paintText);
            }
        }

        // Volume labels are 0, maxAmount/2 and twice that, using integer division. For example,
        // maxAmount 1001 gives 0, 500 and 1000, spaced half the amount band apart going up from
        // amountStartY.
        if (!isShowAmount)
            return;
        float levelspace = (amountStartY - amountEndY) / 2f;
        for (int i = 0; i < 3; i++) {
            String textString = String.valueOf((maxAmount / 2) * i);
            float fx = realViewX - DrawUtil.getWH(mContext, textString, textSize)[0];
            float fy = amountStartY - (i * levelspace);
            canvas.drawText(textString, fx, fy, paintText);
        }
    }

    //繪文字
    private void drawPriceText(Canvas canvas) {
        // Same five values as drawPriceText2, but left-aligned at priceStartX and placed by
        // priceStartY without the half-height shift.
        if (showLVPrice == -1)
            return;

        String textString = "";
        for (int i = 0; i < level; i++) {
            switch (i) {
                case 0:
                    textString = DrawUtil.getDecimalFormat(lowPrice).format(lowPrice);
                    break;
                case 1:
                    textString = DrawUtil.getDecimalFormat(lowPrice + (((startPrice - lowPrice) / 2f))).format(lowPrice + (((startPrice - lowPrice) / 2f)));
                    break;
                case 2:
                    textString = DrawUtil.getDecimalFormat(startPrice).format(startPrice);
                    break;
                case 3:
                    textString = DrawUtil.getDecimalFormat(startPrice + (((hightPrice - startPrice) / 2f))).format(startPrice + (((hightPrice - startPrice) / 2f)));
                    break;
                case 4:
                    textString = DrawUtil.getDecimalFormat(hightPrice).format(hightPrice);
                    break;
            }
            canvas.drawText(textString, priceStartX, priceStartY - (i * space), paintText);
        }

    }

    /**
     * The price range is recomputed even when lines are hidden, so the labels still show the
     * current high and low. In that case `space` and linesY keep their last values.
     */
    private void drawDrawLine(Canvas canvas) {
        if (priceMode == 1) {
            setHeightLowPrice();
            level = 5;
        } else {
            setHeightLowPrice();
        }
        if (showBGLine == GONE) return;
        linesY.clear();

        // Without labels, the full view height is divided into level gaps. With labels, lines span
        // from half a digit height above drawStartY to half a digit height below the top. For
        // example, drawStartY 410 and digit height 10 give a space of 100 and lines at 405, 305,
        // 205, 105 and 5.
        if (priceMode == 0) {
            if (showLVPrice == -1) {
                space = realViewY / level;
            } else {
                space = (drawStartY - DrawUtil.getWH(mContext, "0", textSize)[1]) / (level - 1);
            }
        } else {
            if (showLVPrice == -1) {
                space = realViewY / level;
            } else {
                space = (drawStartY - DrawUtil.getWH(mContext, "0", textSize)[1]) / (level - 1);
            }
        }

        for (int i = 0; i < level; i++) {
            float startX = drawStartX;
            float startY = drawStartY - (i * space) - (DrawUtil.getWH(mContext, "0", textSize)[1] / 2f);
            float stopX = drawEndX;
            linesY.put(i, startY);
            // In CENTER mode only index 2 is drawn, which is the middle of five lines. Every Y
            // value is still recorded.
            if (showBGLine == CENTER) {
                if (i == 2) {
                    canvas.drawLine(startX, startY, stopX, startY, paintLine);
                }
            } else {
                canvas.drawLine(startX, startY, stopX, startY, paintLine);
            }
        }
    }

    public void showTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    public void showAmount(boolean isShowAmount) {
        this.isShowAmount = isShowAmount;
    }

    /**
     * Starts the high and low at startPrice, so the range always contains it, then widens them
     * with every non-zero close in the visible range. Along the way it takes the largest amount.
     * After that, it either uses the fixed maxPrice/minPrice or rounds the range to tick
     * multiples.
     */
    private void setHeightLowPrice() {
        maxAmount = 0;
        hightPrice = startPrice;
        lowPrice = startPrice;

        if (itemData != null && itemData.getCount() != 0) {

            if (haveScroll) {
                // Derives the first visible index from the scroll offset. For example, with
                // minuteSpace 2, showItemCount 50 and translateX -300, it computes (-300+100)*-1/2
                // - 1 = 99, so the window is 99 to 149. A negative result is clamped to 0.
                rangeStart = (int) ((translateX + (showItemCount * minuteSpace)) * (-1) / minuteSpace) - 1;
                if (rangeStart < 0) {
                    rangeStart = 0;
                }
                rangeEnd = rangeStart + showItemCount;
            } else {
                rangeStart = 0;
                rangeEnd = itemData.getCount() - 1;
            }
            for (int i = rangeStart; i <= rangeEnd; i++) {
                if (hightPrice < itemData.getClose(i) && itemData.getClose(i) != 0)
                    hightPrice = itemData.getClose(i);

                if (lowPrice > itemData.getClose(i) && itemData.getClose(i) != 0)
                    lowPrice = itemData.getClose(i);

                if (maxAmount < Integer.valueOf(itemData.getAmount(i))) {
                    maxAmount = Integer.valueOf(itemData.getAmount(i));
                }
            }
            if (isBullBearRefPx) {
                hightPrice = maxPrice;
                lowPrice = minPrice;
            } else {
                // These locals shadow the fields and hold prices converted by
                // DrawUtil.FloatToInt(..., 2). The division by 100f at the end turns them back
                // into prices.
                int startPrice = 0;
                int hightPrice = 0;
                int lowPrice = 0;
                int tick = 0;

                startPrice = DrawUtil.FloatToInt(this.startPrice, 2);
                tick = DrawUtil.FloatToInt(DrawUtil.getStockTick(this.hightPrice), 2);
                hightPrice = DrawUtil.FloatToInt(this.hightPrice, 2);
                lowPrice = DrawUtil.FloatToInt(this.lowPrice, 2);

                // Pads each side by 3 ticks when the price is an odd tick count and by 2 when it
                // is even. For example, with tick 5, high 1235 (247 ticks) becomes 1250, and high
                // 1240 (248 ticks) also becomes 1250.
                if (offSetMaxMin) {
                    if ((hightPrice / tick) % 2 == 1) {
                        hightPrice += tick * 3;
                    } else {
                        hightPrice += tick * 2;
                    }

                    if ((lowPrice / tick) % 2 == 1) {
                        lowPrice -= tick * 3;
                    } else {
                        lowPrice -= tick * 2;
                    }
                } else {
                    // If a quarter of the range is less than one tick, the range is replaced with
                    // startPrice plus or minus 2 ticks. For example, start 1000 and tick 5 give
                    // 990 to 1010.
                    if (((hightPrice - lowPrice) / 4) < tick) {
                        hightPrice = startPrice + (tick * 2);
                        lowPrice = startPrice - (tick * 2);
                    } else {
                        // Pushes an odd tick count outward by one tick so each edge sits on an
                        // even multiple.
                        if ((hightPrice / tick) % 2 == 1) {
                            hightPrice += tick;
                        }

                        if ((lowPrice / tick) % 2 == 1) {
                            lowPrice -= tick;
                        }

                        int averages = (hightPrice + lowPrice) / 2;      //表平均值

                        // 以參考價為中心, 上下限取對稱
                        if (averages > startPrice) {
                            lowPrice = startPrice - Math.abs(hightPrice - startPrice);
                        } else if (averages < startPrice) {
                            hightPrice = startPrice + Math.abs(startPrice - lowPrice);
                        }
                    }
                }

                this.hightPrice = hightPrice / 100f;
                this.lowPrice = lowPrice / 100f;

            }

            // Pixels per volume unit. A maxAmount of 0 gives Infinity or NaN here instead of an
            // exception, because this is float division.
            amountSpace = (amountStartY - amountEndY) / (float) maxAmount;

        } else {
            // With no data, the fixed maxPrice and minPrice are used and the scan window collapses
            // to index 0.
            rangeStart = 0;
            rangeEnd = 0;
            this.hightPrice = maxPrice;
            this.lowPrice = minPrice;
        }
    }

    public void setHightLowOffset(boolean offset) {
        offSetMaxMin = offset;
    }

    /**
     * Level count is the price span divided by tick times lv. While that count exceeds 14, it
     * recurses with lv + 2, so each retry divides by a larger step until the count fits.
     */
    private void setLevel(int lv) {
        float stockTick = DrawUtil.getStockTick(hightPrice);
        level = (int) ((float) (DrawUtil.FloatToInt(hightPrice, 2) - DrawUtil.FloatToInt(lowPrice, 2)) /
                ((float) (stockTick * lv)));
        if (level > 14) {
            setLevel(lv + 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height shares are half for price, a quarter for amount and a quarter for MACD. Any band
        // that is turned off is added back to the price area through drawStartY.
        float priceHeight = realViewY / 2f;
        float amountHeight = realViewY / 4f;
        float macdHeight = realViewY / 4f;
        // The time band is 1.2 times the height of "000.0". Showing time also takes that height
        // plus 5 dp off the price area.
        float textHeight = DrawUtil.getWH(mContext, "000.0", textSize)[1] * 1.2f;    //時間文字區 高度

        if (showLVPrice == -1) {
            priceMarge = 0;
            priceStartX = realViewX;
            drawStartX = leftRightMarge;
            drawEndX = realViewX;
            drawStartY = priceHeight;

            if (isShowAmount) {
                amountStartX = leftRightMarge;
                amountStartY = priceHeight + amountHeight;
                amountEndY = priceHeight;
            } else {
                drawStartY += amountHeight;
            }

            if (showMACD) {
                macdStartX = leftRightMarge;
                if (isShowAmount) {
                    macdStartY = priceHeight + amountHeight + macdHeight;
                } else {
                    macdStartY = priceHeight + macdHeight;
                }

                numStartX = priceStartX;
                numStartY = macdStartY;
                if (isShowAmount) {
                    numEndY = priceHeight + amountHeight;
                } else {
                    numEndY = priceHeight;
                }
                // Moves the MACD top edge down by one text height plus 3 dp so the top scale label
                // fits below the section above it.
                numEndY += DrawUtil.getWH(mContext, "000.0", textSize)[1];
                numEndY += Utils.convertDpToPixel(3, mContext);
            } else {
                drawStartY += macdHeight;
            }

            if (isShowTime) {
                timeStartX = leftRightMarge;
                // The time baseline sits 3 dp above the bottom of the view.
                timeStartY = realViewY - DrawUtil.dp2px(mContext, 3);
                drawStartY -= textHeight + DrawUtil.dp2px(mContext, 5);
            }

        } else if (showLVPrice == 1) {
            // The label column on the left is as wide as "000.0", and the chart starts 1 dp past
            // it.
            priceMarge = DrawUtil.getWH(mContext, "000.0", textSize)[0];
            priceStartX = leftRightMarge ;

            priceEndX = priceStartX + priceMarge + Utils.convertDpToPixel(1, mContext);
            drawStartX = priceEndX;
            drawEndX = realViewX;
            drawStartY = priceHeight;

            if (isShowAmount) {
                amountStartX = priceEndX;
                amountStartY = priceHeight + amountHeight;
                amountEndY = priceHeight;
            } else {
                drawStartY += amountHeight;
            }

            if (showMACD) {
                macdStartX = priceEndX;
                if (isShowAmount) {
                    macdStartY = priceHeight + amountHeight + macdHeight;
                } else {
                    macdStartY = priceHeight + macdHeight;
                }

                numStartX = drawEndX;
                numStartY = macdStartY;
                if (isShowAmount) {
                    numEndY = priceHeight + amountHeight;
                } else {
                    numEndY = priceHeight;
                }
                numEndY += DrawUtil.getWH(mContext, "000.0", textSize)[1];
                numEndY += Utils.convertDpToPixel(3, mContext);

            } else {
                drawStartY += macdHeight;
            }

            if (isShowTime) {
                timeStartX = priceEndX;
                timeStartY = realViewY - DrawUtil.dp2px(mContext, 3);
                drawStartY -= textHeight + DrawUtil.dp2px(mContext, 5);
            }

            // Half a digit height above drawStartY, which matches the bottom grid line's Y.
            priceStartY = drawStartY - (DrawUtil.getWH(mContext, "0", textSize)[1] / 2f);

        } else if (showLVPrice == 0) {
            priceMarge = DrawUtil.getWH(mContext, "000.0", textSize)[0];
            // The label column sits at the right with a 5 dp inset, and the grid lines end where
            // it starts.
            priceStartX = realViewX - priceMarge - DrawUtil.dp2px(mContext, 5);
            priceEndX = realViewY;
            drawStartX = leftRightMarge;
            drawEndX = priceStartX;
            drawStartY = priceHeight;

            if (isShowAmount) {
                amountStartX = leftRightMarge;
                amountStartY = priceHeight + amountHeight;
                amountEndY = priceHeight + DrawUtil.dp2px(mContext, 3);
            } else {
                drawStartY += amountHeight;
            }

            if (showMACD) {
                macdStartX = leftRightMarge;
                if (isShowAmount) {
                    macdStartY = priceHeight + amountHeight + macdHeight;
                } else {
                    macdStartY = priceHeight + macdHeight;
                }

                numStartX = priceStartX;
                numStartY = macdStartY;
                if (isShowAmount) {
                    numEndY = priceHeight + amountHeight;
                } else {
                    numEndY = priceHeight;
                }
                numEndY += DrawUtil.getWH(mContext, "000.0", textSize)[1];
                numEndY += Utils.convertDpToPixel(3, mContext);
            } else {
                drawStartY += macdHeight;
            }

            if (isShowTime) {
                timeStartX = leftRightMarge;
                // In this layout, hour labels sit at the bottom of the price half, not the bottom
                // of the view.
                timeStartY = priceHeight;
                timeEndY = timeStartY + DrawUtil.getWH(mContext, "000.0", textSize)[1];
                drawStartY -= textHeight + DrawUtil.dp2px(mContext, 5);
            }

            priceStartY = drawStartY - (DrawUtil.getWH(mContext, "0", textSize)[1] / 2f);
        }
    }
}
