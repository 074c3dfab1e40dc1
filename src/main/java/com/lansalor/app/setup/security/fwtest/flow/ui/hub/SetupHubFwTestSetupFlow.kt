/*
 * Drives a firmware test for sensors paired to a security hub as a short page sequence on top of
 * the base SetupFlow. The test type given at construction picks the first page: Smoke starts on a
 * placement page, Motion goes straight to the motion test page, and any other type throws. From
 * the Smoke placement page the next page is the smoke/CO test page, and from the test page
 * navigation is handed back to the base flow. Every page gets the hub's uniqueId through
 * BaseSetupSensorFwTestFragment.Arguments, and the test type also picks the help article key.
 */
package com.lansalor.app.setup.security.fwtest.flow.ui.hub

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.motion.ui.SetupFwTestMotionFragment
import com.lansalor.app.setup.security.fwtest.placement.SetupFwTestPlacementFragment
import com.lansalor.app.setup.security.fwtest.smokeco.SetupSmokeCoFwTestFragment
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class SetupHubFwTestSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val securityHub: SecurityHub,
    private val fwTestType: SettingsSensorFwTestType,
    private val deviceSupport: DeviceSupport,
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {
    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return deviceSupport.getDeviceDescription(ProductType.securityHub)
    }

    /**
     * Any test type other than Smoke or Motion throws IllegalStateException as soon as the flow
     * asks for its first page.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return when (fwTestType) {
            SettingsSensorFwTestType.Smoke -> createFwTestPlacementPage(SetupPageType.sensorPlacement)
            SettingsSensorFwTestType.Motion -> createMotionFwTestProcessPage(SetupPageType.sensorTestFw)
            else -> error("$fwTestType not supported for this device.")
        }
    }

    override fun getProductType(): ProductType {
        return ProductType.securitySensor
    }

    /**
     * Only the Smoke placement page yields a page of this flow. A null current page, or the test
     * page (which maps to null), ends in the base flow's answer, and any other current page type
     * throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        setupSessionModel.setupSensorType
        (currentSetupPageModel?.setupPageType)?.let { type: SetupPageType? ->
            val model = when (type) {
                // Reaching placement with a type other than Smoke throws; of the initial pages,
                // only Smoke's is the placement page.
                SetupPageType.sensorPlacement ->
                    when (fwTestType) {
                        SettingsSensorFwTestType.Smoke -> {
                            createSmokeCoFwTestProcessPage(SetupPageType.sensorTestFw)
                        }

                        else -> error("Primary action for $fwTestType is not implemented")
                    }
                SetupPageType.sensorTestFw -> null
                else -> error("Primary action for $type is not implemented")
            }
            // No page of our own: fall back to the default flow
            if (model != null) {
                return model
            }
        }
        return super.getNextSetupPageModel()
    }

    /**
     * The page type is ignored: Smoke maps to one fixed key, and every other type, Motion
     * included, throws.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        return when (fwTestType) {
            SettingsSensorFwTestType.Smoke -> SMOKE_CO_TEST_KB_ARTICLE_KEY
            else -> error("KB article handling not implemented for $fwTestType")
        }
    }

    private fun createFwTestPlacementPage(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel
            .Builder(pageType, SetupFwTestPlacementFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6d64c7b03b1351431c547b9e92660334))
            .setImageResourceId(R.drawable.maple_hub_smoke_co_fw_test_placement)
            .setSetupFlowArgs(BaseSetupSensorFwTestFragment.Arguments(securityHub.uniqueId))
            .setButtonText(resources.getString(R.string.ok_got_it))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Shown only after the Smoke placement page; it carries the same hub id, so the test fragment
     * works on the same hub.
     */
    private fun createSmokeCoFwTestProcessPage(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel
            .Builder(pageType, SetupSmokeCoFwTestFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ab94c8d222f5fc0696ebf4f4390c54f1f))
            .setButtonText(resources.getString(R.string.ok_got_it))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSetupFlowArgs(BaseSetupSensorFwTestFragment.Arguments(securityHub.uniqueId))
            .create()
    }

    /**
     * Unlike the other two pages, this one sets no button text or content description.
     */
    private fun createMotionFwTestProcessPage(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel
            .Builder(pageType, SetupFwTestMotionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a52b1a2d05cffbc807ee2bfd6d410c39f))
            .setSetupFlowArgs(BaseSetupSensorFwTestFragment.Arguments(securityHub.uniqueId))
            .create()
    }

    companion object {
        private val SMOKE_CO_TEST_KB_ARTICLE_KEY = "smokeCoListeningTest"
    }
}
