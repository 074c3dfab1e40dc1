/*
 * Checks a chosen base station before a doorbell is added to it. It counts the doorbells already
 * provisioned under the selected device and compares that count with the station's reported
 * doorbell limit; at or over the limit it shows an alert and stops. Next it runs the inherited
 * gateway-offline check. Only when both checks pass does it store the device and ask the handler
 * for the next page.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.Set;

public class DoorBellBaseSelectionSetupFlow extends BaseSelectionSetupFlow {

    protected DoorBellBaseSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
    }

    @Override
    public void onDeviceSelected(ArloSmartDevice device) {
        // The selected device's id is used as the parent id, so this set holds the doorbells
        // already attached to that station.
        Set<DoorbellInfo> provisionedDoorbells = DeviceUtils.getInstance().getProvisionedDevicesByParentId(device.getDeviceId(), DoorbellInfo.class);
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(device.getDeviceId());

        DeviceCapabilities deviceCapabilities = baseStation.getDeviceCapabilities();
        // When the station reports no capabilities or no supported-devices data, the limit check
        // is skipped and selection goes on to the offline check.
        if(deviceCapabilities != null && deviceCapabilities.getSupportedDevices() != null) {
            int maxDoorbellsPerSite = deviceCapabilities.getSupportedDevices().getMaxDevices(ArloSmartDevice.DEVICE_TYPE.doorbell);
            // Example: with a limit of 1 and one doorbell provisioned, 1 >= 1 shows the alert;
            // with none provisioned, selection continues.
            if(provisionedDoorbells.size() >= maxDoorbellsPerSite) {
                AlertModel alertModel = new AlertModel();
                alertModel.setTitle(resources.getString(R.string.db_setup_dialog_header_cannot_onboard_anymore));
                alertModel.setMessage(resources.getString(R.string.db_setup_dialog_text_header_cannot_onboard_anymore));
                // The OK button gets no action, and the return below keeps the flow from
                // advancing.
                alertModel.setPositiveButton(new AlertButton(resources.getString(R.string.activity_ok), null));
                setupFlowHandler.showDialog(alertModel);
                return;
            }
        }
        // A true result from the inherited offline check also ends selection here, before the
        // device is stored.
        if(showGatewayOfflineDialog(baseStation)) return;

        // The device is stored before onNext, so it is already set when the handler asks this flow
        // for its next page.
        this.setDevice(device);
        setupFlowHandler.onNext();
    }
}
