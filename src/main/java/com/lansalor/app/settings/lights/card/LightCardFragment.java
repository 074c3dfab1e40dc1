/*
 * Shows a device card for one light, resolved from the UNIQUE_ID argument. It puts an on/off and
 * brightness control into the card's widget area and embeds LightCardCustomizeFragment below it.
 * Each refresh derives a Status from the connection state, the parent gateway and the update flag,
 * and the control and customize container are visible only when that Status is OK. Changes made on
 * the control are written into the LightInfo first, then sent through setLight, and are reverted
 * with a refresh if the call errors. As a ScrollViewBlocker, it also blocks scrolling while the
 * control is touched, and the customize child looks it up as its parent for the same purpose.
 */
package com.lansalor.app.settings.lights.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansalor.app.R;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.card.DeviceCardFragment;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.utils.ScrollViewBlocker;
import com.lansalor.app.widget.light.LightBrightnessControl;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloToolbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for controlling light indicator.
 */
public class LightCardFragment extends DeviceCardFragment<LightInfo>
    implements LightBrightnessControl.OnStateChangedListener, ScrollViewBlocker {
  /** This toggle is used to control light on/off and brightness */
  private LightBrightnessControl brightnessControl;
  
  @Override
  protected void initArloToolBar(ArloToolbar arloToolBar) {
    super.initArloToolBar(arloToolBar);
    // The action button opens the settings activity, fast-forwarded to device settings for this
    // light's unique id.
    arloToolBar.showActionButton(R.drawable.ic_library_focused_item_options_ui_color_icon, this::handleAction);
  }
  
  private void handleAction() {
    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
    intent.putExtra("com.lansalor.app.LIGHT", getDevice().getUniqueId());
    getActivity().startActivity(intent);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The customize fragment is displayed only after super.onCreateView has built the card view
    // that holds its container.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    
    // Display customize fragment
    displayCustomizeFragment();
    
    return view;
  }
  
  @Override
  protected void refresh() {
    super.refresh();
    
    // Status is computed once and passed to both refresh steps, so the control and the customize
    // container always agree.
    Status deviceStatus = getStatus();
    refreshBrightnessControl(deviceStatus);
    refreshCustomizeFragment(deviceStatus);
  }
  
  @Override
  protected LightInfo findDevice(Bundle arguments) {
    // Returns null when there are no arguments or no unique id.
    if (arguments != null) {
      String uniqueId = arguments.getString("com.lansalor.app.UNIQUE_ID");
      if (uniqueId != null) {
        return DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, LightInfo.class);
      }
    }
    return null;
  }
  
  private void refreshBrightnessControl(Status deviceStatus) {
    if (deviceStatus == Status.OK) {
      brightnessControl.setIsOn(getDevice().getLampState() == OnOff.on);
      // Scales the stored 0–255 brightness to the control's 0–1 fraction. For example, 128 gives
      // about 0.502, and onStateChanged maps it back with round(0.502 × 255) = 128.
      brightnessControl.setBrightness(getDevice().getBrightness() * 0.003921569f);
      brightnessControl.setVisibility(View.VISIBLE);
    } else {
      brightnessControl.setVisibility(View.GONE);
    }
  }
  
  private void refreshCustomizeFragment(Status deviceStatus) {
    setFragmentContainerVisible(deviceStatus == Status.OK);
  }
  
  @Override
  protected Status getStatus() {
    // The checks run in order, so CONNECTING outranks OFFLINE and OFFLINE outranks UPDATING. For
    // example, a connecting light behind an offline gateway reports CONNECTING. A missing parent
    // counts as offline.
    GatewayArloSmartDevice parentStation = (GatewayArloSmartDevice) getDevice().getParent();
    
    if (getDevice().getConnectionState() == ConnectionState.connecting) {
      return Status.CONNECTING;
    }
    if (getDevice().getConnectionState() == ConnectionState.unavailable
        || parentStation == null
        || !parentStation.isOnline()) {
      return Status.OFFLINE;
    }
    if (getDevice().isUpdateInProgress()) {
      return Status.UPDATING;
    }
    return Status.OK;
  }
  
  @Override
  protected void onCreateDeviceWidget(LayoutInflater inflater, final FrameLayout deviceWidget) {
    // This toggle is used to control light on/off and brightness
    brightnessControl = new LightBrightnessControl(getContext());
    brightnessControl.setStateChangeListener(this);
    // Scrolling is blocked under this tag while a finger is on the control and released when the
    // finger lifts.
    brightnessControl.setOnTouchedListener((button, isTouched) -> {
      if (isTouched) {
        requestScrollViewBlock("LightCardFragment");
      } else {
        releaseScrollViewBlock("LightCardFragment");
      }
    });
    
    // The control gets a fixed width of 100 dp and wraps its height.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 100), ViewGroup.LayoutParams.WRAP_CONTENT);
    deviceWidget.addView(brightnessControl, params);
  }
  
  @Override
  public void onStateChanged(LightBrightnessControl button, boolean isOn, float brightness) {
    // Both values are captured before the model is changed, so onError can restore them.
    int previousBrightness = getDevice().getBrightness();
    OnOff previousOnOff = getDevice().getLampState();
    try {
      JSONObject settings = new JSONObject();
  
      // Toggle button
      if (isOn != (getDevice().getLampState() == OnOff.on)) {
        OnOff lampState = isOn ? OnOff.on : OnOff.off;
        getDevice().setLampState(lampState);
        settings.put("lampState", lampState.toString());
      }
  
      // Brightness button
      if (Math.round(brightness * 255f) != getDevice().getBrightness()) {
        int brightnessValue = Math.round(brightness * 255f);
        getDevice().setBrightness(brightnessValue);
        settings.put("brightness", brightnessValue);
      }
  
      // Send to device
      getProgressDialogManager().showProgress();
      // On success only the progress is hidden, because the model already holds the new values. On
      // error both fields are restored and refresh runs on the UI thread. Neither branch runs once
      // the fragment is detached.
      DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(settings, true, new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject result) {
          if (isAdded() && getActivity() != null) {
            getProgressDialogManager().hideProgress();
          }
        }
  
        @Override
        public void onError(DeviceMessengerException e) {
          if (isAdded() && getActivity() != null) {
            // Revert state
            getDevice().setLampState(previousOnOff);
            getDevice().setBrightness(previousBrightness);
            getActivity().runOnUiThread(LightCardFragment.this::refresh);
            getProgressDialogManager().hideProgress();
          }
        }
      });
    } catch (JSONException e) {
      // A JSON failure is only printed, and no request is sent.
      e.printStackTrace();
    }
  }
  
  private void displayCustomizeFragment() {
    // Fragment arguments
    Bundle bundle = new Bundle(1);
    // The child receives the same unique id, so it resolves the same LightInfo as this card.
    bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
    
    // Create fragment
    LightCardCustomizeFragment fragment = new LightCardCustomizeFragment();
    fragment.setArguments(bundle);
    
    // Display
    displayFragment(fragment, "LightCardCustomizeFragment");
  }
}
