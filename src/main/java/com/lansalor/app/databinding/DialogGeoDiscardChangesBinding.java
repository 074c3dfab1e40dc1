/*
 * Wraps the dialog_geo_discard_changes layout, whose LinearLayout root contains three TextViews:
 * actionClose, actionOk and textTitle. The inflate methods build the tree and hand it to bind.
 * bind resolves the three views by ID and either returns the holder or throws naming the first
 * absent view.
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

public final class DialogGeoDiscardChangesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with ID actionClose must be a TextView or a subclass; any other type fails at its
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextView actionClose;

  @NonNull
  public final TextView actionOk;

  @NonNull
  public final TextView textTitle;

  private DialogGeoDiscardChangesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionClose, @NonNull TextView actionOk, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given parent layout parameters.
   */
  @NonNull
  public static DialogGeoDiscardChangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeoDiscardChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the LinearLayout as the returned view for bind; parent, when given,
    // only supplies layout parameters until addView attaches it.
    View root = inflater.inflate(R.layout.dialog_geo_discard_changes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeoDiscardChangesBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    missingId: {
      id = R.id.actionClose;
      TextView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.actionOk;
      TextView actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout.
      return new DialogGeoDiscardChangesBinding((LinearLayout) rootView, actionClose, actionOk,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
