/*
 * Binds the firmware update settings layout to typed fields for its toolbar, update button, list
 * view and message text view. Inflating goes through bind, which resolves the four children by id
 * in declaration order. It creates the binding only when none is missing, and otherwise throws
 * with the missing id's resource name. Because the constructor is private, every instance comes
 * from bind with all fields non-null, and getRoot returns the ConstraintLayout root for use as the
 * screen's content.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton settingsUpdateButton;

  @NonNull
  public final AutoHeightListView settingsUpdateListview;

  @NonNull
  public final ArloTextView settingsUpdateMessageTextview;

  private SettingsFirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton settingsUpdateButton,
      @NonNull AutoHeightListView settingsUpdateListview,
      @NonNull ArloTextView settingsUpdateMessageTextview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsUpdateButton = settingsUpdateButton;
    this.settingsUpdateListview = settingsUpdateListview;
    this.settingsUpdateMessageTextview = settingsUpdateMessageTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params from the XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in this order, so when several views are missing only the first, starting
    // with arlo_toolbar, is reported.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_update_button;
      ArloButton settingsUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsUpdateButton == null) {
        break missingId;
      }

      id = R.id.settings_update_listview;
      AutoHeightListView settingsUpdateListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsUpdateListview == null) {
        break missingId;
      }

      id = R.id.settings_update_message_textview;
      ArloTextView settingsUpdateMessageTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsUpdateMessageTextview == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout; a root of any other type throws ClassCastException
      // here even when all four children exist.
      return new SettingsFirmwareUpdateBinding((ConstraintLayout) rootView, arloToolbar,
          settingsUpdateButton, settingsUpdateListview, settingsUpdateMessageTextview);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, for
    // example ending in id/settings_update_message_textview when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
