/*
 * Loads images with Fresco and delivers them as plain bitmaps, optionally grayed, and offers two
 * bitmap transforms. getImageBitmap records the target ImageView and style in fields and starts a
 * decode request. The subscriber converts the decoded bitmap on the delivering thread, stores it
 * in the bitmap field and posts a runnable that hands it to the listener and the view on the main
 * thread. Because view, style and bitmap are single fields, a second call before the first result
 * arrives also redirects the first result.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtil {

    /**
     * Style codes for getImageBitmap: NONE keeps colors, GRAY desaturates.
     */
    public final static int NONE = 0;
    public final static int GRAY = 1;

    private OnGetBitmpaListener getListener;
    private Bitmap bitmap;
    private ImageView imageView;
    private int styleType;

    /**
     * Bound to the main looper so the runnable touches the ImageView on the UI thread, whichever
     * thread delivered the bitmap.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setOnGetBitmpaListener(OnGetBitmpaListener listener) {
        getListener = listener;
    }

    public interface OnGetBitmpaListener {
        void onBitmap(Bitmap bmp);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getListener != null) {
                getListener.onBitmap(bitmap);
            }
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Crops the bitmap to a square and masks it to a circle. For a 200x100 input the else branch
     * gives roundPx 50, clip 50, source rect (50,0,150,100) and a 100x100 output; a 100x200 input
     * keeps the top square (0,0,100,100) rather than the centre. Halves use integer division, so a
     * 101-wide image gets radius 50.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;

            left = 0;
            top = 0;
            right = width;
            bottom = width;

            height = width;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;

            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clear to transparent and draw an opaque circle, a rounded rectangle whose radius is half
        // its side; SRC_IN then keeps bitmap pixels only where that circle was drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return outBitmap;
    }

    public Bitmap convertGreyImg(Bitmap img) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns every pixel into its gray equivalent; the result is a new bitmap of
        // the same size, and the input is left unchanged.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);
        Bitmap grayBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(grayBitmap);
        c.drawBitmap(img, 0, 0, paint);
        return grayBitmap;
    }

    public void getImageBitmap(Context mContext, String url, ImageView img, int type) {
        imageView = img;
        styleType = type;
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setAutoRotateEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);

        // CallerThreadExecutor runs the subscriber on whatever thread produces the result, hence
        // the handler post before the view is touched.
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }

    private DataSubscriber dataSubscriber =
            new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        if (styleType == NONE) {
                            // The pipeline's bitmap is not kept after this callback, so a copy is
                            // stored; the gray path already makes a new bitmap. Any other style
                            // leaves the previous bitmap in the field, and that bitmap is still
                            // posted.
                            ImageUtil.this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        }
                        if (styleType == GRAY) {
                            ImageUtil.this.bitmap = convertGreyImg(bitmap);
                        }
                        handler.post(runnable);
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }
            };
}
