/*
 * Binds the settings_schedule_mode layout to a toolbar, a button and a ListView under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind looks up the three ids
 * in order and either returns a complete instance or throws, naming the first absent id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsScheduleModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton btnSettingsScheduleDeleteMode;

  @NonNull
  public final ListView listviewSettingsScheduleMode;

  /**
   * The constructor is private, and its only caller is bind, after every view has been found.
   */
  private SettingsScheduleModeBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton btnSettingsScheduleDeleteMode,
      @NonNull ListView listviewSettingsScheduleMode) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.btnSettingsScheduleDeleteMode = btnSettingsScheduleDeleteMode;
    this.listviewSettingsScheduleMode = listviewSettingsScheduleMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsScheduleModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsScheduleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next lines, and a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.settings_schedule_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsScheduleModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so a break reports the first of the three that is missing.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.btn_settings_schedule_delete_mode;
      ArloButton btnSettingsScheduleDeleteMode = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsScheduleDeleteMode == null) {
        break missingId;
      }

      id = R.id.listview_settings_schedule_mode;
      ListView listviewSettingsScheduleMode = ViewBindings.findChildViewById(rootView, id);
      if (listviewSettingsScheduleMode == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SettingsScheduleModeBinding((LinearLayout) rootView, arloToolbar,
          btnSettingsScheduleDeleteMode, listviewSettingsScheduleMode);
    }
    // Turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
