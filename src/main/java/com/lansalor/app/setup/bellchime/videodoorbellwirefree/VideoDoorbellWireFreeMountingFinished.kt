/*
 * Chooses what follows wire-free doorbell setup in either AP mode or BS mode: the
 * mounting-finished flow for the same selected device. The rule is registered against
 * SetupFlow::class, so getNext can receive any flow. It checks the concrete type itself and copies
 * the resources, session model and flow handler from the shared state.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeApModeSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeMountingFinishedFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeBsModeSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class VideoDoorbellWireFreeMountingFinished
    : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {

        // Both branches build the same flow. They are kept separate because each smart cast is
        // needed to call getSelectedDeviceId on its own flow class.
        if (currentFlow is VideoDoorbellWireFreeApModeSetupFlow) {
            return VideoDoorbellWireFreeMountingFinishedFlow(
                state.resources, state.sessionModel, state.flowHandler, currentFlow.getSelectedDeviceId()
            )
        } else if (currentFlow is VideoDoorbellWirefreeBsModeSetupFlow) {
            return VideoDoorbellWireFreeMountingFinishedFlow(
                state.resources, state.sessionModel, state.flowHandler, currentFlow.getSelectedDeviceId()
            )
        }
        // For any other flow this rule offers no next flow.
        return null;
    }
}
