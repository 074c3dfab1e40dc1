/*
 * Adds the add-lights secondary action to the bridge finish page, forwarding it to onAddLightClick
 * only when the current flow is a BridgeUpdateFlow.
 */
package com.lansalor.app.setup.bridge;

import com.lansalor.app.setup.fragment.SetupInformationalFragment;

public class SetupBridgeActiveFragment extends SetupInformationalFragment {
    @Override
    protected void onSecondaryActionClick() {

        if (this.getSetupFlow() instanceof BridgeUpdateFlow) {
            ((BridgeUpdateFlow) this.getSetupFlow()).onAddLightClick();
        }
    }
}
