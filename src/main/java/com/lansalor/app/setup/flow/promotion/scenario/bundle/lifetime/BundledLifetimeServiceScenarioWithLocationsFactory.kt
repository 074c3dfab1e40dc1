package com.lansalor.app.setup.flow.promotion.scenario.bundle.lifetime

import android.content.res.Resources

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundlePlanScenario
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.creation.Factory

class BundledLifetimeServiceScenarioWithLocationsFactory(
    private val resources: Resources,
    private val setupSessionModel: SetupSessionModel,
    private val serviceProvider: ServiceLevelProvider,
    private val deviceProvider: DeviceProvider
) :
    Factory<BaseHardwareBundlePlanScenario> {

    /**
     * Same engagement and page factory as the add-on based lifetime factory, so both show and
     * track the same popup; only the predicate and scenario type differ.
     */
    override fun create(): BaseHardwareBundlePlanScenario = BaseHardwareBundlePlanScenario(
        serviceProvider, deviceProvider,
        setupSessionModel, Engagement.BUNDLE_LIFETIME_SERVICE_POPUP,
        BundledLifetimeServicePlanPredicate(),
        BundledLifetimeServicePageFactory(resources)
    )
}
