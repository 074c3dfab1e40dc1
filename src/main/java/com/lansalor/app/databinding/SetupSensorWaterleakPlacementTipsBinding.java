/*
 * Holds the views of the water leak placement tips layout, a warning image and three text views
 * inside a ScrollView root. inflate feeds the new root to bind, which checks the four children in
 * declaration order and builds the binding only when all are present.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * The three text fields share one type, so their order in the constructor and in the call from
 * bind must stay matched.
 */
public final class SetupSensorWaterleakPlacementTipsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivPlacementWarning;

  @NonNull
  public final ArloTextView tvTip1;

  @NonNull
  public final ArloTextView tvTip2;

  @NonNull
  public final ArloTextView tvTipDesc2;

  private SetupSensorWaterleakPlacementTipsBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivPlacementWarning, @NonNull ArloTextView tvTip1,
      @NonNull ArloTextView tvTip2, @NonNull ArloTextView tvTipDesc2) {
    this.rootView = rootView;
    this.ivPlacementWarning = ivPlacementWarning;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTipDesc2 = tvTipDesc2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorWaterleakPlacementTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorWaterleakPlacementTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. The root is added to it by hand below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.setup_sensor_waterleak_placement_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorWaterleakPlacementTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On the first null lookup the break jumps to the throw below. For example, a layout lacking
    // tvTip2 stops at that lookup with id set to R.id.tvTip2, and tvTipDesc2 is never looked up.
    missingId: {
      id = R.id.ivPlacementWarning;
      ImageView ivPlacementWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivPlacementWarning == null) {
        break missingId;
      }

      id = R.id.tvTip1;
      ArloTextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tvTip2;
      ArloTextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tvTipDesc2;
      ArloTextView tvTipDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDesc2 == null) {
        break missingId;
      }

      return new SetupSensorWaterleakPlacementTipsBinding((ScrollView) rootView, ivPlacementWarning,
          tvTip1, tvTip2, tvTipDesc2);
    }
    // The resource name is built from the numeric id left by the failed lookup, so the error names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
