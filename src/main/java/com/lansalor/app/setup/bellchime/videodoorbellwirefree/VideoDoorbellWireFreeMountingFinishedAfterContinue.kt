/*
 * When the resumed mounting flow ends, this rule always moves on to the mounting-finished flow. It
 * reuses the state's resources, session model and handler, along with the resumed flow's
 * selectedDeviceId. No type check is needed because the rule's class binding already fixes the
 * type of currentFlow.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeMountingFinishedFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class VideoDoorbellWireFreeMountingFinishedAfterContinue
    : ClassBasedRule<VideoDoorbellWireFreeResumedMountingSetupFlow>(VideoDoorbellWireFreeResumedMountingSetupFlow::class) {

    override fun getNext(
        state: SetupState, currentFlow: VideoDoorbellWireFreeResumedMountingSetupFlow
    ): SetupFlow? {
        return VideoDoorbellWireFreeMountingFinishedFlow(
            state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId
        )
    }
}
