/*
 * Runs the page sequence for a sensor firmware test inside the setup wizard, picking pages by the
 * configured test type. getInitialSetupPageModel chooses the first page from fwTestType;
 * getNextSetupPageModel then moves on from the current page type and hands over to the base class
 * once it has no page of its own. For the rangefinder test, rangefinder mode on the sensor is
 * switched on when the first page is built and switched off when the user backs out of the sync
 * page. Both switches run on an IO coroutine and are not awaited. Each page comes from the page
 * builder, and all but the sync page pass the sensor's uniqueId to their fragment as arguments.
 */
package com.lansalor.app.setup.security.fwtest.flow.ui.sensor

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.motion.ui.SetupFwTestMotionFragment
import com.lansalor.app.setup.security.fwtest.placement.SetupFwTestPlacementFragment
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.SetupRangefinderFwTestFragment
import com.lansalor.app.setup.security.fwtest.smokeco.SetupSmokeCoFwTestFragment
import com.lansalor.app.setup.security.fwtest.sync.ui.SetupSensorFwTestSyncFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Setup Flow for the SensorFwTest's. Used by Smoke/CO, Rangefinder and Motion FwTests
 */
internal class SetupSensorFwTestSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val sensorInfo: SensorInfo,
    val securityHub: SecurityHub,
    val fwTestType: SettingsSensorFwTestType,
    private val deviceSupport: DeviceSupport,
    private val setRangeFinderModeInteractor: SetRangeFinderModeInteractor,
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * Background scope for the rangefinder mode calls, so they don't block the thread that builds
     * or leaves pages.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription =
        deviceSupport.getDeviceDescription(ProductType.securitySensor)

    override fun onBack() {
        // The sync page is the first page of the rangefinder test, shown right after mode was
        // enabled, so backing out of it undoes that; the Smoke test also reaches pressSync but
        // never enabled the mode.
        if (currentSetupPageModel?.setupPageType == SetupPageType.pressSync && fwTestType == SettingsSensorFwTestType.Rangefinder) {
            // Rangefinder mode is only turned on for the rangefinder FW test
            setRangeFinderMode(false)
        }
        // The mode-off request has only been launched at this point, so the base back navigation
        // does not wait for the device.
        super.onBack()
    }

    /**
     * Returns as soon as the coroutine is launched; callers get no result and never see a failure.
     */
    private fun setRangeFinderMode(isEnabled: Boolean) {
        coroutineScope.launch {
            try {
                // If sensorInfo is not an ArloSmartDevice, the cast throws ClassCastException
                // inside the try and is only logged, like any interactor error.
                setRangeFinderModeInteractor(sensorInfo as ArloSmartDevice, isEnabled)
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Unable to actuate range finder")
            }
        }
    }

    /**
     * Smoke starts at placement, then goes to sync. Motion goes straight to its test page.
     * Rangefinder starts at sync and turns mode on as a side effect, so each call here sends
     * another enable request. The when has no else, so a new test type won't compile until it is
     * handled here.
     */
    override fun getInitialSetupPageModel(): SetupPageModel =
        when (fwTestType) {
            SettingsSensorFwTestType.Smoke -> {
                createFwTestPlacementPage(SetupPageType.sensorPlacement)
            }
            SettingsSensorFwTestType.Rangefinder -> {
                // turn rangefinder mode on
                setRangeFinderMode(true)
                createFwTestSyncPage(SetupPageType.pressSync)
            }
            SettingsSensorFwTestType.Motion -> {
                createMotionFwTestProcessPage(SetupPageType.sensorTestFw)
            }
        }

    override fun getProductType(): ProductType {
        return ProductType.securitySensor
    }

    /**
     * Traced paths: Smoke goes sensorPlacement, then pressSync, then sensorTestFw (Smoke/CO page),
     * then the base class. Rangefinder goes pressSync, then sensorTestFw (rangefinder page), then
     * the base class. Motion goes sensorTestFw, then the base class. With no current page, the
     * base class decides.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val setupSensorType = setupSessionModel.setupSensorType
        var setupPageModel: SetupPageModel? = null
        currentSetupPageModel?.setupPageType?.let { setupPageType ->
            when (setupPageType) {
                SetupPageType.sensorPlacement -> {
                    setupPageModel = createFwTestSyncPage(SetupPageType.pressSync)
                }
                SetupPageType.pressSync -> {
                    // check fw test type
                    setupPageModel = when (fwTestType) {
                        SettingsSensorFwTestType.Smoke -> {
                            createSmokeCoFwTestProcessPage(SetupPageType.sensorTestFw)
                        }
                        SettingsSensorFwTestType.Rangefinder -> {
                            createRangefinderFwTestPage(SetupPageType.sensorTestFw)
                        }
                        SettingsSensorFwTestType.Motion -> {
                            throw NotImplementedError("Must implement this.")
                        }
                    }
                }
                SetupPageType.sensorTestFw -> {
                    // Null makes the check below fall through, so the base class decides what
                    // follows the test page.
                    setupPageModel = null
                }

                // Any other types, not implemented yet
                else -> {
                    // Advancing from any page type other than these three fails at once instead of
                    // silently ending the flow.
                    throw IllegalStateException("Secondary action for $setupPageType is not implemented")
                }
            }
            // The return inside the inline let exits getNextSetupPageModel itself, not just the
            // lambda.
            if (setupPageModel != null) return setupPageModel
        }
        return super.getNextSetupPageModel()
    }

    /**
     * The page type argument is ignored; the key depends only on the test type, and Motion throws.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return when (fwTestType) {
            SettingsSensorFwTestType.Smoke -> SMOKE_CO_TEST_KB_ARTICLE_KEY
            SettingsSensorFwTestType.Rangefinder -> RANGER_FINDER_KB_ARTICLE_KEY
            else ->
                throw IllegalStateException("KB article handling not implemented for ${this.fwTestType}")
        }
    }

    /**
     * First page of the Smoke test; its image and text refer to smoke placement.
     */
    private fun createFwTestPlacementPage(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupFwTestPlacementFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.sensorFwTestPlacementTitle))
            .setContentDescription(resources.getString(R.string.auto_maple_sensor_settings_fw_test_smoke_placement_title))
            .setImageResourceId(R.drawable.maple_sensor_smoke_co_fw_test_not_detected)
            .setButtonText(resources.getString(R.string.f_continue))
            .setSetupFlowArgs(
                BaseSetupSensorFwTestFragment.Arguments(
                    sensorInfo.uniqueId,
                )
            )
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Shared by the Smoke and Rangefinder tests; it is the only page built without flow args.
     */
    private fun createFwTestSyncPage(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupSensorFwTestSyncFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.sensor_push_button_title))
            .setContentDescription(resources.getString(R.string.auto_maple_sensor_settings_remove_device_title))
            .setImageResourceId(R.drawable.sensor_push_button_sync_fw_test)
            .setButtonText(resources.getString(R.string.f_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    private fun createSmokeCoFwTestProcessPage(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupSmokeCoFwTestFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.sensor_push_button_title))
            .setContentDescription(resources.getString(R.string.auto_maple_sensor_settings_remove_device_title))
            .setButtonText(resources.getString(R.string.f_continue))
            .setSetupFlowArgs(
                BaseSetupSensorFwTestFragment.Arguments(
                    sensorInfo.uniqueId,
                )
            )
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Last page of the rangefinder test, so its button reads finish instead of continue.
     */
    private fun createRangefinderFwTestPage(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupRangefinderFwTestFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.sensorFwTestRangefinderTitle))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_fw_test_water_header_place_sensor_title))
            .setSetupFlowArgs(
                BaseSetupSensorFwTestFragment.Arguments(
                    sensorInfo.uniqueId,
                )
            )
            .setButtonText(resources.getString(R.string.finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .create()

    /**
     * Sets only a title and arguments; no button text or content descriptions are given.
     */
    private fun createMotionFwTestProcessPage(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupFwTestMotionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.sensorFwTestMotionTitle))
            .setSetupFlowArgs(
                BaseSetupSensorFwTestFragment.Arguments(
                    sensorInfo.uniqueId,
                )
            )
            .create()

    /**
     * Keys returned by getKbArticleKey for the Smoke and Rangefinder test types.
     */
    companion object {
        private const val SMOKE_CO_TEST_KB_ARTICLE_KEY = "smokeCoDetectionTest"
        private const val RANGER_FINDER_KB_ARTICLE_KEY = "rangeFinderTest"
    }
}
