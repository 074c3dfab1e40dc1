/*
 * Gives typed access to the setup_location_name_fragment layout: its RelativeLayout root and four
 * required child views. Either inflate overload parses the layout and hands its root to bind. bind
 * looks up each child by id and calls the private constructor only when all four are found, so
 * every public field is set and non-null once an instance exists. A layout missing any of those
 * ids fails inside bind, naming the first missing id, instead of failing later when a field is
 * used.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class SetupLocationNameFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditTextVerified etLocationName;

  @NonNull
  public final TextInputLayout etLocationNameContainer;

  @NonNull
  public final ArloButton setupFragmentBtnContinue;

  @NonNull
  public final ArloTextView setupTextHint;

  /**
   * Private, so bind is the only way to build an instance, and its null checks are what let these
   * fields be declared non-null.
   */
  private SetupLocationNameFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextVerified etLocationName, @NonNull TextInputLayout etLocationNameContainer,
      @NonNull ArloButton setupFragmentBtnContinue, @NonNull ArloTextView setupTextHint) {
    this.rootView = rootView;
    this.etLocationName = etLocationName;
    this.etLocationNameContainer = etLocationNameContainer;
    this.setupFragmentBtnContinue = setupFragmentBtnContinue;
    this.setupTextHint = setupTextHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupLocationNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupLocationNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root, which bind
    // then casts; a given parent only supplies layout params. When attachToParent is true, parent
    // must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.setup_location_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupLocationNameFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after any break, it still holds the id that was not
      // found.
      id = R.id.etLocationName;
      EditTextVerified etLocationName = ViewBindings.findChildViewById(rootView, id);
      if (etLocationName == null) {
        break missingId;
      }

      id = R.id.etLocationNameContainer;
      TextInputLayout etLocationNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (etLocationNameContainer == null) {
        break missingId;
      }

      id = R.id.setup_fragment_btn_continue;
      ArloButton setupFragmentBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentBtnContinue == null) {
        break missingId;
      }

      id = R.id.setup_text_hint;
      ArloTextView setupTextHint = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHint == null) {
        break missingId;
      }

      return new SetupLocationNameFragmentBinding((RelativeLayout) rootView, etLocationName,
          etLocationNameContainer, setupFragmentBtnContinue, setupTextHint);
    }
    // Turns the numeric id into its resource name for the message. For example, if only
    // setup_text_hint is absent, the first three lookups pass and the message ends with that
    // entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
