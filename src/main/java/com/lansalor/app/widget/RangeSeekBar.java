/*
 * Holds the selection only as two fractions that setters, touch handling and drawing all share.
 * Touch positions become fractions through screenToNormalized, drawing turns fractions back into x
 * positions through normalizedToScreen, and the getters turn fractions into values of the range's
 * number type. setRangeValues has to run first: until it does, touches are ignored, getters return
 * null, and setters place the thumbs at 0.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A bar with two thumbs that select a sub-range of [absoluteMin, absoluteMax]. Values are kept as
 * fractions of the whole range (0..1) and turned back into the number type of the range values,
 * so Integer, Long, Float and Double ranges all work.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * These are dp and sp sizes, converted to pixels once in the constructor.
     */
    private static final int THUMB_RADIUS_DP = 10;
    private static final int LINE_HEIGHT_DP = 4;
    private static final int TEXT_SIZE_SP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Besides sizing the thumbs, the radius insets the track at both ends, so a thumb at 0 or 1
     * stays fully inside the view.
     */
    private final float thumbRadius;
    private final float lineHeight;
    private final float textSize;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Kept so that 0 <= min <= max <= 1; the setters and trackTouch both preserve this.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    /**
     * This color also paints the selected part of the track and both thumbs.
     */
    private int textAboveThumbsColor = Color.WHITE;
    /**
     * Labels are never null; a null label is stored as empty.
     */
    private String minLabel = "";
    private String maxLabel = "";

    /**
     * Which thumb the current drag moves: -1 none, 0 min, 1 max.
     */
    private int pressedThumb = -1;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMB_RADIUS_DP, getResources().getDisplayMetrics());
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LINE_HEIGHT_DP, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
    }

    /**
     * Sets the whole range; the selection stays at the same fractions of it.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * The min thumb never passes the max thumb; a value outside the range is clamped to it.
     */
    public void setSelectedMinValue(T value) {
        // Example with range 0..100 and the max thumb at 0.5: setting 80 gives 0.8, which is
        // capped at 0.5, and setting -10 gives -0.1, which is raised to 0.
        normalizedMinValue = Math.max(0d, Math.min(valueToNormalized(value), normalizedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // The max thumb is capped at 1 and can go no lower than the min thumb.
        normalizedMaxValue = Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue));
        invalidate();
    }

    public void setTextAboveThumbsColorResource(int colorResId) {
        textAboveThumbsColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    public void setMinLabelString(String label) {
        minLabel = label != null ? label : "";
        invalidate();
    }

    public void setMaxLabelString(String label) {
        maxLabel = label != null ? label : "";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is one text line plus three thumb radii. For example, with a 20 px radius and 24
        // px text the view is 84 px tall, and width is taken as given.
        int height = (int) (textSize + thumbRadius * 3);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's center sits one and a half radii below the text line, so the thumbs span
        // textSize + 0.5r to textSize + 2.5r.
        float centerY = textSize + thumbRadius * 1.5f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // Gray track between the two inset ends; the selected part is drawn over it.
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);
        paint.setColor(textAboveThumbsColor);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each value is centered on its thumb, with its baseline at the bottom of the text line
        // just above the thumbs.
        canvas.drawText(formatValue(getSelectedMinValue()), minX, textSize, paint);
        canvas.drawText(formatValue(getSelectedMaxValue()), maxX, textSize, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        // Labels use the bottom edge as their baseline and are aligned to the left and right edges
        // of the view.
        canvas.drawText(minLabel, 0, getHeight(), paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(maxLabel, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a range lets the event go to the parent.
        if (!isEnabled() || absoluteMinValue == null || absoluteMaxValue == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the min thumb moves.
                float x = event.getX();
                // Example: with thumbs at 100 px and 300 px, a press at 220 px is 120 from min and
                // 80 from max, so the max thumb moves.
                pressedThumb = Math.abs(x - normalizedToScreen(normalizedMinValue))
                        <= Math.abs(x - normalizedToScreen(normalizedMaxValue)) ? 0 : 1;
                // This stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied before the thumb is let go.
                trackTouch(event);
                pressedThumb = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouch(MotionEvent event) {
        double normalized = screenToNormalized(event.getX());
        if (pressedThumb == 0) {
            // The min thumb stops at the max thumb, so the two can meet but never cross.
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else if (pressedThumb == 1) {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
    }

    private float normalizedToScreen(double normalized) {
        // Example with width 400 and radius 20: 0.5 gives 20 + 0.5 * 360 = 200.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double screenToNormalized(float screenX) {
        float width = getWidth() - 2 * thumbRadius;
        // The width is zero before layout, which would otherwise divide by zero.
        if (width <= 0) {
            return 0d;
        }
        // Positions beyond the inset ends are clamped; x = 380 gives (380 - 20) / 360 = 1.
        return Math.max(0d, Math.min(1d, (screenX - thumbRadius) / width));
    }

    private double valueToNormalized(T value) {
        if (absoluteMinValue == null || absoluteMaxValue == null) {
            return 0d;
        }
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        // A range of zero width maps every value to 0 instead of dividing by zero.
        if (max == min) {
            return 0d;
        }
        // The result can fall outside 0..1; the setters clamp it.
        return (value.doubleValue() - min) / (max - min);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        if (absoluteMinValue == null || absoluteMaxValue == null) {
            return null;
        }
        double min = absoluteMinValue.doubleValue();
        // Example with Integer range 10..20: 0.25 gives 12.5, which rounds to 13.
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        // The result has the number type of the range values.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (absoluteMinValue instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (absoluteMinValue instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        }
        // Double, and any type not matched above, gets a Double.
        return (T) Double.valueOf(value);
    }

    private String formatValue(T value) {
        if (value == null) {
            return "";
        }
        // Shown as whole numbers even for Float and Double ranges: 2.5 shows as 3.
        return String.valueOf(Math.round(value.doubleValue()));
    }
}
