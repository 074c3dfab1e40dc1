/*
 * Binds a card layout with a ConstraintLayout root that holds a list view, a text view and a
 * Switch. Every inflate call ends in bind, which looks the three children up in a fixed order. If
 * one is not found, bind throws a NullPointerException naming that ID. If all are found, it casts
 * the root and passes everything to the private constructor, so an instance never holds a null
 * child. The binding keeps only these final references and returns the root from getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetDoorbellCardChimeSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoHeightListView chimeSettingsWidgetListview;

  @NonNull
  public final ArloTextView doorbellCardCustomizeTextview;

  @NonNull
  public final Switch incomingCallSwitch;

  private WidgetDoorbellCardChimeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoHeightListView chimeSettingsWidgetListview,
      @NonNull ArloTextView doorbellCardCustomizeTextview, @NonNull Switch incomingCallSwitch) {
    this.rootView = rootView;
    this.chimeSettingsWidgetListview = chimeSettingsWidgetListview;
    this.doorbellCardCustomizeTextview = doorbellCardCustomizeTextview;
    this.incomingCallSwitch = incomingCallSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDoorbellCardChimeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDoorbellCardChimeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. parent only shapes the root's layout params, and addView attaches
    // afterwards, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_doorbell_card_chime_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDoorbellCardChimeSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.chime_settings_widget_listview;
      AutoHeightListView chimeSettingsWidgetListview = ViewBindings.findChildViewById(rootView, id);
      if (chimeSettingsWidgetListview == null) {
        break missingId;
      }

      id = R.id.doorbell_card_customize_textview;
      ArloTextView doorbellCardCustomizeTextview = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCardCustomizeTextview == null) {
        break missingId;
      }

      id = R.id.incoming_call_switch;
      Switch incomingCallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallSwitch == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups pass. A root of another type throws
      // ClassCastException, not the missing-ID error.
      return new WidgetDoorbellCardChimeSettingsBinding((ConstraintLayout) rootView,
          chimeSettingsWidgetListview, doorbellCardCustomizeTextview, incomingCallSwitch);
    }
    // id is the ID of the first failed lookup. For example, if both
    // doorbell_card_customize_textview and incoming_call_switch are absent, the list view check
    // passes, the text view check breaks, and the message names the resource ending in
    // id/doorbell_card_customize_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
