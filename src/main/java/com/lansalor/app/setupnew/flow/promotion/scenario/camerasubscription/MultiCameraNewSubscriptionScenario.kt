/*
 * Builds the promotion page for a user on a basic plan or no plan whose active owned cameras
 * exceed the plan's limit and who is not eligible for the one-month trial. isValid combines the
 * base-class flags. The page carries a header image, a price-filled description, a view-plans
 * button and a maybe-later action, with back navigation off. Accepting it sends the session's
 * added device IDs into the general onboarding flow.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.promotion.DeviceProvider
import com.lansalor.app.setupnew.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.fragments.promotion.camerasubscription.newuser.MultiCamNewSubscriberFragment
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow

class MultiCameraNewSubscriptionScenario(
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseMultiCameraSubscriptionScenario(provider, deviceProvider, setupSessionModel) {

    /**
     * This differs from the existing-subscription scenario only in negating isMultiCamSubscriber.
     * With no plan, isCamerasLimitExceeded is false, so this is invalid then too.
     */
    override val isValid: Boolean
        get() = !isOneMonthTrialEligible && isCamerasLimitExceeded && !isMultiCamSubscriber

    override fun createSetupPageModel(): SetupPageModel {
        // Unlike the existing-subscriber page, this one sets a header image. The description is
        // formatted with monthPrice.
        return SetupPageModel.Builder(SetupPageType.multiCameraNew, MultiCamNewSubscriberFragment::class.java)
            .setTitle(resources.getString(R.string.a814ecb99a21d6195e0e24d42cbe84180))
            .setDescription(resources.getString(R.string.ae6824aa60dcee100cf985645e95e1bc1, monthPrice))
            .setButtonText(resources.getString(R.string.smart_subscription_view_plans))
            .setSecondaryActionText(resources.getString(R.string.cam_action_maybe_later))
            .setHeaderImageResourceId(R.drawable.img_smart_subscription_expand_plan)
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * A new flow object is built on each read from the session's addedDeviceIds.
     */
    override val flowAccepted: AccountClientFlow.Onboarding
        get() = AccountClientFlow.Onboarding(setupSessionModel.addedDeviceIds)

    /**
     * A fixed string that is not derived from the plan.
     */
    private val monthPrice: String
        get() {
            return "9.99"

        }
}
