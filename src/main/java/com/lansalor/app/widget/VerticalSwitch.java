/*
 * A vertical on/off switch view whose thumb sits at the top when checked and at the bottom when
 * unchecked. onMeasure sizes the track and snaps the thumb to the end for the current state, and
 * onDraw paints it, fading the checked colour over the unchecked one by how far the thumb is from
 * the top. onTouchEvent either drags the thumb, treats a quick press as a click, or toggles on a
 * press outside it. switchChecked, setChecked and a finished drag all go through updateChecked,
 * and then animateThumbToPosition slides mTopThumb to its resting place, with each animation frame
 * triggering a redraw.
 */
package com.lansalor.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;

import ir.mahdi.mzip.R;

/**
 * A Toggle Switch Widget. Similar to iOS switch or Android Switch,
 */
public class VerticalSwitch extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private static final int DEFAULT_WIDTH_DP = 80;
    private static final int DEFAULT_HEIGHT_DP = 40;

    private static final int MARGIN_THUMB_DP = 2;

    /**
     * Used only when one dimension is exact, to derive the other; at 1 the missing side equals the
     * given one.
     */
    private static final float HEIGHT_WIDTH_RATIO = 1;
    /**
     * The thumb is 45% of the view height, so an 80 px tall view gets a 36 px thumb.
     */
    private static final float THUMB_HEIGHT_RATIO = 0.45f;

    private static final float CORNER_RADIUS_BACKGROUND_RATIO = 0.1f;

    private int mWidth;
    private int mHeight;

    private float mHeightThumb;
    /**
     * Current y of the thumb's top edge; touch, animation and onMeasure all write it, and onDraw
     * reads it.
     */
    private float mTopThumb;
    private float mMarginThumb;

    private float mCornerRadiusBackground;

    private Paint mPaintCheckedBackground;
    private Paint mPaintUncheckedBackground;
    private Paint mPaintThumb;

    private int mColorThumbTouched;
    private int mColorBackgroundCheckedEnabled;
    private int mColorBackgroundUncheckedEnabled;
    private int mColorBackgroundCheckedDisabled;
    private int mColorBackgroundUncheckedDisabled;

    private RectF mRectBackground = new RectF();
    private RectF mRectThumb = new RectF();

    private static final float FULL_ANIMATION_DURATION_MILLISECONDS = 400.f;
    private static final float CLICK_DURATION_MILLISECONDS = 150.f;

    private ValueAnimator mAnimator;

    /**
     * Set when a press outside the thumb has already toggled the state, so the matching up event
     * does not act on it again.
     */
    private boolean shouldIgnoreActionUp = false;

    /**
     * -1 whenever no thumb press is in progress; otherwise the wall-clock time of the down event,
     * used to tell a tap from a drag.
     */
    private long mTouchedThumbTime = -1;
    private boolean isTouchedThumb = false;
    private boolean isChecked = true;
    private boolean isEnabled = true;
    private OnCheckedChangeListener mCheckedListener;

    public VerticalSwitch(Context context) {
        super(context);
        init();
    }

    public VerticalSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerticalSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Shadow layers on shapes are not drawn under hardware acceleration on older platform
        // levels, so the view renders in software to keep the thumb shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final int colorAccent = R.attr.colorAccent;

        mColorBackgroundCheckedEnabled = AttrUtil.getColorFromAttr(getContext(), colorAccent);
        mColorBackgroundUncheckedEnabled = AttrUtil.getColorFromAttr(getContext(), com.lansalor.app.R.attr.textColor);
        mColorBackgroundCheckedDisabled = AttrUtil.getColorFromAttr(getContext(), com.lansalor.app.R.attr.disabledTextColor);
        mColorBackgroundUncheckedDisabled = AttrUtil.getColorFromAttr(getContext(), com.lansalor.app.R.attr.disabledTextColor);
        mColorThumbTouched = AttrUtil.getColorFromAttr(getContext(), com.lansalor.app.R.attr.disabledTextColor2);

        mPaintCheckedBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCheckedBackground.setStyle(Paint.Style.FILL);
        mPaintCheckedBackground.setColor(mColorBackgroundCheckedEnabled);

        mPaintUncheckedBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintUncheckedBackground.setStyle(Paint.Style.FILL);
        mPaintUncheckedBackground.setColor(mColorBackgroundUncheckedEnabled);

        mPaintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintThumb.setStyle(Paint.Style.FILL);
        mPaintThumb.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        mPaintThumb.setShadowLayer(5, 0, 1, ContextCompat.getColor(getContext(), com.lansalor.commonresources.R.color.arlo_black_transparent));

        // The margin is fixed at creation, but the thumb height and corner radius depend on size
        // and are set in onMeasure.
        mMarginThumb = PixelUtil.dpToPx(getContext(), MARGIN_THUMB_DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the software layer so the rounded corners stay transparent between frames.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Colours are picked on every draw so a setEnabled change shows on the next invalidate
        // without rebuilding paints.
        mPaintCheckedBackground.setColor(isEnabled ? mColorBackgroundCheckedEnabled : mColorBackgroundCheckedDisabled);
        mPaintUncheckedBackground.setColor(isEnabled ? mColorBackgroundUncheckedEnabled : mColorBackgroundUncheckedDisabled);

        mRectBackground.set(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(mRectBackground, mCornerRadiusBackground, mCornerRadiusBackground, mPaintUncheckedBackground);
        float minTop = getMinThumbTop();
        float maxTop = getMaxThumbTop();
        float currentTop = mTopThumb - minTop;
        float totalAvailableTop = maxTop - minTop;
        // Position along the track: 0 at the top, 1 at the bottom. With minTop 4 and maxTop 40, a
        // top of 22 gives 0.5, so the checked colour is drawn at alpha round(0.5 * 255) = 128.
        float ratioTop = (currentTop / totalAvailableTop);
        mPaintCheckedBackground.setAlpha(Math.round((1 - ratioTop) * 255));
        canvas.drawRoundRect(mRectBackground, mCornerRadiusBackground, mCornerRadiusBackground, mPaintCheckedBackground);
        mRectThumb.set(mMarginThumb, mTopThumb, mWidth - mMarginThumb, mTopThumb + mHeightThumb);
        // The attribute is resolved again on each draw, because the touched colour replaces the
        // thumb paint's colour while it is pressed.
        mPaintThumb.setColor(isTouchedThumb ? mColorThumbTouched : AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        canvas.drawRoundRect(mRectThumb, mCornerRadiusBackground * 0.7f, mCornerRadiusBackground * 0.7f, mPaintThumb);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A running animation would keep moving the thumb through coordinates from the old size,
        // so it is dropped and the thumb is snapped below.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidthMode == MeasureSpec.EXACTLY && mHeightMode == MeasureSpec.EXACTLY) {
            mWidth = mWidthSize;
            mHeight = mHeightSize;
        } else if (mWidthMode == MeasureSpec.EXACTLY) {
            mWidth = mWidthSize;
            // The height follows the width through the ratio but never exceeds the size offered by
            // the parent.
            mHeight = Math.min(Math.round(mWidthSize * HEIGHT_WIDTH_RATIO), mHeightSize);
        } else if (mHeightMode == MeasureSpec.EXACTLY) {
            mHeight = mHeightSize;
            mWidth = Math.round(mHeightSize / HEIGHT_WIDTH_RATIO);
        } else {
            mWidth = PixelUtil.dpToPx(getContext(), DEFAULT_WIDTH_DP);
            mHeight = PixelUtil.dpToPx(getContext(), DEFAULT_HEIGHT_DP);
        }
        mHeightThumb = mHeight * THUMB_HEIGHT_RATIO;
        mCornerRadiusBackground = mHeight * CORNER_RADIUS_BACKGROUND_RATIO;
        // After any size change the thumb jumps straight to the resting end for the current state.
        mTopThumb = calculateRequiredThumbTop();
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so click listeners already see the new value.
        switchChecked();
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps scrolling parents from taking the gesture while the thumb is being dragged
            // vertically.
            getParent().requestDisallowInterceptTouchEvent(true);

            result = true;
            if (!isEnabled) {
                // When disabled, the press is consumed but no drag or toggle starts.
                return result;
            }

            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }

            if (isHitThumb(event.getX(), event.getY())) {
                isTouchedThumb = true;
                // Centres the thumb on the finger, clamped between the top and bottom stops.
                mTopThumb = Math.min(Math.max(event.getY() - (mHeightThumb / 2.f), getMinThumbTop()), getMaxThumbTop());
                mTouchedThumbTime = System.currentTimeMillis();
            } else {
                // Touched outside the thumb
                shouldIgnoreActionUp = true;
                // Toggle the state and animate the thumb to its new position
                switchChecked();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            result = true;
            getParent().requestDisallowInterceptTouchEvent(false);

            if (!shouldIgnoreActionUp) {
                // A thumb press released within 150 ms counts as a tap and toggles. A longer press
                // settles the state by where the thumb was let go.
                if (isTouchedThumb && System.currentTimeMillis() - mTouchedThumbTime < CLICK_DURATION_MILLISECONDS) {
                    performClick();
                } else {
                    updateCheckedFromPosition(mTopThumb);
                    animateThumbToPosition();
                }
            }

            // The press state is reset on every up or cancel, so the next gesture starts clean.
            isTouchedThumb = false;
            mTouchedThumbTime = -1;
            shouldIgnoreActionUp = false;
        } else  {
            if (event.getAction() == MotionEvent.ACTION_MOVE && isTouchedThumb) {
                result = true;
                // Only moves that began on the thumb drag it; other moves change nothing here.
                mTopThumb = Math.min(Math.max(event.getY() - (mHeightThumb / 2.f), getMinThumbTop()), getMaxThumbTop());
            }
        }
        postInvalidate();
        return result;
    }

    private void updateCheckedFromPosition(float top) {
        float minTop = getMinThumbTop();
        float maxTop = getMaxThumbTop();
        float currentTop = top - minTop;
        float totalAvailableTop = maxTop - minTop;
        // Releasing above the midpoint means checked. With minTop 4 and maxTop 40, a top of 20
        // gives 16/36 ≈ 0.44, so the switch becomes checked and the listener is told.
        float ratioTop = (currentTop / totalAvailableTop);
        if (updateChecked(ratioTop < 0.5, true)) {
            postInvalidate();
        }
    }

    private void animateThumbToPosition() {
        // Before the first measure the stops are not known; onMeasure places the thumb itself once
        // the size exists.
        if (mHeight == 0) {
            // Not measured yet
            return;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }

        final float requiredTop = calculateRequiredThumbTop();
        // If the thumb already rests at its target, no animator is created and mAnimator stays
        // null.
        if (requiredTop != mTopThumb) {
            mAnimator = ValueAnimator.ofFloat(mTopThumb, requiredTop);
            mAnimator.setDuration(Math.round(calculateThumbAnimationDuration(mTopThumb, requiredTop)));
            mAnimator.addUpdateListener(this);
            mAnimator.addListener(this);
            mAnimator.start();
        }
    }

    private float calculateRequiredThumbTop() {
        float minTop = getMinThumbTop();
        float maxTop = getMaxThumbTop();
        // Checked rests at the top stop and unchecked at the bottom one.
        return !isChecked ? maxTop : minTop;
    }

    private float calculateThumbAnimationDuration(float fromTop, float toTop) {
        float minTop = getMinThumbTop();
        float maxTop = getMaxThumbTop();
        // The duration scales with distance, so a full-range slide takes 400 ms; with a 36 px
        // range, an 18 px slide takes 200 ms.
        return (FULL_ANIMATION_DURATION_MILLISECONDS * Math.abs(fromTop - toTop)) / (maxTop - minTop);
    }

    private boolean isHitThumb(float x, float y) {
        // Any x inside the view counts as a hit; only the vertical band of the thumb is tested,
        // with edges excluded.
        return x > 0 && x < mWidth && y > mTopThumb && y < mTopThumb + mHeightThumb;
    }

    private float getMinThumbTop() {
        return 0.0f + mMarginThumb;
    }

    private float getMaxThumbTop() {
        return mHeight - mHeightThumb - mMarginThumb;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the interpolated top, and onDraw derives both the thumb rectangle and
        // the background fade from it.
        mTopThumb = (Float) animation.getAnimatedValue();
        postInvalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the reference lets the next gesture or measure tell that no animation is in
        // progress.
        mAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the local flag changes; onDraw picks the disabled colours, and onTouchEvent stops
        // drags and toggles from starting on press.
        if (isEnabled != enabled) {
            this.isEnabled = enabled;
            postInvalidate();
        }
    }

    private void switchChecked() {
        // Flips the state and notifies the listener, then animates from wherever the thumb
        // currently is.
        updateChecked(!isChecked, true);
        animateThumbToPosition();
    }

    private boolean updateChecked(boolean checked, boolean shouldNotifyListener) {
        // Returns whether the state actually changed, so callers redraw or animate only on a real
        // change; the listener is never called for an unchanged value.
        if (checked != isChecked) {
            this.isChecked = checked;
            if (shouldNotifyListener && mCheckedListener != null) {
                mCheckedListener.onCheckedChanged(this, isChecked);
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the checked state of the switch
     * @param checked The desired state of the button
     */
    public void setChecked(boolean checked) {
        // Programmatic changes do not notify the listener but still animate the thumb to its new
        // end.
        if (updateChecked(checked, false)) {
            animateThumbToPosition();
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     * @param listener the callback to call on checked state change
     */
    public void setCheckedChangeListener(OnCheckedChangeListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.mCheckedListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when the checked state
     * changed.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state has changed.
         *
         * @param buttonView The view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(VerticalSwitch buttonView, boolean isChecked);
    }
}
