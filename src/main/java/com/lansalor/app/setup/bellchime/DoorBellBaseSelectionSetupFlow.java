/*
 * Handles the base-station pick step of doorbell setup. The selected device's id is used twice: to
 * count the doorbells already provisioned under it, and to fetch its base station, whose
 * capabilities give a doorbell limit. If the count has reached that limit, a cannot-onboard alert
 * is shown. Otherwise the shared offline-gateway check runs on the base station, and only when it
 * passes is the device stored and the flow advanced.
 */
package com.lansalor.app.setup.bellchime;

import android.content.res.Resources;

import com.lansalor.app.setup.flow.BaseSelectionSetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.Set;

public class DoorBellBaseSelectionSetupFlow extends BaseSelectionSetupFlow {
    public DoorBellBaseSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel,
                                          SetupFlowHandler setupFlowHandler, ProductType productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
    }

    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        // The doorbells whose parent id matches the selected device; the size of this set is
        // compared with the limit below.
        Set<DoorbellInfo> doorbells = DeviceUtils.getInstance().getProvisionedDevicesByParentId(
                smartDevice.getDeviceId(), DoorbellInfo.class);
        BaseStation baseStation;

        // Check if we can onboard more doorbells to this baseStation
        baseStation = DeviceUtils.getInstance().getBaseStation(smartDevice.getDeviceId());
        DeviceCapabilities deviceCapabilities = baseStation.getDeviceCapabilities();
        // Starts as true, so a station that reports no capabilities, or no supported-devices data,
        // is not limited here.
        boolean withinCapacity = true;
        if (deviceCapabilities != null &&
                deviceCapabilities.getSupportedDevices() != null) {
            int maxDoorbells = deviceCapabilities.getSupportedDevices().getMaxDevices(DEVICE_TYPE.doorbell);
            // Example: with a limit of 2 and 2 provisioned doorbells, 2 >= 2 makes withinCapacity
            // false; with 1 doorbell it stays true.
            withinCapacity = !(doorbells.size() >= maxDoorbells);
        }

        if (!withinCapacity) {
            String dialogTitle = this.resources.getString(R.string.db_setup_dialog_header_cannot_onboard_anymore);
            String dialogMsg = this.resources.getString(R.string.db_setup_dialog_text_header_cannot_onboard_anymore);

            // The alert has a single positive button whose second argument is null. After showing
            // it, the method returns without storing or advancing, so the user stays on the
            // selection step.
            AlertModel alertModel = new AlertModel();
            alertModel.setTitle(dialogTitle);
            alertModel.setMessage(dialogMsg);
            alertModel.setPositiveButton(new AlertButton(this.resources.getString(R.string.activity_ok_got_it), null));

            this.setupFlowHandler.showDialog(alertModel);
            return;
        }

        // The offline check is given the looked-up base station rather than the selected device
        // object.
        if (showGatewayOfflineDialog(baseStation)) return;

        this.setDevice(smartDevice);

        this.onNext();
    }
}
