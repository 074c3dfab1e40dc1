/*
 * Routes wire-free video doorbell setup after the device QR scan flow, using the onboarding type
 * that flow recorded. Each of the three types maps to its own next flow: Wi-Fi AP mode setup,
 * base-or-Wi-Fi selection for the wire-free doorbell, or AP setup followed by base station
 * onboarding.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeApModeSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.apthenbs.VideoDoorbellWireFreeApBsOnboardingApSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeDeviceQRScanSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class VideoDoorbellWireFreePostQrScanOnboardingModeSelection :
        ClassBasedRule<VideoDoorbellWirefreeDeviceQRScanSetupFlow>(VideoDoorbellWirefreeDeviceQRScanSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: VideoDoorbellWirefreeDeviceQRScanSetupFlow): SetupFlow {
        // As a when expression over the enum with no else branch, it must list every
        // DoorbellOnboardingType, so a new type needs its own case here.
        return when (currentFlow.doorbellOnboardingType) {
            VideoDoorbellWirefreeDeviceQRScanSetupFlow.DoorbellOnboardingType.WIFI -> VideoDoorbellWireFreeApModeSetupFlow(
                    state.resources, state.sessionModel, state.flowHandler)
            // The BASESTATION path reuses the general selection flow, passing
            // ProductType.videoDoorbellWireFree as its product.
            VideoDoorbellWirefreeDeviceQRScanSetupFlow.DoorbellOnboardingType.BASESTATION -> BaseOrWifiSelectionSetupFlow(
                    state.resources, state.sessionModel, state.flowHandler, ProductType.videoDoorbellWireFree)
            VideoDoorbellWirefreeDeviceQRScanSetupFlow.DoorbellOnboardingType.WIFI_THEN_BASESTATION -> VideoDoorbellWireFreeApBsOnboardingApSetupFlow(
                    state.resources, state.sessionModel, state.flowHandler)
        }
    }
}
