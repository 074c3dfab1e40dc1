/*
 * Binds a LinearLayout-rooted layout holding a toolbar, two AutoHeightListView lists and a custom
 * text view. The inflate overloads build the layout, optionally attach it, then call bind. bind
 * resolves the four children in the order toolbar, action list, siren list, text, and stops at the
 * first missing one. The two lists share a type, so only their ids tell them apart.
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

public final class ModeWizardActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Same type as modeWizardActionSirenListview. If their ids in bind were swapped, the code would
   * still compile and each field would silently hold the other list.
   */
  @NonNull
  public final AutoHeightListView modeWizardActionListview;

  @NonNull
  public final AutoHeightListView modeWizardActionSirenListview;

  @NonNull
  public final ArloTextView modeWizardActionText;

  private ModeWizardActionBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView modeWizardActionListview,
      @NonNull AutoHeightListView modeWizardActionSirenListview,
      @NonNull ArloTextView modeWizardActionText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.modeWizardActionListview = modeWizardActionListview;
    this.modeWizardActionSirenListview = modeWizardActionSirenListview;
    this.modeWizardActionText = modeWizardActionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeWizardActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false build the view without parent layout parameters and leave it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeWizardActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView below attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mode_wizard_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeWizardActionBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each step sets id before its search, so a break leaves id at the first missing child.
    // Example: if the toolbar and action list are found but mode_wizard_action_siren_listview is
    // absent, id is that siren list's id. The text view is then never searched, and the message
    // names the siren list.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_action_listview;
      AutoHeightListView modeWizardActionListview = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardActionListview == null) {
        break missingId;
      }

      id = R.id.mode_wizard_action_siren_listview;
      AutoHeightListView modeWizardActionSirenListview = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardActionSirenListview == null) {
        break missingId;
      }

      id = R.id.mode_wizard_action_text;
      ArloTextView modeWizardActionText = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardActionText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown
      // here.
      return new ModeWizardActionBinding((LinearLayout) rootView, arloToolbar,
          modeWizardActionListview, modeWizardActionSirenListview, modeWizardActionText);
    }
    // Resolves the id left by the failed lookup to its resource name, so the message names the
    // absent child rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
