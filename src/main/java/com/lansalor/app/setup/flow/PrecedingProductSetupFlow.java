/*
 * Records the product type of the setup that follows this device's discovery flow. The value given
 * at construction is kept as the initial one. A separate result value starts equal to it and can
 * be replaced later through setResultFollowingProductType, so callers can compare what was planned
 * with what was chosen.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;

import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.setup.enums.ProductType;

public abstract class PrecedingProductSetupFlow extends DeviceDiscoverySetupFlow {
    private ProductType initialFollowingProductType = ProductType.none;
    private ProductType resultFollowingProductType;

    public PrecedingProductSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType followingProductType) {
        super(resources, setupSessionModel, setupFlowHandler);
        // A null argument is stored as ProductType.none, so both fields start non-null, but the
        // setter below accepts null.
        if(followingProductType == null) {
            followingProductType = ProductType.none;
        }
        this.initialFollowingProductType = followingProductType;
        this.resultFollowingProductType = followingProductType;
    }

    protected ProductType getInitialFollowingProductType() {
        return initialFollowingProductType;
    }

    public ProductType getResultFollowingProductType() {
        return resultFollowingProductType;
    }

    public void setResultFollowingProductType(ProductType followingProductType) {
        this.resultFollowingProductType = followingProductType;
    }
}
