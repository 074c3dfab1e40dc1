/*
 * Binds the fragment_light_card_multicolor layout: a custom toolbar, a color RecyclerView, an
 * auto-height options list and a circular color picker. inflate produces the view tree and hands
 * the root to bind. bind finds the four children by id in order and throws, naming the first
 * missing one. The private constructor keeps the root and children in final fields, and getRoot
 * returns the ConstraintLayout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentLightCardMulticolorBinding implements ViewBinding {
  /**
   * Root of the layout, which bind casts to ConstraintLayout, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView lightCardMulticolorColorRecyclerview;

  @NonNull
  public final AutoHeightListView lightCardMulticolorOptionsListview;

  @NonNull
  public final ColorPickerCircle lightCardMulticolorPicker;

  private FragmentLightCardMulticolorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull RecyclerView lightCardMulticolorColorRecyclerview,
      @NonNull AutoHeightListView lightCardMulticolorOptionsListview,
      @NonNull ColorPickerCircle lightCardMulticolorPicker) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.lightCardMulticolorColorRecyclerview = lightCardMulticolorColorRecyclerview;
    this.lightCardMulticolorOptionsListview = lightCardMulticolorOptionsListview;
    this.lightCardMulticolorPicker = lightCardMulticolorPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLightCardMulticolorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout_ attributes are ignored and the caller must attach
    // the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLightCardMulticolorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind requires,
    // while the parent still sets its layout params.
    View root = inflater.inflate(R.layout.fragment_light_card_multicolor, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLightCardMulticolorBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the exception can name the view that was absent.
    int id;
    // A null result from any lookup breaks out of this labeled block, bypassing construction.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.light_card_multicolor_color_recyclerview;
      RecyclerView lightCardMulticolorColorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (lightCardMulticolorColorRecyclerview == null) {
        break missingId;
      }

      id = R.id.light_card_multicolor_options_listview;
      AutoHeightListView lightCardMulticolorOptionsListview = ViewBindings.findChildViewById(rootView, id);
      if (lightCardMulticolorOptionsListview == null) {
        break missingId;
      }

      id = R.id.light_card_multicolor_picker;
      ColorPickerCircle lightCardMulticolorPicker = ViewBindings.findChildViewById(rootView, id);
      if (lightCardMulticolorPicker == null) {
        break missingId;
      }

      // Runs only after all four lookups returned views.
      return new FragmentLightCardMulticolorBinding((ConstraintLayout) rootView, arloToolbar,
          lightCardMulticolorColorRecyclerview, lightCardMulticolorOptionsListview,
          lightCardMulticolorPicker);
    }
    // Converts the failing int id into its full resource name. For example, a missing picker
    // yields a message ending in id/light_card_multicolor_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
