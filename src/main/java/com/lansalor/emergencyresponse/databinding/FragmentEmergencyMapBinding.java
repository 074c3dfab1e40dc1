/*
 * Holds the five named views of the fragment_emergency_map layout under a FrameLayout root: two
 * LinearLayout placeholders, an ImageView, a UniversalMapWidget and a CheckBox. Both inflate
 * overloads build the tree and pass it to bind, which finds each view by id in a fixed order and
 * is the only way to create an instance, so every field refers to a view present in that tree.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;

public final class FragmentEmergencyMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout commonPlaceholder;

  @NonNull
  public final ImageView mapPlaceHolder;

  @NonNull
  public final UniversalMapWidget mapWidget;

  @NonNull
  public final LinearLayout setupPlaceholder;

  @NonNull
  public final CheckBox switchMode;

  private FragmentEmergencyMapBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout commonPlaceholder, @NonNull ImageView mapPlaceHolder,
      @NonNull UniversalMapWidget mapWidget, @NonNull LinearLayout setupPlaceholder,
      @NonNull CheckBox switchMode) {
    this.rootView = rootView;
    this.commonPlaceholder = commonPlaceholder;
    this.mapPlaceHolder = mapPlaceHolder;
    this.mapWidget = mapWidget;
    this.setupPlaceholder = setupPlaceholder;
    this.switchMode = switchMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches; the manual add below
    // runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run commonPlaceholder, mapPlaceHolder, mapWidget, setupPlaceholder, switchMode; a
    // layout lacking both mapWidget and switchMode reports only mapWidget, since the block exits
    // at the first null.
    missingId: {
      id = R.id.commonPlaceholder;
      LinearLayout commonPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (commonPlaceholder == null) {
        break missingId;
      }

      id = R.id.mapPlaceHolder;
      ImageView mapPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceHolder == null) {
        break missingId;
      }

      id = R.id.mapWidget;
      UniversalMapWidget mapWidget = ViewBindings.findChildViewById(rootView, id);
      if (mapWidget == null) {
        break missingId;
      }

      id = R.id.setupPlaceholder;
      LinearLayout setupPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (setupPlaceholder == null) {
        break missingId;
      }

      id = R.id.switchMode;
      CheckBox switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new FragmentEmergencyMapBinding((FrameLayout) rootView, commonPlaceholder,
          mapPlaceHolder, mapWidget, setupPlaceholder, switchMode);
    }
    // Converts the int id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
