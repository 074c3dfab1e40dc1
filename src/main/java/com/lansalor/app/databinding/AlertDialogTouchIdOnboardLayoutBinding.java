/*
 * Gives typed access to the views of the alert_dialog_touch_id_onboard_layout layout. Callers get
 * a binding from inflate, which builds the layout and calls bind, or from bind on an existing
 * tree. bind checks for three required children in a fixed order: actionClose,
 * btnDialogEnableTouchID, then textTitle. It builds the object only if all three are found. If
 * not, it throws with the name of the first missing one.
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

public final class AlertDialogTouchIdOnboardLayoutBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts it to LinearLayout, so a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloButton btnDialogEnableTouchID;

  @NonNull
  public final TextView textTitle;

  private AlertDialogTouchIdOnboardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton actionClose, @NonNull ArloButton btnDialogEnableTouchID,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.btnDialogEnableTouchID = btnDialogEnableTouchID;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogTouchIdOnboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogTouchIdOnboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the inflated root rather than parent.
    // Adding to parent is done separately, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.alert_dialog_touch_id_onboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogTouchIdOnboardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break leaves it on the failing ID. For example,
    // with btnDialogEnableTouchID absent, the message names that ID and textTitle is never
    // checked.
    missingId: {
      id = R.id.actionClose;
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.btnDialogEnableTouchID;
      ArloButton btnDialogEnableTouchID = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogEnableTouchID == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new AlertDialogTouchIdOnboardLayoutBinding((LinearLayout) rootView, actionClose,
          btnDialogEnableTouchID, textTitle);
    }
    // The numeric ID is turned into its resource name so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
