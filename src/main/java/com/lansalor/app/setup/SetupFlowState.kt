/*
 * Closed set of states for entering setup; the data variants carry the deviceId the flow targets,
 * while the objects need no extra data.
 */
package com.lansalor.app.setup

sealed class SetupFlowState {
    object InitialSetup : SetupFlowState()
    object PostOnboarding : SetupFlowState()
    data class OnboardingResume(val deviceId: String) : SetupFlowState()
    data class ChangeNetwork(val deviceId: String) : SetupFlowState()
    data class ProfileChange(val deviceId: String) : SetupFlowState()
    object FromGatewaySetup : SetupFlowState()
    object NfcPassCreationFailed : SetupFlowState()
}
