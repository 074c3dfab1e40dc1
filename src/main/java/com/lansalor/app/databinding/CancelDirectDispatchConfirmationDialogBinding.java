/*
 * Gives typed access to the cancel-confirmation dialog layout: inflate builds the view tree and
 * passes it to bind. bind finds the button and the two text views by id, then either returns a
 * binding that holds them or throws with the name of the first id it could not find. The root must
 * be a ConstraintLayout, because bind casts it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class CancelDirectDispatchConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView declineCancel;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after all three views have been found.
   */
  private CancelDirectDispatchConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull TextView declineCancel, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.declineCancel = declineCancel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelDirectDispatchConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelDirectDispatchConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, a non-null parent only supplies layout parameters; attaching is then done
    // by hand, so the binding always wraps the layout's own root.
    View root = inflater.inflate(R.layout.cancel_direct_dispatch_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelDirectDispatchConfirmationDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id on the view
    // that was missing; only a complete set of views reaches the return.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.declineCancel;
      TextView declineCancel = rootView.findViewById(R.id.declineCancel);
      if (declineCancel == null) {
        break missingId;
      }

      // The title id comes from another package's R class, so the layout must use that same id.
      id = com.valnorix.R.id.title;
      TextView title = rootView.findViewById(com.valnorix.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new CancelDirectDispatchConfirmationDialogBinding((ConstraintLayout) rootView, cancel,
          declineCancel, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
