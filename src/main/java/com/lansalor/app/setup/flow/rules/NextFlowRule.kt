/*
 * Gives the setup coordinator a common type for deciding the next flow. Each rule inspects a
 * SetupState and either offers a flow or declines with null. The companion gathers one instance of
 * each imported rule class into the list that getAllRules returns. A rule takes part only through
 * an entry in that list, which also needs its import here. Each call builds new instances, so two
 * lists never share a rule object.
 */
package com.lansalor.app.setup.flow.rules

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.bellchime.chicony.ChiconyDoorbellProductTour
import com.lansalor.app.setup.bellchime.chicony.ChiconyDoorbellSetup
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeApBsOnboardingWhenApOnboarded
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeIntro
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeMountingFinished
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeMountingFinishedAfterContinue
import com.lansalor.app.setup.camera.pro5.Pro5Intro
import com.lansalor.app.setup.camera.sparrow.SparrowBaseStationOrWifiFlow
import com.lansalor.app.setup.camera.sparrow.SparrowIntro
import com.lansalor.app.setup.flow.rules.rule.imp.ArloBabySetup
import com.lansalor.app.setup.flow.rules.rule.imp.ArloQSetup
import com.lansalor.app.setup.flow.rules.rule.imp.ArloSmartCodeEnter
import com.lansalor.app.setup.flow.rules.rule.imp.AtntObnoarding
import com.lansalor.app.setup.flow.rules.rule.imp.BaseStationSelection
import com.lansalor.app.setup.flow.rules.rule.imp.BaseStationSetup
import com.lansalor.app.setup.flow.rules.rule.imp.BridgeNetworkChange
import com.lansalor.app.setup.flow.rules.rule.imp.BridgeSelectedForLight
import com.lansalor.app.setup.flow.rules.rule.imp.BridgeSetup
import com.lansalor.app.setup.flow.rules.rule.imp.BridgeUpdateOnClaimed
import com.lansalor.app.setup.flow.rules.rule.imp.CameraOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.ChangeApn
import com.lansalor.app.setup.flow.rules.rule.imp.ChangeNetwork
import com.lansalor.app.setup.flow.rules.rule.imp.ChildSetupOnBasestationSelected
import com.lansalor.app.setup.flow.rules.rule.imp.ChildSetupOnBasestationUpdated
import com.lansalor.app.setup.flow.rules.rule.imp.ChildSetupOnCameraTypeSelected
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeDoorbellPairing
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeSetupOnDoorbellClaimed
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeV2DoorbellPairing
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeV2FirmwareUpdate
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeV2Intro
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeV2ProductTour
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeV2SoftAP
import com.lansalor.app.setup.flow.rules.rule.imp.ChimeV2Welcome
import com.lansalor.app.setup.flow.rules.rule.imp.CuckooIntro
import com.lansalor.app.setup.flow.rules.rule.imp.CuckooSetup
import com.lansalor.app.setup.flow.rules.rule.imp.DeviceSelectionReentryFromSecurityDeviceFlow
import com.lansalor.app.setup.flow.rules.rule.imp.DeviceSelectionReentryFromSensorFlow
import com.lansalor.app.setup.flow.rules.rule.imp.DoorbellChimeOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.DoorbellOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.DoorbellProductSelectionAfterChimeDoorbellPairing
import com.lansalor.app.setup.flow.rules.rule.imp.DoorbellSetupOnChimeClaimed
import com.lansalor.app.setup.flow.rules.rule.imp.E911
import com.lansalor.app.setup.flow.rules.rule.imp.FalconTrialPromotion
import com.lansalor.app.setup.flow.rules.rule.imp.FinishOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.FinishSetup
import com.lansalor.app.setup.flow.rules.rule.imp.GoSetup
import com.lansalor.app.setup.flow.rules.rule.imp.InitialSecurityHubSetup
import com.lansalor.app.setup.flow.rules.rule.imp.KingfisherIntro
import com.lansalor.app.setup.flow.rules.rule.imp.KingfisherLteMultiModeSetup
import com.lansalor.app.setup.flow.rules.rule.imp.KingfisherRestrictedModeRemovalSetup
import com.lansalor.app.setup.flow.rules.rule.imp.KingfisherSetup
import com.lansalor.app.setup.flow.rules.rule.imp.KingfisherWifiMultiModeSetup
import com.lansalor.app.setup.flow.rules.rule.imp.LightSetupOnBridgeUpdated
import com.lansalor.app.setup.flow.rules.rule.imp.LightsSetup
import com.lansalor.app.setup.flow.rules.rule.imp.MepUnlock
import com.lansalor.app.setup.flow.rules.rule.imp.NfcSetup
import com.lansalor.app.setup.flow.rules.rule.imp.OnCameraClaimed
import com.lansalor.app.setup.flow.rules.rule.imp.OnGatewayClaimed
import com.lansalor.app.setup.flow.rules.rule.imp.OnSecurityDevicePairedInitialized
import com.lansalor.app.setup.flow.rules.rule.imp.OnServiceLevelInitialized
import com.lansalor.app.setup.flow.rules.rule.imp.ParrotBsSetup
import com.lansalor.app.setup.flow.rules.rule.imp.ParrotSetup
import com.lansalor.app.setup.flow.rules.rule.imp.ParrotSetupBLEDevicesDetected
import com.lansalor.app.setup.flow.rules.rule.imp.Payment
import com.lansalor.app.setup.flow.rules.rule.imp.Pro3Intro
import com.lansalor.app.setup.flow.rules.rule.imp.Pro4ProductTour
import com.lansalor.app.setup.flow.rules.rule.imp.Pro4Setup
import com.lansalor.app.setup.flow.rules.rule.imp.Pro5Onboarding
import com.lansalor.app.setup.flow.rules.rule.imp.Pro5ProductTour
import com.lansalor.app.setup.flow.rules.rule.imp.Pro5Setup
import com.lansalor.app.setup.flow.rules.rule.imp.ProductSelection
import com.lansalor.app.setup.flow.rules.rule.imp.ProductSelectionReentry
import com.lansalor.app.setup.flow.rules.rule.imp.RoadrunnerIntro
import com.lansalor.app.setup.flow.rules.rule.imp.RoadrunnerSetup
import com.lansalor.app.setup.flow.rules.rule.imp.RouterM1Setup
import com.lansalor.app.setup.flow.rules.rule.imp.RouterOrbiSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityGroupSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityHubBackupBoxApnSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityHubBackupBoxOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityHubFwTestSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityHubSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityKeypadFwTestSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecurityOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.SecuritySensorFwTestSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecuritySensorPlacementTips
import com.lansalor.app.setup.flow.rules.rule.imp.SecuritySensorProfileSetup
import com.lansalor.app.setup.flow.rules.rule.imp.SecuritySirenFwTestSetup
import com.lansalor.app.setup.flow.rules.rule.imp.ServiceLevelInitialization
import com.lansalor.app.setup.flow.rules.rule.imp.SetupLteOrWifiSelected
import com.lansalor.app.setup.flow.rules.rule.imp.SetupSwitchToWifiFromLteSelected
import com.lansalor.app.setup.flow.rules.rule.imp.SetupWifiOrBaseStationSelected
import com.lansalor.app.setup.flow.rules.rule.imp.SmartPromotion
import com.lansalor.app.setup.flow.rules.rule.imp.SmartServiceCode
import com.lansalor.app.setup.flow.rules.rule.imp.SparrowOnboardingModeSelection
import com.lansalor.app.setup.flow.rules.rule.imp.SparrowProductTour
import com.lansalor.app.setup.flow.rules.rule.imp.SparrowSetup
import com.lansalor.app.setup.flow.rules.rule.imp.TraditionalChimeOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.UltraIntro
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorBellIntro
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorbellInitSetup
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorbellSetup
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorbellTour
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorbellWireFreeOnboardingModeSelection
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorbellWireFreePostQrScanOnboardingModeSelection
import com.lansalor.app.setup.flow.rules.rule.imp.VideoDoorbellWireFreeSetup
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightApUpdateFinished
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightCameraSetup
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightContinueOnboarding
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightInitSetup
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightIntro
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightSelection
import com.lansalor.app.setup.flow.rules.rule.imp.VideoFloodlightWiFiDiscoveryFinished
import com.lansalor.app.setup.flow.rules.rule.imp.Wifi5GhzSetup
import com.lansalor.app.setup.security.guided.PostDiscoverySecurityDevicePairedSetup
import com.lansalor.app.setup.security.guided.SecurityDevicePairedSetup
import com.lansalor.app.setup.security.sensor.SecuritySensorSetup

/**
 * A rule that may name the setup flow to run next; the coordinator asks every rule in list order.
 */
abstract class NextFlowRule {
    /**
     * A rule reads only the state passed in and returns null when it does not apply. A non-null
     * result is a new flow for the coordinator to run. Because list order decides precedence
     * between rules, a rule whose conditions overlap another's must sit where that order gives the
     * intended one priority.
     */
    abstract fun getNext(state: SetupState): SetupFlow?

    companion object {
        // Every concrete rule, ordered by fully qualified class name; the first non-null answer wins
        @JvmStatic
        fun getAllRules(): List<NextFlowRule> = listOf(
            ChiconyDoorbellProductTour(),
            ChiconyDoorbellSetup(),
            VideoDoorbellWireFreeApBsOnboardingWhenApOnboarded(),
            VideoDoorbellWireFreeIntro(),
            VideoDoorbellWireFreeMountingFinished(),
            VideoDoorbellWireFreeMountingFinishedAfterContinue(),
            Pro5Intro(),
            SparrowBaseStationOrWifiFlow(),
            SparrowIntro(),
            ArloBabySetup(),
            ArloQSetup(),
            ArloSmartCodeEnter(),
            AtntObnoarding(),
            BaseStationSelection(),
            BaseStationSetup(),
            BridgeNetworkChange(),
            BridgeSelectedForLight(),
            BridgeSetup(),
            BridgeUpdateOnClaimed(),
            CameraOnboarding(),
            ChangeApn(),
            ChangeNetwork(),
            ChildSetupOnBasestationSelected(),
            ChildSetupOnBasestationUpdated(),
            ChildSetupOnCameraTypeSelected(),
            ChimeDoorbellPairing(),
            ChimeOnboarding(),
            ChimeSetupOnDoorbellClaimed(),
            ChimeV2DoorbellPairing(),
            ChimeV2FirmwareUpdate(),
            ChimeV2Intro(),
            ChimeV2ProductTour(),
            ChimeV2SoftAP(),
            ChimeV2Welcome(),
            CuckooIntro(),
            CuckooSetup(),
            DeviceSelectionReentryFromSecurityDeviceFlow(),
            DeviceSelectionReentryFromSensorFlow(),
            DoorbellChimeOnboarding(),
            DoorbellOnboarding(),
            DoorbellProductSelectionAfterChimeDoorbellPairing(),
            DoorbellSetupOnChimeClaimed(),
            E911(),
            FalconTrialPromotion(),
            FinishOnboarding(),
            FinishSetup(),
            GoSetup(),
            InitialSecurityHubSetup(),
            KingfisherIntro(),
            KingfisherLteMultiModeSetup(),
            KingfisherRestrictedModeRemovalSetup(),
            KingfisherSetup(),
            KingfisherWifiMultiModeSetup(),
            LightSetupOnBridgeUpdated(),
            LightsSetup(),
            MepUnlock(),
            NfcSetup(),
            OnCameraClaimed(),
            OnGatewayClaimed(),
            OnSecurityDevicePairedInitialized(),
            OnServiceLevelInitialized(),
            ParrotBsSetup(),
            ParrotSetup(),
            ParrotSetupBLEDevicesDetected(),
            Payment(),
            Pro3Intro(),
            Pro4ProductTour(),
            Pro4Setup(),
            Pro5Onboarding(),
            Pro5ProductTour(),
            Pro5Setup(),
            ProductSelection(),
            ProductSelectionReentry(),
            RoadrunnerIntro(),
            RoadrunnerSetup(),
            RouterM1Setup(),
            RouterOrbiSetup(),
            SecurityGroupSetup(),
            SecurityHubBackupBoxApnSetup(),
            SecurityHubBackupBoxOnboarding(),
            SecurityHubFwTestSetup(),
            SecurityHubSetup(),
            SecurityKeypadFwTestSetup(),
            SecurityOnboarding(),
            SecuritySensorFwTestSetup(),
            SecuritySensorPlacementTips(),
            SecuritySensorProfileSetup(),
            SecuritySirenFwTestSetup(),
            ServiceLevelInitialization(),
            SetupLteOrWifiSelected(),
            SetupSwitchToWifiFromLteSelected(),
            SetupWifiOrBaseStationSelected(),
            SmartPromotion(),
            SmartServiceCode(),
            SparrowOnboardingModeSelection(),
            SparrowProductTour(),
            SparrowSetup(),
            TraditionalChimeOnboarding(),
            UltraIntro(),
            VideoDoorBellIntro(),
            VideoDoorbellInitSetup(),
            VideoDoorbellSetup(),
            VideoDoorbellTour(),
            VideoDoorbellWireFreeOnboardingModeSelection(),
            VideoDoorbellWireFreePostQrScanOnboardingModeSelection(),
            VideoDoorbellWireFreeSetup(),
            VideoFloodlightApUpdateFinished(),
            VideoFloodlightCameraSetup(),
            VideoFloodlightContinueOnboarding(),
            VideoFloodlightInitSetup(),
            VideoFloodlightIntro(),
            VideoFloodlightSelection(),
            VideoFloodlightWiFiDiscoveryFinished(),
            Wifi5GhzSetup(),
            PostDiscoverySecurityDevicePairedSetup(),
            SecurityDevicePairedSetup(),
            SecuritySensorSetup()
        )
    }
}
