/*
 * Once the floodlight AP-mode update flow finishes, this rule always moves on to the floodlight
 * mounting flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.floodlight.FloodlightApModeUpdateFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

public class VideoFloodlightApUpdateFinished : ClassBasedRule<FloodlightApModeUpdateFlow>(FloodlightApModeUpdateFlow::class) {

    override fun getNext(state: SetupState, currentFlow: FloodlightApModeUpdateFlow): SetupFlow {
        // The update flow's serial number is carried into the mounting flow, while the session
        // resources, model and handler are passed on unchanged.
        return VideoFloodlightMountingSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.serialNumber)
    }

}
