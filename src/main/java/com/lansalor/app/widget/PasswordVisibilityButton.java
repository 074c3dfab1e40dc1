/*
 * An image button that flips a shown/hidden flag on each confirmed single tap, swaps its icon to
 * match, and reports the new value to one optional listener. Touches go first through a
 * GestureDetector. A confirmed tap calls performClick, which toggles the state before the standard
 * click handling runs. The flag starts false, so the hidden-state icon is shown right after
 * construction.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lansalor.app.R;
import com.lansalor.ui.utils.PixelUtil;

/** Special ImageView-based button for switching password visibility */
public class PasswordVisibilityButton extends AppCompatImageView {
    public interface OnPasswordVisibilityChangeListener {
        void onPasswordVisibilityChange(boolean visible);
    }

    private static final int PADDING_DP = 2;

    /**
     * Only onClick changes this and there is no setter, so the icon and every callback reflect the
     * number of toggles since construction: an odd count means visible.
     */
    private boolean isPasswordVisible = false;
    private GestureDetector singleClickListener;
    private OnPasswordVisibilityChangeListener listener;

    public PasswordVisibilityButton(Context context) {
        super(context);

        setup();
    }

    public PasswordVisibilityButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    private void setup() {
        singleClickListener = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector report the down event as handled,
                // so the view keeps receiving the rest of the gesture and onSingleTapConfirmed can
                // fire.
                return true;
            }
        });

        int padding = PixelUtil.dpToPx(getContext(), PADDING_DP);
        setPadding(padding, padding, padding, padding);

        refreshImage();
    }

    private void refreshImage() {
        setImageResource(isPasswordVisible ? R.drawable.ic_visible_on : R.drawable.ic_visible_off);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes never reach the default handler, and every down is consumed
        // because onDown returns true. Clicks therefore come through the detector's confirmed tap.
        if (singleClickListener.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so any click listener run by the superclass
        // already sees the new icon and value.
        onClick();

        return super.performClick();
    }

    private void onClick() {
        isPasswordVisible = !isPasswordVisible;

        refreshImage();

        if (listener != null) {
            listener.onPasswordVisibilityChange(isPasswordVisible);
        }
    }

    public void setOnPasswordVisibilityChangeListener(OnPasswordVisibilityChangeListener listener) {
        this.listener = listener;
    }
}
