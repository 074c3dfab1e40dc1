/*
 * Picks which setup page model to show at several branch points of security hub setup. The choice
 * comes from the flow state, whether the platform is prepared, or the device's claim status. Each
 * method only chooses a factory call and a SetupPageType; SecurityHubPageModelFactory builds the
 * page itself.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ChimeV2ClaimInfo
import com.lansalor.app.setup.fragment.promotion.util.isEmergencyResponseOfferAvailable
import com.lansalor.devices.setup.enums.SetupPageType

class SecurityHubSetupFlowRouteFactory(
    private val setupPageModelFactory: SecurityHubPageModelFactory
) {

    /**
     * InitialSetup gets the product intro, with the emergency response offer flag.
     * OnboardingResume goes to the firmware check, and ChangeNetwork goes through the
     * platform-preparation choice. Any other state throws IllegalStateException, so a new state
     * must be routed here before it can start the flow.
     */
    fun createInitialSetupPageModelByFlowState(flowState: SetupFlowState, isPlatformPrepared: Boolean): SetupPageModel
        = when (flowState) {
            is SetupFlowState.InitialSetup -> setupPageModelFactory.createIntroSetupPageModel(
                SetupPageType.productIntroduction, isEmergencyResponseOfferAvailable()
            )

        is SetupFlowState.OnboardingResume -> setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)

            is SetupFlowState.ChangeNetwork -> createChangeWifiPlatformPreparationOrScanSetupPageModel(isPlatformPrepared)

            else -> error("Initial flow routing not implemented for $flowState")
        }

    /**
     * A prepared platform skips straight to the QR code scan page; otherwise the Wi-Fi enable page
     * comes first.
     */
    fun createPlatformPreparationOrScanSetupPageModel(isPlatformPrepared: Boolean): SetupPageModel =
        if (isPlatformPrepared) {
            setupPageModelFactory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
        } else {
            setupPageModelFactory.createWiFiEnableSetupPageModel(SetupPageType.settingUp)
        }

    /**
     * Makes the same choice as createPlatformPreparationOrScanSetupPageModel, but an unprepared
     * platform gets the change-Wi-Fi preparation page instead of the Wi-Fi enable page.
     */
    private fun createChangeWifiPlatformPreparationOrScanSetupPageModel(isPlatformPrepared: Boolean): SetupPageModel =
        if (isPlatformPrepared) {
            setupPageModelFactory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
        } else {
            setupPageModelFactory.createChangeWifiPlatformPreparationSetupPageModel(SetupPageType.settingUp)
        }

    /**
     * Only ChangeNetwork gets the plain power-on page; every other state, InitialSetup included,
     * gets the HomeKit power-on page. Both are typed powerDevice.
     */
    fun createPowerDeviceOnPageByFlowState(flowState: SetupFlowState): SetupPageModel =
        when (flowState) {
            is SetupFlowState.ChangeNetwork -> setupPageModelFactory.createPowerDeviceOnSetupPageModel(SetupPageType.powerDevice)
            else            -> setupPageModelFactory.createPowerDeviceOnHomekitSetupPageModel(SetupPageType.powerDevice)
        }

    /**
     * A CLAIMED device must be factory reset first; any other status goes to network selection
     * under the startDiscovery page type.
     */
    fun createResetDiscoveryPageByClaimStatus(claimStatus: ChimeV2ClaimInfo.ClaimStatus): SetupPageModel =
        if (claimStatus == ChimeV2ClaimInfo.ClaimStatus.CLAIMED) {
            setupPageModelFactory.createResetDeviceSetupPageModel(SetupPageType.factoryReset)
        } else {
            setupPageModelFactory.createSelectWifiNetworkSetupPageModel(SetupPageType.startDiscovery)
        }

    /**
     * ChangeNetwork has its own press-sync page; all other states use the soft AP connect check
     * page, both typed pressSync.
     */
    fun createPressSyncPageByFlowState(flowState: SetupFlowState): SetupPageModel =
        when (flowState) {
            is SetupFlowState.ChangeNetwork -> setupPageModelFactory.createChangeNetworkPressSyncSetupPageModel(SetupPageType.pressSync)
            else            -> setupPageModelFactory.createPressCheckSoftApConnectSetupPageModel(SetupPageType.pressSync)
        }
}
