/*
 * Inserts E911SetupFlow at most once per rule instance after a camera, base station, payment or
 * promotion flow, and only while no emergency location is owned.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.setup.basestation.BaseStationSetupFlow
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.camera.gen5.promotion.ArloSmartGen5PromotionFlow
import com.lansalor.app.setup.camera.go.ArloGoSetupFlow
import com.lansalor.app.setup.camera.q.ArloQSetupFlow
import com.lansalor.app.setup.flow.E911SetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.payment.PaymentSetupFlow

class E911 : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    /**
     * This is per-instance state. Once true it is never reset here, so the rule stays silent for
     * the rest of the instance's life.
     */
    private var wasDisplayed: Boolean = false

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Checked before the storage lookup, so later calls skip that lookup entirely.
        if (wasDisplayed) {
            return null
        }

        // With no owned locations and a PaymentSetupFlow, this returns E911SetupFlow and sets the
        // flag, so a following CameraSetupFlow call returns null. If a location exists, the flag
        // stays false and the rule may still fire later.
        return if (E911LocationStorage.getInstance().ownedEmergencyLocations.isEmpty()
            && (currentFlow is CameraSetupFlow
                    || currentFlow is ArloQSetupFlow
                    || currentFlow is ArloGoSetupFlow
                    || currentFlow is BaseStationSetupFlow
                    || currentFlow is PaymentSetupFlow
                    || currentFlow is ArloSmartGen5PromotionFlow)
        ) {
            wasDisplayed = true
            E911SetupFlow(state.resources, state.sessionModel, state.flowHandler)
        } else null
    }
}
