/*
 * Keeps the product-info widget showing a light's motion and power states, posted after the shared
 * service-info refresh. The constructor refreshes once, so the widget is filled immediately.
 */
package com.lansalor.app.widget.productinfo;

import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.devices.lights.LightInfo;

public class ProductInfoLightController extends ProductInfoController<LightInfo> {
    public ProductInfoLightController(ArloSettingsProductInfoWidget widget, LightInfo device) {
        super(widget, device);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        post(() -> {
            getWidget().setMotionState(getDevice().getMotionState());
            getWidget().setPowerState(getDevice().getPowerState());
        });
    }
}
