/*
 * Binds the routines color-picker screen layout (R.layout.routines_color_picker_fargment) to its
 * cancel and done buttons, color palette, color picker circle and toolbar. The one-argument
 * inflate defers to the three-argument one, which inflates and calls bind. bind checks each id in
 * turn and builds the binding only if all five are present, otherwise it throws naming the first
 * missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.babycam.ColorPalette;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.google.android.material.button.MaterialButton;

public final class RoutinesColorPickerFargmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final ColorPalette colorPalette;

  @NonNull
  public final ColorPickerCircle colorPicker;

  @NonNull
  public final MaterialButton done;

  @NonNull
  public final Toolbar toolbar;

  private RoutinesColorPickerFargmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancel, @NonNull ColorPalette colorPalette,
      @NonNull ColorPickerCircle colorPicker, @NonNull MaterialButton done,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colorPalette = colorPalette;
    this.colorPicker = colorPicker;
    this.done = done;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesColorPickerFargmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot into a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesColorPickerFargmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent resolves the root's layout params from it; if attachToParent is
    // true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.routines_color_picker_fargment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesColorPickerFargmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup jumps to the error path with id already set to that view's
    // id.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color_palette;
      ColorPalette colorPalette = ViewBindings.findChildViewById(rootView, id);
      if (colorPalette == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ColorPickerCircle colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.done;
      MaterialButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar field is the androidx appcompat Toolbar, so the layout's view with this id
      // must be of that type or a subclass.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five checks pass; the cast requires the layout's top element to be
      // a LinearLayout.
      return new RoutinesColorPickerFargmentBinding((LinearLayout) rootView, cancel, colorPalette,
          colorPicker, done, toolbar);
    }
    // Example: if cancel and color_palette are found but color_picker is not, id holds
    // color_picker and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
