/*
 * Binds the pass-name editing layout to typed final fields. Its ConstraintLayout root holds a
 * toolbar, a title, a hint text, a text input container with its edit field, and a save button.
 * inflate builds the tree from R.layout.settings_edit_pass_name_fragment and passes the root to
 * bind. bind resolves each child by id and either returns a binding or throws, naming the first id
 * not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Only bind can create an instance, so all six view fields are non-null once it returns.
 */
public final class SettingsEditPassNameFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TextInputLayout nameContainer;

  @NonNull
  public final EditText passName;

  @NonNull
  public final ArloButton save;

  @NonNull
  public final ArloTextView setupTextHint;

  @NonNull
  public final TextView title;

  private SettingsEditPassNameFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull TextInputLayout nameContainer,
      @NonNull EditText passName, @NonNull ArloButton save, @NonNull ArloTextView setupTextHint,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.nameContainer = nameContainer;
    this.passName = passName;
    this.save = save;
    this.setupTextHint = setupTextHint;
    this.title = title;
  }

  /**
   * Returns the ConstraintLayout that bind cast from the inflated root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEditPassNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added with
   * parent.addView after an unattached inflate.
   */
  @NonNull
  public static SettingsEditPassNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_edit_pass_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static SettingsEditPassNameFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // The order is arlo_toolbar, name_container, pass_name, save, setup_text_hint, title. For
    // example, with save and title both absent, id stops at R.id.save and only save is reported.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.name_container;
      TextInputLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.pass_name;
      EditText passName = ViewBindings.findChildViewById(rootView, id);
      if (passName == null) {
        break missingId;
      }

      id = R.id.save;
      ArloButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.setup_text_hint;
      ArloTextView setupTextHint = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new SettingsEditPassNameFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          nameContainer, passName, save, setupTextHint, title);
    }
    // getResourceName turns the numeric id into its full package:id/name form so the exception
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
