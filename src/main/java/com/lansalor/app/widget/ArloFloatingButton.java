/*
 * Floating action button made of a text label beside a round image button, laid out horizontally.
 * setup builds both child views and sizes the image from the current SIZE. The attribute
 * constructors then apply XML attributes, which can replace the image's background, padding, icon
 * and size and the label's text and color. Only clicks on the image reach the registered listener,
 * which receives the whole widget. animateAppear and animateDisappear scale the image and fade the
 * label together, then snap both to their final values when the label's animation ends.
 */
package com.lansalor.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

public class ArloFloatingButton extends LinearLayout implements View.OnClickListener {
    /**
     * Image dimensions are kept in dp and converted to pixels using the density of the context
     * passed in.
     */
    public enum SIZE {
        normal(60, 60),
        mini(50, 50),;

        private int imageWidth;
        private int imageHeight;

        public int getImageWidth(Context context) {
            return PixelUtil.dpToPx(context, imageWidth);
        }

        public int getImageHeight(Context context) {
            return PixelUtil.dpToPx(context, imageHeight);
        }

        private SIZE(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }
    }

    public interface OnArloFloatingButtonClickListener {
        void onArloFloatingButtonClick(View v);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Starts as normal so setup can size the image before any attributes are read; parseAttributes
     * may replace it afterward.
     */
    private SIZE mSize = SIZE.normal;
    private ArloTextView mTextView;
    private ImageView mImageViewButton;
    private OnArloFloatingButtonClickListener mClickListener;

    public ArloFloatingButton(Context context) {
        super(context);

        setup();
    }

    public ArloFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
        // setup must run first, because attribute handling writes into the child views and the
        // image's layout parameters.
        parseAttributes(context, attrs);
    }

    public ArloFloatingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup();
        parseAttributes(context, attrs);
    }

    public void setOnArloFloatingButtonClickListener(OnArloFloatingButtonClickListener clickListener) {
        mClickListener = clickListener;
    }

    private void setup() {
        setOrientation(HORIZONTAL);

        mTextView = new ArloTextView(getContext());
        mTextView.setClickable(true);
        final LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.setMargins(0, 0, 20, 0);
        addView(mTextView, textParams);

        mImageViewButton = new ImageView(getContext());
        mImageViewButton.setClickable(true);
        final LayoutParams imageParams = new LayoutParams(
                mSize.getImageWidth(getContext()),
                mSize.getImageHeight(getContext()));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mImageViewButton, imageParams);

        // Only the image forwards clicks to this widget's handler, so taps on the clickable label
        // never reach the listener.
        mImageViewButton.setOnClickListener(this);
    }

    private void parseAttributes(Context context, AttributeSet attributeSet) {
        final TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ArloFloatingButtonAttrs, 0, 0);

        // Cases are the attribute indices within the ArloFloatingButtonAttrs styleable
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    int backgroundResource = array.getResourceId(attr, 0);
                    mImageViewButton.setBackgroundResource(backgroundResource);
                    break;
                case 1:
                    int buttonPadding = array.getDimensionPixelSize(attr, 0);
                    mImageViewButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                    break;
                case 2:
                    int buttonIcon = array.getResourceId(attr, 0);
                    mImageViewButton.setImageResource(buttonIcon);
                    break;
                case 3:
                    // The integer is used as a SIZE ordinal, so 0 selects normal (60 dp) and 1
                    // selects mini (50 dp). The image's existing layout params are edited in place
                    // and take effect at the next layout pass.
                    int size = array.getInteger(attr, SIZE.normal.ordinal());
                    mSize = SIZE.values()[size];
                    LayoutParams layoutParams = (LayoutParams) mImageViewButton.getLayoutParams();
                    layoutParams.width = mSize.getImageWidth(getContext());
                    layoutParams.height = mSize.getImageHeight(getContext());
                    break;
                case 4:
                    String text = array.getString(attr);
                    mTextView.setText(text);
                    break;
                case 5:
                    // When no color is given, the label falls back to the theme's colorPrimary.
                    int textColor = array.getColor(attr, AttrUtil.getResourceFromAttr(getContext(), R.attr.colorPrimary));
                    mTextView.setTextColor(textColor);
                    break;
            }
        }

        // Recycled only after every index has been read, since the array must not be used
        // afterward.
        array.recycle();
    }

    @Override
    public void onClick(View v) {
        // Passes the outer widget rather than the image, so callers receive the same view they
        // registered on.
        if (v.equals(mImageViewButton) && mClickListener != null) {

            mClickListener.onArloFloatingButtonClick(ArloFloatingButton.this);
        }
    }

    public void animateAppear(long duration, final OnAnimationEndListener listener) {
        // Start values are set first, so the appear animation always runs from hidden: the label
        // fully transparent and the image scaled to zero.
        mTextView.setAlpha(0f);

        mImageViewButton.setScaleX(0f);
        mImageViewButton.setScaleY(0f);

        // The image animation has no end listener; completion is reported through the label
        // animation, which runs for the same duration.
        mImageViewButton.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(duration);

        mTextView
                .animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    // Forces the final values in case the animation stopped short, then runs the
                    // optional callback.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mImageViewButton.setScaleX(1f);
                        mImageViewButton.setScaleY(1f);

                        mTextView.setAlpha(1f);

                        if (listener != null) listener.onAnimationEnd();
                    }
                });
    }

    public void animateDisappear(long duration, final OnAnimationEndListener listener) {
        // Unlike animateAppear, this starts from whatever scale and alpha the views have now.
        mImageViewButton.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(duration);

        mTextView
                .animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Snaps to fully hidden before notifying the optional callback.
                        mImageViewButton.setScaleX(0f);
                        mImageViewButton.setScaleY(0f);

                        mTextView.setAlpha(0f);

                        if (listener != null) listener.onAnimationEnd();
                    }
                });
    }
}
