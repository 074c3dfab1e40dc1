/*
 * Binds the device service banner: a constraint layout root with four text labels for end date,
 * expiring soon, partner text and service active. bind fetches the labels in that order and builds
 * the binding only if all four exist. What the labels show is set by whoever holds the binding,
 * not here.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class DeviceServiceBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView endDateLabel;

  @NonNull
  public final ArloTextView expiringSoonLabel;

  @NonNull
  public final ArloTextView partnerTextLabel;

  @NonNull
  public final ArloTextView serviceActiveLabel;

  private DeviceServiceBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView endDateLabel, @NonNull ArloTextView expiringSoonLabel,
      @NonNull ArloTextView partnerTextLabel, @NonNull ArloTextView serviceActiveLabel) {
    this.rootView = rootView;
    this.endDateLabel = endDateLabel;
    this.expiringSoonLabel = expiringSoonLabel;
    this.partnerTextLabel = partnerTextLabel;
    this.serviceActiveLabel = serviceActiveLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceServiceBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceServiceBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing the parent with attach set to false lets the root's layout attributes resolve
    // against that parent. It also keeps the returned view the banner root itself.
    View root = inflater.inflate(R.layout.device_service_banner, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceServiceBannerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Example: with endDateLabel and expiringSoonLabel present but partnerTextLabel missing, the
    // block is left after the third lookup with id equal to R.id.partnerTextLabel. In that case
    // serviceActiveLabel is never searched for.
    missingId: {
      id = R.id.endDateLabel;
      ArloTextView endDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (endDateLabel == null) {
        break missingId;
      }

      id = R.id.expiringSoonLabel;
      ArloTextView expiringSoonLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiringSoonLabel == null) {
        break missingId;
      }

      id = R.id.partnerTextLabel;
      ArloTextView partnerTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (partnerTextLabel == null) {
        break missingId;
      }

      id = R.id.serviceActiveLabel;
      ArloTextView serviceActiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceActiveLabel == null) {
        break missingId;
      }

      // All four labels are known non-null here, matching the NonNull annotations on the fields.
      return new DeviceServiceBannerBinding((ConstraintLayout) rootView, endDateLabel,
          expiringSoonLabel, partnerTextLabel, serviceActiveLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
