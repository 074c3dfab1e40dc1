/*
 * Runs a short security sensor setup flow made of a placement tips page followed by a sensor
 * placement page. The first page comes from the route factory, keyed on the sensor type passed in.
 * getNextSetupPageModel moves from tips to placement only when that type is non-null, and
 * otherwise hands off to the base flow's next page.
 */
package com.lansalor.app.setup.security.sensor.placement

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlowRouteFactory
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupPageModelFactory
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

class SecuritySensorPlacementTipsFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val setupSensorType: SetupSensorType?
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    override fun getProductType(): ProductType = ProductType.securitySensor

    private val factory by lazy { SecuritySensorSetupPageModelFactory(resources) }

    private val routeFactory by lazy { SecuritySensorSetupFlowRouteFactory(factory) }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return routeFactory.createPlacementTipsBySensorType(setupSensorType)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        setupSessionModel.setupSensorType
        // With no current page, the base flow decides what comes next.
        val currentSetupPageType = currentSetupPageModel?.setupPageType
            ?: return super.getNextSetupPageModel()

        return when (currentSetupPageType) {
            SetupPageType.placementTips -> {
                // A null sensor type gives null here, which the trailing elvis turns into the base
                // flow's next page.
                when (setupSensorType) {
                    null -> null
                    else -> factory.createPlaceWaterLeakSensorInfoPageModel(
                        SetupPageType.sensorPlacement
                    )
                }
            }
            // After placement this flow has no page of its own, so the base flow takes over; any
            // other page type throws IllegalStateException through error.
            SetupPageType.sensorPlacement -> null
            else -> error("Secondary action for $currentSetupPageType is not implemented")
        } ?: super.getNextSetupPageModel()
    }
}
