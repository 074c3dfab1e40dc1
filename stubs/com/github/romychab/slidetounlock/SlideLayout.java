// Stand-in for slidetounlock: a layout whose child (setChildId) is dragged from its start to the
// far side; a release at the far side is done, any other release springs the child back.
package com.github.romychab.slidetounlock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.github.romychab.slidetounlock.renderers.IRenderer;
import com.github.romychab.slidetounlock.renderers.TranslateRenderer;
import com.github.romychab.slidetounlock.sliders.HorizontalSlider;
import com.github.romychab.slidetounlock.sliders.ISlider;

import java.util.ArrayList;
import java.util.List;

public class SlideLayout extends FrameLayout {

    private final List<ISlideListener> slideListeners = new ArrayList<>();
    private final List<ISlideChangeListener> slideChangeListeners = new ArrayList<>();
    private IRenderer renderer = new TranslateRenderer();
    private ISlider slider = new HorizontalSlider();
    private int childId = View.NO_ID;
    private boolean sliding;
    private float startX;
    private float startY;
    private float percentage;

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRenderer(IRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSlider(ISlider slider) {
        this.slider = slider;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void addSlideListener(ISlideListener listener) {
        slideListeners.add(listener);
    }

    public void addSlideChangeListener(ISlideChangeListener listener) {
        slideChangeListeners.add(listener);
    }

    /**
     * Puts the child back at its start.
     */
    public void reset() {
        sliding = false;
        setPercentage(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnChild(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnChild(event)) {
                    return false;
                }
                sliding = true;
                startX = event.getX();
                startY = event.getY();
                for (ISlideChangeListener listener : new ArrayList<>(slideChangeListeners)) {
                    listener.onSlideStart(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    setPercentage(slider.getPercentage(event.getX() - startX, event.getY() - startY, getTravel()));
                    for (ISlideChangeListener listener : new ArrayList<>(slideChangeListeners)) {
                        listener.onSlideChanged(this, percentage);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    finishSlide(event.getActionMasked() == MotionEvent.ACTION_UP && percentage >= 1f);
                }
                return true;
            default:
                return sliding;
        }
    }

    private void finishSlide(boolean done) {
        if (!done) {
            setPercentage(0f);
        }
        for (ISlideChangeListener listener : new ArrayList<>(slideChangeListeners)) {
            listener.onSlideFinished(this, done);
        }
        for (ISlideListener listener : new ArrayList<>(slideListeners)) {
            listener.onSlideDone(this, done);
        }
    }

    private void setPercentage(float value) {
        percentage = value;
        View child = getSlideChild();
        if (child != null) {
            renderer.render(child, percentage, getTravel());
        }
    }

    private View getSlideChild() {
        if (childId != View.NO_ID) {
            View child = findViewById(childId);
            if (child != null) {
                return child;
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * The distance from the child's start to the far side of this layout.
     */
    private int getTravel() {
        View child = getSlideChild();
        if (child == null) {
            return 0;
        }
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - child.getWidth());
    }

    private boolean isOnChild(MotionEvent event) {
        View child = getSlideChild();
        if (child == null) {
            return false;
        }
        Rect bounds = new Rect();
        child.getHitRect(bounds);
        return bounds.contains((int) event.getX(), (int) event.getY());
    }
}
