/*
 * Contract between the location-details presenter and its screen. The presenter pushes data,
 * results and messages in through the setters and show methods. The screen reports user actions
 * back through three listener interfaces, which the presenter registers with the set*Listener
 * methods before they can fire. createRouter supplies the presenter with a
 * SettingsUserLocationDetailsRouter bound to the screen's navigator.
 */
package com.lansalor.app.settings.locations.details

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.base.view.SettingsView
import java.util.Date

interface SettingsUserLocationDetailsView : SettingsView, AuthenticationCallerView {

    fun setActionListener(listener: OnActionListener)

    fun setMuteActionPerformedListener(listener: OnMuteActionPerformedListener)

    fun setLeaveLocationResult(locationName: String)

    fun setDeleteLocationResult(locationName: String)

    fun setData(locationDetails: LocationDetailsData)

    /**
     * date may be null even when isVisible is true; the screen must handle a banner with no time.
     */
    fun setUpMuteLocationBanner(isVisible: Boolean, date: Date?)

    fun showPlanDetails(planMetadata: PlanMetadata, isAddon: Boolean)

    fun setAdditionalSettingsActionListener(listener: AdditionalSettingsSelectActionListener)

    fun displayOperationFailedError()

    fun showLocationChangedMessage()

    fun showDialIsNotSupportedMessage()

    /**
     * callback lets the presenter continue its action after the user acknowledges the offline
     * message.
     */
    fun showSecurityHubOfflineMessage(callback: () -> Unit)

    fun showMuteLocationDialog(locationId: String)

    fun createRouter() : SettingsUserLocationDetailsRouter

    interface OnActionListener {
        fun onEditLocationSelected()

        fun onDeleteLocationSelected()
    }

    interface OnMuteActionPerformedListener {
        fun onUnmute()

        fun onTimeAdded()
    }

    interface AdditionalSettingsSelectActionListener {
        fun onMuteNotificationSelected()

        fun onEmergencyResponseAvailableSelected()

        fun onEmergencyResponsePurchaseRequiredSelected()

        /**
         * Carries both ids so the presenter can resume setup through
         * toEmergencyResponseSetUpContinueRequired.
         */
        fun onEmergencyResponseSetUpNotFinishedSelected(
            locationId: String,
            emergencyLocationId: String,
        )

        fun onEmergencyResponseSetUpSelected(locationId: String)

        fun onEmergencyResponseSetUpPhoneNumberSelected(locationId: String, emergencyLocationId: String)

        fun onSubscriptionSelected()

        fun onSirenSelected()

        fun onPackageDetectionSelected()

        fun onSmartNotificationsSelected()

        fun onDevicesSelected()

        fun onDeviceOrderSelected()

        fun onE911Selected()

        fun onSecurityPinSelected()

        fun onPlanDetailsSelected(planMetadata: PlanMetadata, isAddon: Boolean)

        fun onDeveloperSettings()

        fun onCallAFriendSelected()

        fun onAccessSelected()
    }
}
