/*
 * Binds the activity_rtsp_player_prototype layout to fields for its camera list, empty-state
 * views, bridge text rows, two RelativeLayout rows and a toggle widget. Both inflate overloads
 * create the tree and pass it to bind. bind checks each required child by id in declaration order,
 * and only then casts the root to LinearLayout. The fields cannot change after construction, and a
 * layout missing any listed id yields a NullPointerException instead of a binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.widget.siren.SirenActiveToggleWidget;
import com.lansalor.ui.view.ArloTextView;

public final class ActivityRtspPlayerPrototypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView addDevice;

  @NonNull
  public final TextView addDeviceEmptyState;

  @NonNull
  public final ArloTextView bridgeFwDesc;

  @NonNull
  public final ArloTextView bridgeFwUpdate;

  @NonNull
  public final ArloTextView bridgeProductName;

  /**
   * Only the reference is kept here; nothing in this class sets an adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView cameraWidgetsContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RelativeLayout devicesBridgeFwLayout;

  @NonNull
  public final RelativeLayout devicesE911StatusLayout;

  @NonNull
  public final SirenActiveToggleWidget devicesSirenActiveWidget;

  /**
   * Both emptyView and contentContainer are required, so the layout must declare both for bind to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final NestedBlockableScrollView scrollviewCameras;

  private ActivityRtspPlayerPrototypeBinding(@NonNull LinearLayout rootView,
      @NonNull CardView addDevice, @NonNull TextView addDeviceEmptyState,
      @NonNull ArloTextView bridgeFwDesc, @NonNull ArloTextView bridgeFwUpdate,
      @NonNull ArloTextView bridgeProductName, @NonNull RecyclerView cameraWidgetsContainer,
      @NonNull LinearLayout contentContainer, @NonNull RelativeLayout devicesBridgeFwLayout,
      @NonNull RelativeLayout devicesE911StatusLayout,
      @NonNull SirenActiveToggleWidget devicesSirenActiveWidget,
      @NonNull ConstraintLayout emptyView, @NonNull NestedBlockableScrollView scrollviewCameras) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addDeviceEmptyState = addDeviceEmptyState;
    this.bridgeFwDesc = bridgeFwDesc;
    this.bridgeFwUpdate = bridgeFwUpdate;
    this.bridgeProductName = bridgeProductName;
    this.cameraWidgetsContainer = cameraWidgetsContainer;
    this.contentContainer = contentContainer;
    this.devicesBridgeFwLayout = devicesBridgeFwLayout;
    this.devicesE911StatusLayout = devicesE911StatusLayout;
    this.devicesSirenActiveWidget = devicesSirenActiveWidget;
    this.emptyView = emptyView;
    this.scrollviewCameras = scrollviewCameras;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtspPlayerPrototypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtspPlayerPrototypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so its layout params apply; attaching is left to
    // the branch below.
    View root = inflater.inflate(R.layout.activity_rtsp_player_prototype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtspPlayerPrototypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so on exit id names the first null result. For
    // example, if bridge_fw_update is missing, bridge_product_name and every later id are never
    // searched, and the error names bridge_fw_update.
    missingId: {
      id = R.id.add_device;
      CardView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_device_empty_state;
      TextView addDeviceEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceEmptyState == null) {
        break missingId;
      }

      id = R.id.bridge_fw_desc;
      ArloTextView bridgeFwDesc = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFwDesc == null) {
        break missingId;
      }

      id = R.id.bridge_fw_update;
      ArloTextView bridgeFwUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bridgeFwUpdate == null) {
        break missingId;
      }

      id = R.id.bridge_product_name;
      ArloTextView bridgeProductName = ViewBindings.findChildViewById(rootView, id);
      if (bridgeProductName == null) {
        break missingId;
      }

      id = R.id.camera_widgets_container;
      RecyclerView cameraWidgetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraWidgetsContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.devices_bridge_fw_layout;
      RelativeLayout devicesBridgeFwLayout = ViewBindings.findChildViewById(rootView, id);
      if (devicesBridgeFwLayout == null) {
        break missingId;
      }

      id = R.id.devices_e911_status_layout;
      RelativeLayout devicesE911StatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (devicesE911StatusLayout == null) {
        break missingId;
      }

      // findChildViewById takes its return type from the assignment, so a view with this id but of
      // another class throws ClassCastException at this line instead of reaching the missing-view
      // error.
      id = R.id.devices_siren_active_widget;
      SirenActiveToggleWidget devicesSirenActiveWidget = ViewBindings.findChildViewById(rootView, id);
      if (devicesSirenActiveWidget == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.scrollview_cameras;
      NestedBlockableScrollView scrollviewCameras = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewCameras == null) {
        break missingId;
      }

      // Arguments follow the constructor's order by position. Several share a type, such as the
      // three text-view fields or the two RelativeLayouts, so swapping two of them would compile
      // but bind the wrong views.
      return new ActivityRtspPlayerPrototypeBinding((LinearLayout) rootView, addDevice,
          addDeviceEmptyState, bridgeFwDesc, bridgeFwUpdate, bridgeProductName,
          cameraWidgetsContainer, contentContainer, devicesBridgeFwLayout, devicesE911StatusLayout,
          devicesSirenActiveWidget, emptyView, scrollviewCameras);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
