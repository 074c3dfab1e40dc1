/*
 * Assembles the three-year bundle scenario on BaseHardwareBundleScenario from the service and
 * device providers, the setup session, the three-year engagement, an addon predicate and the
 * three-year page factory. Resources reach only the page factory.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle.years3

import android.content.res.Resources

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundleScenario
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.creation.Factory

/**
 * At WARNING level, uses compile with a warning rather than failing the build.
 */
@Deprecated(level = DeprecationLevel.WARNING, message = "We are going to replace it due to Locations integration, with BundledThreeYearsServiceScenarioWithLocationsFactory")
class BundledThreeYearsServiceScenarioFactory(
    private val resources: Resources,
    private val setupSessionModel: SetupSessionModel,
    private val serviceProvider: ServiceLevelProvider,
    private val deviceProvider: DeviceProvider
) :
    Factory<BaseHardwareBundleScenario> {

    /**
     * A new predicate and page factory are made on every call, so scenarios do not share them.
     */
    override fun create(): BaseHardwareBundleScenario = BaseHardwareBundleScenario(
        serviceProvider, deviceProvider,
        setupSessionModel, Engagement.BUNDLE_3_YEAR_SERVICE_POPUP,
        BundledThreeYearsServiceAddonPredicate(),
        BundledThreeYearsServicePageFactory(resources)
    )
}
