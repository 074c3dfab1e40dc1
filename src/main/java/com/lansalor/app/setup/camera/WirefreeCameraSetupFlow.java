/*
 * Sets up wire-free cameras on the shared camera setup flow. It identifies its product type as
 * cameras and never delays discovery.
 */
package com.lansalor.app.setup.camera;

import android.content.res.Resources;

import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.setup.enums.ProductType;

/**
 * Concrete wire-free camera flow based on {@link CameraSetupFlow}.
 */

public class WirefreeCameraSetupFlow extends CameraSetupFlow implements INotificationListener {
    /**
     * Class constructor.
     * Passes its parameters to the super constructor.
     */
    public WirefreeCameraSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String baseStationId) {
        super(resources, setupSessionModel, setupFlowHandler, baseStationId);
    }

    @Override
    public boolean shouldDelayDiscovery() {
        // Always false, so discovery for this flow is never postponed.
        return false;
    }

    @Override
    public ProductType getProductType() {
        // Reports the generic cameras product type for this flow.
        return ProductType.cameras;
    }
}
