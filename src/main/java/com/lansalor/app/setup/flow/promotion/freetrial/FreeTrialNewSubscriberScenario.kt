/*
 * Builds the welcome page for a new subscriber's free trial. It applies only when the base
 * scenario reports three-month trial eligibility and applicable devices, and the user is not an
 * existing smart subscriber. When the flow finishes, it resets that eligibility engagement and
 * marks the new-user popup engagement as pending.
 */
package com.lansalor.app.setup.flow.promotion.freetrial

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setupnew.fragments.promotion.falcon.newuser.FalconTrialNewSubscriberFragment
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.flow.promotion.scenario.falcon.BaseFreeTrialScenario
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * New subscriber 3 month free trial
 */
internal class FreeTrialNewSubscriberScenario
    (
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseFreeTrialScenario(setupSessionModel, provider, deviceProvider) {

    // The checks short-circuit, so an existing smart subscriber never gets this page, even when
    // eligible and with applicable devices.
    override fun isValid(): Boolean {
        return isThreeMonthTrialEligible && hasApplicableDevices() && !isExistingSmartSubscriber
    }

    // Back navigation is turned off, so this page can only be left through its own button or the
    // flow's accept and decline callbacks.
    override fun createSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.falconTrialNew, FalconTrialNewSubscriberFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ae842eec30288daa224e98d11f8aa80b2))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.share_client_label_get_started))
            .setButtonContentDescription(resources.getString(R.string.auto_get_started))
            .setContentDescription(resources.getString(R.string.auto_welcome_free_trial_starts))
            .setBackNavigationAvailable(false)
            .create()
    }

    // Resets the trial eligibility engagement first, then sets the new-user popup as pending in
    // the local engagements model.
    override fun onFinish() {
        resetThreeMonthTrialEligibleEngagement()
        LocalEngagementsPendingModel.set(Engagement.SMART_NEW_USER_POPUP, true)
    }
}
