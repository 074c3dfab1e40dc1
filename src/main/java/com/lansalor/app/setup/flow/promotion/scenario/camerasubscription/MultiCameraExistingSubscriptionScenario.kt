/*
 * Offers a multi-camera subscription to users who already hold one. The page is shown only when
 * the base class reports all three of these: no one-month trial eligibility, the camera limit
 * exceeded, and a multi-camera subscriber. The page model comes from resource strings, and
 * accepting it leads to the single-plan onboarding flow for the devices added in this session.
 */
package com.lansalor.app.setup.flow.promotion.scenario.camerasubscription

import android.content.res.Resources

import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.fragments.promotion.camerasubscription.existinguser.MultiCamSubscriberExistingFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription.BaseMultiCameraSubscriptionScenario
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.SetupPageType

class MultiCameraExistingSubscriptionScenario(
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseMultiCameraSubscriptionScenario(provider, deviceProvider, setupSessionModel) {

    /**
     * This differs from MultiCameraNewSubscriptionScenario only in the isMultiCamSubscriber test.
     * For the same base state, at most one of the two is valid.
     */
    override fun isValid(): Boolean =
        !isOneMonthTrialEligible && isCamerasLimitExceeded && isMultiCamSubscriber

    /**
     * The content descriptions come from the app's own R class, while the visible texts come from
     * commonresources. Both action buttons are set, and back navigation is turned off.
     */
    override fun createSetupPageModel(): SetupPageModel =
        SetupPageModel
            .Builder(SetupPageType.multiCameraExisting, MultiCamSubscriberExistingFragment::class.java)
            .setTitle(resources.getString(R.string.ad52bd958ea81dcb98537fb0a076fe1e3))
            .setDescription(resources.getString(R.string.a9d77c70e698eb79408f55726ad8d79fe))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_expand_security))
            .setButtonText(resources.getString(R.string.adeb39e4f3cfca1d98837a8b1753e3bcf))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_view_plans))
            .setSecondaryActionText(resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_ask_later))
            .setBackNavigationAvailable(false)
            .create()

    /**
     * The getter reads addedDeviceIds on each access, so it reflects devices added after this
     * scenario was built.
     */
    override val flowAccepted: AccountClientFlow.OnboardingSinglePlan
        get() = AccountClientFlow.OnboardingSinglePlan(setupSessionModel.addedDeviceIds)

    private fun getMonthPrice(): String = "1.49"

}
