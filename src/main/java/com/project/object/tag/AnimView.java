/*
 * Draws a row of text tags with a rounded frame around the selected one, and slides the frame to a
 * tapped tag. Layout runs in setViewSize, called from setTagItems and from onMeasure once items
 * exist. It derives the row height and baseline from the first tag, then fills two index-keyed
 * arrays: listRectF with text slots and listRect with frame bounds. Full mode shares the width
 * equally; otherwise tags are packed by text width. onDraw reads both arrays, and onTouchEvent
 * hit-tests listRect and, when the listener accepts, sets the slide fields that onDraw advances
 * every 10 ms.
 */
package com.project.object.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带动画的标签
 */
public class AnimView extends View {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * viewY is the row height in pixels; viewX is the usable width in full mode or the content
     * width otherwise.
     */
    private int viewY, viewX;
    private float downX, downY;
    //Paint
    private Paint mPaint;
    private TextPaint mTextPaint, mSelectTextPaint;
    private int baseLine;
    /**
     * item间距
     */
    private int margeSize;
    /**
     * 左张开边距(空出ScrollView)
     */
    private int defultLeft, defultTop, defultRight, defultBotton;
    /**
     * 标签内容
     */
    private String[] tagItems;
    /**
     * 选中位置
     */
    private int intPosition;
    /**
     * 画标签时的 rect
     */
    private SparseArray<RectF> listRectF = new SparseArray<RectF>();
    /**
     * 矩形框的坐标
     */
    private SparseArray<RectF> listRect = new SparseArray<RectF>();
    /**
     * 矩形框移动动画状态
     */
    private boolean isMove = false, addMove, enableMoveAnim;
    /**
     * During a slide, moveLeft and moveRight are the frame's current edges and offSet is the step
     * per redraw in pixels.
     */
    private float moveLeft, moveRight, offSet;
    /**
     * Slide duration in ms; with one step per 10 ms redraw, 200 gives 20 steps.
     */
    private int moveMS = 200;
    /**
     * 是否占满全屏
     */
    private boolean isFull = false;
    /**
     * 字体大小
     */
    private int intTextSize = 20;

    private OnItemSelectListener selectListener;

    /**
     * Returning true accepts the tap, which moves the selection and the frame; false leaves both
     * unchanged.
     */
    public interface OnItemSelectListener {
        boolean onSelect(int position);
    }

    public AnimView(Context context) {
        super(context);
        init(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //=========================init=======================
    private void init(Context context) {
        mContext = context;
        setWillNotDraw(false);

        // Margins in pixels; at density 2 they come to 30, 30, 10, 10 and 40.
        defultLeft = Utils.dp2px(mContext, 15);
        defultRight = Utils.dp2px(mContext, 15);
        defultTop = Utils.dp2px(mContext, 5);
        defultBotton = Utils.dp2px(mContext, 5);
        margeSize = Utils.dp2px(mContext, 20);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dp2px(mContext, 1));

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(Utils.dp2px(mContext, intTextSize));
        mTextPaint.setColor(Color.BLACK);

        mSelectTextPaint = new TextPaint();
        mSelectTextPaint.setTextSize(Utils.dp2px(mContext, intTextSize));
        mSelectTextPaint.setColor(Color.BLACK);
    }

    //==================================set=====================================

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    /**
     * 设置标签内容
     * @param item 标签
     */
    public void setTagItems(String[] item) {
        setTagItems(item,0);
    }

    /**
     * 设置标签内容From 层级
     * @param item 标签
     * @param position 选中层级 默认0
     */
    public void setTagItems(String[] item,int position) {
        // Both arrays are rebuilt from scratch. With null the old items stay, and the next
        // onMeasure lays them out again.
        this.intPosition = position;
        listRectF = new SparseArray<RectF>();
        listRect = new SparseArray<RectF>();
        if (item != null) {
            tagItems = item;
            setViewSize();
        }
    }

    /**
     * 设置选中层级
     */
    public void setPosition(int position) {
        // Moves the selection at once without the slide; a position with no frame simply draws no
        // frame.
        this.intPosition = position;
        postInvalidate();
    }

    /**
     * 设置选中内容文字颜色
     * @param color 颜色 默认黑色
     */
    public void setSelectTextColor(int color){
        mSelectTextPaint.setColor(color);
        postInvalidate();
    }

    /**
     * 设置文字颜色
     * @param color 颜色 默认黑色
     */
    public void setTextColor(int color){
        mTextPaint.setColor(color);
        postInvalidate();
    }

    /**
     * 设置矩形框颜色
     * @param color 颜色 默认红色
     */
    public void setFrameColor(int color){
        mPaint.setColor(color);
        postInvalidate();
    }

    /**
     * 设置是否占满全屏 标签.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
     */
    public void setFull(boolean flag) {
        isFull = flag;
        // Zeroing viewX makes the next onMeasure recompute the full-mode width.
        viewX = 0;
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each text is drawn with its left edge at f.left and its baseline at f.bottom, which both
        // layouts set to baseLine.
        for (int i = 0; i < listRectF.size(); i++) {
            RectF f = listRectF.get(i);
            if (i == intPosition) {
                canvas.drawText(tagItems[i], f.left, f.bottom, mSelectTextPaint);
            } else {
                canvas.drawText(tagItems[i], f.left, f.bottom, mTextPaint);
            }
        }
        // There is no frame when there are no items or intPosition is out of range, because get
        // returns null.
        RectF rectF = listRect.get(intPosition);
        if(rectF == null){
            return;
        }
        if (isMove) {
            if(enableMoveAnim) {
                if (addMove) {
                    // Sliding right adds offSet to both edges until either edge reaches the
                    // target. That pass then draws nothing and clears isMove, and the next redraw
                    // shows the frame at its final place.
                    if (moveLeft < rectF.left && moveRight < rectF.right) {
                        moveLeft += offSet;
                        moveRight += offSet;
                        canvas.drawRoundRect(new RectF(moveLeft, rectF.top, moveRight,
                                        rectF.bottom), Utils.dp2px(mContext, 3), Utils
                                .dp2px(mContext, 3), mPaint);
                    } else {
                        isMove = false;
                    }
                } else {
                    if (moveLeft > rectF.left && moveRight > rectF.right) {
                        moveLeft -= offSet;
                        moveRight -= offSet;
                        canvas.drawRoundRect(new RectF(moveLeft, rectF.top, moveRight, rectF.bottom)
                                , Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 3), mPaint);
                    } else {
                        isMove = false;
                    }
                }
                // Redraws every 10 ms while the slide runs, plus once after it ends so the static
                // frame is drawn.
                postInvalidateDelayed(10);
            }else {
                canvas.drawRoundRect(new RectF(rectF.left, rectF.top, rectF.right, rectF.bottom),
                        Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 3), mPaint);
            }
        } else {
            canvas.drawRoundRect(rectF, Utils.dp2px(mContext, 3), Utils.dp2px(mContext, 3), mPaint);
        }

    }

    /**
     * 标签移动动画
     * @param flag 默认关闭
     */
    public void enableMoveAnim(boolean flag){
        enableMoveAnim = flag;
    }
    /**
     * In full mode the width is taken once per setFull call, minus both side margins. The measured
     * height is overwritten by setViewSize whenever items exist, so it only stands when there are
     * no items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFull && viewX == 0) {
            viewX = measureWidth(widthMeasureSpec) - defultLeft - defultRight;
        }
        viewY = measureHeight(heightMeasureSpec);
        if (tagItems != null) {
            setViewSize();
        }
    }

    /**
     * 计算View的尺寸
     */
    private void setViewSize() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height is top padding + the first tag's ink height − fm.top (negative, so the ascent is
        // added) + the top and bottom margins; only tagItems[0] is measured, so at least one item
        // is needed. Example: padding 0, ink 28, top −38 and margins 10 and 10 give 86, and
        // baseLine = 43 + 14 = 57.
        viewY = getPaddingTop() + Utils.getWH(tagItems[0], Utils.dp2px(mContext, intTextSize))[1] - (int) fm.top + defultTop + defultBotton;
        baseLine = viewY / 2 + Utils.getWH(tagItems[0], Utils.dp2px(mContext, intTextSize))[1] / 2;
        if (isFull) {
            setItemFullXY();
        } else {
            setItemTagXY();
        }
        if (!isFull) {
            // In packed mode the width is the right edge of the last tag's slot, which already
            // includes the right margin.
            viewX = (int) (listRectF.get(listRectF.size() - 1).right);
            if (getLayoutParams() != null) {
                getLayoutParams().width = viewX;
            }
        }
        if (getLayoutParams() != null) {
            getLayoutParams().height = viewY;
            this.requestLayout();

        }

    }

    /**
     * 根据标签内容设置View的x y
     */
    private void setItemFullXY() {
        // Each full-mode slot gets viewX / n pixels (integer division), starting at defultLeft.
        // With viewX 900, 3 tags and margin 30, the slots are 30–330, 330–630 and 630–930. Frames
        // are baseLine tall and centred on viewY / 2, and each text is centred in its slot.
        for (int i = 0; i < tagItems.length; i++) {
            RectF r;
            if (i == 0) {
                r = new RectF(defultLeft, viewY / 2 - (baseLine - 0) / 2, defultLeft + viewX /
                        tagItems.length, viewY / 2 + (baseLine - 0) / 2);
            } else {
                RectF rs = listRect.get(i - 1);
                r = new RectF(rs.right, viewY / 2 - (baseLine - 0) / 2, rs.right + viewX /
                        tagItems.length, viewY / 2 + (baseLine - 0) / 2);
            }
            //设置字体中位线为矩形X轴中位线
            float textHalf = r.left + (r.right - r.left) / 2;

            RectF tr = new RectF(textHalf - Utils.getWH(tagItems[i], Utils.dp2px(mContext, intTextSize))[0] /
                    2, 0, textHalf + Utils.getWH(tagItems[i], Utils.dp2px(mContext, intTextSize))[0] / 2,
                    baseLine);
            listRectF.put(i, tr);
            listRect.put(i, r);
        }
    }

    /**
     * 根据标签内容设置View的x y
     */
    private void setItemTagXY() {
        // Each text slot starts where the previous one ends and is the text width plus margeSize,
        // or plus defultRight for the last tag. A single tag gets the first-tag width but the
        // last-tag frame.
        for (int i = 0; i < tagItems.length; i++) {
            RectF r;
            if (i == 0) {
                r = new RectF(defultLeft, 0, defultLeft + Utils.getWH(tagItems[i], Utils.dp2px
                        (mContext, intTextSize))[0] + margeSize, baseLine);
            } else if (i == tagItems.length - 1) {
                RectF rs = listRectF.get(i - 1);
                r = new RectF(rs.right, 0, rs.right + Utils.getWH(tagItems[i], Utils.dp2px
                        (mContext, intTextSize))[0] + defultRight, baseLine);
            } else {
                RectF rs = listRectF.get(i - 1);
                r = new RectF(rs.right, 0, rs.right + Utils.getWH(tagItems[i], Utils.dp2px
                        (mContext, intTextSize))[0] + margeSize, baseLine);
            }
            RectF rectFrame;
            if (i == tagItems.length - 1) {
                // The frame starts half the left margin before the text and ends half a gap (or
                // half the right margin) before the slot end. At density 1 a 40 px first tag has
                // slot 15–75 and frame 8–65.
                rectFrame = new RectF((r.left - defultLeft / 2), (viewY / 2 - (r.bottom - r
                        .top) / 2), (r.right - defultRight / 2), (viewY / 2 + (r.bottom - r.top)
                        / 2));
            } else {
                rectFrame = new RectF((r.left - defultLeft / 2), (viewY / 2 - (r.bottom - r.top)
                        / 2), (r.right - margeSize / 2), (viewY / 2 + (r.bottom - r.top) / 2));
            }
            listRectF.put(i, r);
            listRect.put(i, rectFrame);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        // Consuming DOWN makes the view receive the rest of the gesture; MOVE is left unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = currentX;
            downY = currentY;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a tap with under 10 px of horizontal travel selects; vertical travel is not
            // checked.
            if (Math.abs(downX - currentX) < 10) {
                for (int i = 0; i < listRect.size(); i++) {
                    RectF r = listRect.get(i);
                    if (r.left < currentX && r.top < currentY && r.right > currentX && r.bottom > currentY) {
                        if (selectListener != null && selectListener.onSelect(i)) {
                            isMove = true;
                            RectF rectFCurrent = listRect.get(intPosition);
                            moveLeft = rectFCurrent.left;
                            moveRight = rectFCurrent.right;
                            float mc;
                            if (i > intPosition) {
                                addMove = true;
                                mc = r.left - rectFCurrent.left;
                            } else {
                                addMove = false;
                                mc = rectFCurrent.left - r.left;
                            }
                            // The step is the distance between left edges divided by 20. Moving
                            // from left 8 to 68 gives 3 px per step. Tapping the selected tag
                            // gives a distance of 0, so the slide ends on the first redraw.
                            offSet = mc / (moveMS / 10);
                            intPosition = i;
                            postInvalidate();
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }


    /**
        * 计算 View 空间
        */
            private int measureWidth(int measureSpec) {
        // Wrap-content and unspecified modes fall back to at most 100 px.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                // Wrap_content
                result = Math.min(100, specSize);
            } else {
                // Unspecified
                result = 100;
            }
        }
        return result;
    }

    /**
        * 计算 View 空间
        */
            private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(100, specSize);
            } else {
                result = 100;
            }
        }
        return (int) result;
    }
}
