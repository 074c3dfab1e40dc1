/*
 * Gives typed access to the views of the alert_dialog_rating layout, with a LinearLayout as the
 * root. The two inflate overloads build the layout and hand the root to bind. bind checks for four
 * required children in order and returns a binding only if all four are present. If one is
 * missing, it throws a NullPointerException naming the first missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;

public final class AlertDialogRatingBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the incoming view to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloButton btnDialogRateApp;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView txtLink;

  private AlertDialogRatingBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton actionClose, @NonNull ArloButton btnDialogRateApp,
      @NonNull TextView textTitle, @NonNull TextView txtLink) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.btnDialogRateApp = btnDialogRateApp;
    this.textTitle = textTitle;
    this.txtLink = txtLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the inflated root itself. parent is used
    // only for layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.alert_dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogRatingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so on a break it still holds the ID that was not found.
    // If only txtLink is absent, three lookups succeed and the fourth reports R.id.txtLink.
    missingId: {
      id = R.id.actionClose;
      // The lookup result is cast to the declared type on assignment, so a view with this ID of
      // another class throws ClassCastException instead of breaking.
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.btnDialogRateApp;
      ArloButton btnDialogRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRateApp == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.txtLink;
      TextView txtLink = ViewBindings.findChildViewById(rootView, id);
      if (txtLink == null) {
        break missingId;
      }

      return new AlertDialogRatingBinding((LinearLayout) rootView, actionClose, btnDialogRateApp,
          textTitle, txtLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
