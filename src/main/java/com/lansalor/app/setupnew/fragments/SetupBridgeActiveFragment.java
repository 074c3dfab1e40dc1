/*
 * Informational bridge screen whose secondary action starts the lights setup flow through the flow
 * handler.
 */
package com.lansalor.app.setupnew.fragments;

import com.lansalor.app.setupnew.enums.ProductType;

public class SetupBridgeActiveFragment extends SetupInformationalFragment {

    @Override
    protected void onSecondaryActionClick() {

        setupFlow.getFlowHandler().startFlow(ProductType.lights);
    }

}
