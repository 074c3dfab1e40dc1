/*
 * Draws a circular picker in one of three modes and turns touches into a chosen value. In color
 * mode a cached bitmap holds a hue wheel that fades from white at the center to full saturation at
 * the rim. In temperature mode the bitmap holds equal pie segments, one per kelvin value, each
 * labelled just outside the rim. White mode draws a plain white disk and consumes touches without
 * acting on them. onMeasure records the size, drops the cached bitmap and recomputes the geometry;
 * onDraw rebuilds the bitmap lazily, then draws the pointer and, where shown, an inner disk whose
 * notch points at the selection, while setters and touches share the selected HSV, temperature and
 * pointer position and report to an optional listener.
 */
package com.lansalor.devices.babycam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.R;

import com.lansalor.devices.utils.Colors;
import com.lansalor.devices.utils.TemperatureColor;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorPickerCircle extends View {

    /**
     * Lower bound in pixels that onMeasure applies to each measured dimension.
     */
    private static final int MIN_SIZE = 100;
    /**
     * Converted to pixels once in init. It sets the drawn pointer size, the grab distance for a
     * touch that starts outside the wheel, and how far the temperature pointer sits inside the rim
     * (two pointer radii).
     */
    private static final int POINTER_RADIUS_DP = 20;
    /**
     * Passed straight to Paint.setTextSize, so it is in pixels, not dp.
     */
    private static final int TEMPERATURE_TEXT_SIZE = 25;
    /**
     * Alpha on the 0 to 255 scale, so the pointer fill is partly see-through over the wheel.
     */
    private static final int POINTER_COLOR_ALPHA = 200;
    /**
     * Labels are drawn along a chord at mRadius plus this many pixels, outside the wheel.
     */
    private static final int TEMPERATURE_TEXT_OFFSET = 40;

    private Paint mTemperatureTextPaint;
    private Point mCenter = new Point(0, 0);
    private RectF mCircle = new RectF();
    private Path mTemperatureTextPath = new Path();
    private Paint mPaint, mPointerPaint, mCircleStrokePaint, mTemperatureSeparatorPaint;
    /**
     * Scratch HSV used only while building the wheel; only the hue slot changes, so saturation and
     * value stay 1.
     */
    private float[] mColorArray = {0, 1, 1};
    /**
     * Selected HSV. getColorForPosition writes into this same array and returns it, so the
     * assignment in onTouchEvent keeps the same array object.
     */
    private float[] mCurrentColorArray = {0, 1, 1};
    private int mRadius;
    private int pointerRadius;
    private Point mPointerPosition = new Point(0, 0);
    /**
     * Cache of the wheel or pie image, sized to the whole view; null means onDraw rebuilds it
     * before drawing.
     */
    private Bitmap mCircleBitmap;
    /**
     * Last measured size, used to detect real size changes and to size the cached bitmap.
     */
    private Point mSize = new Point();

    private Paint mInnerCirclePaint, mCenterColorCirclePaint;
    /**
     * All derived from mRadius in recalculateSizes.
     */
    private int mInnerWhiteCircleRadius, mCenterColorCircleRadius, mTriangleSize;
    private Path mInnerCirclePath = new Path();

    private boolean isActive = true;
    private OnColorPickerCircleActionListener mActionListener;

    /**
     * Kelvin values, one equal segment each, laid out in order by increasing canvas angle from the
     * positive x axis; with y pointing down this runs clockwise on screen.
     */
    private int[] mTemperatureValues = {2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000, 8500, 9000};
    private int mCurrentTemperature = mTemperatureValues[0];
    /**
     * Angle in degrees of the middle of the selected segment; createInnerCircle aims the notch
     * there.
     */
    private float mCurrentTemperatureAngle = 0;
    private boolean isInnerCircleEnabled = false;

    private MODE mMode = MODE.color;
    private List<Integer> sideColors = new ArrayList<>();

    public ColorPickerCircle(Context context) {
        super(context);
        init(context);
    }

    public ColorPickerCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setActionListener(OnColorPickerCircleActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * The HSV form is stored in every mode, but the pointer and paints are only updated in color
     * mode; a later setMode(color) picks up the stored value.
     */
    public void setColor(int color) {
        if (getColor() != color) {
            Color.colorToHSV(color, mCurrentColorArray);
            if (mMode == MODE.color) {
                updatePositionsForColor(mCurrentColorArray);
                int currentColor = Color.HSVToColor(mCurrentColorArray);
                mCenterColorCirclePaint.setColor(currentColor);
                mPointerPaint.setColor(Color.HSVToColor(POINTER_COLOR_ALPHA, mCurrentColorArray));
                resetCircleBitmap();
                invalidate();
            }
        }
    }

    private void init(Context context) {
        // Shadow layers on the pointer and inner disk paints are drawn for shapes only by software
        // rendering on many Android versions, so the view turns hardware acceleration off.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setColor(Color.parseColor("#99ffffff"));
        mPointerPaint.setShadowLayer(2, 0, 4, Color.parseColor("#44333333"));
        mPointerPaint.setStyle(Paint.Style.FILL);

        mCircleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(2);
        mCircleStrokePaint.setColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));

        mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaint.setColor(Color.parseColor("#ffffff"));
        mInnerCirclePaint.setShadowLayer(2, 0, 4, Color.parseColor("#44333333"));
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        mInnerCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mInnerCirclePaint.setPathEffect(new CornerPathEffect(4));

        mCenterColorCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterColorCirclePaint.setStyle(Paint.Style.FILL);

        mTemperatureSeparatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTemperatureSeparatorPaint.setStyle(Paint.Style.STROKE);
        mTemperatureSeparatorPaint.setStrokeWidth(2);
        mTemperatureSeparatorPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));

        mTemperatureTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTemperatureTextPaint.setStyle(Paint.Style.FILL);
        mTemperatureTextPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        mTemperatureTextPaint.setTextAlign(Paint.Align.CENTER);
        mTemperatureTextPaint.setTextSize(TEMPERATURE_TEXT_SIZE);

        pointerRadius = PixelUtil.dpToPx(getContext(), POINTER_RADIUS_DP);

        // Field initializers have already run, so mMode is still color here, and mRadius and
        // mCenter are still zero, placing the pointer at the origin until recalculateSizes runs
        // after measuring.
        switch (mMode) {
            case color:
                updatePositionsForColor(mCurrentColorArray);
                mCenterColorCirclePaint.setColor(Color.HSVToColor(mCurrentColorArray));
                mPointerPaint.setColor(Color.HSVToColor(POINTER_COLOR_ALPHA, mCurrentColorArray));
                break;
            case white:
                mCenterColorCirclePaint.setColor(Color.WHITE);
                mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, Color.WHITE));
                break;
            case temperature:
                updatePositionsForTemperature(mCurrentTemperature);
                mCenterColorCirclePaint.setColor(TemperatureColor.kelvinToRGB(mCurrentTemperature));
                mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, TemperatureColor.kelvinToRGB(mCurrentTemperature)));
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the layer to fully transparent so the corners outside the disk show what lies
        // behind the view.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        switch (mMode) {
            case color:
                // The bitmap is dropped on size changes, mode changes and some setters, and
                // rebuilt here on the next draw.
                if (mCircleBitmap == null) {
                    createColorCircle();
                }
                canvas.drawBitmap(mCircleBitmap, 0, 0, null);
                // The pointer is drawn over the bitmap each frame, so moving it needs only
                // invalidate, not a rebuild.
                canvas.drawCircle(mPointerPosition.x, mPointerPosition.y, pointerRadius, mPointerPaint);

                if (isInnerCircleEnabled) {
                    // Rebuilt every frame because the notch follows the current hue.
                    createInnerCircle();
                    canvas.drawPath(mInnerCirclePath, mInnerCirclePaint);
                    canvas.drawCircle(mCenter.x, mCenter.y, mCenterColorCircleRadius, mCenterColorCirclePaint);
                    // The stroke is drawn one pixel inside the swatch edge to outline it.
                    canvas.drawCircle(mCenter.x, mCenter.y, mCenterColorCircleRadius - 1, mCircleStrokePaint);
                }
                break;
            case white:
                // mPaint is shared with the bitmap builders, which leave other colors and styles
                // on it, so both are set here on every draw.
                mPaint.setColor(Color.WHITE);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
                canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mCircleStrokePaint);
                break;
            case temperature:
                if (mCircleBitmap == null) {
                    createTemperatureCircle();
                }
                canvas.drawBitmap(mCircleBitmap, 0, 0, null);
                canvas.drawCircle(mPointerPosition.x, mPointerPosition.y, pointerRadius, mPointerPaint);
                // Temperature mode shows the inner disk whatever isInnerCircleEnabled holds.
                createInnerCircle();
                canvas.drawPath(mInnerCirclePath, mInnerCirclePaint);
                canvas.drawCircle(mCenter.x, mCenter.y, mCenterColorCircleRadius, mCenterColorCirclePaint);
                canvas.drawCircle(mCenter.x, mCenter.y, mCenterColorCircleRadius - 1, mCircleStrokePaint);
                break;
        }
    }

    private void createColorCircle() {
        mCircleBitmap = Bitmap.createBitmap(mSize.x, mSize.y, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(mCircleBitmap);
        circleCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        // Each wedge sweeps 1.5 degrees while the start steps by 1, so neighbouring wedges overlap
        // by half a degree and leave no gap.
        for (int degree = 0; degree < 360; degree++) {
            mColorArray[0] = (float) degree;
            mPaint.setColor(Color.HSVToColor(mColorArray));
            // The gradient runs from white at the center to the full hue on the rim, matching
            // getColorForPosition, where saturation is distance over mRadius; half way out at hue
            // 120 gives about half saturation.
            float x = mCenter.x + (float) Math.cos(Math.toRadians(degree + 0.5)) * mRadius;
            float y = mCenter.y + (float) Math.sin(Math.toRadians(degree + 0.5)) * mRadius;
            mPaint.setShader(new LinearGradient(mCenter.x, mCenter.y, x, y, Color.WHITE, Color.HSVToColor(mColorArray), Shader.TileMode.CLAMP));
            circleCanvas.drawArc(mCircle, degree, 1.5f, true, mPaint);
        }
        // Cleared because mPaint is reused by the white mode draw and the temperature builder,
        // where a stale shader would replace their colors.
        mPaint.setShader(null);
        circleCanvas.drawCircle(mCenter.x, mCenter.y, mRadius, mCircleStrokePaint);
    }

    private void createTemperatureCircle() {
        mCircleBitmap = Bitmap.createBitmap(mSize.x, mSize.y, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(mCircleBitmap);
        circleCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        // With the 14 default values each segment spans 360 / 14, about 25.71 degrees.
        float sweepAngle = (float) 360 / mTemperatureValues.length;
        // A value above 1 marks that the start point of the first segment is not computed yet
        double pointAngleCos = 2;
        double pointAngleSin = 2;

        for (int i = 0; i < mTemperatureValues.length; i++) {
            int currentTemperature = mTemperatureValues[i];
            int currentColor = TemperatureColor.kelvinToRGB(currentTemperature);

            mPaint.setColor(currentColor);
            float startAngle = sweepAngle * i;
            circleCanvas.drawArc(mCircle, startAngle, sweepAngle, true, mPaint);
            // A zero sweep with useCenter draws only the radius line from the center to the
            // segment's start edge, which acts as the separator.
            circleCanvas.drawArc(mCircle, startAngle, 0, true, mTemperatureSeparatorPaint);

            // On later passes the previous segment's end point is carried over as this segment's
            // start point.
            if (pointAngleCos > 1) {
                pointAngleCos = Math.cos(Math.toRadians(startAngle));
                pointAngleSin = Math.sin(Math.toRadians(startAngle));
            }

            double nextPointAngleCos = Math.cos(Math.toRadians(startAngle + sweepAngle));
            double nextPointAngleSin = Math.sin(Math.toRadians(startAngle + sweepAngle));

            int textRadius = mRadius + TEMPERATURE_TEXT_OFFSET;

            // Label ends sit on the two segment edges at textRadius; with center alignment and
            // zero offsets the label is centered on that chord.
            float innerPointX1 = mCenter.x + (float) (pointAngleCos * textRadius);
            float innerPointY1 = mCenter.y + (float) (pointAngleSin * textRadius);
            float innerPointX2 = mCenter.x + (float) (nextPointAngleCos * textRadius);
            float innerPointY2 = mCenter.y + (float) (nextPointAngleSin * textRadius);

            pointAngleCos = nextPointAngleCos;
            pointAngleSin = nextPointAngleSin;

            mTemperatureTextPath.reset();
            mTemperatureTextPath.moveTo(innerPointX1, innerPointY1);
            mTemperatureTextPath.lineTo(innerPointX2, innerPointY2);
            circleCanvas.drawTextOnPath(String.valueOf(currentTemperature), mTemperatureTextPath, 0, 0, mTemperatureTextPaint);
        }
        // Redraws the separator at zero degrees after all fills, so the edge between the last and
        // first segment sits on top.
        circleCanvas.drawArc(mCircle, 0, 0, true, mTemperatureSeparatorPaint);
        circleCanvas.drawCircle(mCenter.x, mCenter.y, mRadius, mCircleStrokePaint);
    }

    private void createInnerCircle() {
        // The path is the inner circle plus a triangle whose base ends lie on that circle at angle
        // minus and plus angleShift and whose tip lies mTriangleSize beyond it along the angle.
        mInnerCirclePath.reset();
        mInnerCirclePath.addCircle(mCenter.x, mCenter.y, mInnerWhiteCircleRadius, Path.Direction.CW);
        Point start = new Point();
        Point end = new Point();

        double angle = 0;

        switch (mMode) {
            case color:
                angle = Math.toRadians(mCurrentColorArray[0]);
                break;
            case temperature:
                angle = Math.toRadians(mCurrentTemperatureAngle);
                break;
        }

        // Example: with an inner radius of 58 and a triangle size of 11, angleShift is atan(0.95 *
        // 11 / 58), about 0.18 radians, and the tip sits 69 pixels from the center.
        double angleShift = Math.atan(0.95 * mTriangleSize / mInnerWhiteCircleRadius);

        // Offsets are cast to int, so corners snap to whole pixels before the center is added.
        start.x = (int) (mInnerWhiteCircleRadius * Math.cos(angle - angleShift));
        start.y = (int) (mInnerWhiteCircleRadius * Math.sin(angle - angleShift));

        end.x = (int) (mInnerWhiteCircleRadius * Math.cos(angle + angleShift));
        end.y = (int) (mInnerWhiteCircleRadius * Math.sin(angle + angleShift));

        Point triangleCenter = new Point();
        triangleCenter.x = (int) ((mInnerWhiteCircleRadius + mTriangleSize) * Math.cos(angle));
        triangleCenter.y = (int) ((mInnerWhiteCircleRadius + mTriangleSize) * Math.sin(angle));

        mInnerCirclePath.moveTo(mCenter.x + start.x, mCenter.y + start.y);
        mInnerCirclePath.lineTo(mCenter.x + triangleCenter.x, mCenter.y + triangleCenter.y);
        mInnerCirclePath.lineTo(mCenter.x + end.x, mCenter.y + end.y);
        mInnerCirclePath.lineTo(mCenter.x + start.x, mCenter.y + start.y);
        mInnerCirclePath.close();
    }

    private void recalculateSizes(int width, int height) {
        mCenter.x = width / 2;
        mCenter.y = height / 2;

        // Half of the smaller side, so the wheel fits in both directions.
        int minimal = Math.min(mCenter.x, mCenter.y);

        // Leaves a margin of the larger of pointerRadius and 65 pixels, plus 1. Example: 600 by
        // 800 pixels with pointerRadius 60 gives minimal 300 and mRadius 234, then inner radius
        // 58, triangle 11 and center swatch 23.
        mRadius = minimal - 1 - Math.max(pointerRadius, 65);

        mInnerWhiteCircleRadius = (int) (mRadius * 0.25);
        mTriangleSize = (int) (0.2 * mInnerWhiteCircleRadius);
        mCenterColorCircleRadius = (int) (0.4 * mInnerWhiteCircleRadius);

        mCircle.set(mCenter.x - mRadius, mCenter.y - mRadius, mCenter.x + mRadius, mCenter.y + mRadius);

        // The pointer depends on mCenter and mRadius, so it is placed again here; white mode has
        // no pointer to place.
        switch (mMode) {
            case color:
                updatePositionsForColor(mCurrentColorArray);
                break;
            case temperature:
                updatePositionsForTemperature(mCurrentTemperature);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the spec mode, then raised to MIN_SIZE.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width < MIN_SIZE) {
            width = MIN_SIZE;
        }
        if (height < MIN_SIZE) {
            height = MIN_SIZE;
        }
        setMeasuredDimension(width, height);
        // Only a real size change drops the bitmap, which was sized to the old view, and
        // recomputes the geometry.
        if (mSize.x != width || mSize.y != height) {
            mSize.x = width;
            mSize.y = height;
            resetCircleBitmap();
            recalculateSizes(width, height);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when inactive, so the view still consumes the gesture without changing
        // anything.
        if (!isActive || mMode == MODE.white) {
            return true;
        }

        double newPointerX = event.getX();
        double newPointerY = event.getY();
        // Vector from the touch toward the center; its length is the touch's distance from the
        // center.
        double vectorX = mCenter.x - newPointerX;
        double vectorY = mCenter.y - newPointerY;
        double vectorLength = Math.sqrt(vectorX * vectorX + vectorY * vectorY);
        // When the inner disk is shown, a touch inside it is pushed out to its edge along the same
        // direction.
        if (vectorLength < mInnerWhiteCircleRadius && (mMode == MODE.temperature || isInnerCircleEnabled)) {
            double vectorXNorm = vectorX / vectorLength;
            double vectorYNorm = vectorY / vectorLength;
            newPointerX = mCenter.x - vectorXNorm * mInnerWhiteCircleRadius;
            newPointerY = mCenter.y - vectorYNorm * mInnerWhiteCircleRadius;
        } else if (vectorLength > mRadius) {
            // A press outside the wheel counts only if it lands within pointerRadius of the
            // current pointer; returning false on a press declines the gesture, so its later
            // events are not delivered here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                double pointerVectorX = mPointerPosition.x - newPointerX;
                double pointerVectorY = mPointerPosition.y - newPointerY;
                double pointerDistance = Math.sqrt(pointerVectorX * pointerVectorX + pointerVectorY * pointerVectorY);
                if (pointerDistance > pointerRadius) {
                    return false;
                }
            }
            // Touches outside the wheel are moved onto the rim. Example: center (300, 400), radius
            // 234, touch (700, 400) gives vector (-400, 0), length 400, so the new x is 534.
            double vectorXNorm = vectorX / vectorLength;
            double vectorYNorm = vectorY / vectorLength;
            newPointerX = mCenter.x - vectorXNorm * mRadius;
            newPointerY = mCenter.y - vectorYNorm * mRadius;
        }

        // Only press and move change the selection; release and cancel only notify the listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            switch (mMode) {
                case color:
                    mPointerPosition.x = (int) newPointerX;
                    mPointerPosition.y = (int) newPointerY;
                    mCurrentColorArray = getColorForPosition(mPointerPosition.x, mPointerPosition.y);
                    mCenterColorCirclePaint.setColor(Color.HSVToColor(mCurrentColorArray));
                    mPointerPaint.setColor(Color.HSVToColor(POINTER_COLOR_ALPHA, mCurrentColorArray));
                    invalidate();
                    break;
                case white:
                    mPointerPosition.x = (int) newPointerX;
                    mPointerPosition.y = (int) newPointerY;
                    mCenterColorCirclePaint.setColor(Color.WHITE);
                    mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, Color.WHITE));
                    invalidate();
                    break;
                case temperature:
                    int angle = getAngleForPosition((int) newPointerX, (int) newPointerY);
                    float sweepAngle = (float) 360 / mTemperatureValues.length;
                    // The modulo wraps an angle of 360 back to segment 0. Example: 14 values and
                    // angle 100 give 100 / 25.71, about 3.89, so index 3, 4000 K, centered at 90
                    // degrees.
                    int segmentIndex = (int) (angle / sweepAngle) % mTemperatureValues.length;

                    // The pointer snaps to the middle of a segment, so moves within the same
                    // segment leave it where it is.
                    if (mCurrentTemperature != mTemperatureValues[segmentIndex]) {
                        mCurrentTemperature = mTemperatureValues[segmentIndex];
                        mCurrentTemperatureAngle = (segmentIndex + 0.5f) * sweepAngle;
                        double xPos = Math.cos(Math.toRadians(mCurrentTemperatureAngle));
                        double yPos = Math.sin(Math.toRadians(mCurrentTemperatureAngle));
                        int pointerRadius = mRadius - this.pointerRadius * 2;
                        mPointerPosition.x = mCenter.x + (int) (xPos * pointerRadius);
                        mPointerPosition.y = mCenter.y + (int) (yPos * pointerRadius);
                        mCenterColorCirclePaint.setColor(TemperatureColor.kelvinToRGB(mCurrentTemperature));
                        mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, TemperatureColor.kelvinToRGB(mCurrentTemperature)));
                        invalidate();
                    }

                    break;
            }
        }

        // A press only reports the start; each move reports the value, which is the ARGB color in
        // color mode and the kelvin value itself in temperature mode.
        if (mActionListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mActionListener.onStartTouch(this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    switch (mMode) {
                        case color:
                            mActionListener.onColorPickerValueChanged(this, getColor());
                            break;
                        case white:
                            mActionListener.onColorPickerValueChanged(this, Color.WHITE);
                            break;
                        case temperature:
                            mActionListener.onColorPickerValueChanged(this, getTemperature());
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mActionListener.onStopTouch(this);
                    break;
            }
        }

        return true;
    }

    /**
     * Hue is the touch angle, saturation is distance over mRadius, and value is fixed at 1.
     * Example: center (300, 400), radius 234, pointer (300, 517) gives HSV (90, 0.5, 1).
     */
    private float[] getColorForPosition(int x, int y) {
        int angle = getAngleForPosition(x, y);
        mCurrentColorArray[0] = angle;
        double vectorX = x - mCenter.x;
        double vectorY = y - mCenter.y;
        double lenght = Math.sqrt(vectorX * vectorX + vectorY * vectorY);
        float saturation = (float) lenght / mRadius;
        mCurrentColorArray[1] = saturation;
        mCurrentColorArray[2] = 1;
        return mCurrentColorArray;
    }

    /**
     * acos gives 0 to 180 degrees for both halves, so points above the center are mirrored to 180
     * to 360, matching drawArc's clockwise angles. The result is truncated to whole degrees;
     * offset (0, -50) gives acos(0), 90, so 270.
     */
    private int getAngleForPosition(int x, int y) {
        double vectorX = x - mCenter.x;
        double vectorY = y - mCenter.y;
        double lenght = Math.sqrt(vectorX * vectorX + vectorY * vectorY);
        double angleCos = vectorX / lenght;
        int result = (int) (Math.acos(angleCos) / Math.PI * 180);
        result = y < mCenter.y ? 360 - result : result;
        return result;
    }

    /**
     * Inverse of getColorForPosition: hue gives the direction and saturation the fraction of
     * mRadius.
     */
    private void updatePositionsForColor(float[] hsv) {
        double angle = Math.toRadians(hsv[0]);
        float radius = mRadius * hsv[1];
        mPointerPosition.x = mCenter.x + (int) (radius * Math.cos(angle));
        mPointerPosition.y = mCenter.y + (int) (radius * Math.sin(angle));
    }

    /**
     * Built from the stored HSV, so alpha is always 255 and the value is returned in any mode.
     */
    public int getColor() {
        return Color.HSVToColor(mCurrentColorArray);
    }

    /**
     * Recycling frees the bitmap's pixel memory, and null makes onDraw rebuild it.
     */
    private void resetCircleBitmap() {
        if (mCircleBitmap != null) {
            mCircleBitmap.recycle();
            mCircleBitmap = null;
        }
    }

    public void setMode(MODE mode) {
        // The cached bitmap is dropped because the wheel and the pie differ; white mode needs no
        // paint updates, since onDraw paints its own disk.
        if (mode != mMode) {
            mMode = mode;
            resetCircleBitmap();
            switch (mode) {
                case color:
                    updatePositionsForColor(mCurrentColorArray);
                    mCenterColorCirclePaint.setColor(Color.HSVToColor(mCurrentColorArray));
                    mPointerPaint.setColor(Color.HSVToColor(POINTER_COLOR_ALPHA, mCurrentColorArray));
                    break;
                case white:
                    break;
                case temperature:
                    updatePositionsForTemperature(mCurrentTemperature);
                    mCenterColorCirclePaint.setColor(TemperatureColor.kelvinToRGB(mCurrentTemperature));
                    mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, TemperatureColor.kelvinToRGB(mCurrentTemperature)));
                    break;
            }

            invalidate();
        }
    }

    public void setTemperature(int temperature) {
        // Stored in any mode and applied by a later setMode(temperature). A value missing from the
        // array still colors the center swatch, but the pointer falls back to the first segment.
        if (temperature != mCurrentTemperature) {
            mCurrentTemperature = temperature;
            if (mMode == MODE.temperature) {
                updatePositionsForTemperature(mCurrentTemperature);
                mCenterColorCirclePaint.setColor(TemperatureColor.kelvinToRGB(mCurrentTemperature));
                mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, TemperatureColor.kelvinToRGB(mCurrentTemperature)));
                resetCircleBitmap();
                invalidate();
            }
        }
    }

    public void setTemperatureValues(int[] temperatureValues) {
        // Compares contents, and stores the given array itself rather than a copy.
        if (!Arrays.equals(mTemperatureValues, temperatureValues)) {
            mTemperatureValues = temperatureValues;
            if (mMode == MODE.temperature) {
                updatePositionsForTemperature(mCurrentTemperature);
                mCenterColorCirclePaint.setColor(TemperatureColor.kelvinToRGB(mCurrentTemperature));
                mPointerPaint.setColor(Colors.argb(POINTER_COLOR_ALPHA, TemperatureColor.kelvinToRGB(mCurrentTemperature)));
                resetCircleBitmap();
                invalidate();
            }
        }
    }

    /**
     * The parameter hides the field of the same name. The first matching entry wins and no match
     * means index 0. Example: 14 values and 5000 give index 5, so 5.5 * 25.71, about 141.4
     * degrees.
     */
    private void updatePositionsForTemperature(int mCurrentTemperature) {
        float sweepAngle = (float) 360 / mTemperatureValues.length;
        int itemIndex = 0;
        for (int i = 0; i < mTemperatureValues.length; i++) {
            if (mTemperatureValues[i] == mCurrentTemperature) {
                itemIndex = i;
                break;
            }
        }
        float angle = (itemIndex + 0.5f) * sweepAngle;
        mCurrentTemperatureAngle = angle;
        double xPos = Math.cos(Math.toRadians(angle));
        double yPos = Math.sin(Math.toRadians(angle));
        // This local hides the pointerRadius field; the pointer sits two pointer radii inside the
        // rim, within its segment.
        int pointerRadius = mRadius - this.pointerRadius * 2;
        mPointerPosition.x = mCenter.x + (int) (xPos * pointerRadius);
        mPointerPosition.y = mCenter.y + (int) (yPos * pointerRadius);
    }

    public MODE getMode() {
        return mMode;
    }

    public int getTemperature() {
        return mCurrentTemperature;
    }

    public void setInnerCircleEnabled(boolean innerCircleEnabled) {
        // postInvalidate works from any thread, unlike invalidate.
        isInnerCircleEnabled = innerCircleEnabled;
        postInvalidate();
    }

    public void setSideColors(List<Integer> sideColors) {
        // Copies the entries into the view's own list, so later changes to the caller's list don't
        // show here.
        this.sideColors.clear();
        this.sideColors.addAll(sideColors);
        postInvalidate();
    }

    /**
     * Picks which image onDraw draws and how onTouchEvent maps a touch to a value.
     */
    public enum MODE {
        color, temperature, white
    }
}
