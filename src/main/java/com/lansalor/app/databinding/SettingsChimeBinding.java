/*
 * Binds the settings_chime layout, whose root is a LinearLayout, to seven views: a toolbar, a
 * RecyclerView, three ArloButtons, an ArloSettingsProductInfoWidget and an AutoHeightListView.
 * Both inflate overloads delegate to bind, which checks the views in the order they are declared.
 * It returns a binding only when all seven exist and otherwise throws a NullPointerException
 * naming the first missing one.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsChimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView recyclerViewSettingsMessages;

  @NonNull
  public final ArloButton settingsAddDoorbell;

  @NonNull
  public final ArloButton settingsChimeButtonRemove;

  @NonNull
  public final ArloButton settingsChimeButtonRestart;

  @NonNull
  public final ArloSettingsProductInfoWidget settingsChimeDeviceWidget;

  @NonNull
  public final AutoHeightListView settingsChimeListview;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private SettingsChimeBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull RecyclerView recyclerViewSettingsMessages,
      @NonNull ArloButton settingsAddDoorbell, @NonNull ArloButton settingsChimeButtonRemove,
      @NonNull ArloButton settingsChimeButtonRestart,
      @NonNull ArloSettingsProductInfoWidget settingsChimeDeviceWidget,
      @NonNull AutoHeightListView settingsChimeListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.recyclerViewSettingsMessages = recyclerViewSettingsMessages;
    this.settingsAddDoorbell = settingsAddDoorbell;
    this.settingsChimeButtonRemove = settingsChimeButtonRemove;
    this.settingsChimeButtonRestart = settingsChimeButtonRestart;
    this.settingsChimeDeviceWidget = settingsChimeDeviceWidget;
    this.settingsChimeListview = settingsChimeListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsChimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the inflated root is returned
    // detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsChimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching is left to the
    // check below so the flag is honoured in one place.
    View root = inflater.inflate(R.layout.settings_chime, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsChimeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView_settings_messages;
      RecyclerView recyclerViewSettingsMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSettingsMessages == null) {
        break missingId;
      }

      id = R.id.settings_add_doorbell;
      ArloButton settingsAddDoorbell = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddDoorbell == null) {
        break missingId;
      }

      id = R.id.settings_chime_button_remove;
      ArloButton settingsChimeButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (settingsChimeButtonRemove == null) {
        break missingId;
      }

      id = R.id.settings_chime_button_restart;
      ArloButton settingsChimeButtonRestart = ViewBindings.findChildViewById(rootView, id);
      if (settingsChimeButtonRestart == null) {
        break missingId;
      }

      id = R.id.settings_chime_device_widget;
      ArloSettingsProductInfoWidget settingsChimeDeviceWidget = ViewBindings.findChildViewById(rootView, id);
      if (settingsChimeDeviceWidget == null) {
        break missingId;
      }

      id = R.id.settings_chime_listview;
      // This is the last of the seven lookups, so getting past it means every required view was
      // found.
      AutoHeightListView settingsChimeListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsChimeListview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // after all lookups have passed.
      return new SettingsChimeBinding((LinearLayout) rootView, arloToolbar,
          recyclerViewSettingsMessages, settingsAddDoorbell, settingsChimeButtonRemove,
          settingsChimeButtonRestart, settingsChimeDeviceWidget, settingsChimeListview);
    }
    // id still holds whichever lookup broke out; for example, a missing restart button leaves
    // R.id.settings_chime_button_restart, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
