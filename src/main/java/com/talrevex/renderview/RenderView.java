/*
 * Draws a seven-axis radar chart: onMeasure derives the centre and the per-level radius step
 * levelBaseX from the view size, and onDraw paints the level rings or heptagons, the axes, the
 * axis labels (or, when isDiy is set, boxed labels with a ≧/≦ threshold) and then the value
 * polygon. setNumberData stores absolute values in both number and numbers and each sign in
 * states. initDrawNum steps number one unit per frame toward numbers and re-posts invalidation
 * until they match, after which drawNum draws from the pixel radii kept in listLength. With touch
 * enabled, dragging near an axis rewrites that axis radius in listLength and two quick taps inside
 * a label box flip a sign; getStockData returns numbers signed by states.
 */
package com.talrevex.renderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class RenderView extends View {
    private Context mContext;
    private Paint paintLine, paintText, paintText2, paintArray, paintFrame, paintPointOut, paintPointIn;

    /**
     * Subtracted from both view dimensions in onMeasure; at 0 the chart may use the whole view.
     */
    private int marge = 0;//領域大小
    private int viewX;//View的範圍
    private int viewY;
    private int margeX;
    private int margeY;
    private float levelBaseX;//畫圖維度大小
    private float centerX, centerY;//畫布中心點
    /**
     * No setter for isCircle appears here. When true, every level is a circle with a value label;
     * when false, even levels are heptagons and odd levels above 1 get tick marks.
     */
    private boolean isCircle = false;
    /**
     * Set by setNumberData and setEnableTouch. onDraw uses drawNum only while both showing and
     * iniDraw are true.
     */
    private boolean showing = false;//顯示數值
    /**
     * Full scale is level - 1 = 10 steps of levelBaseX, and the axis labels sit one step further
     * out, at 11 steps.
     */
    private int level = 11; //層
    /**
     * Ring labels use integer math: 110 / 11 = 10, so ring i shows 10 * i, from 0 to 100.
     */
    private int max = 110; //數值
    /**
     * The angle step is 360 / indexItem in integer division, so with 7 axes the axes lie 51
     * degrees apart.
     */
    private int indexItem = 7;//幾軸
    private boolean iniDraw = false;//初始化圖形
    private String [] itemArray = {"成長" , "配息" , "技術" , "獲利" , "籌碼" , "評價" , "體質"} ;
    private String [] itemArray2 = {"多空" , "力道" , "趨勢" , "防禦" , "籌碼" , "流動" , "規模"} ;
    /**
     * Sign per axis: true shows "≧" with an outward triangle, and false shows "≦" with an inward
     * one.
     */
    private boolean [] states = {true,true,true,true,true,true,true} ;
    /**
     * Animated current value per axis, moved one unit per frame toward numbers by initDrawNum.
     */
    private int [] number = {50,50,50,50,50,50,50} ;
    /**
     * Target value per axis. It is the value shown in the label boxes and returned by
     * getStockData, and drawNum rewrites it after a drag.
     */
    private int [] numbers = {50,50,50,50,50,50,50} ;
    private float rectHight , rectWidth ;
    private float dowsX , downY ;
    /**
     * Axis chosen on ACTION_DOWN by touch angle, or -1 when no axis is within 20 degrees.
     * ACTION_MOVE ignores the gesture while it is -1.
     */
    private int lineNum ;
    private int textSize = 18 ;
    private int textSize2 = 14 ;
    private boolean isEnable = false ;
    private boolean changeState = false ;
    private boolean isETF ;

    /**
     * Label boxes, one per axis. setTextNumData creates each one on its first draw and never moves
     * it, so checkInRect hit-tests against that first position.
     */
    private RectF [] rectFArray = new RectF [7] ;

    /**
     * Polygon vertex per axis index, rebuilt every frame and used to place the triangle handles.
     */
    private SparseArray<Location> listPoint = new SparseArray<>();
    /**
     * Pixel radius per axis. It stays null until the first initDrawNum, and both drawNum and
     * dragging read it.
     */
    private SparseArray<Float> listLength;

    private Handler handler = new Handler() ;

    private OnClickListener clickListener ;
    private OnTouchFinishListener touchListener ;
    private boolean isDiy = false ;
    /**
     * Counts taps inside a label box. clickRunnable clears it 250 ms after a first tap, so a sign
     * flips only when the second tap lands within that window. A drag sets it to 2 so that
     * ACTION_UP schedules the finish callback.
     */
    private int doubleClick = 0 ;
    /**
     * Posted 1000 ms after an edit gesture ends. Each ACTION_DOWN removes a pending post, so a
     * quick series of edits reports once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (touchListener != null)
                touchListener.onFinish();
        }
    } ;

    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            doubleClick = 0 ;
        }
    } ;

    public RenderView(Context context) {
        super(context);
        init(context);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the seven paints, all starting at 14dp text size. setTextSize and onDraw later resize
     * the two text paints.
     */
    private void init(Context context) {
        mContext = context;
        isETF = false ;
        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintLine.setColor(Color.RED);
        paintLine.setTextSize(DrawUtil.dp2px(mContext, 14));

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintText.setColor(Color.RED);
        paintText.setTextSize(DrawUtil.dp2px(mContext, 14));

        paintText2 = new Paint();
        paintText2.setAntiAlias(true);
        paintText2.setStyle(Paint.Style.FILL);
        paintText2.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintText2.setColor(Color.RED);
        paintText2.setTextSize(DrawUtil.dp2px(mContext, 14));

        paintArray = new Paint();
        paintArray.setAntiAlias(true);
        paintArray.setStyle(Paint.Style.FILL);
        paintArray.setStrokeWidth(DrawUtil.dp2px(mContext, 2));
        paintArray.setColor(0x5F0000FF);
        paintArray.setTextSize(DrawUtil.dp2px(mContext, 14));

        paintFrame = new Paint();
        paintFrame.setAntiAlias(true);
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(DrawUtil.dp2px(mContext, 2));
        paintFrame.setTextSize(DrawUtil.dp2px(mContext, 14));
        paintFrame.setColor(Color.BLUE);

        paintPointOut = new Paint();
        paintPointOut.setAntiAlias(true);
        paintPointOut.setStyle(Paint.Style.FILL);
        paintPointOut.setStrokeWidth(DrawUtil.dp2px(mContext, 2));
        paintPointOut.setTextSize(DrawUtil.dp2px(mContext, 14));
        paintPointOut.setColor(Color.BLUE);

        paintPointIn = new Paint();
        paintPointIn.setAntiAlias(true);
        paintPointIn.setStyle(Paint.Style.FILL);
        paintPointIn.setStrokeWidth(DrawUtil.dp2px(mContext, 2));
        paintPointIn.setTextSize(DrawUtil.dp2px(mContext, 14));
        paintPointIn.setColor(Color.WHITE);
    }

    /**
     * 點擊事件
     * @param listener
     */
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 觸碰事件
     * @param listener
     */
    public void setOnTouchFinishListener(OnTouchFinishListener listener) {
        touchListener = listener;
    }

    /**
     * ETF
     * @param number
     */
    public void setETF(String number) {
        // Only "0" and "1" change isETF. Any other string, including null, leaves it as it was but
        // still triggers a redraw.
        if ("0" .equals(number)) {
            isETF = false ;
        }
        if ("1" .equals(number)) {
            isETF = true ;
        }
        postInvalidate();
    }

    /**
     * 判斷是否為指定樣式
     * @param isDiy
     */
    public void setIsDiy(boolean isDiy) {
        // Neither redraws nor re-measures. onMeasure reserves room for the label boxes only if
        // isDiy is already set when it runs.
        this.isDiy = isDiy ;
    }

    /**
     * 取回盤分數，轉成正負數值
     */
    public int[] getStockData () {
        // Negates values whose state is false, so a numbers entry of 60 with states false comes
        // back as -60. After a drag the values are rounded down to tens by drawNum.
        int [] num = new int [numbers.length] ;
        for (int i = 0 ; i < numbers.length ; i++) {
            if (states[i]) {
                num[i] = numbers[i] ;
            } else {
                num[i] = numbers[i] * -1 ;
            }
        }
        return num ;
    }

    /**
     * 重置mRenderView
     */
    public void resetRenderView() {
        // With iniDraw false, the next onDraw goes through initDrawNum, which rebuilds listLength
        // from number and drops any dragged radii. It does not request a redraw itself.
        iniDraw = false ;
    }

    /**
     * 設定接收盤數值，轉為可使用數值
     * @param numberData
     */
    public void setNumberData(int[] numberData) {
        // A null array is ignored, leaving all state unchanged.
        if (numberData == null) {
            return;
        }
        showing = true;
        // states, number and numbers each hold seven entries, so numberData may not be longer. A
        // shorter array leaves the remaining axes as they were.
        for (int i = 0; i < numberData.length; i++) {
            // Zero counts as positive and gives state true.
            if (numberData[i] >= 0){
                states[i] = true ;
            } else {
                states[i] = false ;
            }
            // Both copies get the same value, so initDrawNum has nothing to step. If iniDraw is
            // still true, drawNum keeps using the old listLength radii and rewrites numbers from
            // them, so the new values appear only after resetRenderView.
            number[i] = Math.abs(numberData[i]);
            numbers[i] = Math.abs(numberData[i]);
        }
        postInvalidate();
    }

    /**
     * 設定是否可被觸碰
     */
    public void setEnableTouch(boolean isEnable) {
        this.isEnable = isEnable;
        showing = true;
        postInvalidate();
    }

    /**
     * textSize2 is two less, so 18 gives 16. The label box size and levelBaseX keep using the old
     * size until the next onMeasure.
     */
    public void setTextSize(int textsize) {
        this.textSize = textsize ;
        this.textSize2 = textsize - 2 ;
        paintText.setTextSize(DrawUtil.dp2px(mContext, this.textSize));
        paintText2.setTextSize(DrawUtil.dp2px(mContext, this.textSize2));
    }

    public void setPaintPointIn(int color) {
        paintPointIn.setColor(color);
    }

    public void setPaintPointOut(int color) {
        paintPointOut.setColor(color);
    }

    public void setPaintText(int color) {
        paintText.setColor(color);
        paintText2.setColor(color);
    }

    public void setPaintArray(int color) {
        paintArray.setColor(color);
    }

    public void setLineColor(int color) {
        paintLine.setColor(color);
    }

    public void setFrameColor(int color) {
        paintFrame.setColor(color);
    }

    /**
     * 圖像繪製
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize * 0.5f));
        //畫同心圓
        for (int i = 0; i < level; i++) {
            if (isCircle)
            {
                canvas.drawCircle(centerX, centerY, levelBaseX * i, paintLine);
                canvas.drawText(String.valueOf((max / level) * i), centerX, centerY - (levelBaseX * i), paintText);
            }
            else
            {
                setHeptagon(canvas, levelBaseX * i, i);
                // Heptagon labels appear only on even levels: 0, 20, … 100.
                if(i % 2 == 0)
                    canvas.drawText(String.valueOf((max / level) * i), centerX + 5, centerY - (levelBaseX * i), paintText);
            }
        }

        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        //畫連接線
        for (int i = 0; i < indexItem; i++) {

            // Axis i points at (360 / indexItem) * i - 90 degrees. Screen y grows downward, so
            // axis 0 points straight up, axis 1 is at -39 degrees and axis 6 at 216 degrees.
            float endX = centerX + (float) (levelBaseX * (level - 1) * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
            float endY = centerY + (float) (levelBaseX * (level - 1) * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));
            canvas.drawLine(centerX, centerY, endX, endY, paintLine);
            // endX2/endY2 lie one level beyond full scale and anchor the plain labels. endX3/endY3
            // lie half a box width further out and are the centre of the boxed labels.
            float endX2 = centerX + (float) (levelBaseX * (level) * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
            float endY2 = centerY + (float) (levelBaseX * (level) * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));
            float endX3 = centerX + (float) ((levelBaseX * level + (rectWidth / 2)) * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
            float endY3 = centerY + (float) ((levelBaseX * level + (rectWidth / 2)) * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));

            // The seven branches differ only in the label offset. Axes 0, 1 and 6 lift the text by
            // half its vertical size, and axes 2 to 5 push it below the anchor by 1.1 to 1.5 of
            // that size, with different horizontal shifts.
            if (i == 0) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] / 2,
                            endY2 - DrawUtil.getWH(mContext, str, textSize)[1] / 2, paintText);
                }
            }
            if (i == 1) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] / 2,
                            endY2 - DrawUtil.getWH(mContext, str, textSize)[1] / 2, paintText);
                }
            }

            if (i == 2) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] * 0.5f,
                            endY2 + DrawUtil.getWH(mContext, str, textSize)[1] * 1.5f, paintText);
                }
            }

            if (i == 3) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] * 0.2f,
                            endY2 + DrawUtil.getWH(mContext, str, textSize)[1] * 1.1f, paintText);
                }
            }

            if (i == 4) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] * 0.8f,
                            endY2 + DrawUtil.getWH(mContext, str, textSize)[1] * 1.1f, paintText);
                }
            }

            if (i == 5) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] * 0.6f,
                            endY2 + DrawUtil.getWH(mContext, str, textSize)[1] * 1.5f, paintText);
                }
            }

            if (i == 6) {
                if (isDiy) {
                    setTextNumData (endX3 , endY3 , canvas , i) ;
                } else {
                    String str ;
                    if (isETF) {
                        str = itemArray2[i] ;
                    } else {
                        str = itemArray[i] ;
                    }

                    canvas.drawText(str, endX2 - DrawUtil.getWH(mContext, str, textSize)[0] / 2,
                            endY2 - DrawUtil.getWH(mContext, str, textSize)[1] / 2, paintText);
                }
            }
        }

        // Once the animation converges, iniDraw is set and later frames skip stepping and draw
        // straight from listLength.
        if (showing && iniDraw) {
            drawNum(canvas);
        } else {
            // A false result means some value is still moving, so another frame is requested.
            // Going from 50 to 80 takes 30 frames.
            if (!initDrawNum(canvas)) {
                postInvalidate();
            } else {
                iniDraw = true;
            }
        }

    }

    /**
     * 設定資料字串
     * @param x
     * @param y
     * @param canvas
     * @param pos
     */
    private void setTextNumData (float x , float y , Canvas canvas , int pos) {
        // The box is created at the first draw position only. Later re-measuring or text-size
        // changes redraw it at the same place.
        if (rectFArray[pos] == null) {
            rectFArray [pos] = new RectF(x - rectWidth / 2 , y - rectHight / 2 , (rectWidth / 2) + x , (rectHight / 2) + y) ;
        }
        canvas.drawRoundRect(rectFArray[pos] , 10f , 10f , paintLine) ;

        String str ;
        if (isETF) {
            str = itemArray2[pos] ;
        } else {
            str = itemArray[pos] ;
        }

        // The name sits just above the box centre and the threshold just below it.
        canvas.drawText(str,
                x - DrawUtil.getWH(mContext, str, textSize)[0] / 2,
                y - DrawUtil.getWH(mContext, str, textSize2)[1] * 0.1f, paintText);

        String numStr ;
        if (states[pos]) {
            // For example, state true with value 60 shows "≧ 60".
            numStr = "≧ " + numbers[pos] ;
        } else {
            numStr = "≦ " + numbers[pos] ;
        }

        canvas.drawText(numStr ,
                x - DrawUtil.getWH(mContext, numStr, textSize2)[0] / 2,
                y + DrawUtil.getWH(mContext, numStr, textSize2)[1] * 1.1f , paintText2) ;
    }

    /**
     * 畫向上的三角形
     * @param canvas
     * @param pos
     * @param x
     * @param y
     */
    private void drawTriangle (Canvas canvas , int pos , float x , float y) {
        // Both sides from the tip have length 1.5 * levelBaseX.
        float length = levelBaseX * 1.5f ;
        Path path = new Path();

        // The tip is pushed outward along the axis by half a step, truncated to whole pixels by
        // the int cast.
        float placeX = x + (float) (int) (levelBaseX * 0.5) * (float) (Math.cos(Math.toRadians((360 / indexItem) * pos - 90)));
        float placeY = y + (float) (int) (levelBaseX * 0.5) * (float) (Math.sin(Math.toRadians((360 / indexItem) * pos - 90)));

        path.moveTo(placeX , placeY) ;
        // The corners lie at +150 and +210 degrees from the axis direction: two equal sides 60
        // degrees apart, forming an equilateral triangle whose tip points away from the centre.
        float x100 = (float) (Math.cos(Math.toRadians((360 / indexItem) * pos - 90 + 150))) * length ;
        float y100 = (float) (Math.sin(Math.toRadians((360 / indexItem) * pos - 90 + 150))) * length ;
        path.lineTo(placeX + x100 , placeY + y100) ;

        float x200 = (float) (Math.cos(Math.toRadians((360 / indexItem) * pos - 90 + 210))) * length ;
        float y200 = (float) (Math.sin(Math.toRadians((360 / indexItem) * pos - 90 + 210))) * length ;
        path.lineTo(placeX + x200 , placeY + y200) ;

        path.close();
        canvas.drawPath(path , paintPointOut);
    }

    /**
     * 畫白色向下的三角形
     * @param canvas
     * @param pos
     * @param x
     * @param y
     */
    private void drawInvertedTriangle (Canvas canvas , int pos , float x , float y) {
        float length = levelBaseX * 1.5f ;
        Path path = new Path();

        // The tip is pulled inward along the axis by 0.8 of a step, truncated to whole pixels.
        float placeX = x - (float) (int) (levelBaseX * 0.8) * (float) (Math.cos(Math.toRadians((360 / indexItem) * pos - 90)));
        float placeY = y - (float) (int) (levelBaseX * 0.8) * (float) (Math.sin(Math.toRadians((360 / indexItem) * pos - 90)));

        path.moveTo(placeX , placeY) ;
        // The corners lie at -30 and +30 degrees from the axis direction, so the equilateral
        // triangle points toward the centre.
        float x100 = (float) (Math.cos(Math.toRadians((360 / indexItem) * pos - 90 - 30))) * length ;
        float y100 = (float) (Math.sin(Math.toRadians((360 / indexItem) * pos - 90 - 30))) * length ;
        path.lineTo(placeX + x100 , placeY + y100) ;

        float x200 = (float) (Math.cos(Math.toRadians((360 / indexItem) * pos - 90 + 30))) * length ;
        float y200 = (float) (Math.sin(Math.toRadians((360 / indexItem) * pos - 90 + 30))) * length ;
        path.lineTo(placeX + x200 , placeY + y200) ;

        path.close();
        canvas.drawPath(path , paintPointIn);
    }

    /**
     * 畫七邊形層級刻度
     * @param canvas
     * @param length
     * @param level
     */
    private void setHeptagon(Canvas canvas, float length, int level) {
        // The level parameter hides the field; the field is reached as this.level below.
        if (level % 2 == 0)
        {
            Path path = new Path();
            // The vertex count follows number.length rather than indexItem.
            for (int i = 0; i < number.length; i++) {
                float x = centerX + (float) (length * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
                float y = centerY + (float) (length * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));

                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Re-adding vertex 0 draws the closing edge of the outline.
            float x = centerX + (float) (length * (Math.cos(Math.toRadians((360 / indexItem) * 0 - 90))));
            float y = centerY + (float) (length * (Math.sin(Math.toRadians((360 / indexItem) * 0 - 90))));
            path.lineTo(x, y);
            canvas.drawPath(path, paintLine);
        }
        else if (level != 1)
        {
            for (int i = 0; i < number.length; i++) {
                float x = centerX + (float) (length * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
                float y = centerY + (float) (length * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));
                // Tick length: with 11 levels it is (11 - 0.5) * levelBaseX / 30 = 0.35 *
                // levelBaseX.
                float xx = ((levelBaseX * this.level) - (levelBaseX * 0.5f)) / 30;
                canvas.drawLine(x, y, x + (float) ((xx) * Math.cos(Math.toRadians((360 / indexItem) * i - 90 + 116))), y + (float) ((xx) * Math.sin(Math.toRadians((360 / indexItem) * i - 90 + 116))), paintLine);
                canvas.drawLine(x, y, x + (float) ((xx) * Math.cos(Math.toRadians((360 / indexItem) * i - 90 + 231))), y + (float) ((xx) * Math.sin(Math.toRadians((360 / indexItem) * i - 90 + 231))), paintLine);
            }

        }
    }

    /**
     * 畫出數值區間
     * @param canvas
     */
    private void drawNum(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < number.length; i++) {
            // Vertices come from listLength, so a drag shows up without touching number.
            float x = centerX + (float) (listLength.get(i) * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
            float y = centerY + (float) (listLength.get(i) * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));
            // One point equals levelBaseX * (level - 1) / 100 pixels. With levelBaseX 20, one
            // point is 2 px, and a 134.8 px radius gives 67.4 points: num1 = 60 (rounded down to
            // tens) and value = 67.
            int num1 = (int) ((listLength.get(i) / (levelBaseX * (level - 1) / 100)) / 10) * 10;
            int value = Math.round(listLength.get(i) / (levelBaseX * (level - 1) / 100));
            // numbers is overwritten from listLength when the length no longer matches it, so
            // after a drag the box text and getStockData report the rounded value.
            if (value != numbers[i]) {
                numbers[i] = num1 ;
            }

            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }

            Location location = new Location();
            location.x = x;
            location.y = y;
            listPoint.put(i, location);
        }
        float x = centerX + (float) (listLength.get(0) * (Math.cos(Math.toRadians((360 / indexItem) * 0 - 90))));
        float y = centerY + (float) (listLength.get(0) * (Math.sin(Math.toRadians((360 / indexItem) * 0 - 90))));
        // Re-adding vertex 0 closes the polygon.
        path.lineTo(x, y);
        // Fill first, then stroke, so the frame stays visible on top of the translucent fill.
        canvas.drawPath(path, paintArray);
        canvas.drawPath(path, paintFrame);

        // Handles are drawn only while touch editing is enabled.
        if (isEnable) {
            for (int i = 0 ; i < listPoint.size() ; i++) {
                if (states[i]) {
                    drawTriangle (canvas , i , listPoint.get(i).x , listPoint.get(i).y) ;
                } else {
                    drawInvertedTriangle (canvas , i , listPoint.get(i).x , listPoint.get(i).y) ;
                }
            }
        }
    }

    /**
     * 初始化數據區間
     * @param canvas
     */
    private boolean initDrawNum(Canvas canvas) {
        boolean isInit = true;
        // Created lazily on the first frame, and drawNum and dragging rely on it afterwards.
        if (listLength == null) {
            listLength = new SparseArray<>();
        }
        Path path = new Path();
        for (int i = 0; i < number.length; i++) {
            // Each call moves every value at most one unit toward its target, and isInit stays
            // true only when all seven already match.
            if (number[i] < numbers[i]) {
                number[i]++;
                isInit = false;
            }
            if (number[i] > numbers[i]) {
                number[i]--;
                isInit = false;
            }
            // For example, levelBaseX 20 and number 50 give (20 * 10 / 100) * 50 = 100 px.
            listLength.put(i, (levelBaseX * (level - 1) / 100) * number[i]);
            float x = centerX + (float) (listLength.get(i) * (Math.cos(Math.toRadians((360 / indexItem) * i - 90))));
            float y = centerY + (float) (listLength.get(i) * (Math.sin(Math.toRadians((360 / indexItem) * i - 90))));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            Location location = new Location();
            location.x = x;
            location.y = y;
            listPoint.put(i, location);
        }
        float x = centerX + (float) (listLength.get(0) * (Math.cos(Math.toRadians((360 / indexItem) * 0 - 90))));
        float y = centerY + (float) (listLength.get(0) * (Math.sin(Math.toRadians((360 / indexItem) * 0 - 90))));
        path.lineTo(x, y);
        canvas.drawPath(path, paintArray);
        canvas.drawPath(path, paintFrame);

        if (isEnable) {
            for (int i = 0 ; i < listPoint.size() ; i++) {
                if (states[i]) {
                    drawTriangle (canvas , i , listPoint.get(i).x , listPoint.get(i).y) ;
                } else {
                    drawInvertedTriangle (canvas , i , listPoint.get(i).x , listPoint.get(i).y) ;
                }
            }
        }

        return isInit;
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        //自訂View寬高
        viewX = DrawUtil.measureWidth(width);
        viewY = DrawUtil.measureHeight(height);

        //顯示區域(扣除邊界)
        margeX = viewX - marge;
        margeY = viewY - marge;

        // Both box dimensions come from the first getWH entry of the threshold string "≦ 100 ", so
        // the height is the width divided by 1.1.
        rectWidth = DrawUtil.getWH (mContext , "≦ 100 " , textSize) [0] * 1.1f ;
        rectHight = DrawUtil.getWH (mContext , "≦ 100 " , textSize) [0] ;

        //有數值框時預留其寬度
        if (isDiy) {
            // Reserves 1.2 box widths. The compound assignment truncates the result to int.
            margeX -= rectWidth * 1.2 ;
        }

        //取較小值
        if (margeX > margeY) {
            margeX = margeY;
        }
        if (margeY > margeX) {
            margeY = margeX;
        }

        //取得中心點
        centerX = viewX / 2;
        // The centre is shifted 3dp down from the middle of the view.
        centerY = (viewY / 2) + DrawUtil.dp2px(mContext , 3) ;

        //設定軸最大範圍
        String str ;
        if (isETF) {
            str = itemArray2[0] ;
        } else {
            str = itemArray[0] ;
        }

        // Half the side, minus one label height, is split into level steps. A side of 600 with a
        // label height of 20 gives (600 - 40) / 22 ≈ 25.45, then 1dp is subtracted, so the label
        // ring at 11 steps stays within 300 - 20.
        levelBaseX = (margeY - (DrawUtil.getWH(mContext, str, textSize)[1] * 2)) / (level * 2);
        levelBaseX -= (float)DrawUtil.dp2px(mContext , (float)1) ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch cancels a pending finish callback, so the callback waits for the
                // last gesture.
                handler.removeCallbacks(runnable) ;
                //判斷正負
                if (checkInRect(event.getX() , event.getY())) {
                    lineNum = getWhichLine(event);

                    doubleClick++ ;

                    // The second tap within 250 ms flips that axis sign, and ACTION_UP then
                    // redraws.
                    if (doubleClick >= 2) {
                        states[lineNum] = !states[lineNum];
                        changeState = true ;
                    } else {
                        handler.postDelayed(clickRunnable , 250) ;
                    }
                } else {
                    lineNum = getWhichLine(event);
                    if (lineNum != -1) {
                        //判斷拉長目標
                        dowsX = event.getX();
                        downY = event.getY();
                    }
                }
            }

            // Radius updates happen only on moves outside every box, and only after a valid axis
            // was chosen on ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //若目標為空點，則無事件回傳true
                if (lineNum == -1) {
                    return true;
                }
                if (!checkInRect(event.getX() , event.getY())) {
                    //計算拉長距離
                    double length = getLength(event);
                    // Before the first frame there is no radius to replace, so the move is
                    // dropped.
                    if (listLength != null && listLength.get(lineNum) != null) {
                        listLength.put(lineNum, (float) length);
                        doubleClick = 2 ;
                        postInvalidate();
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (changeState) {
                    changeState = false ;
                    postInvalidate();
                }

                // A flip or a drag leaves doubleClick at 2, so the listener fires 1000 ms later
                // unless another touch begins first.
                if (doubleClick >= 2) {
                    handler.postDelayed(runnable , 1000) ;
                    doubleClick = 0 ;
                }


            }
        } else {
            // With editing off, every ACTION_DOWN reports a click. Returning true consumes all
            // events, so View's own click handling never runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        }

        return true;
    }

    /**
     * 判斷是否在Rect區域內
     *
     * @param x
     * @param y
     */
    private boolean checkInRect(float x, float y) {
        // Bounds are strict, so touches exactly on an edge miss. Boxes that were never drawn are
        // skipped, so without isDiy this always returns false.
        for (int i = 0 ; i < rectFArray.length ; i ++) {
            if (rectFArray[i] != null && rectFArray[i].left < x && rectFArray[i].right > x && rectFArray[i].top < y && rectFArray[i].bottom > y) {
                return true;
            }
        }

        return false;
    }

    /**
     * 回傳長度
     *
     * @param event
     */
    private double getLength(MotionEvent event) {
        // Each axis accepts only touches in its own half-planes around the centre; anything else
        // returns 0 and collapses the value to the centre. Axis 0 points up, so a touch below the
        // centre gives 0.
        if ((lineNum == 0 && event.getY() - centerY > 0))
            return 0;
        if ((lineNum == 1 && (event.getX() - centerX < 0 || event.getY() - centerY > 0)))
            return 0;
        if ((lineNum == 2 && (event.getX() - centerX < 0 || event.getY() - centerY < 0)))
            return 0;
        if ((lineNum == 3 && (event.getX() - centerX < 0 || event.getY() - centerY < 0)))
            return 0;
        if ((lineNum == 4 && (event.getX() - centerX > 0 || event.getY() - centerY < 0)))
            return 0;
        if ((lineNum == 5 && (event.getX() - centerX > 0 || event.getY() - centerY < 0)))
            return 0;
        if ((lineNum == 6 && (event.getX() - centerX > 0 || event.getY() - centerY > 0)))
            return 0;

        // The radius is the straight distance from the centre, not its projection onto the axis,
        // and it is capped at full scale, levelBaseX * (level - 1).
        double result = Math.pow((Math.pow((event.getX() - centerX), 2) + Math.pow((event.getY() - centerY), 2)), 0.5);

        if (result > levelBaseX * (level - 1)) {
            return levelBaseX * (level - 1);
        } else {
            return result;
        }
    }

    /**
     * 回傳觸碰的線段
     *
     * @param event
     */
    private int getWhichLine(MotionEvent event) {
        double x = event.getX() - centerX;
        double y = event.getY() - centerY;
        // atan2 gives -π..π with y growing downward.
        double angel2 = Math.atan2(y, x);
        if (angel2 > 0) {
        } else {
            // Zero and negative angles are shifted up by 2π, so only positive radians remain.
            angel2 += 2 * Math.PI;
        }
        // Converts to clockwise degrees from straight up. A touch directly above the centre gives
        // (270 + 90) % 360 = 0, and one directly to the right gives (360 + 90) % 360 = 90.
        angel2 = (angel2 * 360 / (2 * Math.PI) + 90) % 360;

        for (int i = 0 ; i < indexItem ; i ++) {
            // Axis angles in the same frame come to 51 * i, so axis 3 sits at 153 degrees.
            double angel1 = Math.toRadians((360 / indexItem) * i - 90) ;

            if (angel1 > 0) {
            } else {
                angel1 += 2 * Math.PI;
            }
            angel1 = (angel1 * 360 / (2 * Math.PI) + 90) % 360;

            if (i == 0) {
                // Axis 0 sits at 0 degrees, so its window wraps around: above 340 or below 20.
                if ((angel1 - 20 + 360 < angel2 && 360 >= angel2) || (angel1 + 20 > angel2 && 0 <= angel2)) {
                    return i ;
                }
            } else {
                // Other axes accept an open ±20 degree window, so axis 3 takes 133 to 173. The
                // gaps between windows return -1.
                if (((angel1 - 20 < angel2) && (angel1 + 20 > angel2))) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Separate from View.OnClickListener, so registering one through View's setter is never called
     * by onTouchEvent.
     */
    public interface OnClickListener {
        void onClick();
    }

    public interface OnTouchFinishListener {
        void onFinish();
    }

    /**
     * Inner, non-static holder for a polygon vertex in view pixels.
     */
    class Location {
        float x, y;
    }
}
