/*
 * Binds the mode_wizard_trigger layout to a toolbar, an AutoHeightListView and a text view.
 * inflate creates the tree unattached, optionally adds it to the given parent, and calls bind.
 * bind checks the three ids in order and either returns the holder or throws naming the first one
 * absent.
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

public final class ModeWizardTriggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView modeWizardTriggerListview;

  @NonNull
  public final ArloTextView modeWizardTriggerText;

  private ModeWizardTriggerBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView modeWizardTriggerListview,
      @NonNull ArloTextView modeWizardTriggerText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.modeWizardTriggerListview = modeWizardTriggerListview;
    this.modeWizardTriggerText = modeWizardTriggerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeWizardTriggerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller is responsible for placing getRoot()
    // into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeWizardTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given, because true would make inflate return the
    // parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.mode_wizard_trigger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeWizardTriggerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so after a break it identifies exactly the view that
    // was not found.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_trigger_listview;
      AutoHeightListView modeWizardTriggerListview = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardTriggerListview == null) {
        break missingId;
      }

      id = R.id.mode_wizard_trigger_text;
      ArloTextView modeWizardTriggerText = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardTriggerText == null) {
        break missingId;
      }

      return new ModeWizardTriggerBinding((LinearLayout) rootView, arloToolbar,
          modeWizardTriggerListview, modeWizardTriggerText);
    }
    // For example, a layout lacking only the text view leaves id at R.id.mode_wizard_trigger_text,
    // so the message ends with id/mode_wizard_trigger_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
