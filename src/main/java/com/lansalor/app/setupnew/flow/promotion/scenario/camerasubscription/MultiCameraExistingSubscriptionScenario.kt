/*
 * Builds the promotion page for a user on a non-basic plan whose active owned cameras exceed the
 * plan's limit and who is not eligible for the one-month trial. isValid combines the base-class
 * flags. createSetupPageModel assembles a page with a price-filled description, a view-plans
 * button and a maybe-later action, and turns off back navigation. Accepting the page routes the
 * session's added device IDs into the single-plan onboarding flow.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.promotion.DeviceProvider
import com.lansalor.app.setupnew.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.fragments.promotion.camerasubscription.existinguser.MultiCamSubscriberExistingFragment
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow

class MultiCameraExistingSubscriptionScenario(
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseMultiCameraSubscriptionScenario(provider, deviceProvider, setupSessionModel) {

    /**
     * All three must hold. This differs from the new-subscription scenario only in requiring
     * isMultiCamSubscriber, so both cannot be valid for the same plan state.
     */
    override val isValid: Boolean
        get() = !isOneMonthTrialEligible && isCamerasLimitExceeded && isMultiCamSubscriber

    override fun createSetupPageModel(): SetupPageModel {
        // The description string is formatted with monthPrice as its only argument.
        return SetupPageModel.Builder(SetupPageType.multiCameraExisting, MultiCamSubscriberExistingFragment::class.java)
            .setTitle(resources.getString(R.string.a799bf76118de44ca7c164a31771e07d7))
            .setDescription(resources.getString(R.string.a4645eb44ff081c2af7ef315b33f397c1, monthPrice))
            .setButtonText(resources.getString(R.string.smart_subscription_view_plans))
            .setSecondaryActionText(resources.getString(R.string.cam_action_maybe_later))
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * A new flow object is built on each read from the session's current addedDeviceIds.
     */
    override val flowAccepted: AccountClientFlow.OnboardingSinglePlan
        get() = AccountClientFlow.OnboardingSinglePlan(setupSessionModel.addedDeviceIds)

    /**
     * A fixed string that is not derived from the service plan.
     */
    private val monthPrice: String
        get() {
            return "1.49"
        }

}
