/*
 * Screen bound to QR validation: starting it tells an ArloGoSetupFlow to begin validation with a
 * null argument, and stopping it cancels, so validation runs while the fragment is started.
 */
package com.lansalor.app.setupnew.fragments;

import com.lansalor.app.setupnew.flow.go.ArloGoSetupFlow;

public class SetupArloGoValidatingFragment extends SetupInformationalFragment {

    @Override
    public void onStart() {

        super.onStart();

        if ( getSetupFlow() instanceof ArloGoSetupFlow ) {

            ((ArloGoSetupFlow) getSetupFlow()).onQrValidationStart(null);
        }
    }

    @Override
    public void onStop() {

        super.onStop();

        if ( getSetupFlow() instanceof ArloGoSetupFlow ) {

            ((ArloGoSetupFlow) getSetupFlow()).onQrValidationCancel();
        }
    }
}
