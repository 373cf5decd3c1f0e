/*
 * Fresco image view that resizes its height to match the loaded image's aspect ratio. setImageURI
 * starts loading and stores the parent layout and scroll view. When the final image arrives, the
 * controller listener records its size and clears the measured values. The next onMeasure then
 * sets the height, relayouts the parent and scrolls the ScrollView to the bottom. setImageURI must
 * run before the first measure, because onMeasure dereferences itemLayout and mScrollView.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class AutoImageView extends SimpleDraweeView {

    private LinearLayout itemLayout;
    private ScrollView mScrollView;

    /**
     * viewX and viewY double as a marker: both zero means the sizing in onMeasure still has to
     * run.
     */
    private int viewX;
    private int viewY;
    /**
     * Pixel size of the loaded image. Both stay 0 until onFinalImageSet runs.
     */
    private int imageHeight;
    private int imageWidth;
    private Context mContext;

    public AutoImageView(Context context) {
        super(context);
        init(context);
    }

    public AutoImageView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the layout and scroll view before starting the load, so they are set when the
     * listener triggers the resize.
     */
    public void setImageURI(String url,LinearLayout itemLayout,ScrollView mScrollView) {
        this.itemLayout = itemLayout;
        this.mScrollView = mScrollView;
        DraweeController draweeController =Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(controllerListener)
                .build();
        setController(draweeController);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // viewX and viewY start at 0, so this sizing block runs on the first measure and again
        // after onFinalImageSet resets them. Other passes skip it.
        if (viewY==0&&viewX==0) {
            viewX = measureWidth(widthMeasureSpec);
            viewY = measureHeight(heightMeasureSpec);

            int imgWidth = viewX;
            // Width is kept and height scales by the image ratio: an 800×600 image in a 1080 px
            // view gives 600*1080/800 = 810. Before loading, float 0/0 is NaN and casts to 0, so
            // no exception is thrown and the height becomes 0.
            int imgHeight = (int)((float)imageHeight*imgWidth/imageWidth);

            ViewGroup.LayoutParams imgLP = this.getLayoutParams();
            imgLP.height = imgHeight;
            // Changing the height takes effect only after a new layout pass, so the parent layout
            // is asked to relayout.
            itemLayout.requestLayout();

            // Posting delays the scroll until the queued layout has run, so the scroll reaches the
            // new bottom.
            mScrollView.post(runnable);

        }
    }

    /**
     * Returns the spec size for EXACTLY and min(100, size) for AT_MOST, e.g. 100 for AT_MOST 1080.
     * UNSPECIFIED keeps 100.
     */
    private int measureWidth(int measureSpec) {
        int defalutSize = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                //match_parent , accurate
                defalutSize = specSize;
                break;
            case MeasureSpec.AT_MOST:
                //wrap_content
                defalutSize = Math.min(defalutSize, specSize);
                break;
        }
        return defalutSize;
    }

    /**
     * Same rules as measureWidth. Its result only serves with viewX as the marker that skips later
     * sizing passes.
     */
    private int measureHeight(int measureSpec) {
        int defalutSize = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                //match_parent , accurate
                defalutSize = specSize;
                break;
            case MeasureSpec.AT_MOST:
                //wrap_content
                defalutSize = Math.min(defalutSize, specSize);
                break;
        }
        return defalutSize;
    }

    /**
     * On the final image, it records the image size and resets viewX and viewY so the next
     * onMeasure resizes. It then shows the view and requests that measure.
     */
    private ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            ImageInfo info = (ImageInfo) imageInfo;
            imageWidth = info.getWidth();
            imageHeight = info.getHeight();
            viewX = 0;
            viewY = 0;
            setVisibility(View.VISIBLE);
            requestLayout();
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

    };

    /**
     * Scrolls the stored ScrollView to the bottom; it runs from mScrollView.post after each
     * resize.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_DOWN);//滑动到底部
        }
    };

}
