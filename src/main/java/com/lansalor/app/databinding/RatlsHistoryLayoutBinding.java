/*
 * Binds a history row layout, giving typed access to its device name, event time, length and
 * trigger texts, a download frame, an image view and a ThumbnailImageView. inflate produces the
 * LinearLayout tree, and bind pulls each child out by ID. bind fails fast with the name of the
 * first missing view, so callers get either a fully filled binding or an exception.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ThumbnailImageView;
import com.lansalor.ui.view.ArloTextView;

public final class RatlsHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView deviceName;

  @NonNull
  public final FrameLayout download;

  @NonNull
  public final ArloTextView eventLength;

  @NonNull
  public final ArloTextView eventTime;

  @NonNull
  public final ArloTextView eventTrigger;

  @NonNull
  public final ImageView historyItemRatlsImageview;

  /**
   * Typed as ThumbnailImageView, so the layout must use that class for this ID, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final ThumbnailImageView thumbnail;

  private RatlsHistoryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView deviceName, @NonNull FrameLayout download,
      @NonNull ArloTextView eventLength, @NonNull ArloTextView eventTime,
      @NonNull ArloTextView eventTrigger, @NonNull ImageView historyItemRatlsImageview,
      @NonNull ThumbnailImageView thumbnail) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.download = download;
    this.eventLength = eventLength;
    this.eventTime = eventTime;
    this.eventTrigger = eventTrigger;
    this.historyItemRatlsImageview = historyItemRatlsImageview;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatlsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller is then responsible for adding
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatlsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated LinearLayout itself and not parent, because attach is false; that root
    // is what bind casts.
    View root = inflater.inflate(R.layout.ratls_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatlsHistoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and leaves the block on null, so only the failing ID reaches the
    // error code below.
    missingId: {
      id = R.id.deviceName;
      ArloTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.download;
      FrameLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.eventLength;
      ArloTextView eventLength = ViewBindings.findChildViewById(rootView, id);
      if (eventLength == null) {
        break missingId;
      }

      id = R.id.eventTime;
      ArloTextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.eventTrigger;
      ArloTextView eventTrigger = ViewBindings.findChildViewById(rootView, id);
      if (eventTrigger == null) {
        break missingId;
      }

      id = R.id.history_item_ratls_imageview;
      ImageView historyItemRatlsImageview = ViewBindings.findChildViewById(rootView, id);
      if (historyItemRatlsImageview == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbnailImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Only reached when all seven child views were found.
      return new RatlsHistoryLayoutBinding((LinearLayout) rootView, deviceName, download,
          eventLength, eventTime, eventTrigger, historyItemRatlsImageview, thumbnail);
    }
    // For instance, a missing thumbnail leaves id as R.id.thumbnail, and getResourceName turns it
    // into a readable package:id/thumbnail name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
