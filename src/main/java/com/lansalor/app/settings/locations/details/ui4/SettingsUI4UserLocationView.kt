/*
 * Defines the contract between the location settings screen and the code that drives it. The view
 * receives screen data, delete and leave results, and errors through its methods. It reports user
 * choices back through an OnActionListener. It also creates its own router and inherits the
 * general settings and authentication view contracts.
 */
package com.lansalor.app.settings.locations.details.ui4

import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsUI4UserLocationView : SettingsView, AuthenticationCallerView {

    /**
     * Each method corresponds to one user choice on the screen, including deleting or leaving the
     * location and a data-updated notification.
     */
    interface OnActionListener {
        fun onOpenSirenSetupSelected()
        fun onSubscriptionSelected()
        fun onOpenCallAFriendSelected()
        fun onOpenSharedAccessSelected()
        fun onEditLocationNameSelected()
        fun onEditLocationAddressSelected()
        fun onOpenPanicSettings()
        fun onCreateE911Selected()
        fun onE911Selected()
        fun onEmergencyResponseSetUpNotFinishedSelected()
        fun onEmergencyResponseSetUpPhoneNumberSelected()
        fun onEmergencyResponseAvailableSelected()
        fun onEmergencyResponsePurchaseRequiredSelected()
        fun onEmergencyResponseSetUpSelected()
        fun onOpenLocationExtraSettings()
        fun onOpenPackageDetectionSelected()
        fun onOpenTimeZoneSettings()
        fun onOpenSecurityPinSelected()
        fun onOpenDevicesListSelected()
        fun onOpenSmartNotification()
        fun deleteLocationAndExit()
        fun onLeaveLocationSelected()
        fun onDataUpdated()
    }

    fun createRouter(): SettingsUI4UserLocationRouter

    /**
     * Accepts null, so a listener can be detached.
     */
    fun setActionListener(listener: OnActionListener?)
    /**
     * Replaces the toolbar title and the whole item list in a single call.
     */
    fun setData(data: UserLocationSettingsViewData)

    /**
     * Takes the location name so the result can refer to the deleted location.
     */
    fun setDeleteLocationResult(locationName: String)
    fun setLeaveLocationResult(locationName: String)
    fun displayOperationFailedError()

    fun showSecurityHubOfflineMessage(callback: () -> Unit)
}
