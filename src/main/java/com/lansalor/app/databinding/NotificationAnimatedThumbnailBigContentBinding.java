/*
 * Binds the notification_animated_thumbnail_big_content layout, rooted at a LinearLayout, to its
 * title and summary TextViews and a ViewFlipper. inflate creates the tree and passes the root to
 * bind. bind requires all three ids, checking summary, then title, then the flipper. It throws
 * NullPointerException naming the first one missing, so a layout lacking both text views reports
 * the summary.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class NotificationAnimatedThumbnailBigContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customNotificationSummary;

  @NonNull
  public final TextView customNotificationTitle;

  /**
   * A ViewFlipper shows one child at a time; only the flipper is exposed, so its children are
   * reached through it.
   */
  @NonNull
  public final ViewFlipper customNotificationViewflipper;

  private NotificationAnimatedThumbnailBigContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customNotificationSummary, @NonNull TextView customNotificationTitle,
      @NonNull ViewFlipper customNotificationViewflipper) {
    this.rootView = rootView;
    this.customNotificationSummary = customNotificationSummary;
    this.customNotificationTitle = customNotificationTitle;
    this.customNotificationViewflipper = customNotificationViewflipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAnimatedThumbnailBigContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAnimatedThumbnailBigContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; attachToParent true then adds it to parent,
    // which must be non-null.
    View root = inflater.inflate(R.layout.notification_animated_thumbnail_big_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAnimatedThumbnailBigContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.custom_notification_summary;
      TextView customNotificationSummary = ViewBindings.findChildViewById(rootView, id);
      if (customNotificationSummary == null) {
        break missingId;
      }

      id = R.id.custom_notification_title;
      TextView customNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (customNotificationTitle == null) {
        break missingId;
      }

      id = R.id.custom_notification_viewflipper;
      ViewFlipper customNotificationViewflipper = ViewBindings.findChildViewById(rootView, id);
      if (customNotificationViewflipper == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Summary comes before title in the argument list,
      // and both are TextViews, so swapping them would compile but bind each field to the other's
      // view.
      return new NotificationAnimatedThumbnailBigContentBinding((LinearLayout) rootView,
          customNotificationSummary, customNotificationTitle, customNotificationViewflipper);
    }
    // Reached only by break, with id holding the first of the three ids not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
