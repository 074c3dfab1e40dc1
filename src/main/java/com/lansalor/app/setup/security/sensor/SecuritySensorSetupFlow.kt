/*
 * Drives the onboarding of a security sensor paired to a hub by mapping the current setup page
 * type to the page that comes next, the page a secondary action opens, and the state to undo on
 * back. getInitialSetupPageModel chooses the entry page. If the selected device is already synced,
 * it claims the device and jumps to naming. Otherwise the route factory picks the start page from
 * the flow state. The sensor type chosen by the user lives in the shared session model:
 * onSensorTypeSelected writes it, and it is cleared on finish, on back from secondary type
 * selection and on the primary-selection secondary action. The mount location from the list page
 * and the calibration flag are kept as fields and passed into later routing decisions.
 */
package com.lansalor.app.setup.security.sensor

import android.content.res.Resources
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.app.setup.security.sensor.profile.setup.resetContactSetupSensorTypeOnBackFromTiltSetup
import com.lansalor.app.setup.security.sensor.profile.setup.setContactSetupSensorTypeToTiltSetup
import com.lansalor.app.setup.security.sensor.typeselection.SensorTypeSelectionListener
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem

/**
 * setupFlowState defaults to InitialSetup and is read both for the starting page and for later
 * branches, such as whether the device is added to the session after the firmware test.
 */
class SecuritySensorSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    securityHub: GatewayArloSmartDevice,
    val setupFlowState: SetupFlowState = SetupFlowState.InitialSetup,
    selectedSecuritySensor: SecurityDevice?
) : SecurityDeviceSetupFlow<SensorInfo>(
    resources, setupSessionModel, setupFlowHandler, securityHub, selectedSecuritySensor
), SensorTypeSelectionListener, ISetupListFlow {

    /**
     * getKbArticleKey returns these keys, and DEVICE_NOT_FOUND_KB_ARTICLE_KEY is also the
     * help-page fallback when no article URL exists for the current page.
     */
    companion object {
        // Key for KB article handling
        private const val SETUP_TILT_KB_ARTICLE_KEY = "setupTilt"
        private const val DOOR_WINDOW_FW_TEST_KB_ARTICLE_KEY = "openCloseDetectionTest"
        private const val GARAGE_FW_TEST_KB_ARTICLE_KEY = "garageDoorSensorTest"
        private const val DEVICE_NOT_FOUND_KB_ARTICLE_KEY = "deviceNotFound"
    }

    /**
     * The factories are built lazily on first use. Reading routeFactory also forces factory,
     * because it is constructed from it.
     */
    private val factory: SecuritySensorSetupPageModelFactory by lazy {
        SecuritySensorSetupPageModelFactory(resources)
    }

    private val listFactory: SecuritySensorSetupListFactory by lazy {
        SecuritySensorSetupListFactory(resources)
    }

    private val routeFactory: SecuritySensorSetupFlowRouteFactory by lazy {
        SecuritySensorSetupFlowRouteFactory(factory)
    }

    // Flag used to track if sensor is calibrated.
    var isSensorCalibrated = false

    /**
     * This stays null until itemClicked on sensorMountLocation sets it. It feeds the installation
     * page and the routing after the mount location page.
     */
    private var motionInstallLocation: MotionLocationInstall? = null

    /**
     * For OnboardingResume and ProfileChange the associated device is initialised from the state's
     * deviceId before anything else. Every other state only logs.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        when (setupFlowState) {
            is SetupFlowState.OnboardingResume -> initAssociatedDevice(setupFlowState.deviceId)
            is SetupFlowState.ProfileChange -> initAssociatedDevice(setupFlowState.deviceId)
            else -> ArloLog.d(
                TAG,
                "Associated sensor cannot be set at the start of flow"
            )
        }

        // Runs on every call, so restarting the flow clears a re-entry or calibration flag left
        // over from an earlier pass.
        resetSetupFlowVariables()
        // The synced check holds only when selectedSecurityDevice was non-null, so requireNotNull
        // serves as a non-null conversion. The device is claimed and the hub's synced devices
        // refreshed before discovery is skipped and naming is shown.
        return if (selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Synced) {
            claimSecurityDevice(requireNotNull(selectedSecurityDevice))
            refreshSyncedDevices(securityHub)
            factory.createNameDeviceSetupPageModel(SetupPageType.nameDevice)
        } else {
            // Use the setup flow state to get the starting page
            routeFactory.routeFlowBySecuritySensorSetupFlowState(
                setupFlowState,
                setupSessionModel.getSetupSensorType(),
                securityHub.uniqueId
            )
        }
    }

    override fun getProductType() = ProductType.securitySensor

    /**
     * Discovery is narrowed to the model ids of this device description, and the other two
     * parameters are left null.
     */
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(getDeviceDescription().getModelIds(), null, null)
    }

    /**
     * The sensor type is read once up front. With no current page, control goes straight to super.
     * A page type not listed throws, and a branch that yields null, such as finish, falls through
     * to super.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val setupSensorType = setupSessionModel.getSetupSensorType()

        currentSetupPageModel?.getSetupPageType()?.let { type ->
            val nextPage = when (type) {
                SetupPageType.productIntroduction ->
                    factory.createRemoveBatteryCoverCarousel(SetupPageType.removeBatteryCover)
                SetupPageType.removeBatteryCover,
                SetupPageType.removeBatteryCoverAndSync ->
                    factory.createDiscoverySetupPageModel(SetupPageType.discovery)
                // A non-null associatedDevice means discovery found the sensor. For example,
                // discovery with a device leads to discoverySuccess and then to nameDevice, while
                // discovery without one leads to discoveryFailed.
                SetupPageType.discovery ->
                    if (associatedDevice != null) {
                        factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                    } else {
                        factory.createDiscoveryFailedSetupPageModel(SetupPageType.discoveryFailed)
                    }
                SetupPageType.discoverySuccess -> {
                    setupSessionModel.getOnboardingFlowTrackingRepo()
                        .trackDeviceNamingPresented(DEVICE_TYPE.sensors, selectedDeviceId)
                    factory.createNameDeviceSetupPageModel(SetupPageType.nameDevice)
                }
                // Failed discovery goes back to the sync page, whose type leads into discovery
                // again through the removeBatteryCoverAndSync branch above.
                SetupPageType.discoveryFailed ->
                    factory.createOnboardingSensorSyncSetupPageModel(SetupPageType.removeBatteryCoverAndSync)
                // The onboard state is updated before the cover page is built. requireNotNull
                // throws if the hub has no uniqueId.
                SetupPageType.nameDevice -> {
                    selectedSecurityDevice.updateOnboardedState()
                    factory.createSensorSetupSecureBatteryCoverPageModel(
                        SetupPageType.coverSecure, requireNotNull(securityHub.uniqueId)
                    )
                }
                SetupPageType.coverSecure ->
                    factory.createSensorTypeSelectionPageModel(SetupPageType.primaryTypeSelection)
                // The sensor type used here was stored by onSensorTypeSelected just before it
                // called onNext.
                SetupPageType.primaryTypeSelection ->
                    routeFactory.routeFlowByBaseDetectionType(setupSensorType, setupFlowState)
                SetupPageType.secondaryTypeSelection ->
                    routeFactory.createLocateMagnetAdhesiveSetupPageByAccessType(setupSensorType)
                SetupPageType.sensorLocateAdhesive ->
                    routeFactory.createSensorInstallationSetupPage(
                        setupSensorType,
                        motionInstallLocation
                    )
                SetupPageType.sensorMagnetAlignment ->
                    routeFactory.createSensorMagnetCloseCalibrationPageByAccessContactBasedType(
                        setupSensorType
                    )
                SetupPageType.sensorMagnetCloseCalibration ->
                    routeFactory.createSensorPlacementPageByAccessContactBasedType(setupSensorType)
                SetupPageType.sensorProfileSync ->
                    routeFactory.routeFlowAfterCloseCalibrationByProfileType(setupSensorType)
                SetupPageType.sensorNoMagnetInstallation ->
                    routeFactory.createSensorNoMagnetCloseCalibrationPageByAccessTiltType(
                        setupSensorType
                    )
                SetupPageType.sensorNoMagnetCloseCalibration ->
                    routeFactory.createSensorNoMagnetPlacementPageByAccessTiltBasedType(
                        setupSensorType
                    )
                // isSensorCalibrated decides which post-calibration page follows the open
                // calibration.
                SetupPageType.sensorNoMagnetOpenCalibration ->
                    routeFactory.createSensorSetupNoMagnetPostCalibrationPage(
                        setupSensorType,
                        isSensorCalibrated
                    )
                // All three placement or pet-sense pages converge on the profile sync page for the
                // current sensor type.
                SetupPageType.sensorNoMagnetPlacement,
                SetupPageType.sensorPlacement,
                SetupPageType.sensorPetSense ->
                    routeFactory.createSensorSetupProfileSyncPageByProfileType(setupSensorType)
                SetupPageType.sensorMountLocation ->
                    routeFactory.routeFlowAfterSensorMountLocation(
                        setupSensorType,
                        setupFlowState,
                        motionInstallLocation
                    )
                SetupPageType.sensorTestFw -> {
                    // Only InitialSetup and OnboardingResume add the device to the session, so
                    // ProfileChange routes onward without adding it. The Provisioned check steers
                    // the route factory's choice.
                    if (setupFlowState is SetupFlowState.InitialSetup || setupFlowState is SetupFlowState.OnboardingResume) {
                        addDeviceToSetupSessionModel()
                    }
                    routeFactory.routeFlowAfterSensorFwTest(
                        setupSensorType,
                        setupFlowState,
                        selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Provisioned
                    )
                }
                SetupPageType.sensorMountSecure -> {
                    routeFactory.createSensorSetupCompletionPage(
                        setupFlowState,
                        selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Provisioned
                    )
                }
                SetupPageType.mountingCarousel ->
                    factory.createMotionSensorPetSensePageModel(SetupPageType.sensorPetSense)
                // Returning null hands control to super. The session sensor type is cleared first
                // so a later flow does not start with it.
                SetupPageType.finishLinkedSetup,
                SetupPageType.finish -> {
                    setupSessionModel.getOnboardingFlowTrackingRepo()
                        .trackOnboardingFinished(DEVICE_TYPE.sensors, selectedDeviceId)

                    // clear temporary setSensorType;
                    setupSessionModel.setSetupSensorType(null)
                    null
                }
                else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.getSetupPageType()}")
            }
            if (nextPage != null) return nextPage
        }

        return super.getNextSetupPageModel()
    }

    /**
     * Session state set on the current page is undone before super navigates back.
     */
    override fun onBack() {
        currentSetupPageModel?.getSetupPageType()?.let { type ->
            when (type) {
                // Leaving secondary selection clears the type, so primary selection has to choose
                // again.
                SetupPageType.secondaryTypeSelection -> setupSessionModel.setSetupSensorType(null)
                SetupPageType.sensorNoMagnetInstallation ->
                    setupSessionModel.resetContactSetupSensorTypeOnBackFromTiltSetup()
                else -> {}
            }
        }
        super.onBack()
    }

    /**
     * This maps the current page to its secondary-action page. An unlisted type throws, and a null
     * result falls through to super.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.getSetupPageType()?.let { type ->
            val secondaryPage = when (type) {
                // When no article URL exists for the current page, the device-not-found key is
                // used as the help content instead.
                SetupPageType.help,
                SetupPageType.secondaryTypeSelection -> factory.createSetupSensorHelpPage(
                    SetupPageType.help,
                    getKbArticleURLForCurrentPage() ?: DEVICE_NOT_FOUND_KB_ARTICLE_KEY
                )
                SetupPageType.sensorProfileSync ->
                    factory.createSensorSetupProfileSyncPageModel(SetupPageType.sensorProfileSync)
                // The secondary action on the firmware test skips the rest of the steps and goes
                // straight to the completion page.
                SetupPageType.sensorTestFw -> routeFactory.createSensorSetupCompletionPage(
                    setupFlowState,
                    selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Provisioned
                )
                SetupPageType.discoveryFailed ->
                    factory.createOnboardingSensorSyncSetupPageModel(SetupPageType.removeBatteryCoverAndSync)
                // The type is cleared and re-entry flagged, and null is returned so super decides
                // the page.
                SetupPageType.primaryTypeSelection -> {
                    setupSessionModel.setSetupSensorType(null)
                    isDeviceSelectionReentry = true
                    null
                }
                // This passes a callback that switches the session's contact sensor type to tilt.
                // When the callback runs is up to the route factory.
                SetupPageType.sensorNoMagnetInstallation ->
                    routeFactory.createSensorNoMagnetInstallationPageBySensorType(setupSessionModel.getSetupSensorType()) {
                        setupSessionModel.setContactSetupSensorTypeToTiltSetup()
                    }
                else -> throw IllegalStateException("Secondary action for $type is not implemented")
            }
            if (secondaryPage != null) return secondaryPage
        }

        return super.getSecondaryActionSetupPageModel()
    }

    /**
     * The type is stored before onNext, so the primaryTypeSelection branch routes on the new
     * value.
     */
    override fun onSensorTypeSelected(setupSensorType: SetupSensorType) {
        ArloLog.d(TAG, "Sensor type updated: $setupSensorType")
        setupSessionModel.setSetupSensorType(setupSensorType)
        onNext()
    }

    /**
     * Only three page types have keys. For the firmware test, Door and Window share one article
     * and Garage has its own. Any other sensor type or page throws.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String = when (setupPageType) {
        SetupPageType.discoveryFailed -> DEVICE_NOT_FOUND_KB_ARTICLE_KEY
        SetupPageType.sensorNoMagnetInstallation -> SETUP_TILT_KB_ARTICLE_KEY
        SetupPageType.sensorTestFw -> {
            when (setupSessionModel.getSetupSensorType()) {
                is SetupSensorType.Door, is SetupSensorType.Window -> DOOR_WINDOW_FW_TEST_KB_ARTICLE_KEY
                is SetupSensorType.Garage -> GARAGE_FW_TEST_KB_ARTICLE_KEY
                else -> throw IllegalStateException("KB article handling not implemented for $setupPageType")
            }
        }
        else -> throw IllegalStateException("KB article handling not implemented for $setupPageType")
    }

    /**
     * This returns the list factory's entries for the current page type, or an empty list when
     * there is no current page.
     */
    override fun getListItems(): ArrayList<EntryItem> {
        return currentSetupPageModel?.let { model -> listFactory.createList(model.getSetupPageType()) } ?: arrayListOf()
    }

    /**
     * Only the mount location page handles clicks. Positions other than 0 and 1 still call onNext,
     * leaving motionInstallLocation unchanged.
     */
    override fun itemClicked(position: Int) {
        when (currentSetupPageModel?.getSetupPageType()) {
            SetupPageType.sensorMountLocation -> {
                when (position) {
                    0 -> motionInstallLocation = MotionLocationInstall.CORNER
                    1 -> motionInstallLocation = MotionLocationInstall.FLAT_SURFACE
                }
                onNext()
            }
            null -> ArloLog.e(TAG, "Unhandled setupPageType - null")
            else -> ArloLog.e(TAG, "Unhandled setupPageType ${currentSetupPageModel?.getSetupPageType()}")
        }
    }

    /**
     * getInitialSetupPageModel calls this to clear the flags that the secondary action and
     * calibration set during a pass.
     */
    private fun resetSetupFlowVariables() {
        isDeviceSelectionReentry = false
        isSensorCalibrated = false
    }
}
