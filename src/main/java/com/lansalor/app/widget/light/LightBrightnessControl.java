/*
 * Draws a vertical light-brightness slider: a shadowed rounded border, an inner background, an
 * accent fill from the thumb's centre down to the bottom, a centred sun icon and a draggable
 * thumb. onMeasure derives every size from the measured width and height, and onDraw reads those
 * fields on each frame. mTopThumb is the shared value behind the thumb and the fill; onMeasure,
 * touch handling, the animator and the public setters all write it. Touch moves the thumb freely
 * while the finger is down, and lifting converts the finger's Y into a brightness. performClick
 * toggles on/off and animates the thumb, and the nested State sends every notified change to the
 * public listener through notifyStateChanged.
 */
package com.lansalor.app.widget.light;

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

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;

import ir.mahdi.mzip.R;

public class LightBrightnessControl extends View implements ValueAnimator.AnimatorUpdateListener, ValueAnimator.AnimatorListener {
    /**
     * Gap in dp between the thumb's sides and the inner background; init converts it to pixels
     * once.
     */
    private static final int MARGIN_THUMB_DP = 1;

    // Ratio of the thumb's height to the height of the control
    private static final float THUMB_HEIGHT_RATIO = 0.13f;
    /**
     * Border thickness as a fraction of the measured width.
     */
    private static final float BORDER_WIDTH_RATIO = 0.16f;
    /**
     * Empty margin outside the border, as a fraction of the width, which leaves room for the
     * border's shadow.
     */
    private static final float BORDER_MARGIN_WIDTH_RATIO = 0.07f;
    /**
     * Side of the square sun icon as a fraction of the width.
     */
    private static final float SUN_WIDTH_RATIO = 0.25f;
    /**
     * Used when only one dimension is exact: a width of 200 px gives a height of 280 px, and a
     * height of 280 px gives a width of 200 px.
     */
    private static final float HEIGHT_WIDTH_RATIO = 1.4f;
    // Ratio of the corner radius of the border to the height of the control
    private static final float CORNER_RADIUS_BACKGROUND_RATIO = 0.05f;
    /**
     * Clamp range applied by the public setBrightness.
     */
    private static final float MIN_BRIGHTNESS = 0f;
    private static final float MAX_BRIGHTNESS = 1f;
    /**
     * Time for the thumb to travel the whole track; shorter moves get a proportional share of it.
     */
    private static final float FULL_ANIMATION_DURATION_MILLISECONDS = 400;
    /**
     * Fallback size used when neither measure spec is EXACTLY.
     */
    private static final int DEFAULT_WIDTH_DP = 100;
    private static final int DEFAULT_HEIGHT_DP = 140;
    private static final float CLICK_DURATION_MILLISECONDS = 150;

    static {
        // Turns on AppCompat's vector-from-resources support once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private State mState;
    private OnStateChangedListener mStateListener;
    private OnTouchedListener mTouchedListener;
    private float mWidthBorder;
    private float mWidthSun;

    // Corner radius of the background, border and thumb
    private float mCornerRadiusBackground;

    private int mWidth;
    private int mHeight;

    /**
     * Y of the thumb's top edge in pixels; it always lies between getMinThumbTop and
     * getMaxThumbTop.
     */
    private float mTopThumb;
    private float mHeightThumb;
    private float mMarginThumb;
    private float mMarginBorder;

    private RectF mRectBorder = new RectF();
    private RectF mRectBackground = new RectF();
    private RectF mRectCheckedBackground = new RectF();
    private RectF mRectThumb = new RectF();

    private Paint mPaintBorder;
    private Paint mPaintThinBorder;
    private Paint mPaintCheckedBackground;
    private Paint mPaintUncheckedBackground;
    private Paint mPaintThumb;

    private VectorDrawableCompat mSunVectorDrawable;

    private int mColorBackgroundChecked;
    private int mColorBackgroundUnchecked;

    /**
     * Non-null only while a thumb animation is running; onAnimationEnd, onMeasure and a touch-down
     * clear it.
     */
    private ValueAnimator mAnimator;
    /**
     * True from an ACTION_DOWN inside the control until ACTION_UP or ACTION_CANCEL; while true,
     * each event moves the thumb to the finger.
     */
    private boolean isPointerDown = false;

    public interface OnStateChangedListener {
        /**
         * Triggered when the state is changed
         *
         * @param lightBrightnessControl Source object
         * @param isOn                   Flag indicating if the light is on
         * @param brightness             Brightness value for the light
         */
        void onStateChanged(LightBrightnessControl lightBrightnessControl, boolean isOn, float brightness);
    }

    public interface OnTouchedListener {
        /**
         * Triggered when the control is first touched or the finger is lifted.
         *
         * @param lightBrightnessControl Source object
         * @param touched                Flag indicating if the finger is down
         */
        void onBrightnessControlTouched(LightBrightnessControl lightBrightnessControl, boolean touched);
    }

    /**
     * Internal callback through which State reports changes back to the view.
     */
    private interface StateListener {
        void onStateChanged(State state);
    }

    public LightBrightnessControl(Context context) {
        super(context);
        init();
    }

    public LightBrightnessControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightBrightnessControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LightBrightnessControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Software rendering lets the shadow layers set on the border and thumb paints below
        // actually be drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Sending State's callback to notifyStateChanged means every notified state change reaches
        // the public listener.
        mState = new State(this::notifyStateChanged);

        mColorBackgroundChecked = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
        mColorBackgroundUnchecked = AttrUtil.getColorFromAttr(getContext(), R.attr.backgroundColorTertiary);

        mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBorder.setStyle(Paint.Style.FILL);
        mPaintBorder.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        mPaintBorder.setShadowLayer(7, 0, 3, ContextCompat.getColor(getContext(), R.color.color_black));

        mPaintThinBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintThinBorder.setStyle(Paint.Style.STROKE);
        mPaintThinBorder.setStrokeWidth(1.5f);
        mPaintThinBorder.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorPrimary));

        mPaintCheckedBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCheckedBackground.setStyle(Paint.Style.FILL);
        mPaintCheckedBackground.setColor(mColorBackgroundChecked);

        mPaintUncheckedBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintUncheckedBackground.setStyle(Paint.Style.FILL);
        mPaintUncheckedBackground.setColor(mColorBackgroundUnchecked);

        mPaintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintThumb.setStyle(Paint.Style.FILL);
        mPaintThumb.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        mPaintThumb.setShadowLayer(5, 0, 3, ContextCompat.getColor(getContext(), R.color.color_black));

        mMarginThumb = PixelUtil.dpToPx(getContext(), MARGIN_THUMB_DP);

        mSunVectorDrawable = VectorDrawableCompat.create(getResources(), com.lansalor.app.R.drawable.ic_light_brightness_sun, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears the layer to transparent so nothing from an earlier frame shows through the
        // rounded corners.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The border is inset by mMarginBorder on every side so its shadow stays inside the view
        // bounds.
        mRectBorder.set(mMarginBorder, mMarginBorder, mWidth - mMarginBorder, mHeight - mMarginBorder);
        canvas.drawRoundRect(mRectBorder, mCornerRadiusBackground, mCornerRadiusBackground, mPaintBorder);

        mPaintCheckedBackground.setColor(mColorBackgroundChecked);
        mPaintUncheckedBackground.setColor(mColorBackgroundUnchecked);

        // The inner background sits inside both the outer margin and the border thickness.
        float topAndLeftRectBackground = mMarginBorder + mWidthBorder;
        mRectBackground.set(topAndLeftRectBackground, topAndLeftRectBackground, mWidth - topAndLeftRectBackground,
                mHeight - topAndLeftRectBackground);
        canvas.drawRoundRect(mRectBackground, 0.8f * mCornerRadiusBackground, 0.8f * mCornerRadiusBackground,
                mPaintUncheckedBackground);

        // At the lowest thumb position (light off) no fill is drawn. Otherwise the fill runs from
        // the thumb's vertical centre to the bottom of the background, so a higher thumb shows
        // more accent colour.
        if (mTopThumb < getMaxThumbTop()) {
            mRectCheckedBackground.set(topAndLeftRectBackground, mTopThumb + mHeightThumb / 2f,
                    mWidth - topAndLeftRectBackground, mHeight - topAndLeftRectBackground);

            canvas.drawRoundRect(mRectCheckedBackground, 0.8f * mCornerRadiusBackground, 0.8f * mCornerRadiusBackground,
                    mPaintCheckedBackground);
        }

        // The thin outline is drawn after the fill so the fill does not cover it.
        canvas.drawRoundRect(mRectBackground, 0.8f * mCornerRadiusBackground, 0.8f * mCornerRadiusBackground,
                mPaintThinBorder);

        // Centres the sun square: with a width of 200, mWidthSun is 50 and the half-width is 25,
        // so the horizontal bounds are 75 to 125.
        int halfWidthOfSun = Math.round(mWidthSun / 2f);
        mSunVectorDrawable.setBounds(mWidth / 2 - halfWidthOfSun, mHeight / 2 - halfWidthOfSun, mWidth / 2 + halfWidthOfSun, mHeight / 2 + halfWidthOfSun);
        mSunVectorDrawable.draw(canvas);

        // The thumb is drawn last so it covers the sun and the fill; it is narrower than the
        // background by mMarginThumb on each side.
        mRectThumb.set(topAndLeftRectBackground + mMarginThumb, mTopThumb,
                mWidth - topAndLeftRectBackground - mMarginThumb, mTopThumb + mHeightThumb);

        canvas.drawRoundRect(mRectThumb, 0.7f * mCornerRadiusBackground, 0.7f * mCornerRadiusBackground, mPaintThumb);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The geometry is about to change, so an animation running between old positions would be
        // stale; mTopThumb is recomputed below.
        if (mAnimator != null) {
            // Stop any running thumb animation before re-measuring
            mAnimator.cancel();
            mAnimator = null;
        }

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if ((widthMode == MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY)) {
            // The exact width and height is set:
            mWidth = widthSize;
            mHeight = heightSize;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // Width is specified, but height is either unspecified or maximal.
            // We want to use HEIGHT_WIDTH_RATIO as our ratio.

            // We expand to the width
            mWidth = widthSize;

            // And then use the height/width ratio:
            int height = Math.round(widthSize * HEIGHT_WIDTH_RATIO);

            // AT_MOST caps the ratio-derived height at the available size.
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                mHeight = height;
            } else {
                // heightMode is MeasureSpec.AT_MOST
                mHeight = Math.min(height, heightSize);
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // Height is specified, but width is either unspecified or maximal.
            // We want to use HEIGHT_WIDTH_RATIO as our ratio.

            // We expand to the height
            mHeight = heightSize;

            // Now, based on the height/width ratio:
            mWidth = Math.round(heightSize / HEIGHT_WIDTH_RATIO);
        } else {
            // Neither width nor height is exact:
            // We will just set the default values:
            mWidth = PixelUtil.dpToPx(getContext(), DEFAULT_WIDTH_DP);
            mHeight = PixelUtil.dpToPx(getContext(), DEFAULT_HEIGHT_DP);
        }

        // Example for 200×280 px: thumb height 36.4, corner radius 14, border margin 14, border
        // width 32, sun 50.
        mHeightThumb = mHeight * THUMB_HEIGHT_RATIO;
        mCornerRadiusBackground = mHeight * CORNER_RADIUS_BACKGROUND_RATIO;
        mMarginBorder = mWidth * BORDER_MARGIN_WIDTH_RATIO;
        mWidthBorder = mWidth * BORDER_WIDTH_RATIO;
        mWidthSun = mWidth * SUN_WIDTH_RATIO;

        // Puts the thumb where the current state says it belongs for the new geometry.
        mTopThumb = calculateRequiredThumbTop();

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean performClick() {
        // Toggling first lets calculateRequiredThumbTop see the new isOn value; the State change
        // also notifies the listener.
        mState.switchIsOn();
        animateThumbToPosition();
        return super.performClick();
    }

    private void animateThumbToPosition() {
        // Before the first measure the height is zero and there is no track; onMeasure later
        // places the thumb from the state.
        if (mHeight != 0) {
            float requiredTopPosition = calculateRequiredThumbTop();

            if (requiredTopPosition == mTopThumb) {
                // The thumb is already in place, nothing to animate
                return;
            }

            if (mAnimator != null) {
                mAnimator.cancel();
            }

            mAnimator = ValueAnimator.ofFloat(mTopThumb, requiredTopPosition);
            // With a minimum top of about 47 and a maximum of about 196.6 (a 149.6 px track), a
            // 74.8 px move lasts 200 ms.
            mAnimator.setDuration(Math.round(calculateThumbAnimationDuration(mTopThumb, requiredTopPosition)));
            mAnimator.addUpdateListener(this);
            mAnimator.addListener(this);
            mAnimator.start();
        }
    }

    private float calculateThumbAnimationDuration(float from, float to) {
        float minPosition = getMinThumbTop();
        float maxPosition = getMaxThumbTop();
        return FULL_ANIMATION_DURATION_MILLISECONDS * Math.abs(from - to) / (maxPosition - minPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so View's own touch handling still happens; the branches below override
        // the result for the events they handle.
        boolean result = super.onTouchEvent(event);

        // mRectBackground is filled in onDraw, so only downs inside the last drawn inner
        // background start a drag.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && isHitControlArea(event.getX(), event.getY())) {
            if (mTouchedListener != null) {
                mTouchedListener.onBrightnessControlTouched(this, true);
            }

            isPointerDown = true;

            // Cancelling stops a running animation from fighting the finger for mTopThumb.
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }

            result = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mTouchedListener != null) {
                mTouchedListener.onBrightnessControlTouched(this, false);
            }

            isPointerDown = false;

            // The lift position becomes the new brightness. State turns the light off at
            // brightness 0 and on otherwise.
            mState.setBrightness(calculateBrightness(event.getY()));
            // Snaps the thumb to the position derived from the resulting state, which can differ
            // from the finger position, for example at the bottom.
            mTopThumb = calculateRequiredThumbTop();

            result = true;
        } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) && isPointerDown) {
            if (mTouchedListener != null) {
                mTouchedListener.onBrightnessControlTouched(this, false);
            }

            isPointerDown = false;

            // The gesture was taken away, so the thumb returns to the position given by the state.
            mTopThumb = calculateRequiredThumbTop();
            postInvalidate();

            result = true;
        }

        // Centres the thumb on the finger and clamps it to the track. After ACTION_UP or
        // ACTION_CANCEL the flag is already false, so the snapped position stays.
        if (isPointerDown) {
            mTopThumb = Math.min(Math.max(event.getY() - mHeightThumb / 2, getMinThumbTop()), getMaxThumbTop());
            postInvalidate();
        }

        return result;
    }

    /**
     * Maps the Y of the thumb's centre to a brightness: the top of the track gives 1, the bottom
     * gives 0 and the midpoint gives 0.5. Y outside the track is clamped first.
     */
    private float calculateBrightness(float y) {
        float minPosition = getMinThumbTop() + mHeightThumb / 2f;
        float maxPosition = getMaxThumbTop() + mHeightThumb / 2f;
        float validYPosition = Math.min(Math.max(y, minPosition), maxPosition);

        return Math.abs(1f - (validYPosition - minPosition) / (maxPosition - minPosition));
    }

    /**
     * Off always means the bottom of the track. When on, brightness 0.25 gives min + 0.75 × range,
     * three quarters of the way down.
     */
    private float calculateRequiredThumbTop() {
        float minPosition = getMinThumbTop();
        float maxPosition = getMaxThumbTop();

        if (!mState.isOn) {
            return maxPosition;
        }

        return minPosition + (maxPosition - minPosition) * (1 - mState.brightness);
    }

    /**
     * Uses the rectangle from the last onDraw, which is empty until the first draw.
     */
    private boolean isHitControlArea(float x, float y) {
        return mRectBackground.contains(x, y);
    }

    /**
     * The highest allowed thumb top: inside the margin, the border and the thumb gap.
     */
    private float getMinThumbTop() {
        return mMarginBorder + mWidthBorder + mMarginThumb;
    }

    /**
     * Mirrors the top limit at the bottom, leaving room for the thumb's own height.
     */
    private float getMaxThumbTop() {
        return mHeight - getMinThumbTop() - mHeightThumb;
    }

    /**
     * Writes the field directly rather than calling State.setIsOn, so the state listener is not
     * notified.
     */
    public void setIsOn(boolean isOn) {
        mState.isOn = isOn;
        mTopThumb = calculateRequiredThumbTop();
        postInvalidate();
    }

    /**
     * Clamps to 0..1 and leaves isOn unchanged; no listener call is made.
     */
    public void setBrightness(float brightness) {
        mState.brightness = normalizeBrightness(brightness);
        mTopThumb = calculateRequiredThumbTop();
        postInvalidate();
    }

    private float normalizeBrightness(float brightness) {
        return Math.min(Math.max(brightness, MIN_BRIGHTNESS), MAX_BRIGHTNESS);
    }

    /**
     * Forwards State changes to the public listener only when one is set.
     */
    private void notifyStateChanged(LightBrightnessControl.State state) {
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, state.isOn, state.brightness);
        }
    }

    public void setStateChangeListener(OnStateChangedListener stateListener) {
        mStateListener = stateListener;
    }

    public void setOnTouchedListener(OnTouchedListener listener) {
        mTouchedListener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Runs once per animation frame with the interpolated top position.
        mTopThumb = (float) animator.getAnimatedValue();
        postInvalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after cancel(), so the field is cleared however the animation stops.
        mAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing
    }

    /**
     * Holds the on flag and the brightness, and notifies its listener when they change through its
     * methods.
     */
    private static class State {
        private StateListener listener;
        boolean isOn = false;
        /**
         * Starting at full brightness means the first toggle on moves the thumb to the top.
         */
        float brightness = 1.0f;

        State(StateListener listener) {
            this.listener = listener;
        }

        void switchIsOn() {
            setIsOn(!isOn);
        }

        void setIsOn(boolean on) {
            // Notifies only on an actual change, so setting the same value is silent.
            if (this.isOn != on) {
                isOn = on;
                notifyChange();
            }
        }

        void setBrightness(float brightness) {
            // Also proceeds when the light is off, so lifting at the brightness that is already
            // stored still turns the light back on.
            if ((this.brightness != brightness) || !isOn) {
                this.brightness = brightness;

                // Zero turns the light off, notifying only if it was on. Any other value forces it
                // on and always notifies.
                if (this.brightness == 0) {
                    setIsOn(false);
                } else {
                    isOn = true;
                    notifyChange();
                }
            }
        }

        void notifyChange() {
            listener.onStateChanged(this);
        }
    }
}
