/*
 * Inflates or wraps the professional-help layout and returns an object exposing its ScrollView
 * root and one ArloTextView title. The inflate paths funnel into bind, which finds the title by id
 * or throws with the missing resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVdProfessionalHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Non-null once constructed, since bind only constructs after finding this view.
   */
  @NonNull
  public final ArloTextView setupTextTitle;

  private SetupVdProfessionalHelpBinding(@NonNull ScrollView rootView,
      @NonNull ArloTextView setupTextTitle) {
    this.rootView = rootView;
    this.setupTextTitle = setupTextTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdProfessionalHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdProfessionalHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_vd_professional_help, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdProfessionalHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // If setup_text_title is absent, the thrown message is the fixed prefix followed by a name
      // of the form package:id/setup_text_title.
      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new SetupVdProfessionalHelpBinding((ScrollView) rootView, setupTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
