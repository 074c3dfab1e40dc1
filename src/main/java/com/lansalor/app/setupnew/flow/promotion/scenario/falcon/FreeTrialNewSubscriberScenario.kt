/*
 * Offers the trial page to a user without a paid, non-trial plan when three-month trial
 * eligibility holds and some device passes the free-trial filter. The page has a title and a
 * get-started button but no description, and back navigation is disabled. On finish it sets the
 * same pending engagement as the existing-subscriber scenario.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.falcon

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.promotion.DeviceProvider
import com.lansalor.app.setupnew.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.fragments.promotion.falcon.newuser.FalconTrialNewSubscriberFragment
import com.lansalor.app.setupnew.models.SetupSessionModel

class FreeTrialNewSubscriberScenario(
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseFreeTrialScenario(setupSessionModel, provider, deviceProvider) {

    /**
     * A trial plan or a null plan counts as not existing, so such users land here.
     */
    override val isValid: Boolean
        get() = isThreeMonthTrialEligible && hasApplicableDevices && !isExistingSmartSubscriber

    /**
     * Unlike the existing-subscriber page, no description or device list is set.
     */
    override fun createSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.falconTrialNew, FalconTrialNewSubscriberFragment::class.java)
            .setTitle(resources.getString(R.string.a39c90c62b1909a244fe4aaf977afdc41))
            .setButtonText(resources.getString(R.string.share_client_label_get_started))
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * Marks SMART_NEW_USER_POPUP as pending, as the existing-subscriber scenario does.
     */
    override fun onFinish() {
        LocalEngagementsPendingModel.set(Engagement.SMART_NEW_USER_POPUP, true)
    }

}
