/*
 * Runs the promotion step of device setup. When it is built, it picks the first promotion scenario
 * whose isValid check passes, and that scenario decides the page shown, the devices described and
 * the account flow handed on. The flow itself is the ServiceLevelProvider and DeviceProvider for
 * every scenario, reading plans, add-ons, offers and engagements from VuezoneModel or from
 * location interactors. getInitialSetupPageModel returns the scenario's page or a stub and adjusts
 * accountFlow; onAccept and onDecline then replace accountFlow before calling onNext.
 */
package com.lansalor.app.setup.flow.promotion.freetrial

import android.content.res.Resources
import com.lansalor.app.arlosmart.ImageResolution
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.GetAddonPlansForLocationInteractor
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.offers.domain.GetCurrentOffersInteractor
import com.lansalor.app.offers.model.Offers
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.promotion.Acceptable
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.BaseScenario
import com.lansalor.app.setup.flow.promotion.scenario.isOneMonthFreeTrialEligible
import com.lansalor.app.setup.flow.promotion.scenario.bundle.lifetime.BundledLifetimeServiceScenarioFactory
import com.lansalor.app.setup.flow.promotion.scenario.bundle.lifetime.BundledLifetimeServiceScenarioWithLocationsFactory
import com.lansalor.app.setup.flow.promotion.scenario.bundle.years3.BundledThreeYearsServiceScenarioFactory
import com.lansalor.app.setup.flow.promotion.scenario.camerasubscription.MultiCameraExistingSubscriptionScenario
import com.lansalor.app.setup.flow.promotion.scenario.camerasubscription.MultiCameraNewSubscriptionScenario
import com.lansalor.app.setup.fragment.SetupFragmentStub
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setupnew.flow.promotion.scenario.falcon.FreeTrialExistingSubscriberScenario
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.logger.ArloLog

class SubscriptionPromotionFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private var accountFlow: AccountClientFlow?
) : SetupFlow(resources, setupSessionModel, setupFlowHandler), ServiceLevelProvider, DeviceProvider,
    Acceptable {

    /**
     * This is a getter, so each read builds a new sequence. Because sequenceOf evaluates its
     * arguments at once, every factory create() and scenario constructor runs on each read, even
     * though firstOrNull keeps only the first valid one. List order sets priority: bundled service
     * first, then free trial, then multi-camera.
     */
    private val scenarios: Sequence<BaseScenario>
        get() = sequenceOf(
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                BundledLifetimeServiceScenarioWithLocationsFactory(
                    resources,
                    setupSessionModel,
                    this,
                    this
                ).create()
            } else {
                BundledThreeYearsServiceScenarioFactory(
                    resources,
                    setupSessionModel,
                    this,
                    this
                ).create()
            },
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                BundledLifetimeServiceScenarioWithLocationsFactory(
                    resources,
                    setupSessionModel,
                    this,
                    this
                ).create()
            } else {
                BundledLifetimeServiceScenarioFactory(
                    resources,
                    setupSessionModel,
                    this,
                    this
                ).create()
            },
            FreeTrialNewSubscriberScenario(resources, setupSessionModel, this, this),
            FreeTrialExistingSubscriberScenario(resources, setupSessionModel, this, this),
            MultiCameraNewSubscriptionScenario(resources, setupSessionModel, this, this),
            MultiCameraExistingSubscriptionScenario(resources, setupSessionModel, this, this)
        )

    /**
     * Calculates the scenario for the current flow.
     */
    private val setupPageScenario = calculateScenario()

    /**
     * Indicates whether enter Smart Code activity should start when setup flow will be finalized
     */
    private var shouldEnterSmartCodeBeStarted: Boolean = false

    /**
     * This is empty when no scenario was chosen, so the three properties below then give null, 0
     * and false.
     */
    val applicableDevices: Sequence<ArloSmartDevice>
        get() = setupPageScenario?.applicableDevices ?: sequenceOf()

    /**
     * Devices with no feature data or no resolution are skipped, and the widest one wins. For
     * example, widths 1280 and 1920 give the 1920 entry.
     */
    val highestAvailableImageResolution: ImageResolution?
        get() = applicableDevices.mapNotNull { getImageResolution(it) }.maxByOrNull { it.width }

    /**
     * A device without feature data counts as 0 days. For example, 30 and a missing device give
     * 30, and no devices give 0.
     */
    val maxAvailableCloudStorageDays: Int
        get() = applicableDevices.map { getAvailableCloudStorageDays(it) }.maxOrNull() ?: 0

    val isSmokeCoAlarmDetectionAvailable: Boolean
        get() = applicableDevices.any { isSmokeCoAlarmDetectionAvailable(it) }

    override fun getProductType(): ProductType? {
        return null
    }

    override fun getServicePlan(): ServicePlanModel? {
        return VuezoneModel.getCurrentServicePlan()
    }

    override fun getServiceAddons(): Set<AddonPlanModel> {
        return VuezoneModel.getServiceAddons()
    }

    override fun getEngagements(): EngagementsPendingModel? {
        return VuezoneModel.getArloSmart()?.engagementsPending
    }

    override fun getOffers(): List<ServicePlanModel>? {
        return VuezoneModel.getAvailablePlans()
    }

    /**
     * A new interactor is built on each call, and nothing is kept in this flow between calls.
     */
    override fun getPlan(): Plan? {
        return GetCurrentSelectedLocationPlanInteractor(
            provideServicePlanRepository(),
            provideCurrentSelectedLocationIdRepository()
        )
            .invoke()
    }

    override fun getOffersV6(): Offers {
        return GetCurrentOffersInteractor(
            provideOffersRepository(),
        ).invoke()
    }

    /**
     * The selected location id is read from the cache and passed into the add-on lookup; a null
     * result becomes an empty list.
     */
    override fun getAddonPlans(): List<AddonPlan> {
        return GetAddonPlansForLocationInteractor(
            provideServicePlanRepository(),
            GetCurrentSelectedLocationIdFromCacheInteractor(
                provideCurrentSelectedLocationIdRepository()
            ).invoke()
        ).invoke().orEmpty()
    }

    override fun getDevice(deviceId: String): ArloSmartDevice? {
        return DeviceUtils.getInstance().getNonGatewayDevice(deviceId)
    }

    /**
     * The locations flag also decides the data source: location interactors and offers V6 versus
     * the VuezoneModel plan and offers.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            getInitialSetupPageModelForLocationAccount()
        } else {
            getInitialSetupPageModelForNonLocationAccount()
        }
    }

    /**
     * Return the initial page model for location account
     */
    private fun getInitialSetupPageModelForLocationAccount(): SetupPageModel {
        val servicePlan = getPlan()
        val offers = getOffersV6()
        // Input is invalid when there is no plan or the available offer list is empty; the log
        // names the first check that failed.
        val invalidInput = servicePlan == null || offers.availableOffers.isEmpty()

        return if (invalidInput) {
            if (servicePlan == null) {
                ArloLog.e(TAG, "Invalid data for start: plan null")
            } else if (offers.availableOffers.isEmpty()) {
                ArloLog.e(TAG, "Invalid data for start: offers null")
            }
            // Drops any account flow passed to the constructor, so getAccountClientFlow returns
            // null after the stub page.
            accountFlow = null
            createStubPageModel()
        } else {
            val isOneMonthEligible =
                isOneMonthFreeTrialEligible(servicePlan, offers)
            // A chosen scenario's page wins, and accountFlow stays as given. Without a scenario,
            // one-month eligibility sets an onboarding flow for the devices added this session,
            // and a stub page is returned either way.
            setupPageScenario?.createSetupPageModel()
                ?: if (isOneMonthEligible) {
                    accountFlow =
                        AccountClientFlow.Onboarding(setupSessionModel.addedDeviceIds)
                    createStubPageModel()
                } else {
                    createStubPageModel()
                }
        }
    }

    /**
     * Return the initial page model for account without locations
     */
    private fun getInitialSetupPageModelForNonLocationAccount(): SetupPageModel {
        val servicePlan = getServicePlan()
        val offers = getOffers()
        val invalidInput = servicePlan == null || offers == null
        return if (invalidInput) {
            if (servicePlan == null) {
                ArloLog.e(TAG, "Invalid data for start: plan null")
            } else if (offers == null) {
                ArloLog.e(TAG, "Invalid data for start: offers null")
            }
            accountFlow = null
            createStubPageModel()
        } else {
            val isOneMonthEligible =
                isOneMonthFreeTrialEligible(servicePlan, offers)
            // Unlike the location branch, a chosen scenario clears accountFlow here. Only the
            // one-month eligible stub case keeps the constructor's value.
            if (setupPageScenario != null) {
                accountFlow = null
                setupPageScenario.createSetupPageModel()
            } else if (isOneMonthEligible) {
                createStubPageModel()
            } else {
                accountFlow = null
                createStubPageModel()
            }
        }
    }

    override fun getAccountClientFlow(): AccountClientFlow? {
        return accountFlow
    }

    /**
     * The scenario's accepted flow replaces accountFlow only when it is non-null; otherwise the
     * flow set by the initial page stays.
     */
    override fun onAccept() {
        accountFlow = setupPageScenario?.flowAccepted ?: accountFlow
        onNext()
    }

    /**
     * Unlike onAccept, a null flowDeclined or a missing scenario clears accountFlow to null.
     */
    override fun onDecline() {
        accountFlow = setupPageScenario?.flowDeclined
        onNext()
    }

    fun getShouldEnterSmartCodeBeStarted(): Boolean {
        return shouldEnterSmartCodeBeStarted
    }

    /**
     * The flag is set before exitFlow, so it already reads true when the flow exits.
     */
    fun navigateToEnterSmartCode() {
        shouldEnterSmartCodeBeStarted = true
        setupFlowHandler.exitFlow()
    }

    /**
     * Clears the Smart Code flag, then runs the chosen scenario's finish step; without a scenario,
     * only the reset happens.
     */
    fun onScenarioFinish() {
        shouldEnterSmartCodeBeStarted = false
        setupPageScenario?.onFinish()
    }
    /**
     * Called once from the setupPageScenario initializer while the object is still being built.
     * The scenarios receive this flow as their providers at that point, and fields declared later,
     * such as shouldEnterSmartCodeBeStarted, are not yet assigned. Returns null when no scenario
     * is valid.
     */
    private fun calculateScenario(): BaseScenario? {
        val scenario = scenarios.firstOrNull { it.isValid() }
        ArloLog.d(TAG, "Calculated scenario: $scenario")
        return scenario
    }

    /**
     * The stub carries only its page type and fragment class, with no title, button text or
     * descriptions.
     */
    private fun createStubPageModel() = SetupPageModel.Builder(
        SetupPageType.falconStub,
        SetupFragmentStub::class.java
    )
        .create()

    /**
     * Finds the device's features by its unique id; a null at any step gives null, which the
     * resolution maximum skips.
     */
    private fun getImageResolution(device: ArloSmartDevice): ImageResolution? {
        return VuezoneModel.getArloSmart()
            ?.features
            ?.getModelByIdUniqueId(device.uniqueId)
            ?.planFeatures
            ?.eventRecordingResolution
    }

    /**
     * Uses the same lookup as the resolution, but missing data counts as 0 days instead of null.
     */
    private fun getAvailableCloudStorageDays(device: ArloSmartDevice): Int {
        return VuezoneModel.getArloSmart()
            ?.features
            ?.getModelByIdUniqueId(device.uniqueId)
            ?.planFeatures
            ?.libraryAccessDays
            ?: 0
    }

    /**
     * Reads smart features rather than plan features; missing data counts as detection not
     * available.
     */
    private fun isSmokeCoAlarmDetectionAvailable(device: ArloSmartDevice): Boolean {
        return VuezoneModel.getArloSmart()
            ?.features
            ?.getModelByIdUniqueId(device.uniqueId)
            ?.smartFeatures
            ?.hasSmokeCoAlarmDetection()
            ?: false
    }
}
