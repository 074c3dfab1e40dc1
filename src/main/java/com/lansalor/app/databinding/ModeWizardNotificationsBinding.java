/*
 * Inflates or wraps the mode_wizard_notifications layout and holds typed references to its
 * toolbar, auto-height list view and text view. Both inflate overloads end in bind, which looks up
 * each required child by id in a fixed order. It then either builds an instance or throws naming
 * the first id it could not find, so a holder never exists with a missing view.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView modeWizardNotificationsListview;

  @NonNull
  public final ArloTextView modeWizardNotificationsText;

  private ModeWizardNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView modeWizardNotificationsListview,
      @NonNull ArloTextView modeWizardNotificationsText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.modeWizardNotificationsListview = modeWizardNotificationsListview;
    this.modeWizardNotificationsText = modeWizardNotificationsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeWizardNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeWizardNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent.
    // A given parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.mode_wizard_notifications, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeWizardNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_notifications_listview;
      AutoHeightListView modeWizardNotificationsListview = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardNotificationsListview == null) {
        break missingId;
      }

      id = R.id.mode_wizard_notifications_text;
      ArloTextView modeWizardNotificationsText = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardNotificationsText == null) {
        break missingId;
      }

      return new ModeWizardNotificationsBinding((LinearLayout) rootView, arloToolbar,
          modeWizardNotificationsListview, modeWizardNotificationsText);
    }
    // Reached only through a break, when id holds the last id tried. If the toolbar was found but
    // the list view was not, id is R.id.mode_wizard_notifications_listview and the message ends
    // with id/mode_wizard_notifications_listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
