/*
 * Hosts an image with up to two Lottie animations and places each animation so that its center
 * lands on a fractional point of the image. setAnimation loads the primary source, installs a
 * layout listener and starts playback. If a raw secondary source was set before that call, it is
 * loaded and played as well. Whenever an animation view's bounds change, positionAnimation posts a
 * task that turns the anchor fractions into guide percents of this frame. The task moves the
 * guideline pair belonging to that view and constrains the view's top-left corner to them.
 */
package com.lansalor.app.setup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;
import com.lansalor.app.setup.widget.AnimationSource.AssetsResource;
import com.lansalor.app.setup.widget.AnimationSource.RawResource;
import com.lansalor.ui.utils.PixelUtil;

/**
 * Frame that inflates an image, a primary and a secondary Lottie view and a pair of guidelines for
 * each, and pins each animation to a fractional anchor point on the image.
 */
public class ImageWithAnimationConstraintLayout extends FrameLayout {

    public static final String TAG = ImageWithAnimationConstraintLayout.class.getSimpleName();

    /**
     * Bound in setup from the inflated layout; setImageView can swap imageView, which positioning
     * then measures.
     */
    private ImageView imageView;
    private LottieAnimationView lottieAnimationView;
    private LottieAnimationView secondaryLottieAnimationView;
    private Guideline vGuideline;
    private Guideline hGuideline;
    private Guideline secondaryVGuideline;
    private Guideline secondaryHGuideline;
    /**
     * Anchor for the primary animation; while it is null, positioning does nothing.
     */
    private SetupAnimationPosition animationPosition;
    /**
     * Read only while setAnimation runs, and only a RawResource is played, so it has to be set
     * before that call.
     */
    private AnimationSource secondaryAnimation;
    /**
     * Kept so that the next setAnimation or playSecondaryAnimation can detach the old listener
     * before adding a new one.
     */
    private OnLayoutChangeListener primaryLayoutListener;
    private OnLayoutChangeListener secondaryLayoutListener;

    /**
     * Every constructor inflates the children through setup, so they exist before any setter is
     * called.
     */
    public ImageWithAnimationConstraintLayout(Context context) {
        super(context);
        setup();
    }

    public ImageWithAnimationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ImageWithAnimationConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Inflates into this frame with attachToRoot true, then looks up each child by id.
     */
    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.image_with_animation_constraint_layout, this, true);
        imageView = findViewById(R.id.image_with_animation_layout_image);
        lottieAnimationView = findViewById(R.id.image_with_animation_layout_animation);
        secondaryLottieAnimationView = findViewById(R.id.secondary_lottie_animation_view);
        vGuideline = findViewById(R.id.image_with_animation_layout_guideline_vertical);
        hGuideline = findViewById(R.id.image_with_animation_layout_guideline_horizontal);
        secondaryVGuideline = findViewById(R.id.secondary_lottie_animation_guideline_vertical);
        secondaryHGuideline = findViewById(R.id.secondary_lottie_animation_guideline_horizontal);
    }

    /**
     * Null hides the image, and positionAnimation then returns early because it needs a visible
     * image.
     */
    public void setImageResourceId(@Nullable Integer imageResourceId) {
        if (imageResourceId != null) {
            imageView.setImageResource(imageResourceId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setAnimation(@RawRes int animationResId) {
        setAnimation(animationResId, null);
    }

    /**
     * A resource id of 0 is treated as no animation and hides the primary view.
     */
    public void setAnimation(@RawRes int animationResId, @Nullable Float animationScale) {
        if (animationResId == 0) {
            setAnimation(null, animationScale);
        } else {
            setAnimation(new RawResource(animationResId, null, null), animationScale);
        }
    }

    public void setAnimation(@Nullable AnimationSource animationSource) {
        setAnimation(animationSource, null);
    }

    /**
     * Supports RawResource and AssetsResource sources; any other type throws
     * IllegalArgumentException. Null hides the view and leaves any registered listener in place.
     */
    public void setAnimation(@Nullable AnimationSource animationSource, @Nullable Float animationScale) {
        if (animationSource != null) {
            if (animationSource instanceof RawResource) {
                lottieAnimationView.setAnimation(((RawResource)animationSource).getResourceId());
            } else if (animationSource instanceof AssetsResource) {
                AssetsResource assetsResource = (AssetsResource)animationSource;
                lottieAnimationView.setAnimation(assetsResource.getAnimationFilePath());
                // Asset animations also name the folder that their images load from.
                lottieAnimationView.setImageAssetsFolder(assetsResource.getImagesFilePath());
            } else {
                throw new IllegalArgumentException("Unsupported AnimationSource type - " + animationSource);
            }

            lottieAnimationView.setVisibility(View.VISIBLE);

            // A null scale keeps the view's current scale.
            if (animationScale != null) {
                lottieAnimationView.setScaleX(animationScale);
                lottieAnimationView.setScaleY(animationScale);
            }

            // Each call replaces the previous listener. The callback reads the animationPosition field at
            // layout time, so a later setAnimationPosition still applies.
            lottieAnimationView.removeOnLayoutChangeListener(primaryLayoutListener);
            primaryLayoutListener = new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    // Repositions only on a real change of bounds, so the requestLayout at the end
                    // of positioning does not loop once the bounds settle.
                    if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        positionAnimation(lottieAnimationView, animationPosition);
                    }
                }
            };
            lottieAnimationView.addOnLayoutChangeListener(primaryLayoutListener);

            lottieAnimationView.playAnimation();

            // A non-raw secondary source, or none, is ignored here.
            if(secondaryAnimation instanceof RawResource) {
                playSecondaryAnimation();
            }
        } else {
            lottieAnimationView.setVisibility(View.GONE);
        }
    }

    public void setSecondaryAnimation(@Nullable AnimationSource animationSource) {
        secondaryAnimation = animationSource;
    }

    /**
     * Relies on the caller's check that secondaryAnimation is a RawResource. The listener captures
     * this RawResource, so its anchor does not follow later setSecondaryAnimation calls.
     */
    private void playSecondaryAnimation() {
        RawResource animation = (RawResource) secondaryAnimation;

        ViewKt.setVisible(secondaryLottieAnimationView, true);
        secondaryLottieAnimationView.setAnimation(animation.getResourceId());

        // A null scale keeps the view's current scale.
        if (((RawResource) secondaryAnimation).getScale() != null) {
            secondaryLottieAnimationView.setScaleX(animation.getScale());
            secondaryLottieAnimationView.setScaleY(animation.getScale());
        }

        secondaryLottieAnimationView.removeOnLayoutChangeListener(secondaryLayoutListener);
        secondaryLayoutListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (l != oldL || t != oldT || r != oldR || b != oldB) {
                    positionAnimation(secondaryLottieAnimationView, animation.getAnimationPosition() );
                }
            }
        };
        secondaryLottieAnimationView.addOnLayoutChangeListener(secondaryLayoutListener);

        secondaryLottieAnimationView.playAnimation();
    }

    /**
     * Null is ignored, and only the primary animation receives the listener.
     */
    public void addAnimationUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if (listener != null) {
            lottieAnimationView.addAnimatorUpdateListener(listener);
        }
    }

    public void removeAnimationUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if (listener != null) {
            lottieAnimationView.removeUpdateListener(listener);
        }
    }

    /**
     * Repositions the primary view on demand, for example after setAnimationPosition when no
     * layout change will follow.
     */
    public void positionAnimation() {
        positionAnimation(lottieAnimationView, animationPosition);
    }

    /**
     * Work is posted so it runs after the current layout pass, with current sizes. It returns
     * without changes when the image or animation is hidden, the position is null, or any size is
     * still zero.
     */
    private void positionAnimation(final LottieAnimationView lottieAnimationView, final SetupAnimationPosition animationPosition) {
        post(() -> {
            if (imageView.getVisibility() != VISIBLE || lottieAnimationView.getVisibility() != VISIBLE || animationPosition == null) {
                return;
            }

            int imageWidth = imageView.getWidth();
            int iamgeHeight = imageView.getHeight();
            if (imageWidth <= 0 || iamgeHeight <= 0 || lottieAnimationView.getWidth() <= 0 || lottieAnimationView.getHeight() <= 0) {
                return;
            }

            // find the X position of anchor relative to the ImageWithAnimationConstraintLayout
            float xPosition = animationPosition.getX() * imageWidth + imageView.getLeft();

            // The anchor is raised by a fixed 7dp, converted to pixels.
            float yPadding = PixelUtil.dpToPx(getContext(), 7);
            float yPosition = animationPosition.getY() * iamgeHeight + imageView.getTop() - yPadding;

            // place the guidelines at the top-left corner so that the animation view is centered on the anchor;
            // the secondary animation has its own pair, so each keeps its own anchor
            boolean isSecondary = lottieAnimationView == secondaryLottieAnimationView;
            Guideline vGuideline = isSecondary ? secondaryVGuideline : ImageWithAnimationConstraintLayout.this.vGuideline;
            Guideline hGuideline = isSecondary ? secondaryHGuideline : ImageWithAnimationConstraintLayout.this.hGuideline;
            ConstraintLayout.LayoutParams vGuidelineLayoutParams = (ConstraintLayout.LayoutParams)vGuideline.getLayoutParams();
            // Subtracting half the width moves the left edge so that the center sits on the
            // anchor. Example: image 200px wide at left 20 in a 400px frame, anchor x 0.5,
            // animation 60px wide. Then x = 0.5*200+20 = 120, and the percent is (120-30)/400 =
            // 0.225, so the left edge sits at 90px and the center at 120px.
            vGuidelineLayoutParams.guidePercent = (xPosition - lottieAnimationView.getWidth() / 2.0f) / ImageWithAnimationConstraintLayout.this.getWidth();
            vGuideline.setLayoutParams(vGuidelineLayoutParams);

            ConstraintLayout.LayoutParams hGuidelineLayoutParams = (ConstraintLayout.LayoutParams)hGuideline.getLayoutParams();
            hGuidelineLayoutParams.guidePercent = (yPosition - lottieAnimationView.getHeight() / 2.0f)  / ImageWithAnimationConstraintLayout.this.getHeight();
            hGuideline.setLayoutParams(hGuidelineLayoutParams);

            ConstraintLayout.LayoutParams lottieLayoutParams = (ConstraintLayout.LayoutParams)lottieAnimationView.getLayoutParams();
            // Clears the edge constraints so that only the guideline anchors apply: the left edge
            // goes to the right of vGuideline and the top goes below hGuideline.
            lottieLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            lottieLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            lottieLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            lottieLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            lottieLayoutParams.leftToRight = vGuideline.getId();
            lottieLayoutParams.topToBottom = hGuideline.getId();
            lottieAnimationView.setLayoutParams(lottieLayoutParams);

            // When the animation should not sit on top of the image, raising the image by 2dp in Z
            // draws it over the animation; the elevation is left in place afterwards.
            if (!animationPosition.isOnTopOfImage()) {
                ViewCompat.setTranslationZ(imageView, PixelUtil.dpToPx(getContext(), 2));
            }

            requestLayout();
        });
    }

    /**
     * Only stores the anchor; the primary view moves on its next bounds change or on an explicit
     * positionAnimation().
     */
    public void setAnimationPosition(SetupAnimationPosition animationPosition) {
        this.animationPosition = animationPosition;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Changes which image is measured for the anchor; the inflated image stays in the layout.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setAnimationSpeed(float speed) {
        lottieAnimationView.setSpeed(speed);
    }

    public float getAnimationSpeed() {
        return lottieAnimationView.getSpeed();
    }

    /**
     * Casts to ConstraintLayout params as positioning does. Once setAnimation has installed the
     * listener, a size change alters the bounds and triggers a reposition.
     */
    public void setAnimationSize(int width, int height) {
        ConstraintLayout.LayoutParams currentLayoutParams = (ConstraintLayout.LayoutParams)lottieAnimationView.getLayoutParams();
        currentLayoutParams.width = width;
        currentLayoutParams.height = height;
        lottieAnimationView.setLayoutParams(currentLayoutParams);
    }

}
