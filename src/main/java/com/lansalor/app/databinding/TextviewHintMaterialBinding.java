/*
 * Wraps the textview_hint_material layout, giving typed access to its verified edit field, its
 * hint and error text views and its password visibility button under a LinearLayout root.
 * Inflation goes through the three-argument inflate, which hands the new view to bind. bind
 * resolves the four children in a fixed order and either returns the holder or throws a
 * NullPointerException naming the first id it could not find.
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
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.widget.PasswordVisibilityButton;
import com.lansalor.ui.view.ArloTextView;

public final class TextviewHintMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextVerified edittext;

  @NonNull
  public final ArloTextView errorTextview;

  @NonNull
  public final ArloTextView hintTextview;

  @NonNull
  public final PasswordVisibilityButton passwordVisibilityButton;

  private TextviewHintMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextVerified edittext, @NonNull ArloTextView errorTextview,
      @NonNull ArloTextView hintTextview,
      @NonNull PasswordVisibilityButton passwordVisibilityButton) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.errorTextview = errorTextview;
    this.hintTextview = hintTextview;
    this.passwordVisibilityButton = passwordVisibilityButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewHintMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewHintMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can take layout params from it. Attaching is
    // done by hand below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.textview_hint_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewHintMaterialBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in the order edittext, error, hint, then button. If, say, both the hint and the
    // button are absent, only the hint's resource name reaches the message, because the first
    // break ends the search.
    missingId: {
      id = R.id.edittext;
      EditTextVerified edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.error_textview;
      ArloTextView errorTextview = ViewBindings.findChildViewById(rootView, id);
      if (errorTextview == null) {
        break missingId;
      }

      id = R.id.hint_textview;
      ArloTextView hintTextview = ViewBindings.findChildViewById(rootView, id);
      if (hintTextview == null) {
        break missingId;
      }

      id = R.id.password_visibility_button;
      PasswordVisibilityButton passwordVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityButton == null) {
        break missingId;
      }

      return new TextviewHintMaterialBinding((LinearLayout) rootView, edittext, errorTextview,
          hintTextview, passwordVisibilityButton);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
