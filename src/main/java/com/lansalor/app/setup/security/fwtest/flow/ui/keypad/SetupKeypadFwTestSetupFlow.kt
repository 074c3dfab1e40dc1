/*
 * Runs the rangefinder firmware test for a security keypad as a setup flow on top of the base
 * SetupFlow. Only the Rangefinder test type is accepted. The first page request switches the
 * keypad's rangefinder mode on and builds the test page through KeypadSetupPageModelFactory. Going
 * back from the press-sync page switches the mode off again, and both mode changes run as
 * fire-and-forget coroutines on the main dispatcher, so page navigation never waits for them.
 */
package com.lansalor.app.setup.security.fwtest.flow.ui.keypad

import android.content.res.Resources

import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.keypad.KeypadSetupPageModelFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetupKeypadFwTestSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val keypad: KeypadInfo,
    private val fwTestType: SettingsSensorFwTestType,
    private val deviceSupport: DeviceSupport,
    private val setRangeFinderInteractor: SetRangeFinderModeInteractor
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {
    /**
     * Scope for the rangefinder mode calls; no method of this flow joins the jobs launched here.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    private val factory by lazy {
        KeypadSetupPageModelFactory(resources)
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return deviceSupport.getDeviceDescription(ProductType.securitySiren)
    }

    /**
     * The mode is turned off only when leaving the press-sync page during a Rangefinder test. The
     * base onBack runs in every case, right after that launch is queued.
     */
    override fun onBack() {
        if (this.currentSetupPageModel?.setupPageType == SetupPageType.pressSync
            && fwTestType == SettingsSensorFwTestType.Rangefinder
        ) {
            setRangeFinderMode(false)
        }
        super.onBack()
    }

    /**
     * The mode switch is launched before the page is built, and requireNotNull throws
     * IllegalArgumentException when the keypad has no uniqueId.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return when (fwTestType) {
            SettingsSensorFwTestType.Rangefinder -> {
                setRangeFinderMode(true)
                factory.createRangefinderFwTestPage(
                    SetupPageType.sensorTestFw,
                    requireNotNull(keypad.uniqueId)
                )
            }

            else -> error("$fwTestType not supported for this device.")
        }
    }

    override fun getProductType(): ProductType {
        return ProductType.securitySensor
    }

    /**
     * The test page is the only current page allowed. It and a null current page both defer to the
     * base flow, and any other type throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        (currentSetupPageModel?.setupPageType)?.let { type: SetupPageType? ->
            when (type) {
                // Handled by the default flow
                SetupPageType.sensorTestFw -> Unit
                else -> error("Primary action for $type is not implemented")
            }
        }
        return super.getNextSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        return when (fwTestType) {
            SettingsSensorFwTestType.Rangefinder -> RANGER_FINDER_KB_ARTICLE_KEY
            else -> error("KB article handling not implemented for $fwTestType")
        }
    }

    /**
     * Any failure from the interactor is caught and logged without its cause, and the caller gets
     * no result.
     */
    private fun setRangeFinderMode(isEnabled: Boolean) {
        coroutineScope.launch {
            runCatching {
                setRangeFinderInteractor(keypad, isEnabled)
            }.onFailure {
                ArloLog.e(
                    TAG,
                    "Unable to actuate range finder"
                )
            }
        }
    }

    companion object {
        private const val RANGER_FINDER_KB_ARTICLE_KEY = "rangeFinderTest"
    }
}
