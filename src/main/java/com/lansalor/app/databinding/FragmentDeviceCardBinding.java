/*
 * Binds the device-card layout, a LinearLayout root holding a toolbar, a scroll view, a status
 * panel and text, and three containers. inflate creates the views from the layout resource and
 * delegates to bind. bind resolves each child by ID in a fixed order and builds the binding only
 * once all seven are present. Code using the binding reaches the views through its public final
 * fields and reaches the root through getRoot. The containers are held as plain FrameLayout or
 * LinearLayout references, so whatever is placed inside them is managed by the caller.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.card.DeviceCardStatusPanel;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentDeviceCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final FrameLayout deviceCardFragmentContainer;

  @NonNull
  public final BlockableScrollView deviceCardScrollview;

  @NonNull
  public final LinearLayout deviceCardSensorContainer;

  @NonNull
  public final DeviceCardStatusPanel deviceCardStatusPanel;

  @NonNull
  public final ArloTextView deviceCardStatusTextview;

  @NonNull
  public final FrameLayout deviceCardWidgetContainer;

  private FragmentDeviceCardBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull FrameLayout deviceCardFragmentContainer,
      @NonNull BlockableScrollView deviceCardScrollview,
      @NonNull LinearLayout deviceCardSensorContainer,
      @NonNull DeviceCardStatusPanel deviceCardStatusPanel,
      @NonNull ArloTextView deviceCardStatusTextview,
      @NonNull FrameLayout deviceCardWidgetContainer) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.deviceCardFragmentContainer = deviceCardFragmentContainer;
    this.deviceCardScrollview = deviceCardScrollview;
    this.deviceCardSensorContainer = deviceCardSensorContainer;
    this.deviceCardStatusPanel = deviceCardStatusPanel;
    this.deviceCardStatusTextview = deviceCardStatusTextview;
    this.deviceCardWidgetContainer = deviceCardWidgetContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the inflated root without attaching it. Attachment, if
    // wanted, happens in the next step through addView.
    View root = inflater.inflate(R.layout.fragment_device_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit for every failed lookup. id keeps the last ID that
    // was tried, so the exception below reports exactly which child is absent.
    missingId: {
      id = R.id.arlo_toolbar;
      // findChildViewById searches the root's descendants and returns null when nothing has the
      // ID. A view with the ID but of an unrelated class would fail the cast at assignment, not
      // return null.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.device_card_fragment_container;
      FrameLayout deviceCardFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceCardFragmentContainer == null) {
        break missingId;
      }

      id = R.id.device_card_scrollview;
      BlockableScrollView deviceCardScrollview = ViewBindings.findChildViewById(rootView, id);
      if (deviceCardScrollview == null) {
        break missingId;
      }

      id = R.id.device_card_sensor_container;
      LinearLayout deviceCardSensorContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceCardSensorContainer == null) {
        break missingId;
      }

      id = R.id.device_card_status_panel;
      DeviceCardStatusPanel deviceCardStatusPanel = ViewBindings.findChildViewById(rootView, id);
      if (deviceCardStatusPanel == null) {
        break missingId;
      }

      id = R.id.device_card_status_textview;
      ArloTextView deviceCardStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceCardStatusTextview == null) {
        break missingId;
      }

      id = R.id.device_card_widget_container;
      FrameLayout deviceCardWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceCardWidgetContainer == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found. A missing child is therefore
      // reported before a root of the wrong layout type would be.
      return new FragmentDeviceCardBinding((LinearLayout) rootView, arloToolbar,
          deviceCardFragmentContainer, deviceCardScrollview, deviceCardSensorContainer,
          deviceCardStatusPanel, deviceCardStatusTextview, deviceCardWidgetContainer);
    }
    // If the first four lookups succeed and the status panel is missing, id equals
    // R.id.device_card_status_panel. The thrown message names that resource in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
