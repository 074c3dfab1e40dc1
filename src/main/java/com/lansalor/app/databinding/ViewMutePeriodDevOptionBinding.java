/*
 * Binds a mute-period option layout, a LinearLayout root holding an EditText and a Material
 * TextInputLayout. inflate builds the views and defers to bind, which finds the EditText first and
 * the TextInputLayout second and throws on the first id it cannot find. The two fields come from
 * independent lookups by id; bind does not check how the EditText sits relative to the
 * TextInputLayout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewMutePeriodDevOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText mutePeriodEditText;

  @NonNull
  public final TextInputLayout mutePeriodInput;

  private ViewMutePeriodDevOptionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText mutePeriodEditText, @NonNull TextInputLayout mutePeriodInput) {
    this.rootView = rootView;
    this.mutePeriodEditText = mutePeriodEditText;
    this.mutePeriodInput = mutePeriodInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMutePeriodDevOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMutePeriodDevOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.view_mute_period_dev_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMutePeriodDevOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = R.id.mutePeriodEditText;
      // findChildViewById is generic in its return type, so the cast happens at this assignment; a
      // view with this id but another class throws ClassCastException instead of giving null.
      EditText mutePeriodEditText = ViewBindings.findChildViewById(rootView, id);
      if (mutePeriodEditText == null) {
        break missingId;
      }

      id = R.id.mutePeriodInput;
      TextInputLayout mutePeriodInput = ViewBindings.findChildViewById(rootView, id);
      if (mutePeriodInput == null) {
        break missingId;
      }

      return new ViewMutePeriodDevOptionBinding((LinearLayout) rootView, mutePeriodEditText,
          mutePeriodInput);
    }
    // The lookup order decides which id is reported: if both views are missing, the message names
    // mutePeriodEditText because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
