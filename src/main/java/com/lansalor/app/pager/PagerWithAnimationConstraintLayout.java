/*
 * Compound view that inflates a pager with dot tabs and a Lottie animation, then pins the
 * animation to a point over the pager. setAnimation loads and plays a resource and registers a
 * layout listener. Whenever the animation's bounds change, positionAnimation converts the
 * fractional SetupAnimationPosition into guide percentages for two guidelines and anchors the
 * animation to them. setAnimationPosition must be called before positioning runs, or nothing
 * moves.
 */
package com.lansalor.app.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.ui.utils.PixelUtil;
import com.google.android.material.tabs.TabLayout;

public class PagerWithAnimationConstraintLayout extends FrameLayout {
    public static final String TAG = "ImageWithAnimationConstraintLayout";

    private LottieAnimationView lottieAnimationView;
    private RelativeLayout rlPager;
    private ViewPager mImageViewPager;
    private Guideline vGuideline;
    private Guideline hGuideline;
    private SetupAnimationPosition animationPosition;

    public PagerWithAnimationConstraintLayout(Context context) {
        super(context);
        setup();
    }

    public PagerWithAnimationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public PagerWithAnimationConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.pager_with_animation_constraint_layout, this, true);
        lottieAnimationView = findViewById(R.id.image_with_animation_layout_animation);
        rlPager = findViewById(R.id.rlPager);
        mImageViewPager = findViewById(R.id.pager);
        TabLayout tabs = findViewById(R.id.tabDots);
        // Binding with autoRefresh true keeps the dots in step when the adapter's data set
        // changes.
        tabs.setupWithViewPager(mImageViewPager, true);
        vGuideline = findViewById(R.id.image_with_animation_layout_guideline_vertical);
        hGuideline = findViewById(R.id.image_with_animation_layout_guideline_horizontal);
    }

    /**
     * A resource id of 0 means no animation: the view is hidden and no listener is added, so
     * positionAnimation then does nothing.
     */
    public void setAnimation(int resId) {
        if (resId != 0) {
            lottieAnimationView.setAnimation(resId);
            lottieAnimationView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only real bound changes re-position; since positionAnimation ends with
                    // requestLayout, this check keeps passes with unchanged bounds from re-running
                    // it.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        positionAnimation();
                    }
                }
            });
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.setVisibility(GONE);
        }
    }

    public void positionAnimation() {
        // Posted so sizes are read after the current layout pass; the guard skips the work while
        // the animation is hidden, unsized or has no target position.
        post(() -> {
            if (lottieAnimationView.getVisibility() == View.VISIBLE && animationPosition != null && lottieAnimationView.getWidth() > 0 && lottieAnimationView.getHeight() > 0) {
                // Target centre in this view's pixels: a pager 400 wide with left 20 and fraction
                // x 0.5 gives 20 + 200 = 220. y is found the same way, then lifted by 7dp.
                float x = (mImageViewPager.getWidth() * animationPosition.getX()) + mImageViewPager.getLeft();
                float y = (mImageViewPager.getHeight() * animationPosition.getY()) + mImageViewPager.getTop() - PixelUtil.dpToPx(getContext(), 7);

                ConstraintLayout.LayoutParams vGuidelineLp = (ConstraintLayout.LayoutParams) vGuideline.getLayoutParams();
                // The guide percent puts the animation's left edge half its width before the
                // target. With x 220, an animation 100 wide and this view 440 wide, (220 - 50) /
                // 440 ≈ 0.386, so the animation is centred on x.
                vGuidelineLp.guidePercent = (x - (lottieAnimationView.getWidth() / 2f)) / (float) getWidth();
                vGuideline.setLayoutParams(vGuidelineLp);

                ConstraintLayout.LayoutParams hGuidelineLp = (ConstraintLayout.LayoutParams) hGuideline.getLayoutParams();
                hGuidelineLp.guidePercent = (y - (lottieAnimationView.getHeight() / 2f)) / (float) getHeight();
                hGuideline.setLayoutParams(hGuidelineLp);

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams();
                // Anchoring the left edge to the vertical guideline and the top edge to the
                // horizontal one is what turns the two percentages into a position.
                lp.leftToRight = vGuideline.getId();
                lp.topToBottom = hGuideline.getId();
                lottieAnimationView.setLayoutParams(lp);

                // When the animation is not meant to sit on top of the image, the pager gets 2dp
                // of translation Z.
                if (!animationPosition.isOnTopOfImage()) {
                    ViewCompat.setTranslationZ(mImageViewPager, PixelUtil.dpToPx(getContext(), 2));
                }

                requestLayout();
            }
        });
    }

    public void setAnimationPosition(SetupAnimationPosition animationPosition) {
        this.animationPosition = animationPosition;
    }

    public void setImageViewPagerAdapter(PagerAdapter imageViewPagerAdapter) {
        this.mImageViewPager.setAdapter(imageViewPagerAdapter);
    }

    public void setPagerLayoutVisible(boolean shouldShow) {
        rlPager.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public ViewPager getImageViewPager() {
        return mImageViewPager;
    }

    /**
     * Only replaces the reference: the tabs stay bound to the pager found in setup, while the
     * adapter setter and positioning use the new one.
     */
    public void setImageViewPager(ViewPager mImageViewPager) {
        this.mImageViewPager = mImageViewPager;
    }

    public void setAnimaionVisible(boolean shouldShow) {
        lottieAnimationView.setVisibility(shouldShow ? View.VISIBLE: View.GONE);
    }

    public void setAnimationSpeed(float speed) {
        this.lottieAnimationView.setSpeed(speed);
    }

    public float getAnimationSpeed() {
        return this.lottieAnimationView.getSpeed();
    }

    /**
     * Casts to ConstraintLayout params, so the animation must stay a direct child of a
     * ConstraintLayout in the inflated layout.
     */
    public void setAnimationSize(int width, int height) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        params.width = width;
        params.height = height;
        lottieAnimationView.setLayoutParams(params);
    }
}
