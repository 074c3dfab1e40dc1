/*
 * Runs the account-and-settings screen. On bind it wires the view's listeners to itself, pushes
 * the profile header, a computed controls state and a live list of locations, and registers for
 * logout notifications. Clicks are turned into navigation through a router taken from the view.
 * The router is held only between bind and unbind, and the handlers use safe calls, so a click
 * outside that window does nothing. The controls state is rebuilt from feature-access flags, the
 * friend library and the video cache on bind and again on each updateControls call.
 */
package com.lansalor.app.main.account.ui

import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.camsdk.CamSdkEventHandler
import com.lansalor.app.main.account.domain.GetUserLocationsWithServicePlanFlowInteractor
import com.lansalor.app.main.account.domain.HasDealerServicePlanInteractor
import com.lansalor.app.main.account.domain.IsGrantAccessAvailableInteractor
import com.lansalor.app.main.account.domain.provideGetUserLocationsWithServicePlanFlowInteractor
import com.lansalor.app.main.account.model.UserLocationWithServicePlan
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.ControlsState
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.FeatureAccess
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.GrantAccessState
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.Location
import com.lansalor.app.main.account.ui.mapper.UserLocationToLocationMapper
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.settings.cache.domain.HasVideoCacheInteractor
import com.lansalor.app.utils.isInHouseBuild
import com.lansalor.app.utils.swrve.SwrveEventName
import com.lansalor.app.utils.SwrveUtils
import com.lansalor.base.function.BaseMapper
import com.lansalor.base.observable.Observer
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.domain.interactors.GetUserProfileHeaderInteractor
import com.lansalor.commonaccount.onPageLoadedCallback
import com.lansalor.commonaccount.singleton.PreferenceManager
import com.lansalor.devices.DeviceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * friendLibraryProvider is a function, so every call can return a fresh library. The locations
 * interactor is a plain constructor parameter that is used only to build locationsFlow.
 */
class AccountAndSettingsPresenter(
    private val friendLibraryProvider: () -> FriendLibrary,
    private val preferenceManager: PreferenceManager,
    private val camSdkEventHandler: CamSdkEventHandler,
    private val deviceUtils: DeviceUtils,
    private val featureAccess: FeatureAccess,
    private val servicePlan: ServicePlanModel?,
    private val commonAccountManager: CommonAccountManager,
    private val getUserProfileHeaderInteractor: GetUserProfileHeaderInteractor,
    private val userLocationToLocationMapper: BaseMapper<UserLocationWithServicePlan, Location> = UserLocationToLocationMapper(),
    getUserLocationsWithServicePlanFlowInteractor: GetUserLocationsWithServicePlanFlowInteractor = provideGetUserLocationsWithServicePlanFlowInteractor(),
    private val hasVideoCacheInteractor: HasVideoCacheInteractor,
) : AccountAndSettingsContract.Presenter(), Observer<Unit> {

    // Mapped locations, ordered by creation date
    private val locationsFlow: Flow<List<Location>> = getUserLocationsWithServicePlanFlowInteractor()
        .map { userLocationToLocationMapper.map(it) }
        .map { it.sortedBy(Location::createdDate) }

    /**
     * Assigned in bind from view.getRouter() and reset to null in unbind, so navigation calls made
     * outside that window become no-ops.
     */
    private var router: AccountAndSettingsRouter? = null

    /**
     * Handed to the router so the loading indicator started in onProfileClick stops when the
     * profile page finishes. On error the indicator also stops and the message is shown.
     */
    private val onProfilePageLoaded = object : onPageLoadedCallback {
        override fun complete() {
            view?.stopLoading()
        }

        override fun error(errorMessage: String) {
            view?.stopLoading()
            view?.displayError(errorMessage)
        }
    }

    override fun bind(view: AccountAndSettingsContract.View) {
        super.bind(view)

        router = view.getRouter()
        // Registered during bind, before any profile click can happen, so the startLoading in
        // onProfileClick always has a callback to end it.
        router?.setOnProfileLoadedCallback(onProfilePageLoaded)

        // The presenter itself is passed as every listener, so it must satisfy each of these
        // listener interfaces through the contract's Presenter.
        view.setProfileListener(this)
        view.setOnLocationClickListener(this)
        view.setOnToolbarClickListener(this)
        view.setOnEntryItemClickListener(this)
        view.setOnUpdateControlsListener(this)

        view.setProfile(getUserProfileHeaderInteractor.invoke())
        view.setControlsState(getControlsState())
        // Collects in presenterScope, so every new emission reaches the view already mapped and
        // sorted by createdDate. unbind does not cancel it explicitly; it lives as long as that
        // scope.
        presenterScope.launch {
            locationsFlow.collect { view.setLocations(it) }
        }

        // Subscribes this Observer<Unit>; onChanged is the logout reaction and is removed again in
        // unbind.
        commonAccountManager.addLogoutObservable(this)
    }

    /**
     * Each call invokes friendLibraryProvider three separate times and builds a new
     * IsGrantAccessAvailableInteractor. Grant-access visibility depends on the device and friend
     * library, while its enabled flag comes from featureAccess. The SIP flag depends only on
     * isInHouseBuild().
     */
    private fun getControlsState(): ControlsState {
        return ControlsState(
            grantAccess = GrantAccessState(
                isVisible = IsGrantAccessAvailableInteractor(
                    deviceUtils,
                    friendLibraryProvider()
                ).invoke(),
                isEnabled = featureAccess.isGrantAccessManagementAllowed(),
                friendsCount = friendLibraryProvider().getFriendsCount(),
                hasExpiredFriend = friendLibraryProvider().hasExpired()
            ),
            isSubscriptionVisible = featureAccess.isSubscriptionManagementAvailable(),
            isSubscriptionEnabled = featureAccess.isSubscriptionManagementAllowed(),
            isProfileEnabled = featureAccess.isProfileContentAllowed(),
            isPrivacyVisible = featureAccess.isPrivacyAllowed(),
            isPrivacyEnabled = featureAccess.isPrivacyEnabled(),
            isNotificationsEnabled = featureAccess.isNotificationsAllowed(),
            isConnectedAccountsEnabled = featureAccess.isConnectedAccountsAllowed(),
            isSipSettingsEnabled = isInHouseBuild(),
            isCreateLocationEnable = featureAccess.isCreateLocationAllowed(),
            isClearDownloadedVideosAvailable = hasVideoCacheInteractor.invoke(),
        )
    }

    /**
     * Removing the logout observer stops a later logout from routing this detached presenter to
     * the login screen.
     */
    override fun unbind() {
        super.unbind()

        commonAccountManager.removeLogoutObservable(this)
        router = null
    }

    /**
     * Re-reads the profile header each time the view becomes visible, just as onProfileUpdated
     * does.
     */
    override fun onViewVisible() {
        view?.setProfile(getUserProfileHeaderInteractor.invoke())
    }

    /**
     * Only persists the flag; the view is not refreshed here.
     */
    override fun onUserPictureAvailabilityChanged(isAvailable: Boolean) {
        preferenceManager.setProfilePictureAvailable(isAvailable)
    }

    override fun onProfileUpdated() {
        view?.setProfile(getUserProfileHeaderInteractor.invoke())
    }

    override fun onNewLocationClick() {
        router?.startCreateLocationFlow()
    }

    override fun onLocationClick(locationId: String) {
        router?.startLocationSettingsFlow(locationId)
    }

    override fun onBackClick() {
        router?.finish()
    }

    /**
     * The loading indicator started here is stopped by onProfilePageLoaded once the router reports
     * completion or error. Configuration is refreshed before navigating.
     */
    override fun onProfileClick() {
        view?.startLoading()
        camSdkEventHandler.refreshConfiguration()
        router?.toProfile()
        SwrveUtils.sendSwrveEvent(SwrveEventName.PROFILE_EVENT)
    }

    override fun onNotificationsClick() {
        router?.startNotificationsFlow()
    }

    override fun onGrantAccessClick() {
        router?.toGrantAccess()
    }

    override fun onSubscriptionClick() {
        // servicePlan may be null and is passed as-is. A true result opens the dealer subscription
        // flow; false opens the standard one.
        when (HasDealerServicePlanInteractor(servicePlan).invoke()) {
            true -> router?.startDealerSubscriptionFlow()
            false -> router?.startSubscriptionFlow()
        }
    }

    override fun onAppThemeClick() {
        router?.startAppThemeFlow()
    }

    override fun onClearDownloadedVideosClick() {
        router?.startCacheScreenFlow()
    }

    override fun onConnectedAccountsClick() {
        router?.startConnectedAccountFlow()
    }

    override fun onAboutClick() {
        router?.startAboutFlow()
    }

    override fun onPrivacyClick() {
        router?.startPrivacyFlow()
    }

    override fun onSupportClick() {
        router?.startSupportFlow()
    }

    /**
     * Recomputes the whole ControlsState rather than patching single fields, so friend counts and
     * cache availability are re-read.
     */
    override fun updateControls() {
        view?.setControlsState(getControlsState())
    }

    /**
     * Called on logout; the Unit value is ignored and the user is sent to the login screen.
     */
    override fun onChanged(value: Unit?) {
        router?.toLoginScreen()
    }

    /**
     * The entry's enabled flag in getControlsState comes from isInHouseBuild().
     */
    override fun onSipSettings() {
        router?.toSipSettings()
    }
}
