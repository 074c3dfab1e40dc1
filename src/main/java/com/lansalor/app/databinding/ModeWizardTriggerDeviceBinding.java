/*
 * Binds the mode_wizard_trigger_device layout, holding its toolbar, an ImageView and an
 * AutoHeightListView alongside the LinearLayout root. The two inflate overloads both lead to bind.
 * bind resolves the three children by id in order and throws NullPointerException with the
 * resource name of the first one missing, so the constructor only ever receives non-null views.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardTriggerDeviceBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, which getRoot returns unchanged. It must be a
   * LinearLayout for bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView modeWizardTriggerDeviceImage;

  @NonNull
  public final AutoHeightListView modeWizardTriggerDeviceListview;

  private ModeWizardTriggerDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView modeWizardTriggerDeviceImage,
      @NonNull AutoHeightListView modeWizardTriggerDeviceListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.modeWizardTriggerDeviceImage = modeWizardTriggerDeviceImage;
    this.modeWizardTriggerDeviceListview = modeWizardTriggerDeviceListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeWizardTriggerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeWizardTriggerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent, because attachToRoot is false; the parent only
    // informs layout params.
    View root = inflater.inflate(R.layout.mode_wizard_trigger_device, parent, false);
    if (attachToParent) {
      // Assumes a non-null parent was supplied whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeWizardTriggerDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is toolbar, image, list. If both the image and the list are missing, only the
    // image id is reported, because the break happens at the first failure.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_trigger_device_image;
      ImageView modeWizardTriggerDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardTriggerDeviceImage == null) {
        break missingId;
      }

      id = R.id.mode_wizard_trigger_device_listview;
      AutoHeightListView modeWizardTriggerDeviceListview = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardTriggerDeviceListview == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups. A root that is not a LinearLayout therefore
      // fails with ClassCastException rather than the NullPointerException below.
      return new ModeWizardTriggerDeviceBinding((LinearLayout) rootView, arloToolbar,
          modeWizardTriggerDeviceImage, modeWizardTriggerDeviceListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
