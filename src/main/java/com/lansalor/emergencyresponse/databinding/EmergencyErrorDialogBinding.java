/*
 * Wraps the error dialog layout, a LinearLayout root holding three TextViews for the description,
 * the dismiss action and the title. inflate builds the views and passes the root to bind. bind
 * resolves each TextView by id, then casts the root to LinearLayout.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class EmergencyErrorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView dismiss;

  @NonNull
  public final TextView title;

  private EmergencyErrorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView dismiss, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.dismiss = dismiss;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the call returns the new root while still using parent for
    // layout params; attachToParent then adds it by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.emergency_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyErrorDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the order description, dismiss, title. The first null leaves the block, so
    // only that id is reported even if later ones are also missing.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dismiss;
      TextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three children were found by this point; a root of any type other than LinearLayout
      // fails here with ClassCastException.
      return new EmergencyErrorDialogBinding((LinearLayout) rootView, description, dismiss, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
