/*
 * Runs a subscription promotion step inside setup. At construction it tries four promotion
 * scenarios in a fixed order and keeps the first whose isValid() passes, or none. The flow itself
 * is the service-level and device provider those scenarios query, and it reads live values from
 * VuezoneModel and DeviceUtils. The chosen scenario builds the first page, and a stub page is used
 * when there is none. Accept and decline replace the account client flow with the scenario's
 * result and advance the handler; navigateToEnterSmartCode sets a flag and exits, and
 * onScenarioFinish clears it.
 */
package com.lansalor.app.setupnew.flow.promotion.freetrial

import android.content.res.Resources

import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.SetupFlowHandler
import com.lansalor.app.setupnew.flow.promotion.Acceptable
import com.lansalor.app.setupnew.flow.promotion.DeviceProvider
import com.lansalor.app.setupnew.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.flow.promotion.scenario.BaseScenario
import com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription.MultiCameraExistingSubscriptionScenario
import com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription.MultiCameraNewSubscriptionScenario
import com.lansalor.app.setupnew.flow.promotion.scenario.falcon.FreeTrialExistingSubscriberScenario
import com.lansalor.app.setupnew.flow.promotion.scenario.falcon.FreeTrialNewSubscriberScenario
import com.lansalor.app.setupnew.fragments.SetupFragmentStub
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.app.utils.VuezoneModel

class SubscriptionPromotionFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private var accountFlow: AccountClientFlow?
) : SetupFlow(resources, setupSessionModel, setupFlowHandler), ServiceLevelProvider,
    DeviceProvider, Acceptable {

    /**
     * Chosen once, during construction, so later plan changes don't switch scenarios; null when
     * none is valid, and every use below falls back.
     */
    private val setupPageScenario: BaseScenario? = calculateScenario()
    /**
     * Set by navigateToEnterSmartCode, cleared by onScenarioFinish, and exposed through
     * getShouldEnterSmartCodeBeStarted.
     */
    private var shouldEnterSmartCodeBeStarted = false
    /**
     * Empty when no scenario was chosen.
     */
    val applicableDevices: Sequence<ArloSmartDevice>
        get() = setupPageScenario?.applicableDevices ?: emptySequence()

    /**
     * These three getters read VuezoneModel on every access, so scenarios see current values
     * rather than a snapshot.
     */
    override val servicePlan: ServicePlanModel?
        get() = VuezoneModel.getCurrentServicePlan()

    override val engagements: EngagementsPendingModel?
        get() = VuezoneModel.getArloSmart()?.engagementsPending

    override val offers: List<ServicePlanModel>?
        get() = VuezoneModel.getAvailablePlans()

    override fun getDevice(deviceId: String): ArloSmartDevice? {
        return DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice::class.java)
    }

    /**
     * Falls back to a stub page when no scenario applies.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return setupPageScenario?.createSetupPageModel() ?: createStubPageModel()
    }

    override fun getProductType(): ProductType? {
        return null
    }

    override fun getAccountClientFlow(): AccountClientFlow? = accountFlow

    /**
     * Keeps the current flow when the scenario offers none (its default is null) or no scenario
     * exists.
     */
    override fun onAccept() {
        accountFlow = setupPageScenario?.flowAccepted ?: accountFlow
        flowHandler.onNext()
    }

    /**
     * Unlike onAccept, this assigns even a null result, so declining clears the account flow when
     * the scenario has no decline flow or there is no scenario.
     */
    override fun onDecline() {
        accountFlow = setupPageScenario?.flowDeclined
        flowHandler.onNext()
    }

    /**
     * The flag is set before exitFlow is called; onScenarioFinish resets it.
     */
    fun navigateToEnterSmartCode() {
        shouldEnterSmartCodeBeStarted = true
        setupFlowHandler.exitFlow()
    }

    /**
     * Clears the flag, then delegates to the scenario's onFinish, a no-op by default.
     */
    fun onScenarioFinish() {
        shouldEnterSmartCodeBeStarted = false
        setupPageScenario?.onFinish()
    }

    fun getShouldEnterSmartCodeBeStarted() = shouldEnterSmartCodeBeStarted

    /**
     * sequenceOf builds all four scenarios eagerly, but filter and firstOrNull are lazy, so
     * isValid() runs only until the first true result. List order sets priority: if the
     * new-subscriber free trial is valid, the other three are never checked.
     */
    private fun calculateScenario() = sequenceOf(
        FreeTrialNewSubscriberScenario(resources, setupSessionModel, this, this),
        FreeTrialExistingSubscriberScenario(resources, setupSessionModel, this, this),
        MultiCameraNewSubscriptionScenario(resources, setupSessionModel, this, this),
        MultiCameraExistingSubscriptionScenario(resources, setupSessionModel, this, this)
    )
        .filter { it.isValid() }
        .firstOrNull()

    private fun createStubPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.falconStub, SetupFragmentStub::class.java).create()
}
