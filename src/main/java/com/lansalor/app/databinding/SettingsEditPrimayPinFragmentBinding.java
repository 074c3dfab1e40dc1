/*
 * Gives typed access to the views of the primary PIN edit screen: a toolbar, a divider, and PIN
 * name and PIN digit rows with edit icons, all under a ConstraintLayout root. The inflate
 * overloads build the tree and pass it to bind. Bind resolves eight required children by id into
 * final fields, or it throws an exception that names the first one it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEditPrimayPinFragmentBinding implements ViewBinding {
  /**
   * Private root that getRoot returns already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView editPinDigit;

  @NonNull
  public final AppCompatImageView editPinName;

  @NonNull
  public final LinearLayout layoutPinDigit;

  @NonNull
  public final ArloTextView pinDigit;

  @NonNull
  public final LinearLayout pinInfo;

  @NonNull
  public final ArloTextView pinName;

  private SettingsEditPrimayPinFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull View divider,
      @NonNull AppCompatImageView editPinDigit, @NonNull AppCompatImageView editPinName,
      @NonNull LinearLayout layoutPinDigit, @NonNull ArloTextView pinDigit,
      @NonNull LinearLayout pinInfo, @NonNull ArloTextView pinName) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.divider = divider;
    this.editPinDigit = editPinDigit;
    this.editPinName = editPinName;
    this.layoutPinDigit = layoutPinDigit;
    this.pinDigit = pinDigit;
    this.pinInfo = pinInfo;
    this.pinName = pinName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEditPrimayPinFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEditPrimayPinFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  , @Nullable ViewGroup parent
      , boolean attachToParent
  ) {
    // The parent only supplies layout params for the root here; attaching happens below, and it
    // needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_edit_primay_pin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEditPrimayPinFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that fails breaks out to the shared error path; id still holds the failed id then.
    // For example, if the toolbar and divider resolve but editPinDigit does not, id is
    // R.id.editPinDigit and the exception names it.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so any view type that has this id satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editPinDigit;
      AppCompatImageView editPinDigit = ViewBindings.findChildViewById(rootView, id);
      if (editPinDigit == null) {
        break missingId;
      }

      id = R.id.editPinName;
      AppCompatImageView editPinName = ViewBindings.findChildViewById(rootView, id);
      if (editPinName == null) {
        break missingId;
      }

      id = R.id.layoutPinDigit;
      LinearLayout layoutPinDigit = ViewBindings.findChildViewById(rootView, id);
      if (layoutPinDigit == null) {
        break missingId;
      }

      id = R.id.pinDigit;
      ArloTextView pinDigit = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit == null) {
        break missingId;
      }

      id = R.id.pinInfo;
      LinearLayout pinInfo = ViewBindings.findChildViewById(rootView, id);
      if (pinInfo == null) {
        break missingId;
      }

      id = R.id.pinName;
      ArloTextView pinName = ViewBindings.findChildViewById(rootView, id);
      if (pinName == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, and it throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new SettingsEditPrimayPinFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          divider, editPinDigit, editPinName, layoutPinDigit, pinDigit, pinInfo, pinName);
    }
    // Only the first missing view in lookup order is named, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
