package com.lansalor.app.smartanalytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.logger.ArloLog;

/**
 * The shared instance is created on the first getInstance call and holds no instance fields.
 */
public class ArloSmartThumbnailProcessor {
    private static final String TAG = ArloSmartThumbnailProcessor.class.getSimpleName();

    private static ArloSmartThumbnailProcessor instance = null;

    private static final int BIG_PICTURE_STYLE_IMAGE_ASPECT_RATIO = 2;
    /**
     * Out of 255, so the fill covers about 59% of what lies beneath.
     */
    private static final int DARKEN_COLOR_ALPHA = 150;

    @NonNull
    public static ArloSmartThumbnailProcessor getInstance() {
        if (instance == null) {
            instance = new ArloSmartThumbnailProcessor();
        }
        return instance;
    }

    /**
     * Draws the target region on the bitmap.
     * Does nothing if bitmap doesn't contain region.
     * @param sourceBitmap bitmap to draw region on
     * @param regionCoordinates region where to draw
     * @return new bitmap with drawn region.
     */
    @NonNull
    public Bitmap drawRegion(@NonNull Bitmap sourceBitmap, @NonNull RectF regionCoordinates, @NonNull Context context) {
        try {
            Rect bitmapSrcBound = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Rect regionBitmapCoordinates = scaleRegion(bitmapSrcBound, regionCoordinates);
            // An out-of-range region returns the source bitmap itself, not a copy.
            if (!bitmapSrcBound.contains(regionBitmapCoordinates)) {
                return sourceBitmap;
            }
            Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(sourceBitmap, new Matrix(), null);
            drawBoundingBox(
                    resultBitmap,
                    regionBitmapCoordinates,
                    ContextCompat.getColor(context, R.color.white),
                    context.getResources().getDimensionPixelOffset(R.dimen.notification_bounding_box_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.notification_bounding_box_stroke_width)
            );
            return resultBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return sourceBitmap;
        }
    }

    /**
     * Tries to crop the target bitmap to square shape centered in region.
     * @param sourceBitmap bitmap to crop
     * @param regionCoordinates region where to crop
     * @return new square bitmap or source if it's not possible to crop i.e. region is outside the bitmap
     */
    @NonNull
    public Bitmap cropBitmapSquare(@NonNull Bitmap sourceBitmap, @NonNull RectF regionCoordinates) {
        try {
            Rect bitmapSrcBound = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Rect regionBitmapCoordinates = scaleRegion(bitmapSrcBound, regionCoordinates);

            if (!bitmapSrcBound.contains(regionBitmapCoordinates)) {
                return sourceBitmap;
            }

            Rect squareRegion = calculateResultRect(bitmapSrcBound, regionBitmapCoordinates);
            // A region with zero width and height gives side 0, createBitmap throws, and the catch
            // returns the source.
            return Bitmap.createBitmap(sourceBitmap, squareRegion.left, squareRegion.top, squareRegion.width(), squareRegion.height());
        } catch (Exception e) {
            ArloLog.e(TAG, "Could not create square bitmap for region " + regionCoordinates + "! Source image: width= " + sourceBitmap.getWidth() + "; height = " + sourceBitmap.getHeight(), e);
            return sourceBitmap;
        }
    }

    /**
     * Places the bitmap centered on a transparent canvas with a 2:1 aspect ratio.
     * @param sourceBitmap bitmap to adapt
     * @return bitmap with dimensions appropriate for BigPictureStyle
     */
    @NonNull
    public Bitmap adaptBitmapForNotificationBigPictureStyle(@NonNull Bitmap sourceBitmap) {
        // For example, a 400x300 source gives a height of max(300, 200) = 300 and a width of 600,
        // drawn at left 100, top 0.
        int maxHeight = Math.max(sourceBitmap.getHeight(), sourceBitmap.getWidth() / BIG_PICTURE_STYLE_IMAGE_ASPECT_RATIO);
        int maxWidth = maxHeight * BIG_PICTURE_STYLE_IMAGE_ASPECT_RATIO;

        Bitmap newBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        // Integer division runs before the float conversion, so an odd margin loses half a pixel.
        // For example, width 401 on a 600 canvas gives left 99.
        float left = (maxWidth - sourceBitmap.getWidth()) / 2;
        float top = (maxHeight - sourceBitmap.getHeight()) / 2;
        canvas.drawBitmap(sourceBitmap, left, top, null);

        return newBitmap;
    }

    private void drawBoundingBox(@NonNull Bitmap bitmap, @NonNull Rect region, @ColorInt int color, int padding, int width) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);

        // Padding is clamped to the bitmap. For example, left 3 with padding 8 becomes 0.
        Rect paddedRegion = new Rect(
                Math.max(region.left - padding, 0),
                Math.max(region.top - padding, 0),
                Math.min(region.right + padding, bitmap.getWidth()),
                Math.min(region.bottom + padding, bitmap.getHeight())
        );

        Canvas canvas = new Canvas(bitmap);
        // The stroke is centred on the edges, so at a clamped edge half its width falls outside
        // the bitmap.
        canvas.drawRect(paddedRegion, paint);
    }

    private void darkenOuterRegion(@NonNull Bitmap bitmap, @NonNull Rect region, @ColorInt int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // This is set after setColor, because setColor would replace this alpha with the color's
        // own.
        paint.setAlpha(DARKEN_COLOR_ALPHA);
        Canvas canvas = new Canvas(bitmap);

        // darkens the four areas around the region

        // left of region, full height
        canvas.drawRect(new Rect(0, 0, region.left, bitmap.getHeight()), paint);

        // above region
        canvas.drawRect(new Rect(region.left, 0, region.right, region.top), paint);

        // right of region, full height
        canvas.drawRect(new Rect(region.right, 0, bitmap.getWidth(), bitmap.getHeight()), paint);

        // below region
        canvas.drawRect(new Rect(region.left, region.bottom, region.right, bitmap.getHeight()), paint);
    }

    @NonNull
    private Rect calculateResultRect(@NonNull Rect bitmapBound, @NonNull Rect region) {
        int sideToDraw = calculateSideToDraw(bitmapBound, region);
        int left = calculateResultOffset(region.left, region.width(), sideToDraw, bitmapBound.width());
        int top = calculateResultOffset(region.top, region.height(), sideToDraw, bitmapBound.height());

        return new Rect(left, top, left + sideToDraw, top + sideToDraw);
    }

    /**
     * For example, a region of 80x120 in a 640x360 bitmap gives 120. A 500x100 region gives 360,
     * so wide regions are cut.
     */
    private int calculateSideToDraw(@NonNull Rect bitmapBound, @NonNull Rect region) {
        // take max region size, to be sure object will be drawn
        int maxRegionSide = Math.max(region.width(), region.height());
        // take min bound size, to be sure object will be drawn.
        int minBoundsSide = Math.min(bitmapBound.width(), bitmapBound.height());
        return Math.min(maxRegionSide, minBoundsSide);
    }

    /**
     * Centres the result on the region, then clamps it inside the bounds. For example, with left
     * 600, width 30, side 120 and bound 640, the centred offset 555 overflows, so the result is
     * 520. This relies on resSide not exceeding boundsSide.
     */
    private int calculateResultOffset(int regionOffset, int regionSide, int resSide, int boundsSide){
        int sideOffset = regionOffset - (resSide - regionSide) / 2;

        if (sideOffset < 0) {
            // part of result is out of bound. Zero sideOffset fixes the problem.
            return 0;
        } else if (sideOffset + resSide > boundsSide) {
            // part of result is out of bound. Adjusting sideOffset fixes the problem.
            return boundsSide - resSide;
        } else {
            // sideOffset and range are ok
            return sideOffset;
        }
    }

    @NonNull
    private Rect scaleRegion(@NonNull Rect bitmapSrcBound, @NonNull RectF regionCoordinates) {
        // Region values are fractions of the bitmap size. For example, left 0.25 on a 640-wide
        // bitmap gives 160. Values outside 0..1 yield a rect that callers reject.
        return new Rect(
                (int) Math.floor(regionCoordinates.left * bitmapSrcBound.width()),
                (int) Math.floor(regionCoordinates.top * bitmapSrcBound.height()),
                (int) Math.floor(regionCoordinates.right * bitmapSrcBound.width()),
                (int) Math.floor(regionCoordinates.bottom * bitmapSrcBound.height())
        );
    }
}
