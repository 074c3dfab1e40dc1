package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar drawn bottom to top: the minimum is at the bottom. Progress is reported through
 * {@link OnVerticalSeekBarProgressChangedListener}.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public interface OnVerticalSeekBarProgressChangedListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch(int progress);

        void onStopTrackingTouch(int progress);
    }

    private OnVerticalSeekBarProgressChangedListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVerticalSeekBarProgressChangedListener(OnVerticalSeekBarProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped: the bar is laid out as a horizontal one turned on its side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position depends on the size swap above, so it is laid out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateProgress(event);
                if (listener != null) {
                    listener.onStartTrackingTouch(getProgress());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event);
                break;
            case MotionEvent.ACTION_UP:
                updateProgress(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(getProgress());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(getProgress());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateProgress(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Top of the bar is the maximum, bottom the minimum.
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        int progress = Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / height)));
        if (progress != getProgress()) {
            setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
    }
}
