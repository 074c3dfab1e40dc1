/*
 * Moves from the floodlight selection flow to base-or-Wi-Fi selection for VideoFloodlight, but
 * only while that flow's current page is the videoFloodlightSelection page.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightSelectionSetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

public class VideoFloodlightSelection : ClassBasedRule<VideoFloodlightSelectionSetupFlow>(VideoFloodlightSelectionSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: VideoFloodlightSelectionSetupFlow): SetupFlow? {

        // With ?., a missing page model compares as null, so the rule returns null instead of
        // throwing; the identity comparison behaves like equality for enum constants.
        if (currentFlow.currentSetupPageModel?.setupPageType === SetupPageType.videoFloodlightSelection) {

            return BaseOrWifiSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler, ProductType.VideoFloodlight)

        }
        return null
    }

}
