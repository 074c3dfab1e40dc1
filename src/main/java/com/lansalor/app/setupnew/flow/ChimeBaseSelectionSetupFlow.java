/*
 * Handles the gateway chosen when a chime is being set up: only a GatewayArloSmartDevice is
 * accepted, and it must pass the chime-limit check and the gateway-offline check before it is
 * stored and the flow advances. A failed limit check shows the limit dialog and stops there.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.capabilities.ChimeLimitExceededAlertCreator;
import com.lansalor.app.capabilities.ChimeLimitValidator;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.base.utils.extension.any.AnyKt;

public class ChimeBaseSelectionSetupFlow extends BaseSelectionSetupFlow {

    protected ChimeBaseSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
    }

    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        if (smartDevice instanceof GatewayArloSmartDevice) {
            GatewayArloSmartDevice base = (GatewayArloSmartDevice) smartDevice;
            // Ensure that Chime Limit hasn't been reached
            if (!ChimeLimitValidator.ableToAddChime(base)) {
                ChimeLimitExceededAlertCreator.ChimeLimitExceededAlertModel chimeLimitExceededAlertModel = new ChimeLimitExceededAlertCreator.ChimeLimitExceededAlertModel(resources);
                setupFlowHandler.showDialog(chimeLimitExceededAlertModel);
                return;
            }

            // The device is stored and the flow advanced only when showGatewayOfflineDialog
            // returns false.
            if (!showGatewayOfflineDialog(base)) {
                setDevice(smartDevice);
                setupFlowHandler.onNext();
            }
        } else {
            // Other device types are logged and neither stored nor advanced.
            ArloLog.e(AnyKt.getTAG(this), "smartDevice selected is not an instance of GatewayArloSmartDevice.");
        }
    }
}
