/*
 * Binds the setup_device_name_fragment layout, whose root is a RelativeLayout. It exposes five
 * children: a device name field, a continue button, a time zone spinner and two hint text views.
 * inflate produces the root and passes it to bind. bind resolves the five ids in a fixed order and
 * throws on the first absent one. A successful bind therefore hands the caller all five views
 * together, with none missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SetupDeviceNameFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout. This is the view a fragment would hand back as its
   * content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditTextHintMaterial etDeviceName;

  @NonNull
  public final ArloButton setupFragmentBtnContinue;

  @NonNull
  public final Spinner setupSpinnerTimezone;

  @NonNull
  public final ArloTextView setupTextHint;

  @NonNull
  public final ArloTextView setupTextHintTimezone;

  /**
   * Only bind calls this, and it passes the views in the order of these parameters, so the two
   * ArloTextView arguments must not be swapped.
   */
  private SetupDeviceNameFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextHintMaterial etDeviceName, @NonNull ArloButton setupFragmentBtnContinue,
      @NonNull Spinner setupSpinnerTimezone, @NonNull ArloTextView setupTextHint,
      @NonNull ArloTextView setupTextHintTimezone) {
    this.rootView = rootView;
    this.etDeviceName = etDeviceName;
    this.setupFragmentBtnContinue = setupFragmentBtnContinue;
    this.setupSpinnerTimezone = setupSpinnerTimezone;
    this.setupTextHint = setupTextHint;
    this.setupTextHintTimezone = setupTextHintTimezone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupDeviceNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupDeviceNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, because a true value would make inflate
    // return parent, and bind would then cast parent to RelativeLayout. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.setup_device_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupDeviceNameFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      // The lookups run in a fixed order: name field, button, spinner, hint, time zone hint. When
      // several views are absent, only the first one in this order is reported.
      id = R.id.etDeviceName;
      EditTextHintMaterial etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }
      id = R.id.setup_fragment_btn_continue;
      ArloButton setupFragmentBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentBtnContinue == null) {
        break missingId;
      }
      id = R.id.setup_spinner_timezone;
      Spinner setupSpinnerTimezone = ViewBindings.findChildViewById(rootView, id);
      if (setupSpinnerTimezone == null) {
        break missingId;
      }
      id = R.id.setup_text_hint;
      ArloTextView setupTextHint = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHint == null) {
        break missingId;
      }
      id = R.id.setup_text_hint_timezone;
      ArloTextView setupTextHintTimezone = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHintTimezone == null) {
        break missingId;
      }
      // Reached only when all five lookups succeeded. The cast still throws a ClassCastException
      // if rootView is not a RelativeLayout.
      return new SetupDeviceNameFragmentBinding((RelativeLayout) rootView, etDeviceName,
          setupFragmentBtnContinue, setupSpinnerTimezone, setupTextHint, setupTextHintTimezone);
    }
    // If only the time zone hint is missing, for example, the first four lookups pass and id is
    // R.id.setup_text_hint_timezone when the block is left, so that resource's name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
