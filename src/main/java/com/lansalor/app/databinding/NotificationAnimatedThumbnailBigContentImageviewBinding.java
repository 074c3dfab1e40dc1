/*
 * Wraps a layout whose root is itself a single ImageView, and exposes that one view both as the
 * root and as notificationFlipperImageview. Callers either inflate the layout, optionally adding
 * it to a parent, or pass an already inflated view to bind, which does no child lookup.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class NotificationAnimatedThumbnailBigContentImageviewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView notificationFlipperImageview;

  private NotificationAnimatedThumbnailBigContentImageviewBinding(@NonNull ImageView rootView,
      @NonNull ImageView notificationFlipperImageview) {
    this.rootView = rootView;
    this.notificationFlipperImageview = notificationFlipperImageview;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAnimatedThumbnailBigContentImageviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAnimatedThumbnailBigContentImageviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent. The parent, when given, only supplies layout params, and it must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_animated_thumbnail_big_content_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAnimatedThumbnailBigContentImageviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so this field and rootView hold the same object. A root of any
    // other class fails this cast with ClassCastException.
    ImageView notificationFlipperImageview = (ImageView) rootView;

    return new NotificationAnimatedThumbnailBigContentImageviewBinding((ImageView) rootView,
        notificationFlipperImageview);
  }
}
