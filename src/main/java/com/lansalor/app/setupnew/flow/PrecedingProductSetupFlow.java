package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.models.SetupSessionModel;

/**
 * The base class for setup flows for products that could be added preceding another product.
 */
public abstract class PrecedingProductSetupFlow extends DeviceDiscoverySetupFlow {

    /**
     * Initialised here, but the constructor always overwrites it.
     */
    private ProductType initialFollowingProductType = ProductType.none;
    private ProductType resultFollowingProductType;

    PrecedingProductSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler,
                              ProductType followingProductType) {
        super(resources, setupSessionModel, setupFlowHandler);

        // A null following product is stored as none, so getters never return null.
        this.initialFollowingProductType = followingProductType == null ?
                ProductType.none : followingProductType;

        //set result to initial, unless we start a next flow for another product
        this.resultFollowingProductType = initialFollowingProductType;
    }

    protected ProductType getInitialFollowingProductType() {
        return initialFollowingProductType;
    }

    public ProductType getResultFollowingProductType(){
        return resultFollowingProductType;
    }

    /**
     * Package-private so only flows in this package can set the result.
     */
    void setResultFollowingProductType(ProductType resultFollowingProductType){
        this.resultFollowingProductType = resultFollowingProductType;
    }
}
