/*
 * Places a Lottie animation over a point on an image, with the point given as fractions of the
 * image's width and height. setup inflates an inner ConstraintLayout holding the image, the
 * animation and two guidelines; setImageResourceId and setAnimation show or hide each view and
 * start playback; setAnimationPosition stores the target point; positionAnimation moves the
 * guidelines so the animation is centred on that point and anchors the animation to them. Each
 * time the animation view's bounds change, positioning runs again, and it does nothing until a
 * position is stored and both views are visible.
 */
package com.lansalor.app.setupnew.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;
import com.lansalor.ui.utils.PixelUtil;

/**
 * ImageWithAnimationConstraintLayout layout that contains an imageview and a
 * lottie animation. The animation can be programmed to overlay any coordinate
 * on top of the image.
 */
public class ImageWithAnimationConstraintLayout extends FrameLayout {

    public static final String TAG = ImageWithAnimationConstraintLayout.class.getSimpleName();

    private ImageView imageView;
    private LottieAnimationView lottieAnimationView;
    private Guideline vGuideline;
    private Guideline hGuideline;

    /**
     * Target point as fractions of the image size; while null, positionAnimation changes nothing.
     */
    private SetupAnimationPosition animationPosition;
    /**
     * Kept so the next setAnimation call can remove it before adding a new one.
     */
    private OnLayoutChangeListener layoutListener;

    public ImageWithAnimationConstraintLayout(@NonNull Context context) {
        super(context);
        setup();
    }

    public ImageWithAnimationConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ImageWithAnimationConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Setup instances of the layout.
     */
    private void setup() {
        // Attaches the inflated layout to this frame, so the views looked up below are its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.image_with_animation_constraint_layout, this, true);
        // Layout.
        imageView = findViewById(R.id.image_with_animation_layout_image);
        lottieAnimationView = findViewById(R.id.image_with_animation_layout_animation);
        vGuideline = findViewById(R.id.image_with_animation_layout_guideline_vertical);
        hGuideline = findViewById(R.id.image_with_animation_layout_guideline_horizontal);
    }

    /**
     * Set the image for the setup page.
     *
     * @param imageResourceId - resource id of the image to be shown, if no image pass in null.
     */
    public void setImageResourceId(Integer imageResourceId) {
        if (imageResourceId != null) {
            imageView.setImageResource(imageResourceId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setAnimation(int animationResourceId) {
        setAnimation(animationResourceId, null);
    }

    /**
     * Set the animation for the setup page.
     *
     * @param animationResourceId - resource id of the animation to be played, if no animation can
     *                            be set pass in 0.
     */
    @SuppressLint("CheckResult")
    public void setAnimation(int animationResourceId, Float scale) {
        // Zero means no animation: the view is hidden and no listener is added.
        if (animationResourceId != 0) {
            lottieAnimationView.setAnimation(animationResourceId);
            lottieAnimationView.setVisibility(View.VISIBLE);
            // A null scale leaves the view's current scale as it is.
            if (scale != null) {
                lottieAnimationView.setScaleX(scale);
                lottieAnimationView.setScaleY(scale);
            }
            // Each call replaces the previous listener, so repeated calls do not stack listeners.
            lottieAnimationView.removeOnLayoutChangeListener(layoutListener);
            layoutListener = new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a real change of bounds re-runs positioning, so a layout pass that
                    // keeps the same bounds does not repeat it.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        positionAnimation();
                    }
                }
            };
            lottieAnimationView.addOnLayoutChangeListener(layoutListener);
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * Position the animation after the layout has been inflated.
     */
    public void positionAnimation() {
        // Posted so the sizes read below come from a finished layout pass; visibility and position
        // are also checked when the task runs, not when it is posted.
        post(() -> {
            if (imageView.getVisibility() == View.VISIBLE && lottieAnimationView.getVisibility() == View.VISIBLE && animationPosition != null) {
                int imageWidth = imageView.getWidth();
                int imageHeight = imageView.getHeight();
                // A zero size means layout has not happened yet; returning leaves the guidelines
                // as they were until a later bounds change tries again.
                if (!(imageWidth > 0 && imageHeight > 0)) {
                    return;
                }
                if (!(lottieAnimationView.getWidth() > 0 && lottieAnimationView.getHeight() > 0)) {
                    return;
                }
                // Target point in this layout's pixels: an image 200px wide with left at 40 and x
                // of 0.5 gives 140. The y value is also raised by 7dp.
                float animationPositionX = (imageWidth * animationPosition.getX() + imageView.getLeft());
                float animationPositionY = (imageHeight * animationPosition.getY() + imageView.getTop()) - PixelUtil.dpToPx(getContext(), 7);
                ConstraintLayout.LayoutParams paramsV = (ConstraintLayout.LayoutParams) vGuideline.getLayoutParams();
                // The guideline marks the animation's left edge, the target minus half the
                // animation width, as a fraction of this layout's width: target 140, animation
                // width 60 and layout width 400 give (140 - 30) / 400 = 0.275. A point near an
                // edge can give a value below 0 or above 1.
                paramsV.guidePercent = ((animationPositionX - ((float) lottieAnimationView.getWidth()) / 2F) / getWidth());
                vGuideline.setLayoutParams(paramsV);
                ConstraintLayout.LayoutParams paramsH = (ConstraintLayout.LayoutParams) hGuideline.getLayoutParams();
                paramsH.guidePercent = ((animationPositionY - ((float) lottieAnimationView.getHeight()) / 2F) / getHeight());
                hGuideline.setLayoutParams(paramsH);
                ConstraintLayout.LayoutParams animViewLayoutParams = (ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams();
                // Clears the centring constraints so that only the two guideline anchors set below
                // position the animation.
                animViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                animViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                animViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                animViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                animViewLayoutParams.leftToRight = vGuideline.getId();
                animViewLayoutParams.topToBottom = hGuideline.getId();
                lottieAnimationView.setLayoutParams(animViewLayoutParams);
                // When the animation should sit behind the image, the image is raised 2dp in z so
                // it draws over the animation.
                if (!animationPosition.isOnTopOfImage()) {
                    ViewCompat.setTranslationZ(imageView, PixelUtil.dpToPx(getContext(), 2));
                }
                requestLayout();
            }
        });
    }

    public void setAnimationPosition(SetupAnimationPosition animationPosition) {
        this.animationPosition = animationPosition;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Only replaces the cached reference; the new view is not added to the layout, yet positioning
     * reads its size and offset.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setAnimationSpeed(float speed) {
        lottieAnimationView.setSpeed(speed);
    }

    public float getAnimationSpeed(){
        return lottieAnimationView.getSpeed();
    }

    /**
     * The cast means the animation view must keep ConstraintLayout params, that is, stay a direct
     * child of the inner ConstraintLayout.
     */
    public void setAnimationSize(int width, int height) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lottieAnimationView.setLayoutParams(lp);
    }
}
