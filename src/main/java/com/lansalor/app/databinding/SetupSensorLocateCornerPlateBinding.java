/*
 * Holds typed references to the views of the corner-plate locating layout, whose root is a
 * ScrollView. Both inflate methods end in bind, and bind can also be called on a root inflated
 * elsewhere. bind looks up the seven child views in a fixed order and builds the object only if
 * each one is found, so every public field is non-null once an instance exists.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupSensorLocateCornerPlateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivAdhesive;

  @NonNull
  public final ImageView ivCornerPlate;

  @NonNull
  public final View lineAdhesive;

  @NonNull
  public final View lineCornerPlate;

  @NonNull
  public final ArloTextView tvAdhesive;

  @NonNull
  public final ArloTextView tvCornerPlate;

  private SetupSensorLocateCornerPlateBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guideline, @NonNull ImageView ivAdhesive,
      @NonNull ImageView ivCornerPlate, @NonNull View lineAdhesive,
      @NonNull View lineCornerPlate, @NonNull ArloTextView tvAdhesive,
      @NonNull ArloTextView tvCornerPlate) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivAdhesive = ivAdhesive;
    this.ivCornerPlate = ivCornerPlate;
    this.lineAdhesive = lineAdhesive;
    this.lineCornerPlate = lineCornerPlate;
    this.tvAdhesive = tvAdhesive;
    this.tvCornerPlate = tvCornerPlate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorLocateCornerPlateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the returned root is attached nowhere and the caller must
    // add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorLocateCornerPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root instead of
    // the parent. Attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.setup_sensor_locate_corner_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorLocateCornerPlateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw after it, and later lookups are
    // skipped. For example, if guideline and ivAdhesive are found but ivCornerPlate is not, id
    // still holds R.id.ivCornerPlate at the break, so that is the name reported.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivAdhesive;
      ImageView ivAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (ivAdhesive == null) {
        break missingId;
      }

      id = R.id.ivCornerPlate;
      ImageView ivCornerPlate = ViewBindings.findChildViewById(rootView, id);
      if (ivCornerPlate == null) {
        break missingId;
      }

      id = R.id.lineAdhesive;
      View lineAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (lineAdhesive == null) {
        break missingId;
      }

      id = R.id.lineCornerPlate;
      View lineCornerPlate = ViewBindings.findChildViewById(rootView, id);
      if (lineCornerPlate == null) {
        break missingId;
      }

      id = R.id.tvAdhesive;
      ArloTextView tvAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (tvAdhesive == null) {
        break missingId;
      }

      id = R.id.tvCornerPlate;
      ArloTextView tvCornerPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvCornerPlate == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order. The two image views, the two line views
      // and the two text views each share a type, so swapping a pair would compile but bind the
      // wrong view.
      return new SetupSensorLocateCornerPlateBinding((ScrollView) rootView, guideline, ivAdhesive,
          ivCornerPlate, lineAdhesive, lineCornerPlate, tvAdhesive, tvCornerPlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
