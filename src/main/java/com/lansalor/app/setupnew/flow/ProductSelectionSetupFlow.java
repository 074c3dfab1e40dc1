/*
 * Runs the product-picker pages shown before any product-specific flow. A choice arrives through
 * onProductSelected, which stores it and then either advances this flow for group types or asks
 * the handler to start the chosen product's own flow. On advancing, getNextSetupPageModel reads
 * the stored choice to open a sub-list. From the top list it can open cameras, lights or doorbell
 * chimes, and from the camera list it can open pro cameras or lights.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupProductSelectionFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;

public class ProductSelectionSetupFlow extends SetupFlow {

    /**
     * Starts as notSelected. It is written only by onProductSelected and read by
     * getNextSetupPageModel, which onNext triggers right after the store.
     */
    ProductType selectedProductType = ProductType.notSelected;

    public ProductSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }


    @Override
    public SetupPageModel getNextSetupPageModel() {
        // The first call, made before any page is shown, yields the top-level selection page.
        if (currentSetupPageModel == null) {
            return getInitialSetupPageModel();
        }
        switch (currentSetupPageModel.getSetupPageType()) {
            case productSelection:
                // Only three group types open a sub-list from the top page. Any other stored value
                // breaks out to the base class.
                if (selectedProductType == ProductType.cameraGroup) {
                    return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                            .create();
                } else if (selectedProductType == ProductType.lightGroup) {
                    return new SetupPageModel.Builder(SetupPageType.lightSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                            .create();
                }
                else if (selectedProductType == ProductType.doorbellChimeGroup) {
                    return new SetupPageModel.Builder(SetupPageType.doorbellChimeSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                            .create();
                }
                break;
            case cameraSelection:
                // From the camera list only proCameraGroup and lightGroup open another list. Other
                // values, including a concrete camera, break to the base class.
                if (selectedProductType == ProductType.proCameraGroup) {
                    return new SetupPageModel.Builder(SetupPageType.proCameraSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.adbe284a5e2af033326c71fcb4e1bfbb6))
                            .create();
                } else if (selectedProductType == ProductType.lightGroup) {
                    return new SetupPageModel.Builder(SetupPageType.lightSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                            .create();
                }
                break;
        }
        return super.getNextSetupPageModel();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.productSelection, SetupProductSelectionFragment.class)
                .setTitle(resources.getString(R.string.setup_acct_title_select_arlo_device))
                .create();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.notSelected;
    }


    public void onProductSelected(ProductType productType) {
        selectedProductType = productType;

        // Group types stay inside this flow because onNext re-enters getNextSetupPageModel with
        // the value stored above. For example, proCameraGroup chosen on the cameraSelection page
        // leads to proCameraSelection. wirefreeCameraUnselectedType also calls onNext, but it has
        // no case there, so it reaches the base class. Every other type hands off to startFlow.
        switch (productType){
            case cameraGroup: case proCameraGroup: case lightGroup: case wirefreeCameraUnselectedType: case doorbellChimeGroup:
                setupFlowHandler.onNext();
                break;

            default:
                setupFlowHandler.startFlow(productType);
                break;
        }


    }
}
