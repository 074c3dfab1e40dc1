/*
 * Binds the pass details settings layout to typed fields for eight children: a toolbar, a display
 * container with two text views, an enable switch, an info card, an image and a remove button.
 * inflate builds the tree, and bind looks up each child by id in order. bind returns a binding
 * only when every lookup succeeds and otherwise throws a NullPointerException naming the first
 * missing id. Since the constructor is private and fed only by bind, each public field of an
 * instance is non-null, and getRoot hands back the ConstraintLayout root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsGooglePassDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout displayPass;

  @NonNull
  public final ArloTextView displayPassName;

  @NonNull
  public final ArloTextView editPassName;

  @NonNull
  public final Switch enablePass;

  @NonNull
  public final CardView googlePassInfo;

  @NonNull
  public final ImageView googlePay;

  @NonNull
  public final ArloButton removePass;

  private SettingsGooglePassDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull LinearLayout displayPass,
      @NonNull ArloTextView displayPassName, @NonNull ArloTextView editPassName,
      @NonNull Switch enablePass, @NonNull CardView googlePassInfo, @NonNull ImageView googlePay,
      @NonNull ArloButton removePass) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.displayPass = displayPass;
    this.displayPassName = displayPassName;
    this.editPassName = editPassName;
    this.enablePass = enablePass;
    this.googlePassInfo = googlePassInfo;
    this.googlePay = googlePay;
    this.removePass = removePass;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsGooglePassDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsGooglePassDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since the view is added by the addView
    // call below rather than by the inflater.
    View root = inflater.inflate(R.layout.settings_google_pass_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsGooglePassDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if displayPass and displayPassName exist but editPassName does not, id is
    // R.id.editPassName at the break and the remaining four lookups are skipped.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.displayPass;
      LinearLayout displayPass = ViewBindings.findChildViewById(rootView, id);
      if (displayPass == null) {
        break missingId;
      }

      id = R.id.displayPassName;
      ArloTextView displayPassName = ViewBindings.findChildViewById(rootView, id);
      if (displayPassName == null) {
        break missingId;
      }

      id = R.id.editPassName;
      ArloTextView editPassName = ViewBindings.findChildViewById(rootView, id);
      if (editPassName == null) {
        break missingId;
      }

      id = R.id.enablePass;
      Switch enablePass = ViewBindings.findChildViewById(rootView, id);
      if (enablePass == null) {
        break missingId;
      }

      id = R.id.googlePassInfo;
      CardView googlePassInfo = ViewBindings.findChildViewById(rootView, id);
      if (googlePassInfo == null) {
        break missingId;
      }

      id = R.id.googlePay;
      ImageView googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }

      // Unlike the camelCase ids above, this one is remove_pass, so a missing button is reported
      // under that name rather than removePass.
      id = R.id.remove_pass;
      ArloButton removePass = ViewBindings.findChildViewById(rootView, id);
      if (removePass == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new SettingsGooglePassDetailsFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          displayPass, displayPassName, editPassName, enablePass, googlePassInfo, googlePay,
          removePass);
    }
    // getResourceName gives a package:id/entry string for the message instead of the bare int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
