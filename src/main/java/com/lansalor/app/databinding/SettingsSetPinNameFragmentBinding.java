/*
 * Gives typed access to six required views of a layout rooted at a LinearLayout. Either inflate
 * overload hands the new tree to bind, or a caller passes an existing tree to bind directly. bind
 * resolves every view before calling the private constructor, so a binding only exists when all
 * six were found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.securitypin.ui.PinDialogToolbar;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsSetPinNameFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText pinName;

  @NonNull
  public final TextView pinNameError;

  @NonNull
  public final TextInputLayout pinNameInputLayout;

  @NonNull
  public final ArloButton submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final PinDialogToolbar toolbar;

  private SettingsSetPinNameFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText pinName, @NonNull TextView pinNameError,
      @NonNull TextInputLayout pinNameInputLayout, @NonNull ArloButton submit,
      @NonNull TextView title, @NonNull PinDialogToolbar toolbar) {
    this.rootView = rootView;
    this.pinName = pinName;
    this.pinNameError = pinNameError;
    this.pinNameInputLayout = pinNameInputLayout;
    this.submit = submit;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSetPinNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a container: the root stays detached and is not measured against any
    // parent's layout rules until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSetPinNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the root's layout params be built for that
    // container without attaching it yet.
    View root = inflater.inflate(R.layout.settings_set_pin_name_fragment, parent, false);
    // Attaching needs a non-null parent; with a null parent and true, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSetPinNameFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and stop at the first absent view. With pinName present and
    // pinName_error missing, the block exits with id = R.id.pinName_error, and pinNameInputLayout
    // and the later views are never searched.
    missingId: {
      id = R.id.pinName;
      TextInputEditText pinName = ViewBindings.findChildViewById(rootView, id);
      if (pinName == null) {
        break missingId;
      }

      id = R.id.pinName_error;
      TextView pinNameError = ViewBindings.findChildViewById(rootView, id);
      if (pinNameError == null) {
        break missingId;
      }

      id = R.id.pinNameInputLayout;
      TextInputLayout pinNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinNameInputLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      ArloButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      PinDialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type fails this cast with a
      // ClassCastException even though every child was found.
      return new SettingsSetPinNameFragmentBinding((LinearLayout) rootView, pinName, pinNameError,
          pinNameInputLayout, submit, title, toolbar);
    }
    // id is the last id tried, which is the missing one, so the message reports exactly that
    // view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
