/*
 * Stops all running processes of a base station update flow before the usual back navigation runs.
 */
package com.lansalor.app.setup.basestation;

import com.lansalor.app.setup.fragment.SetupInformationalFragment;

public class BaseStationUpdateInformationalFragment extends SetupInformationalFragment {

    @Override
    protected void onBackClick() {
        // Only for an update flow; other flows go straight to the default back handling.
        if (setupFlow instanceof BaseStationUpdateFlow) {
            ((BaseStationUpdateFlow) setupFlow).stopAllProcesses();
        }
        super.onBackClick();
    }
}
