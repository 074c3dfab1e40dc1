/*
 * Informational page whose secondary action calls onProblemsScanningClicked when the flow is
 * ArloGoSetupFlow, and otherwise does nothing.
 */
package com.lansalor.app.setup.camera.go;

import com.lansalor.app.setup.fragment.SetupInformationalFragment;

public class SetupArloGoQrErrorFragment extends SetupInformationalFragment {

    @Override
    protected void onSecondaryActionClick() {
        if (getSetupFlow() instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) getSetupFlow()).onProblemsScanningClicked();
        }
    }
}
