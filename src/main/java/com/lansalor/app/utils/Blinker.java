/*
 * Makes a set of views blink by animating one shared alpha. start runs a ValueAnimator from 1 to 0
 * and back without end, and this class, as its update listener, pushes each value to every view.
 * stop cancels it and sets every view back to fully opaque. The tick time is one fade, so the
 * default 1000 ms gives a full off-and-on cycle of 2000 ms.
 */
package com.lansalor.app.utils;

import android.animation.ValueAnimator;
import android.view.View;

import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Blinker implements ValueAnimator.AnimatorUpdateListener {

  private static final float MIN_ALPHA = 0.0f;
  private static final float MAX_ALPHA = 1.0f;
  private static final long DEFAULT_TICK_TIME_MS = 1000;

  private ValueAnimator mAnimator;
  /**
   * Because this is a set, a view added twice is still updated once per frame.
   */
  private Set<View> mViews = new HashSet<>();

  private float mAlpha = 1.0f;
  private long mTickTime = DEFAULT_TICK_TIME_MS;

  public Blinker(View... views) {
    addViews(Arrays.asList(views));
  }

  public void addView(View v) {
    mViews.add(v);
  }

  public void addViews(Collection<View> views) {
    mViews.addAll(views);
  }

  private void publishAlpha(final float alpha) {
    Stream.of(mViews).forEach(view -> view.setAlpha(alpha));
  }

  public boolean isStarted() {
    return (mAnimator != null);
  }

  public void start() {
    mAlpha = 1.0f;
    mAnimator = ValueAnimator.ofFloat(MAX_ALPHA, MIN_ALPHA);
    mAnimator.setRepeatMode(ValueAnimator.REVERSE);
    mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    mAnimator.setDuration(mTickTime);
    mAnimator.addUpdateListener(this);
    mAnimator.start();
  }

  public void stop() {
    if (mAnimator != null) {
      mAnimator.cancel();
      mAnimator = null;

      mAlpha = 1.0f;
      publishAlpha(mAlpha);
    }
  }

  /**
   * Changing the time while running restarts from full alpha, because start reads the duration
   * only when it builds the animator.
   */
  public void setTickTime(long ms) {
    if(mTickTime != ms) {
      mTickTime = ms;
      if (isStarted()) {
        // Restart animator
        stop();
        start();
      }
    }
  }

  public long getTickTime() {
    return mTickTime;
  }

  @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
    mAlpha = (float) valueAnimator.getAnimatedValue();

    publishAlpha(mAlpha);
  }
}
