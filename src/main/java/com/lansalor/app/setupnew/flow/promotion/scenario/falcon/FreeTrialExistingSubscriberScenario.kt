/*
 * Offers a trial page to a user already on a paid, non-trial plan, when three-month trial
 * eligibility holds and some device passes the free-trial filter. The page description names those
 * filtered devices. When the scenario finishes, onFinish records a pending engagement so that a
 * later popup can be triggered.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.falcon

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.fragments.promotion.falcon.existinguser.FalconTrialExistingSubscriberFragment
import com.lansalor.app.setup.model.SetupSessionModel

class FreeTrialExistingSubscriberScenario(
    private val resources: Resources,
    setupSessionModel: SetupSessionModel,
    provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider
) : BaseFreeTrialScenario(setupSessionModel, provider, deviceProvider) {

    /**
     * This differs from the new-subscriber scenario only in requiring isExistingSmartSubscriber,
     * so for a given plan at most one of the two is valid.
     */
    override fun isValid(): Boolean =
        isThreeMonthTrialEligible && hasApplicableDevices() && isExistingSmartSubscriber

    override fun createSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.falconTrialExisting, FalconTrialExistingSubscriberFragment::class.java)
            .setTitle(resources.getString(R.string.a39c90c62b1909a244fe4aaf977afdc41))
            .setDescription(createDescription())
            .setButtonText(resources.getString(R.string.share_client_label_get_started))
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * The format string receives the joined device names as its argument.
     */
    private fun createDescription(): String {
        return resources.getString(
            R.string.ad92a8ebf7bdc6808a911e1b85582e9ba,
            createCameraNamesString()
        )
    }

    /**
     * Devices named "Front" and "Yard" give "Front, Yard", and an empty sequence gives an empty
     * string. The names reflect device state at the time the page is created.
     */
    private fun createCameraNamesString(): String {
        return applicableDevices
            .map { it.deviceName }
            .joinToString(", ")
    }

    /**
     * Stores true for SMART_NEW_USER_POPUP in the pending-engagements model.
     */
    override fun onFinish() {
        LocalEngagementsPendingModel.set(Engagement.SMART_NEW_USER_POPUP, true)
    }

}
