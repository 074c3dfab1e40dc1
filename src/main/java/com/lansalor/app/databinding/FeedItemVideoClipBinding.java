/*
 * Wraps the feed_item_video_clip layout's SkeletonLayout root in a holder with no child fields.
 * inflate produces the view, optionally adds it to parent, and bind performs only a null check and
 * a cast.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class FeedItemVideoClipBinding implements ViewBinding {
  @NonNull
  private final SkeletonLayout rootView;

  private FeedItemVideoClipBinding(@NonNull SkeletonLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkeletonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand afterwards, so the value handed to bind
    // is always the layout's root, never parent.
    View root = inflater.inflate(R.layout.feed_item_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemVideoClipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root that is not a SkeletonLayout throws
    // ClassCastException here.
    return new FeedItemVideoClipBinding((SkeletonLayout) rootView);
  }
}
