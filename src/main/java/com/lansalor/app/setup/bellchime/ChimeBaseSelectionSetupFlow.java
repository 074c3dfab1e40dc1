/*
 * Handles the base-station pick step of chime setup. A picked device must be a gateway, must have
 * room for another chime, and must pass the shared offline-gateway check before it is stored and
 * the flow advances. Each failed check ends the step early, with a dialog through the setup flow
 * handler or with an error log, and leaves the selection unset.
 */
package com.lansalor.app.setup.bellchime;

import android.content.res.Resources;

import com.lansalor.app.capabilities.ChimeLimitExceededAlertCreator;
import com.lansalor.app.capabilities.ChimeLimitValidator;
import com.lansalor.app.setup.flow.BaseSelectionSetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.logger.ArloLog;

public class ChimeBaseSelectionSetupFlow extends BaseSelectionSetupFlow {
    public ChimeBaseSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
    }

    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        // Selections that are not gateways are only logged, so no dialog appears and the flow
        // stays on this step.
        if (smartDevice instanceof GatewayArloSmartDevice) {
            GatewayArloSmartDevice gatewayArloSmartDevice = (GatewayArloSmartDevice)smartDevice;

            // The chime limit runs before the offline check, so a full gateway that is also
            // offline shows only the limit dialog.
            if (!ChimeLimitValidator.ableToAddChime(gatewayArloSmartDevice)) {
                setupFlowHandler.showDialog(new ChimeLimitExceededAlertCreator.ChimeLimitExceededAlertModel(resources));
                return;
            }

            if (showGatewayOfflineDialog(gatewayArloSmartDevice)) return;

            // The device is stored only after both checks pass, and only then does the flow
            // advance.
            this.setDevice(smartDevice);
            this.onNext();
        } else ArloLog.e(AnyKt.getTAG(this), "smartDevice selected is not an instance of GatewayArloSmartDevice.");
    }
}
