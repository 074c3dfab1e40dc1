package com.lansalor.app.setup.bridge;

import com.lansalor.app.setup.camera.light.LightBridgeSelectionFlow;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;

/*
    This fragment is a custom information screen. The user can select the available
    Arlo Bridge from the account, or they can add another Bridge.
 */

public class SetupBridgeDetectedFragment extends SetupInformationalFragment {
    /**
     * Picks the first bridge available for light setup. With none, the click does nothing and the
     * screen stays put.
     */
    @Override protected void onNextClick() {
        if (setupFlow instanceof LightBridgeSelectionFlow) {
            LightBridgeSelectionFlow bridgeSelectionFlow = (LightBridgeSelectionFlow) setupFlow;
            BridgeInfo bridgeInfo = DeviceUtils.getInstance().getBridgesForLightSetup().findFirst().orElse(null);

            if (bridgeInfo != null) {
                bridgeSelectionFlow.onBridgeSelected(bridgeInfo.getDeviceId());
            }
        }
    }

    /**
     * Only a LightBridgeSelectionFlow reacts to this button. In any other flow it does nothing.
     */
    @Override protected void onSecondaryActionClick() {
        if (setupFlow instanceof LightBridgeSelectionFlow) {
            ((LightBridgeSelectionFlow) setupFlow).onAddNewBridge();
        }
    }
}
