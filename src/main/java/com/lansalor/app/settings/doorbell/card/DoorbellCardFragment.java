/*
 * Settings card for a doorbell device. The device is found as DoorbellInfo from the unique id in
 * the arguments. Its status is derived from the doorbell's connection state and from its parent
 * gateway. The card shows a fixed doorbell graphic and embeds DoorbellCardCustomizeFragment for
 * the silent mode and chime controls. A toolbar action opens the doorbell settings bottom sheet
 * for the same device.
 */
package com.lansalor.app.settings.doorbell.card;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.settings.card.DeviceCardFragment;
import com.lansalor.app.settings.doorbell.SettingsDoorbellBottomSheetFragment;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloToolbar;

public class DoorbellCardFragment extends DeviceCardFragment<DoorbellInfo> {
    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.showActionButton(R.drawable.ic_library_focused_item_options_ui_color_icon, () -> handleAction());
    }

    private void handleAction() {
        final SettingsDoorbellBottomSheetFragment settingsDoorbellBottomSheetFragment = new SettingsDoorbellBottomSheetFragment();
        // The bottom sheet receives only the unique id and looks up the doorbell itself.
        settingsDoorbellBottomSheetFragment.setDoorbellUniqueID(getDevice().getUniqueId());
        settingsDoorbellBottomSheetFragment.show(getChildFragmentManager(), "SettingsDoorbellBottomSheetFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        displayCustomizeFragment();
        return view;
    }

    /**
     * Returns null when the arguments or the unique id are missing.
     */
    @Override
    protected DoorbellInfo findDevice(Bundle bundle) {
        if (bundle != null) {
            String deviceId = bundle.getString("com.lansalor.app.UNIQUE_ID");
            if (deviceId != null) {
                return DeviceUtils.getInstance().getDeviceByUniqueId(deviceId, DoorbellInfo.class);
            }
        }

        return null;
    }

    @Override
    protected Status getStatus() {
        // Any parent that is not a gateway is shown as offline.
        if (getDevice().getParent() instanceof GatewayArloSmartDevice) {
            GatewayArloSmartDevice parent = (GatewayArloSmartDevice) getDevice().getParent();

            // Checks run in order: connecting (a null state counts too) comes before offline, and
            // offline before updating. So an updating device that has lost its gateway shows as
            // offline.
            if (getDevice().getConnectionState() == null || getDevice().getConnectionState() == ConnectionState.connecting) {
                return Status.CONNECTING;
            } else if (getDevice().getConnectionState() == ConnectionState.unavailable || parent == null || !parent.isOnline()) {
                return Status.OFFLINE;
            } else if (getDevice().isUpdateInProgress()) {
                return Status.UPDATING;
            }

            return Status.OK;
        } else {
            return Status.OFFLINE;
        }
    }

    @Override
    protected void onCreateDeviceWidget(LayoutInflater inflater, FrameLayout container) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_settings_doorbell_card_ui_color_graphic);

        // The image is 150 dp tall, keeps its natural width, and is centered in the card.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PixelUtil.dpToPx(getContext(), 150));

        layoutParams.gravity = Gravity.CENTER;
        container.addView(imageView, layoutParams);
    }

    private void displayCustomizeFragment() {
        // Only the unique id is passed, so the embedded fragment keeps its title bar hidden.
        Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        DoorbellCardCustomizeFragment doorbellCardCustomizeFragment = new DoorbellCardCustomizeFragment();
        doorbellCardCustomizeFragment.setArguments(bundle);
        displayFragment(doorbellCardCustomizeFragment, DoorbellCardCustomizeFragment.class.getSimpleName());
    }
}
