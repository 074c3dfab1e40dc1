/*
 * Offers a multi-camera subscription to users who do not yet hold one. It is valid when the user
 * is not trial eligible, has exceeded the camera limit and is not a multi-camera subscriber. The
 * page description embeds a price taken from the service plan. Accepting leads to the general
 * onboarding flow for the devices added in the session.
 */
package com.lansalor.app.setup.flow.promotion.scenario.camerasubscription

import android.content.res.Resources

import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.fragments.promotion.camerasubscription.newuser.MultiCamNewSubscriberFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription.BaseMultiCameraSubscriptionScenario
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.SetupPageType

class MultiCameraNewSubscriptionScenario(
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    private val provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseMultiCameraSubscriptionScenario(provider, deviceProvider, setupSessionModel) {

    /**
     * This is the mirror of the existing-subscriber check, with isMultiCamSubscriber negated.
     */
    override fun isValid(): Boolean =
        !isOneMonthTrialEligible && isCamerasLimitExceeded && !isMultiCamSubscriber

    /**
     * The description format receives a single argument: the price followed directly by a suffix
     * string. For example, "$2.99" plus the suffix. With no plan, the argument is only the suffix.
     */
    override fun createSetupPageModel(): SetupPageModel =
        SetupPageModel
            .Builder(SetupPageType.multiCameraNew, MultiCamNewSubscriberFragment::class.java)
            .setTitle(resources.getString(R.string.a080a36531953de9c2b0a5ce89d23496d))
            .setDescription(
                resources.getString(
                    R.string.a8e1adf651cb4e6462c3ab874846005de,
                    getMonthPrice() + resources.getString(R.string.ae06ee46d28c6278cce14c5e31c7af1f5)
                )
            )
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_expand_arlo_smart))
            .setButtonText(resources.getString(R.string.adeb39e4f3cfca1d98837a8b1753e3bcf))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_view_plans))
            .setSecondaryActionText(resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_ask_later))
            .setHeaderImageResourceId(com.lansalor.app.R.drawable.img_smart_subscription_expand_plan)
            .setBackNavigationAvailable(false)
            .create()

    /**
     * The currency symbol and amount are joined with no separator, for example "$" and 2.99 give
     * "$2.99". A null servicePlan gives an empty string instead of failing.
     */
    private fun getMonthPrice(): String =
        provider.servicePlan?.run { "$currencySymbol$amount" } ?: ""

    /**
     * The set of added device IDs is read at each access rather than fixed at construction.
     */
    override val flowAccepted: AccountClientFlow.Onboarding
        get() = AccountClientFlow.Onboarding(setupSessionModel.addedDeviceIds)
}
