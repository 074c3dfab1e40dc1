package com.lansalor.app.setup.camera;

import com.lansalor.app.setup.fragment.SetupInformationalFragment;

/**
 * Asks the user to hold the camera's sync button; each time the screen starts, the selected base
 * station is told to listen for the camera (WPS). The flow logs and tracks the outcome itself.
 */
public class SetupCameraPressSyncFragment extends SetupInformationalFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (setupFlow instanceof CameraSetupFlow) {
            ((CameraSetupFlow) setupFlow).sendWPSListenerCommandToBaseStation(null);
        }
    }
}
