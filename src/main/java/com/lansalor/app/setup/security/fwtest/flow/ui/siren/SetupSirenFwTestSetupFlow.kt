/*
 * Drives a firmware-test setup flow for a siren, and only the rangefinder test type is supported.
 * Asking for the first page switches rangefinder mode on and builds the test page from the siren's
 * unique id. Going back from the press-sync page switches the mode off again. Mode changes run as
 * coroutines on the main dispatcher that nothing awaits, so page building and navigation never
 * wait for the device. Any other test type, or a next-page request from an unexpected page, ends
 * in an error.
 */
package com.lansalor.app.setup.security.fwtest.flow.ui.siren

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.SetupRangefinderFwTestFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetupSirenFwTestSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val siren: SecuritySirenInfo,
    private val fwTestType: SettingsSensorFwTestType,
    private val deviceSupport: DeviceSupport,
    private val setRangeFinderInteractor: SetRangeFinderModeInteractor,
) : SetupFlow(
    resources,
    setupSessionModel,
    setupFlowHandler
) {

    companion object {
        private const val RANGER_FINDER_KB_ARTICLE_KEY = "rangeFinderTest"
    }

    /**
     * This scope belongs to the flow and is used only for mode changes, so each launched job can
     * outlive the call that started it.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return deviceSupport.getDeviceDescription(ProductType.securitySiren)
    }

    override fun onBack() {
        // Mode is switched off only when leaving the press-sync page during a rangefinder test,
        // and this happens before the base class navigates back.
        if (
            currentSetupPageModel?.setupPageType == SetupPageType.pressSync
            && fwTestType == SettingsSensorFwTestType.Rangefinder
        ) {
            setRangeFinderMode(false)
        }
        super.onBack()
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return when (fwTestType) {
            SettingsSensorFwTestType.Rangefinder -> {
                // Each call sends the enable command again, and requireNotNull throws if the siren
                // has no unique id.
                setRangeFinderMode(true)
                createRangefinderFwTestPage(SetupPageType.sensorTestFw, requireNotNull(siren.uniqueId))
            }
            else -> error("$fwTestType not supported for this device.")
        }
    }

    override fun getProductType(): ProductType {
        return ProductType.securitySensor
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            // Having no page yet (null) or being on the test page both defer to the base class,
            // and any other page type throws IllegalStateException.
            SetupPageType.sensorTestFw, null -> {
                // Handled by the base flow.
            }
            else -> error("Primary action for ${currentSetupPageModel?.setupPageType} is not implemented")
        }

        return super.getNextSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        // The same key is returned for every page type, because the parameter is ignored.
        return when (fwTestType) {
            SettingsSensorFwTestType.Rangefinder -> RANGER_FINDER_KB_ARTICLE_KEY
            else -> error("KB article handling not implemented for $fwTestType")
        }
    }

    private fun setRangeFinderMode(isEnabled: Boolean) {
        // Returns at once. Any exception inside the block, including from the cast, is caught,
        // logged and not reported to the caller, so the flow carries on even if the device never
        // changed mode.
        coroutineScope.launch {
            runCatching {
                setRangeFinderInteractor(siren as ArloSmartDevice, isEnabled)
            }.onFailure {
                ArloLog.e(TAG, "Unable to actuate range finder")
            }
        }
    }

    private fun createRangefinderFwTestPage(setupPageType: SetupPageType, uniqueId: String): SetupPageModel {
        // Passes the unique id to the fragment through its Arguments and shows a finish button
        // with a visible learn-more link.
        return SetupPageModel.Builder(setupPageType, SetupRangefinderFwTestFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a8601d9d59c037072c52c60249e01c6d3))
            .setDescription(resources.getString(CommonR.string.a22bb828d4e148efa24ecd33d9388158c))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_fw_test_rangerfinder_title))
            .setButtonText(resources.getString(R.string.arlo_fw_update_completed_finish_button))
            .setDescriptionLearnMoreDescription(resources.getString(CommonR.string.bs_fw_update_footer_activity_need_help))
            .setDescriptionLearnMoreVisible(true)
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .setSetupFlowArgs(BaseSetupSensorFwTestFragment.Arguments(uniqueId))
            .create()
    }
}
