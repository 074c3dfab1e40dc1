/*
 * Drives the product-info widget for a base station by adding storage icon state to the shared
 * refresh.
 */
package com.lansalor.app.widget.productinfo;

import com.lansalor.app.devices.StorageIconStateFactory;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.devices.camera.BaseStation;

public class ProductInfoBasestationController extends ProductInfoController<BaseStation> {

    public ProductInfoBasestationController(ArloSettingsProductInfoWidget widget, BaseStation baseStation) {
        super(widget, baseStation);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // This task is posted after the base refresh's task, so the storage state lands on a
        // widget that has just been refreshed.
        post(() -> getWidget().setStorageState(new StorageIconStateFactory(getDevice()).create()));
    }
}
