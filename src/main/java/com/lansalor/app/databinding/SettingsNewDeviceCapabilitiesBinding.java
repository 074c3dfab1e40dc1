/*
 * Binds the settings_new_device_capabilities layout to eight views under a LinearLayout root: a
 * toolbar, three list views, a product info widget, a recycler view, a nested scroll view and a
 * status text view. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the eight ids one by one and calls the private constructor only when every lookup
 * succeeds. The fields are therefore set exactly once and are never null, and the first missing id
 * is reported in a NullPointerException.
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
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Each public field is named after its layout id in camel case; for example,
 * listView_settings_device becomes listViewSettingsDevice and productInfoWidget keeps its name.
 */
public final class SettingsNewDeviceCapabilitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewSettingsDevice;

  @NonNull
  public final ArloSettingsProductInfoWidget productInfoWidget;

  @NonNull
  public final RecyclerView recyclerViewSettingsMessages;

  @NonNull
  public final AutoHeightListView settingsDeviceButtonsListview;

  @NonNull
  public final AutoHeightListView settingsDeviceInformationalItemsListview;

  @NonNull
  public final NestedBlockableScrollView settingsDeviceScrollview;

  @NonNull
  public final ArloTextView settingsDeviceStatusTextview;

  /**
   * Argument order must match the order of the views passed by bind below. Three parameters share
   * the AutoHeightListView type, so swapping two of them would still compile but bind each field
   * to the wrong list.
   */
  private SettingsNewDeviceCapabilitiesBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listViewSettingsDevice,
      @NonNull ArloSettingsProductInfoWidget productInfoWidget,
      @NonNull RecyclerView recyclerViewSettingsMessages,
      @NonNull AutoHeightListView settingsDeviceButtonsListview,
      @NonNull AutoHeightListView settingsDeviceInformationalItemsListview,
      @NonNull NestedBlockableScrollView settingsDeviceScrollview,
      @NonNull ArloTextView settingsDeviceStatusTextview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewSettingsDevice = listViewSettingsDevice;
    this.productInfoWidget = productInfoWidget;
    this.recyclerViewSettingsMessages = recyclerViewSettingsMessages;
    this.settingsDeviceButtonsListview = settingsDeviceButtonsListview;
    this.settingsDeviceInformationalItemsListview = settingsDeviceInformationalItemsListview;
    this.settingsDeviceScrollview = settingsDeviceScrollview;
    this.settingsDeviceStatusTextview = settingsDeviceStatusTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root view bind was given; the child fields all live inside it.
    return rootView;
  }

  @NonNull
  public static SettingsNewDeviceCapabilitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and its layout params unresolved, so the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewDeviceCapabilitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root, which bind searches; with
    // true it would return the parent. Attaching happens next, and it throws a
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.settings_new_device_capabilities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewDeviceCapabilitiesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The eight lookups run in a fixed order and stop at the first null. For example, if
    // recyclerView_settings_messages is absent, id holds that id at the break. The three lookups
    // after it, the buttons list, the informational items list and the scroll view, and the status
    // text view are never run, so only the first gap is reported.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_settings_device;
      AutoHeightListView listViewSettingsDevice = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingsDevice == null) {
        break missingId;
      }

      id = R.id.productInfoWidget;
      ArloSettingsProductInfoWidget productInfoWidget = ViewBindings.findChildViewById(rootView, id);
      if (productInfoWidget == null) {
        break missingId;
      }

      id = R.id.recyclerView_settings_messages;
      RecyclerView recyclerViewSettingsMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSettingsMessages == null) {
        break missingId;
      }

      id = R.id.settings_device_buttons_listview;
      AutoHeightListView settingsDeviceButtonsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceButtonsListview == null) {
        break missingId;
      }

      id = R.id.settings_device_informational_items_listview;
      AutoHeightListView settingsDeviceInformationalItemsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceInformationalItemsListview == null) {
        break missingId;
      }

      id = R.id.settings_device_scrollview;
      NestedBlockableScrollView settingsDeviceScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceScrollview == null) {
        break missingId;
      }

      id = R.id.settings_device_status_textview;
      ArloTextView settingsDeviceStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceStatusTextview == null) {
        break missingId;
      }

      // The cast runs only after all eight views were found; a root that is not a LinearLayout
      // throws a ClassCastException here.
      return new SettingsNewDeviceCapabilitiesBinding((LinearLayout) rootView, arloToolbar,
          listViewSettingsDevice, productInfoWidget, recyclerViewSettingsMessages,
          settingsDeviceButtonsListview, settingsDeviceInformationalItemsListview,
          settingsDeviceScrollview, settingsDeviceStatusTextview);
    }
    // Reached only through a break, so id is the first unresolved view, and getResourceName makes
    // it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
