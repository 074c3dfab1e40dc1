/*
 * Puts the chosen product type into a new Bundle under PRODUCT_TYPE. Subclasses such as the
 * camera-selection args call this generateBundle first and then add their own keys to the bundle
 * it returns.
 */
package com.lansalor.app.setupnew.args;

import android.os.Bundle;

import com.lansalor.app.setupnew.enums.ProductType;

public class GatewaySelectionSetupFlowArgs extends SetupFlowArgs {

    protected static final String PRODUCT_TYPE = "PRODUCT_TYPE";
    private ProductType productType;

    public GatewaySelectionSetupFlowArgs(ProductType productType) {
        this.productType = productType;
    }

    @Override
    public Bundle generateBundle() {
        final Bundle bundle = new Bundle();
        // Stored as Serializable, so the receiving side must read it back with getSerializable and
        // cast it to ProductType; a null product type is stored as null.
        bundle.putSerializable(PRODUCT_TYPE, productType);
        return bundle;
    }
}
