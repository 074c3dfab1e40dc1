/*
 * Back handling for a setup informational screen: if the current flow is a base-station update
 * flow, all of its processes are stopped before the normal back handling runs.
 */
package com.lansalor.app.setupnew;

import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;

public class BaseStationUpdateInformationalFragment extends SetupInformationalFragment {

    @Override
    protected void onBackClick() {

        if(setupFlow instanceof BaseStationUpdateFlow){
            ((BaseStationUpdateFlow) setupFlow).stopAllProcesses();
        }

        super.onBackClick();
    }
}
