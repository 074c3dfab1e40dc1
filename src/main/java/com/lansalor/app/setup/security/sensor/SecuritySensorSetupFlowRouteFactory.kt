package com.lansalor.app.setup.security.sensor

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.security.sensor.typeselection.AccessContactBased
import com.lansalor.devices.setup.security.sensor.typeselection.AccessTiltBased
import com.lansalor.devices.setup.security.sensor.typeselection.BaseDetectionType
import com.lansalor.devices.setup.security.sensor.typeselection.MotionDetection
import com.lansalor.devices.setup.security.sensor.typeselection.OpenCloseDetection
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.WaterLeakDetection

/**
 * Maps a sensor type and flow state to the next setup page model. Unsupported combinations throw
 * from require, requireNotNull or error rather than falling back to a default page, so callers
 * must only reach each step with the types that step lists.
 */
class SecuritySensorSetupFlowRouteFactory(
    private val factory: SecuritySensorSetupPageModelFactory
) {

    /**
     * Function is responsible for mapping the initial entry of the flow.
     *
     * @param setupFlowState required to determine if the flow is OnboardingResume
     * @param setupSensorType can be null, in which case a profile change starts at the type selection page
     * @param uniqueId required for InitialSetup, not used by the other flow states
     * */
    fun routeFlowBySecuritySensorSetupFlowState(
        setupFlowState: SetupFlowState,
        setupSensorType: SetupSensorType?,
        uniqueId: String? = null
    ): SetupPageModel {

        // Any flow state other than InitialSetup, ProfileChange or OnboardingResume throws
        // IllegalStateException.
        return when (setupFlowState) {
            is SetupFlowState.InitialSetup -> {
                // uniqueId defaults to null, so an InitialSetup call that omits it throws
                // IllegalArgumentException here.
                factory.createSensorIntroductionCarousel(
                    pageType = SetupPageType.productIntroduction,
                    uniqueId = requireNotNull(uniqueId)
                )
            }
            is SetupFlowState.ProfileChange -> {
                // if we have a valid type, then skip the selection page
                if (setupSensorType != null) {
                    // A non-null type that is not a BaseDetectionType throws inside
                    // routeFlowByBaseDetectionType instead of falling back to the selection page.
                    routeFlowByBaseDetectionType(setupSensorType, setupFlowState)
                } else {
                    // if we don't have a type, bring up the sensor type selection page
                    factory.createSensorTypeSelectionPageModel(SetupPageType.primaryTypeSelection)
                }
            }
            is SetupFlowState.OnboardingResume -> {
                // OnboardingResume ignores setupSensorType and always restarts at primary type
                // selection.
                factory.createSensorTypeSelectionPageModel(SetupPageType.primaryTypeSelection)
            }
            else -> {
                // other flow states are not supported here
                error("Initial flow routing not implemented for $setupFlowState")
            }
        }
    }

    /**
     * This relies on the sensor type as the key to determine which tips carousel or info page
     * to return.
     *
     * @param setupSensorType water leak sensors get an info page, null gets the placement tips
     * carousel, any other type is not supported
     *
     * @return Setup Page Model
     * */
    fun createPlacementTipsBySensorType(
        setupSensorType: SetupSensorType?
    ): SetupPageModel {
        // Only WaterLeak and null are handled. Any other non-null type throws, so a known
        // non-water type cannot reach the generic carousel.
        return when (setupSensorType) {
            is SetupSensorType.WaterLeak -> {
                factory.createWaterLeakSensorPlacementTipsInfoPageModel(SetupPageType.placementTips)
            }
            null -> {
                // for now we only have the sensor specific placement tips carousel to route to
                factory.createSensorPlacementTipsCarousel(SetupPageType.placementTips)
            }
            else -> {
                error("Placement tips flow routing is not implemented for $setupSensorType")
            }
        }
    }

    /**
     * Function returns a setup page based on the type of [BaseDetectionType]. The function is
     * designed to provide the following exhaustive options based using sealed classes.
     *
     * @param setupSensorType the sensor type
     * @param setupFlowState the current type of flow state
     * */
    fun routeFlowByBaseDetectionType(
        setupSensorType: SetupSensorType,
        setupFlowState: SetupFlowState
    ): SetupPageModel {
        // Throws IllegalArgumentException for any type outside BaseDetectionType. This includes
        // the ProfileChange entry route, which calls this function with whatever non-null type it
        // was given.
        require(setupSensorType is BaseDetectionType)

        // The earlier require smart-casts to BaseDetectionType, so this when covers its subtypes
        // with no else. Adding a new detection subtype stops compilation here until it gets a
        // branch.
        return when (setupSensorType) {
            is OpenCloseDetection -> {
                factory.createSensorTypeSelectionPageModel(SetupPageType.secondaryTypeSelection)
            }
            is WaterLeakDetection -> {
                // Water Leak Sensor conditional routing to two separate sensor placement tips screens
                if (setupFlowState is SetupFlowState.ProfileChange) {
                    // Both branches use the sensorMountLocation page type. Only the page model
                    // differs between a profile change and every other flow state.
                    factory.createWaterLeakSensorPlacementTipsProfileChangePageModel(
                        SetupPageType.sensorMountLocation
                    )
                } else {
                    factory.createWaterLeakSensorPlacementTipsPageModel(SetupPageType.sensorMountLocation)
                }
            }
            is MotionDetection -> {
                factory.createMotionSensorLocationPageModel(SetupPageType.sensorMountLocation)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * Routes to the no magnet installation page for garage and window sensors, or to the pet
     * sense page for motion sensors.
     *
     * @param setupSensorType determines the type of notes for the instruction page to route to
     * @param onRouted is called when a garage or window installation page is routed to
     *
     * @return Setup Page
     * */
    fun createSensorNoMagnetInstallationPageBySensorType(
        setupSensorType: SetupSensorType,
        onRouted: () -> Unit = {}
    ): SetupPageModel {
        return when (setupSensorType) {
            is SetupSensorType.Garage -> {
                // The callback runs before the page model is built, so it has already fired if the
                // factory call throws. Motion sensors never trigger it.
                onRouted.invoke()
                factory.createGarageSensorNoMagnetInstallationSetupPageModel(SetupPageType.sensorNoMagnetInstallation)
            }
            is SetupSensorType.Window -> {
                onRouted.invoke()
                factory.createWindowSensorNoMagnetInstallationSetupPageModel(SetupPageType.sensorNoMagnetInstallation)
            }
            is SetupSensorType.Motion -> {
                // motion sensors go straight to the pet sense page
                factory.createMotionSensorPetSensePageModel(SetupPageType.sensorPetSense)
            }
            else -> {
                // Door, water leak and the contact or tilt types all throw here. Only garage,
                // window and motion are routed.
                error("Sensor no magnet installation for $setupSensorType not implemented.")
            }
        }
    }

    /**
     * Function is responsible for mapping the install of the open/close base detections
     *
     * @param setupSensorType must be an open/close sensor type
     *
     * @return Setup Page
     * */
    private fun createSensorAlignmentPageByOpenCloseType(setupSensorType: SetupSensorType): SetupPageModel {
        // OpenCloseDetection is exactly Garage, Door and Window, as the else-less when shows.
        // Garage and door share the vertical alignment page, while window gets the horizontal one.
        require(setupSensorType is OpenCloseDetection)

        return when (setupSensorType) {
            is SetupSensorType.Garage,
            is SetupSensorType.Door -> {
                factory.createOpenCloseSensorSetupMagnetVerticalAlignmentPageModel(SetupPageType.sensorMagnetAlignment)
            }
            is SetupSensorType.Window -> {
                factory.createOpenCloseSensorSetupMagnetHorizontalAlignmentPageModel(SetupPageType.sensorMagnetAlignment)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * This handles Close Calibration of the relevant types.
     *
     * @return Setup Page
     * */
    fun createSensorMagnetCloseCalibrationPageByAccessContactBasedType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        require(setupSensorType is AccessContactBased)

        return when (setupSensorType) {
            is SetupSensorType.Door -> {
                factory.createDoorSensorCalibrationMagnetClosePageModel(SetupPageType.sensorMagnetCloseCalibration)
            }
            is SetupSensorType.ContactWindow -> {
                // The same factory method also serves the tilt window close calibration. Only the
                // page type, sensorMagnetCloseCalibration versus sensorNoMagnetCloseCalibration,
                // tells them apart, and the same holds for garage.
                factory.createWindowSensorCalibrationClosePageModel(SetupPageType.sensorMagnetCloseCalibration)
            }
            is SetupSensorType.ContactGarage -> {
                factory.createGarageCalibrationClosePageModel(SetupPageType.sensorMagnetCloseCalibration)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * This handles Close Calibration of the relevant Tilt sensor types.
     *
     * @return Setup Page
     * */
    fun createSensorNoMagnetCloseCalibrationPageByAccessTiltType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        require(setupSensorType is AccessTiltBased)

        return when (setupSensorType) {
            is SetupSensorType.TiltBasedWindow -> {
                // Shares its factory method with the contact window close calibration,
                // distinguished only by the no-magnet page type.
                factory.createWindowSensorCalibrationClosePageModel(SetupPageType.sensorNoMagnetCloseCalibration)
            }
            is SetupSensorType.TiltBasedGarage -> {
                factory.createGarageCalibrationClosePageModel(SetupPageType.sensorNoMagnetCloseCalibration)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * This handles Open Calibration of the relevant Tilt sensor types.
     *
     * @return Setup Page
     * */
    private fun createSensorNoMagnetOpenCalibrationPageByAccessTiltBasedType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        require(setupSensorType is AccessTiltBased)

        return when (setupSensorType) {
            is SetupSensorType.TiltBasedWindow -> {
                factory.createWindowSensorCalibrationOpenPageModel(SetupPageType.sensorNoMagnetOpenCalibration)
            }
            is SetupSensorType.TiltBasedGarage -> {
                // Garage open calibration uses a differently named factory method from garage
                // close calibration. The page type is sensorNoMagnetOpenCalibration for both tilt
                // types.
                factory.createGarageDoorCalibrateOpenPageModel(SetupPageType.sensorNoMagnetOpenCalibration)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * This handles sensor placement of the relevant types with active mag pairing.
     *
     * @return Setup Page
     * */
    fun createSensorPlacementPageByAccessContactBasedType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        require(setupSensorType is AccessContactBased)

        return when (setupSensorType) {
            is SetupSensorType.Door -> {
                factory.createDoorSensorPlacementPageModel(SetupPageType.sensorPlacement)
            }
            is SetupSensorType.ContactWindow -> {
                factory.createWindowSensorPlacementPageModel(SetupPageType.sensorPlacement)
            }
            is SetupSensorType.ContactGarage -> {
                factory.createGarageSensorPlacementMagnetPageModel(SetupPageType.sensorPlacement)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * This handles sensor placement of the relevant types. Routing is principally based on the
     * access type and set of sensor types defined within it.
     *
     * This method provides routing for the following non magnet accessories:
     * - Tilt sensor used for garage doors.
     * - Tilt window sensor used in window installs
     *
     * @return Setup Page
     * */
    fun createSensorNoMagnetPlacementPageByAccessTiltBasedType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        require(setupSensorType is AccessTiltBased)

        return when (setupSensorType) {
            is SetupSensorType.TiltBasedWindow -> {
                factory.createWindowSensorNoMagnetPlacementPageModel(SetupPageType.sensorNoMagnetPlacement)
            }
            is SetupSensorType.TiltBasedGarage -> {
                factory.createGarageSensorPlacementNoMagnetPageModel(SetupPageType.sensorNoMagnetPlacement)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * This function represents the flow for when the user selected "corner" or "flat surface".
     *
     * @return Setup Page
     * */
    private fun createLocateInstallMaterialsMotionPage(
        setupFlowState: SetupFlowState,
        motionInstallLocation: MotionLocationInstall
    ): SetupPageModel {
        // Corner and flat surface both produce the sensorLocateAdhesive page type. The flow state
        // only picks the profile change or the setup variant.
        return when (motionInstallLocation) {
            MotionLocationInstall.CORNER -> {
                if (setupFlowState is SetupFlowState.ProfileChange) {
                    factory.createSensorProfileChangeLocateCornerPlatePageModel(SetupPageType.sensorLocateAdhesive)
                } else {
                    factory.createSensorSetupLocateCornerPlatePageModel(SetupPageType.sensorLocateAdhesive)
                }
            }
            MotionLocationInstall.FLAT_SURFACE -> {
                if (setupFlowState is SetupFlowState.ProfileChange) {
                    factory.createSensorProfileChangeLocateAdhesivePageModel(SetupPageType.sensorLocateAdhesive)
                } else {
                    factory.createSensorSetupLocateAdhesivePageModel(SetupPageType.sensorLocateAdhesive)
                }
            }
        }
    }

    /**
     * The when on MotionLocationInstall has no else, so a new install location must be handled
     * here and in createLocateInstallMaterialsMotionPage before this compiles.
     */
    private fun createMountInstallationCarouselByLocation(
        motionInstallLocation: MotionLocationInstall
    ): SetupPageModel {
        return when (motionInstallLocation) {
            MotionLocationInstall.CORNER -> factory.createMotionSensorMountCornerLocationCarousel(SetupPageType.mountingCarousel)
            MotionLocationInstall.FLAT_SURFACE -> factory.createMotionSensorFlatLocationPageCarousel(SetupPageType.mountingCarousel)
        }
    }

    /**
     * This routes to installation carousels for mounting content on open/close or motion sensors
     *
     * @param setupSensorType required for determining setup page
     * @param motionInstallLocation required for determining motion installation location
     *
     * @return Setup Page
     * */
    fun createSensorInstallationSetupPage(
        setupSensorType: SetupSensorType,
        motionInstallLocation: MotionLocationInstall?
    ): SetupPageModel {
        require(setupSensorType is BaseDetectionType)

        return when (setupSensorType) {
            is MotionDetection -> {
                // if the user selected the "corner" option, then we route to a corner specific
                // carousel otherwise, for flat surface, we redirect to that specific one
                requireNotNull(motionInstallLocation) { "motionInstallLocation must not be null" }
                createMountInstallationCarouselByLocation(motionInstallLocation)
            }
            is OpenCloseDetection -> {
                // if the user is installing an open/close sensor (Door, Window, etc), then we
                // provide the alignment page which displays the magnets, where they can be on the sensor
                createSensorAlignmentPageByOpenCloseType(setupSensorType)
            }
            is WaterLeakDetection -> {
                // if we get here, then there is no routing logic implemented to handle it
                error("Sensor installation for $setupSensorType not implemented.")
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * Function defines entry to the magnet attachment screen based on the [SetupSensorType] specified.
     * Garage and window sensors get a page that also offers the no magnet option.
     *
     * @param setupSensorType this is a required param that should not be null
     *
     * @return Setup Page, the screen the user will be routed to based on the sensor type selection.
     * */
    fun createLocateMagnetAdhesiveSetupPageByAccessType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        // Only door sensors get the page without the no-magnet option. Garage and window share the
        // one that offers it.
        require(setupSensorType is OpenCloseDetection)

        return when (setupSensorType) {
            is SetupSensorType.Door -> factory.createSensorSetupLocateMagnetAdhesivePageModel(SetupPageType.sensorLocateAdhesive)
            is SetupSensorType.Garage,
            is SetupSensorType.Window -> {
                factory.createSensorSetupLocateMagnetAdhesiveWithNoMagnetOptionPageModel(SetupPageType.sensorLocateAdhesive)
            }
            else -> throw IllegalStateException("Unsupported sensor type: $setupSensorType")
        }
    }

    /**
     * Routes the user after close calibration, tilt based sensors continue with open calibration.
     *
     * @param setupSensorType require for routing page selection
     *
     * @return Setup Page
     * */
    fun routeFlowAfterCloseCalibrationByProfileType(setupSensorType: SetupSensorType): SetupPageModel {
        // if setup sensor type is tilt based, then route the user to the open calibration page else,
        // route to the sensor fw test page
        return if (setupSensorType is AccessTiltBased) {
            // Tilt types go on to open calibration. Every other type, including contact-based
            // ones, goes straight to the firmware test.
            createSensorNoMagnetOpenCalibrationPageByAccessTiltBasedType(setupSensorType)
        } else {
            factory.createFwTestSensorBySetupSensorTypePageModel(SetupPageType.sensorTestFw)
        }
    }

    /**
     * This handles what we do after testing the connected accessory
     *
     * @return Setup Page
     * */
    fun routeFlowAfterSensorFwTest(
        setupSensorType: SetupSensorType,
        setupFlowState: SetupFlowState,
        isOnboarded: Boolean
    ): SetupPageModel {
        // Contact-based types still need the magnet secured after the test. Tilt, motion and water
        // leak types finish here, and isOnboarded only matters on that path.
        return if (setupSensorType is AccessContactBased) {
            factory.createOpenCloseSensorSetupMagnetMountPageModel(SetupPageType.sensorMountSecure)
        } else {
            createSensorSetupCompletionPage(setupFlowState, isOnboarded)
        }
    }

    /**
     * This handles what we do after the sensor mount location page has been set and is confirmed.
     *
     * @return Setup Page
     * */
    fun routeFlowAfterSensorMountLocation(
        setupSensorType: SetupSensorType,
        setupFlowState: SetupFlowState,
        motionInstallLocation: MotionLocationInstall?
    ): SetupPageModel {
        // A type that is not a BaseDetectionType fails this cast with a ClassCastException, not
        // the IllegalArgumentException the require checks elsewhere give. Open/close types pass
        // the cast and then hit the else branch.
        return when (setupSensorType as BaseDetectionType) {
            is MotionDetection -> {
                requireNotNull(motionInstallLocation) { "motionInstallLocation must not be null" }
                // according to the selected motion install location, route to the next page
                createLocateInstallMaterialsMotionPage(setupFlowState, motionInstallLocation)
            }
            is WaterLeakDetection -> {
                factory.createPlaceWaterLeakSensorPageModel(SetupPageType.sensorPlacement)
            }
            else -> {
                error("Unable to route flow for $setupSensorType")
            }
        }
    }

    /**
     * Function provides the completion screen which is specific to the type of triggering flow.
     * Onboarding and initial setup get a setup completed screen, a profile change gets a profile
     * change completed screen.
     *
     * @param setupFlowState the flow state that triggered the setup
     * @param isOnboarded local flow state checker
     *
     * @return Setup Page
     * */
    fun createSensorSetupCompletionPage(
        setupFlowState: SetupFlowState,
        isOnboarded: Boolean
    ): SetupPageModel {
        // A profile change always gets the same completed page whatever isOnboarded is. The
        // unlinked and profile change pages share SetupPageType.finish, while linked setup uses
        // finishLinkedSetup.
        return when (setupFlowState) {
            is SetupFlowState.OnboardingResume,
            is SetupFlowState.InitialSetup -> {
                // the onboarded state determines which completed page to return
                if (isOnboarded) {
                    factory.createSetupCompletedForLinkedDeviceSetupPageModel(SetupPageType.finishLinkedSetup)
                } else {
                    factory.createSetupCompletedForUnlinkedDeviceSetupPageModel(SetupPageType.finish)
                }
            }
            is SetupFlowState.ProfileChange -> {
                // if the user made it to the end of the profile change flow, then we present a
                // profile change completion screen
                factory.createProfileChangeCompletedForOnboardedDeviceSetupPageModel(SetupPageType.finish)
            }
            else -> {
                // Throws IllegalStateException for any flow state other than OnboardingResume,
                // InitialSetup and ProfileChange.
                error("Sensor setup completion pages not implemented for $setupFlowState")
            }
        }
    }

    /**
     * Function provides the profile sync page, with a specific page for tilt based sensors.
     *
     * @param setupSensorType used to key into the routing
     *
     * @return Setup Page
     * */
    fun createSensorSetupProfileSyncPageByProfileType(
        setupSensorType: SetupSensorType
    ): SetupPageModel {
        // Only tilt-based types get the tilt profile sync page. Every other type, including water
        // leak and motion, shares the generic one.
        return if (setupSensorType is AccessTiltBased) {
            factory.createTiltSensorSetupProfileSyncPageModel(SetupPageType.sensorProfileSync)
        } else {
            factory.createSensorSetupProfileSyncPageModel(SetupPageType.sensorProfileSync)
        }
    }

    /**
     * Function is used after the no magnet calibration page flows for tilt based sensors
     *
     * @param setupSensorType helps to determine the access type to route to the correct page
     * @param isCalibrated to define which calibration to route to
     *
     * @return Setup Page
     * */
    fun createSensorSetupNoMagnetPostCalibrationPage(
        setupSensorType: SetupSensorType,
        isCalibrated: Boolean
    ): SetupPageModel {
        // The check runs before isCalibrated is read, so a non-tilt type throws even when
        // calibration succeeded.
        require(setupSensorType is AccessTiltBased)

        return if (isCalibrated) {
            factory.createFwTestSensorBySetupSensorTypePageModel(SetupPageType.sensorTestFw)
        } else {
            // Not calibrated sends the user back to the close calibration page for the same tilt
            // type.
            createSensorNoMagnetCloseCalibrationPageByAccessTiltType(setupSensorType)
        }
    }
}
