/*
 * Holds a ProductType and turns it into a new Bundle under the key PRODUCT_TYPE, which subclasses
 * extend with their own entries.
 */
package com.lansalor.app.setup.args;

import android.os.Bundle;

import com.lansalor.devices.setup.enums.ProductType;

public class GatewaySelectionSetupFlowArgs extends SetupFlowArgs {

    private ProductType productType;

    public GatewaySelectionSetupFlowArgs(ProductType productType) {
        this.productType = productType;
    }

    @Override
    public Bundle generateBundle() {
        Bundle bundle = new Bundle();
        // ProductType is stored with putSerializable, so the reader has to fetch it back with
        // getSerializable under the same key.
        bundle.putSerializable("PRODUCT_TYPE", productType);
        return bundle;
    }
}
