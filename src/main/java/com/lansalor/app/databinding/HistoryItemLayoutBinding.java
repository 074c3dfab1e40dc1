/*
 * Wraps one history list row, a LinearLayout root holding fifteen required child views. These are
 * text views for the device name, start time, duration and type, seven ImageViews, a thumbnail
 * image with its progress bar and outline, and a FrameLayout for the download video area. Callers
 * get an instance from either inflate overload, which inflates history_item_layout and passes the
 * root to bind, or by calling bind on a row that is already inflated. bind resolves every child in
 * a fixed order and either returns a binding whose public fields are all non-null or throws a
 * NullPointerException naming the first id it did not find. Instances hold nothing but these final
 * view references.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ThumbnailImageView;
import com.lansalor.ui.view.ArloTextView;

public final class HistoryItemLayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; callers reach it through getRoot, which returns the
   * same object that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView historyItemCheckedImageview;

  @NonNull
  public final ArloTextView historyItemDeviceNameTextview;

  @NonNull
  public final ImageView historyItemDownloadImageview;

  @NonNull
  public final FrameLayout historyItemDownloadVideoLayout;

  @NonNull
  public final ArloTextView historyItemDurationTextview;

  @NonNull
  public final ImageView historyItemFavoriteImageview;

  @NonNull
  public final ImageView historyItemOptionsImageview;

  @NonNull
  public final ImageView historyItemPlayImageview;

  @NonNull
  public final ImageView historyItemRatlsImageview;

  @NonNull
  public final ImageView historyItemResolutionImageview;

  @NonNull
  public final ArloTextView historyItemStartTimeTextview;

  /**
   * Typed as the app's ThumbnailImageView, so the view under this id must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ThumbnailImageView historyItemThumbnailImageview;

  /**
   * HistoryItemLayoutGridBinding has no such field, so code shared between the list and grid rows
   * cannot use it.
   */
  @NonNull
  public final LinearLayout historyItemThumbnailOutline;

  @NonNull
  public final ProgressBar historyItemThumbnailProgressbar;

  @NonNull
  public final ArloTextView historyItemTypeTextview;

  /**
   * Private, so every instance comes from bind, which passes in only views it has already checked
   * for null.
   */
  private HistoryItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView historyItemCheckedImageview,
      @NonNull ArloTextView historyItemDeviceNameTextview,
      @NonNull ImageView historyItemDownloadImageview,
      @NonNull FrameLayout historyItemDownloadVideoLayout,
      @NonNull ArloTextView historyItemDurationTextview,
      @NonNull ImageView historyItemFavoriteImageview,
      @NonNull ImageView historyItemOptionsImageview, @NonNull ImageView historyItemPlayImageview,
      @NonNull ImageView historyItemRatlsImageview,
      @NonNull ImageView historyItemResolutionImageview,
      @NonNull ArloTextView historyItemStartTimeTextview,
      @NonNull ThumbnailImageView historyItemThumbnailImageview,
      @NonNull LinearLayout historyItemThumbnailOutline,
      @NonNull ProgressBar historyItemThumbnailProgressbar,
      @NonNull ArloTextView historyItemTypeTextview) {
    this.rootView = rootView;
    this.historyItemCheckedImageview = historyItemCheckedImageview;
    this.historyItemDeviceNameTextview = historyItemDeviceNameTextview;
    this.historyItemDownloadImageview = historyItemDownloadImageview;
    this.historyItemDownloadVideoLayout = historyItemDownloadVideoLayout;
    this.historyItemDurationTextview = historyItemDurationTextview;
    this.historyItemFavoriteImageview = historyItemFavoriteImageview;
    this.historyItemOptionsImageview = historyItemOptionsImageview;
    this.historyItemPlayImageview = historyItemPlayImageview;
    this.historyItemRatlsImageview = historyItemRatlsImageview;
    this.historyItemResolutionImageview = historyItemResolutionImageview;
    this.historyItemStartTimeTextview = historyItemStartTimeTextview;
    this.historyItemThumbnailImageview = historyItemThumbnailImageview;
    this.historyItemThumbnailOutline = historyItemThumbnailOutline;
    this.historyItemThumbnailProgressbar = historyItemThumbnailProgressbar;
    this.historyItemTypeTextview = historyItemTypeTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the row's root then has no container layout
    // parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root even when a parent is given,
    // and lets the parent supply layout parameters.
    View root = inflater.inflate(R.layout.history_item_layout, parent, false);
    // Attachment is a separate step, so the root is added as the parent's last child only when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each step stores the id before looking it up and leaves the block on the first null; the
    // lookups run from the checked icon down to the type text.
    missingId: {
      // If both this view and a later one are missing, only this earlier id appears in the
      // exception.
      id = R.id.history_item_checked_imageview;
      ImageView historyItemCheckedImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemCheckedImageview == null) {
        break missingId;
      }

      id = R.id.history_item_device_name_textview;
      ArloTextView historyItemDeviceNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDeviceNameTextview == null) {
        break missingId;
      }

      id = R.id.history_item_download_imageview;
      ImageView historyItemDownloadImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDownloadImageview == null) {
        break missingId;
      }

      id = R.id.history_item_download_video_layout;
      FrameLayout historyItemDownloadVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDownloadVideoLayout == null) {
        break missingId;
      }

      id = R.id.history_item_duration_textview;
      ArloTextView historyItemDurationTextview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDurationTextview == null) {
        break missingId;
      }

      id = R.id.history_item_favorite_imageview;
      ImageView historyItemFavoriteImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemFavoriteImageview == null) {
        break missingId;
      }

      id = R.id.history_item_options_imageview;
      ImageView historyItemOptionsImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemOptionsImageview == null) {
        break missingId;
      }

      id = R.id.history_item_play_imageview;
      ImageView historyItemPlayImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemPlayImageview == null) {
        break missingId;
      }

      id = R.id.history_item_ratls_imageview;
      ImageView historyItemRatlsImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRatlsImageview == null) {
        break missingId;
      }

      id = R.id.history_item_resolution_imageview;
      ImageView historyItemResolutionImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemResolutionImageview == null) {
        break missingId;
      }

      id = R.id.history_item_start_time_textview;
      ArloTextView historyItemStartTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemStartTimeTextview == null) {
        break missingId;
      }

      id = R.id.history_item_thumbnail_imageview;
      // ViewBindings.findChildViewById returns an unchecked generic result, so a view of another
      // class under this id fails with ClassCastException at this assignment rather than with the
      // missing-view exception.
      ThumbnailImageView historyItemThumbnailImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemThumbnailImageview == null) {
        break missingId;
      }

      id = R.id.history_item_thumbnail_outline;
      // This lookup sits between the thumbnail image and its progress bar, and the order decides
      // which id is reported when several are absent.
      LinearLayout historyItemThumbnailOutline = ViewBindings.findChildViewById(rootView, id);
      if (historyItemThumbnailOutline == null) {
        break missingId;
      }

      id = R.id.history_item_thumbnail_progressbar;
      ProgressBar historyItemThumbnailProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (historyItemThumbnailProgressbar == null) {
        break missingId;
      }

      id = R.id.history_item_type_textview;
      ArloTextView historyItemTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemTypeTextview == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, since several
      // neighbouring parameters share the ImageView type and a swap would still compile.
      return new HistoryItemLayoutBinding((LinearLayout) rootView, historyItemCheckedImageview,
          historyItemDeviceNameTextview, historyItemDownloadImageview,
          historyItemDownloadVideoLayout, historyItemDurationTextview, historyItemFavoriteImageview,
          historyItemOptionsImageview, historyItemPlayImageview, historyItemRatlsImageview,
          historyItemResolutionImageview, historyItemStartTimeTextview, historyItemThumbnailImageview,
          historyItemThumbnailOutline, historyItemThumbnailProgressbar, historyItemTypeTextview);
    }
    // Only a break reaches this point, and id then holds the lookup that returned null;
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
