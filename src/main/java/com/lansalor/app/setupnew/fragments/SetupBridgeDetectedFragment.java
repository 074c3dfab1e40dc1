/*
 * Screen shown when a bridge is available for light setup. Continue passes the first bridge from
 * DeviceUtils to a LightBridgeSelectionFlow by device id, and the secondary action asks that flow
 * to add a new bridge instead.
 */
package com.lansalor.app.setupnew.fragments;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.setupnew.flow.LightBridgeSelectionFlow;

public class SetupBridgeDetectedFragment extends SetupInformationalFragment {

    @Override
    protected void onNextClick() {

        // Clicked continue

        if ( setupFlow instanceof LightBridgeSelectionFlow) {

            LightBridgeSelectionFlow flow = (LightBridgeSelectionFlow)setupFlow;

            // When no bridge is available this yields null and the click has no effect.
            BridgeInfo bridgeInfo = DeviceUtils.getInstance().getBridgesForLightSetup().findFirst().orElse(null);

            if ( bridgeInfo != null ) {

                flow.onBridgeSelected(bridgeInfo.getDeviceId());
            }
        }
    }

    @Override
    protected void onSecondaryActionClick() {

        // Add new bridge

        if ( setupFlow instanceof LightBridgeSelectionFlow) {

            LightBridgeSelectionFlow flow = (LightBridgeSelectionFlow)setupFlow;
            flow.onAddNewBridge();
        }
    }

}
