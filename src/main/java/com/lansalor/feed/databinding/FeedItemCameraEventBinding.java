/*
 * Binds the feed_item_camera_event layout to twelve typed fields: a checkbox; text views for
 * title, description, date-time and duration; a main image; a popup Placeholder; and a thumbnail
 * image, placeholder image, progress bar and constraint Group. inflate creates the tree and hands
 * its root to bind, which finds eleven children by ID in a fixed order and throws on the first one
 * absent. The twelfth field, eventConstraintLayout, is the root itself and not a child.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

public final class FeedItemCameraEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox bulkCheckbox;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  /**
   * This holds the same object as rootView. bind assigns it by casting the root, not by searching
   * for an ID.
   */
  @NonNull
  public final ConstraintLayout eventConstraintLayout;

  @NonNull
  public final ImageView main;

  @NonNull
  public final Placeholder popupPlaceholder;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final Group thumbnailGroup;

  @NonNull
  public final AppCompatImageView thumbnailPlaceholder;

  @NonNull
  public final ProgressBar thumbnailProgressbar;

  @NonNull
  public final TextView title;

  private FeedItemCameraEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox bulkCheckbox, @NonNull TextView datetime, @NonNull TextView description,
      @NonNull TextView duration, @NonNull ConstraintLayout eventConstraintLayout,
      @NonNull ImageView main, @NonNull Placeholder popupPlaceholder,
      @NonNull AppCompatImageView thumbnail, @NonNull Group thumbnailGroup,
      @NonNull AppCompatImageView thumbnailPlaceholder, @NonNull ProgressBar thumbnailProgressbar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bulkCheckbox = bulkCheckbox;
    this.datetime = datetime;
    this.description = description;
    this.duration = duration;
    this.eventConstraintLayout = eventConstraintLayout;
    this.main = main;
    this.popupPlaceholder = popupPlaceholder;
    this.thumbnail = thumbnail;
    this.thumbnailGroup = thumbnailGroup;
    this.thumbnailPlaceholder = thumbnailPlaceholder;
    this.thumbnailProgressbar = thumbnailProgressbar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemCameraEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed with attach false, so it only supplies layout parameters. The view is added
   * to parent afterwards only when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static FeedItemCameraEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_item_camera_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemCameraEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and each one sets id first, so the exception names the first
    // missing view. For example, a layout without thumbnail_group stops right after thumbnail is
    // found, skips thumbnail_placeholder, thumbnail_progressbar and title, and reports
    // thumbnail_group's resource name.
    missingId: {
      id = R.id.bulk_checkbox;
      CheckBox bulkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bulkCheckbox == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // The root cast sits between the duration and main lookups and does not change id. It throws
      // ClassCastException if the root is not a ConstraintLayout, whether or not main and the
      // later views exist.
      ConstraintLayout eventConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.main;
      ImageView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.popupPlaceholder;
      Placeholder popupPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (popupPlaceholder == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_group;
      Group thumbnailGroup = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailGroup == null) {
        break missingId;
      }

      id = R.id.thumbnail_placeholder;
      AppCompatImageView thumbnailPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailPlaceholder == null) {
        break missingId;
      }

      id = R.id.thumbnail_progressbar;
      ProgressBar thumbnailProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailProgressbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, so rootView and eventConstraintLayout end
      // up as the same object.
      return new FeedItemCameraEventBinding((ConstraintLayout) rootView, bulkCheckbox, datetime,
          description, duration, eventConstraintLayout, main, popupPlaceholder, thumbnail,
          thumbnailGroup, thumbnailPlaceholder, thumbnailProgressbar, title);
    }
    // getResourceName turns the int ID into its full resource name for the message. It throws
    // Resources.NotFoundException if the ID does not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
