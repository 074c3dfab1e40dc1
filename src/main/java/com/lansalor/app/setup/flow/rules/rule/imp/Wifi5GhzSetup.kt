/*
 * Builds the 5 GHz Wi-Fi setup flow when setup fast-forwards to WIFI_5GHZ_SETUP. It passes a
 * freshly generated random hex value, plus the camera id and onboarding state read from the state
 * bundle, into Wifi5GhzSetupFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.pro5.wifi5g.UserOnboardingState
import com.lansalor.app.setup.camera.pro5.wifi5g.Wifi5GhzSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.utils.qrcode.QRCodeGenerator

class Wifi5GhzSetup : FastForwardRule(FastForward.WIFI_5GHZ_SETUP) {

    override fun getNextFastForward(state: SetupState): SetupFlow? {

        // A new random value is made on every call, so two fast-forwards never share one.
        val randomHexNum = QRCodeGenerator.getRandomHexNum(16)

        // A missing bundle or absent key yields null. A value stored under this key that is not a
        // UserOnboardingState makes the cast throw ClassCastException.
        val userOnboardingState =
            state.bundle?.getSerializable("com.lansalor.app.USER_ONBOARD_STATE") as UserOnboardingState?
        val cameraModelId = state.bundle?.getString("com.lansalor.app.CAMERA_ID")

        return Wifi5GhzSetupFlow(state.resources, state.sessionModel,
            state.flowHandler, randomHexNum, cameraModelId, userOnboardingState)
    }
}
