/*
 * Binds a code-entry fragment layout whose root is a LinearLayout holding a grouped text input for
 * the code and a text view for an error message. inflate builds the layout, attaches it to a
 * parent only when asked, and defers to bind. bind finds both children by id or throws naming the
 * missing one.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.grouped.GroupedTextInputView;

public final class SmartServiceCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GroupedTextInputView code;

  @NonNull
  public final ArloTextView error;

  private SmartServiceCodeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull GroupedTextInputView code, @NonNull ArloTextView error) {
    this.rootView = rootView;
    this.code = code;
    this.error = error;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root carries no container-derived layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params but not attached here. Attaching is left to the flag check
    // below, so the value passed to bind is the LinearLayout root.
    View root = inflater.inflate(R.layout.smart_service_code_fragment, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceCodeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // The code input is checked before the error view. When both are absent, the message names
      // only code.
      id = R.id.code;
      GroupedTextInputView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.error;
      ArloTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new SmartServiceCodeFragmentBinding((LinearLayout) rootView, code, error);
    }
    // getResourceName gives the failed id as package:id/name, for example ending in id/error when
    // only the error view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
