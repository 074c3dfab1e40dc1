/*
 * Informational setup screen whose secondary action calls the problems-scanning handler when the
 * flow is an ArloGoSetupFlow; other flows ignore the click.
 */
package com.lansalor.app.setupnew.fragments;

import com.lansalor.app.setupnew.flow.go.ArloGoSetupFlow;

public class SetupArloGoQrErrorFragment extends SetupInformationalFragment {

    @Override
    protected void onSecondaryActionClick() {

        if ( getSetupFlow() instanceof ArloGoSetupFlow) {

            ((ArloGoSetupFlow) getSetupFlow()).onProblemsScanningClicked();
        }
    }
}
