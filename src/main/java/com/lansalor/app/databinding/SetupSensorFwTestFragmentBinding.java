/*
 * Wraps the setup_sensor_fw_test_fragment layout as a typed holder for its ConstraintLayout root
 * and four child views, one of which is a nested ConstraintLayout. Both inflate methods end in
 * bind, which looks the four ids up in a fixed order. bind throws on the first id it cannot find,
 * so a returned binding holds no null views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupSensorFwTestFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvStatus;

  @NonNull
  public final ImageView setupMainImage;

  @NonNull
  public final TextView tvStatusHeader;

  @NonNull
  public final TextView tvStatusMessage;

  /**
   * Private; only bind calls it, with all four views already found.
   */
  private SetupSensorFwTestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvStatus, @NonNull ImageView setupMainImage,
      @NonNull TextView tvStatusHeader, @NonNull TextView tvStatusMessage) {
    this.rootView = rootView;
    this.cvStatus = cvStatus;
    this.setupMainImage = setupMainImage;
    this.tvStatusHeader = tvStatusHeader;
    this.tvStatusMessage = tvStatusMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorFwTestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no container layout params, and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorFwTestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False leaves attaching to the flag below, while a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.setup_sensor_fw_test_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorFwTestFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    // Order sets which view a failure names. If cvStatus and setupMainImage are found but
    // tvStatusHeader is not, the message names tvStatusHeader and tvStatusMessage is never
    // searched.
    missingId: {
      id = R.id.cvStatus;
      // This is a nested ConstraintLayout, distinct from the root returned by getRoot.
      ConstraintLayout cvStatus = ViewBindings.findChildViewById(rootView, id);
      if (cvStatus == null) {
        break missingId;
      }

      id = R.id.setup_main_image;
      ImageView setupMainImage = ViewBindings.findChildViewById(rootView, id);
      if (setupMainImage == null) {
        break missingId;
      }

      id = R.id.tvStatusHeader;
      TextView tvStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusHeader == null) {
        break missingId;
      }

      id = R.id.tvStatusMessage;
      TextView tvStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMessage == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new SetupSensorFwTestFragmentBinding((ConstraintLayout) rootView, cvStatus,
          setupMainImage, tvStatusHeader, tvStatusMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
