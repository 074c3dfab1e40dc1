/*
 * Ties QR validation to the page being visible. onStart calls ArloGoSetupFlow's
 * onQrValidationStart with no callback, and onStop calls onQrValidationCancel, each only when the
 * flow is of that type.
 */
package com.lansalor.app.setup.camera.go;

import com.lansalor.app.setup.fragment.SetupInformationalFragment;

public class SetupArloGoValidatingFragment extends SetupInformationalFragment {
    @Override
    public void onStart() {
        super.onStart();

        if (getSetupFlow() instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) getSetupFlow()).onQrValidationStart(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (getSetupFlow() instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) getSetupFlow()).onQrValidationCancel();
        }
    }
}
