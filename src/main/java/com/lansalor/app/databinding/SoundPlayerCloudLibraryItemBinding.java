/*
 * Gives typed access to one cloud library list item: a LinearLayout root holding a download icon,
 * a play/pause icon, and text views for duration, size and title. Both inflate overloads inflate
 * the item layout and route the root through bind, which can also bind an item that is already
 * inflated. bind looks up the five children by id and constructs the binding only when every one
 * is found. On the first absent id it throws an exception naming that id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * Fields are fixed at construction and never reassigned, so one binding stays tied to the views of
 * a single inflated item.
 */
public final class SoundPlayerCloudLibraryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cloudLibraryItemDownload;

  @NonNull
  public final ArloTextView cloudLibraryItemDuration;

  @NonNull
  public final ImageView cloudLibraryItemPlayPause;

  @NonNull
  public final ArloTextView cloudLibraryItemSize;

  @NonNull
  public final ArloTextView cloudLibraryItemTitle;

  private SoundPlayerCloudLibraryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cloudLibraryItemDownload,
      @NonNull ArloTextView cloudLibraryItemDuration,
      @NonNull ImageView cloudLibraryItemPlayPause,
      @NonNull ArloTextView cloudLibraryItemSize, @NonNull ArloTextView cloudLibraryItemTitle) {
    this.rootView = rootView;
    this.cloudLibraryItemDownload = cloudLibraryItemDownload;
    this.cloudLibraryItemDuration = cloudLibraryItemDuration;
    this.cloudLibraryItemPlayPause = cloudLibraryItemPlayPause;
    this.cloudLibraryItemSize = cloudLibraryItemSize;
    this.cloudLibraryItemTitle = cloudLibraryItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerCloudLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the item's root layout params are not resolved against any
    // container and the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerCloudLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params. Passing false here lets the flag
    // below decide on attaching, and keeps the returned view as the item root rather than the
    // parent.
    View root = inflater.inflate(R.layout.sound_player_cloud_library_item, parent, false);
    // When true, parent must be non-null, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerCloudLibraryItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // Lookups run download, duration, play/pause, size, title, and stop at the first null. If
      // both duration and title are missing, the exception names cloud_library_item_duration and
      // title is never searched for.
      id = R.id.cloud_library_item_download;
      ImageView cloudLibraryItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (cloudLibraryItemDownload == null) {
        break missingId;
      }

      id = R.id.cloud_library_item_duration;
      ArloTextView cloudLibraryItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (cloudLibraryItemDuration == null) {
        break missingId;
      }

      id = R.id.cloud_library_item_play_pause;
      ImageView cloudLibraryItemPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (cloudLibraryItemPlayPause == null) {
        break missingId;
      }

      id = R.id.cloud_library_item_size;
      ArloTextView cloudLibraryItemSize = ViewBindings.findChildViewById(rootView, id);
      if (cloudLibraryItemSize == null) {
        break missingId;
      }

      id = R.id.cloud_library_item_title;
      ArloTextView cloudLibraryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudLibraryItemTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found. A root of another
      // type therefore throws ClassCastException at this point, not before the lookups.
      return new SoundPlayerCloudLibraryItemBinding((LinearLayout) rootView,
          cloudLibraryItemDownload, cloudLibraryItemDuration, cloudLibraryItemPlayPause,
          cloudLibraryItemSize, cloudLibraryItemTitle);
    }
    // Reached only through a break. getResourceName renders the id that failed as package:id/name,
    // and that text follows the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
