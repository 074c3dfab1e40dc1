/*
 * Declares the contract between the account-and-settings screen's view and its presenter. The view
 * receives the profile, a location list and a ControlsState snapshot, and registers listeners that
 * the abstract Presenter implements, so user actions flow back into one presenter object.
 * FeatureAccess holds lambdas rather than booleans, so each check is evaluated when it is invoked,
 * not fixed when the object is built.
 */
package com.lansalor.app.main.account.ui

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.commonaccount.Model.ProfilePicture.Profile

interface AccountAndSettingsContract {

    /**
     * Callbacks reach the presenter only through these setters, so a listener must be registered
     * before the view can report that event; setProfile also accepts null.
     */
    interface View : SettingsView {
        fun getRouter(): AccountAndSettingsRouter
        fun setProfile(profile: Profile?)
        fun setLocations(locations: List<Location>)
        fun setControlsState(controlsState: ControlsState)
        fun setOnUpdateControlsListener(updateControlsListener: UpdateControlsListener)
        fun setProfileListener(profileListener: ProfileListener)
        fun setOnLocationClickListener(locationClickListener: OnLocationClickListener)
        fun setOnToolbarClickListener(onToolbarClickListener: OnToolbarClickListener)
        fun setOnEntryItemClickListener(onEntryClickListener: OnEntryItemClickListener)
    }

    interface UpdateControlsListener {
        fun updateControls()
    }

    interface ProfileListener {
        fun onUserPictureAvailabilityChanged(isProfileAvailable: Boolean)
        fun onProfileUpdated()
    }

    interface OnToolbarClickListener {
        fun onBackClick()
    }

    interface OnLocationClickListener {
        fun onNewLocationClick()
        fun onLocationClick(locationId: String)
    }

    interface OnEntryItemClickListener {
        fun onProfileClick()
        fun onSubscriptionClick()
        fun onPrivacyClick()
        fun onNotificationsClick()
        fun onConnectedAccountsClick()
        fun onGrantAccessClick()
        fun onSipSettings()
        fun onClearDownloadedVideosClick()
        fun onSupportClick()
        fun onAboutClick()
        fun onAppThemeClick()
    }

    /**
     * Implements all five listener interfaces, so a single presenter instance can be passed to
     * every set...Listener setter on its View.
     */
    abstract class Presenter :
        SettingsPresenter<View>(),
        UpdateControlsListener,
        OnToolbarClickListener,
        ProfileListener,
        OnLocationClickListener,
        OnEntryItemClickListener

    class Location(
        val id: String,
        val locationName: String,
        val summary: Summary,
        val createdDate: Long
    ) {
        /**
         * Sealed, so a when over Summary must cover all four cases: a plan name, the sharer's
         * name, or the objects NoPlan and Empty, which carry no data.
         */
        sealed class Summary {
            data class ServicePlan(val servicePlanName: String) : Summary()
            data class SharedBy(val ownerName: String) : Summary()
            object NoPlan : Summary()
            object Empty : Summary()
        }
    }

    /**
     * A plain class rather than a data class, so two snapshots with equal flags still compare by
     * identity.
     */
    class ControlsState(
        val grantAccess: GrantAccessState,
        val isProfileEnabled: Boolean,
        val isSubscriptionVisible: Boolean,
        val isSubscriptionEnabled: Boolean,
        val isPrivacyVisible: Boolean,
        val isPrivacyEnabled: Boolean,
        val isNotificationsEnabled: Boolean,
        val isConnectedAccountsEnabled: Boolean,
        val isSipSettingsEnabled: Boolean,
        val isCreateLocationEnable: Boolean,
        val isClearDownloadedVideosAvailable: Boolean,
    )

    class GrantAccessState(
        val isVisible: Boolean,
        val isEnabled: Boolean,
        val friendsCount: Int,
        val hasExpiredFriend: Boolean,
    )

    /**
     * Subscription and privacy each get two checks, in the same way that ControlsState keeps
     * separate visible and enabled flags for both.
     */
    class FeatureAccess(
        val isGrantAccessManagementAllowed: () -> Boolean,
        val isSubscriptionManagementAvailable: () -> Boolean,
        val isSubscriptionManagementAllowed: () -> Boolean,
        val isProfileContentAllowed: () -> Boolean,
        val isPrivacyAllowed: () -> Boolean,
        val isPrivacyEnabled: () -> Boolean,
        val isNotificationsAllowed: () -> Boolean,
        val isConnectedAccountsAllowed: () -> Boolean,
        val isCreateLocationAllowed: () -> Boolean
    )

}
