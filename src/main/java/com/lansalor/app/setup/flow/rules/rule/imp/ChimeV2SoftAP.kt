/*
 * Moves setup from the ChimeV2 welcome flow into the SoftAP setup flow. It carries over the QR
 * code data that the welcome flow holds, and passes on the session, handler and network manager
 * from SetupState.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.ChimeV2WelcomeFlow
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2SoftAPSetupFlow
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.qrcode.QRCodeGenerator

class ChimeV2SoftAP : ClassBasedRule<ChimeV2WelcomeFlow>(ChimeV2WelcomeFlow::class) {
    /**
     * Each call builds new WiFi and location managers, both tied to the state's activity result
     * handler, and draws a new discovery token from QRCodeGenerator.getRandomHexNum(16). Casting
     * AppSingleton.getInstance() to Context throws if that instance is not a Context.
     */
    override fun getNext(state: SetupState, currentFlow: ChimeV2WelcomeFlow): SetupFlow = ChimeV2SoftAPSetupFlow(
        resources = state.resources,
        setupSessionModel = state.sessionModel,
        setupFlowHandler = state.flowHandler,
        qrCodeData = currentFlow.qrCodeData,
        networkConnectionsManager = state.networkConnectionsManager,
        wifiStateManager = WifiEnableManager(
            context = AppSingleton.getInstance() as Context,
            activityResultHandler = state.activityResultHandler
        ),
        locationStateManager = LocationStateManager(
            context = AppSingleton.getInstance() as Context,
            activityResultHandler = state.activityResultHandler,
            permissionChecker = state.permissionChecker,
        ),
        discoveryToken = QRCodeGenerator.getRandomHexNum(16),
    )
}
