/*
 * When started, has the camera setup flow send a WPS listener command to the selected base
 * station; the flow must be both a CameraSetupFlow and a DeviceDiscoverySetupFlow.
 */
package com.lansalor.app.setupnew.fragments;

import android.view.View;

import com.lansalor.app.setupnew.flow.CameraSetupFlow;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;

public class SetupCameraPressSyncFragment extends SetupInformationalFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        CameraSetupFlow setupFlow = (CameraSetupFlow) this.setupFlow;
        setupFlow.sendWPSListenerCommandToBaseStation(((DeviceDiscoverySetupFlow) this.setupFlow).getSelectedBaseStation(), this);
    }
}
