/*
 * Gives typed access to the views of the setup_backupbox_onboarding layout, whose root is a
 * ScrollView. The layout holds two image items, their titles and a description, a divider and
 * three plain text views. Both inflate overloads build the tree and pass it to bind, which looks
 * up all nine children in order. bind returns the holder only when every lookup succeeds. The
 * first missing id is reported by resource name in a NullPointerException.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupBackupboxOnboardingBinding implements ViewBinding {
  /**
   * Unlike the other holders, the root is a ScrollView, and getRoot returns that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView batteryItem;

  @NonNull
  public final ArloTextView batteryItemTitle;

  /**
   * Typed as a plain View, so only its presence is required, not any particular widget class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView extra;

  @NonNull
  public final ImageView simItem;

  @NonNull
  public final ArloTextView simItemDesc;

  @NonNull
  public final ArloTextView simItemTitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusHeader;

  /**
   * The constructor is private, so instances exist only after bind has found all nine views. None
   * of the stored references is null.
   */
  private SetupBackupboxOnboardingBinding(@NonNull ScrollView rootView,
      @NonNull ImageView batteryItem, @NonNull ArloTextView batteryItemTitle,
      @NonNull View divider, @NonNull TextView extra, @NonNull ImageView simItem,
      @NonNull ArloTextView simItemDesc, @NonNull ArloTextView simItemTitle,
      @NonNull TextView status, @NonNull TextView statusHeader) {
    this.rootView = rootView;
    this.batteryItem = batteryItem;
    this.batteryItemTitle = batteryItemTitle;
    this.divider = divider;
    this.extra = extra;
    this.simItem = simItem;
    this.simItemDesc = simItemDesc;
    this.simItemTitle = simItemTitle;
    this.status = status;
    this.statusHeader = statusHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupBackupboxOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupBackupboxOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.setup_backupbox_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupBackupboxOnboardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // Lookups follow this order, so with several views absent, the battery image is the first
      // that can be reported.
      id = R.id.battery_item;
      ImageView batteryItem = ViewBindings.findChildViewById(rootView, id);
      if (batteryItem == null) {
        break missingId;
      }

      id = R.id.battery_item_title;
      ArloTextView batteryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryItemTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any view class under the divider id passes, because the local is a plain View. The other
      // locals narrow the type and fail with ClassCastException on a class mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      id = R.id.sim_item;
      ImageView simItem = ViewBindings.findChildViewById(rootView, id);
      if (simItem == null) {
        break missingId;
      }

      id = R.id.sim_item_desc;
      ArloTextView simItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (simItemDesc == null) {
        break missingId;
      }

      id = R.id.sim_item_title;
      ArloTextView simItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (simItemTitle == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_header;
      TextView statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ScrollView.
      return new SetupBackupboxOnboardingBinding((ScrollView) rootView, batteryItem,
          batteryItemTitle, divider, extra, simItem, simItemDesc, simItemTitle, status,
          statusHeader);
    }
    // Example: if every view but status_header is found, id holds R.id.status_header at the break,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
