/*
 * Renders the account-and-settings screen in one of two layouts, picked by
 * UserLocationsStateUtils.isLocationsEnabled(), and turns taps into calls on listeners that
 * callers register through the setters. createPresenter assembles the presenter from app
 * singletons and feature-access lambdas, and getRouter builds a router from the privacy-center
 * module each time it is called. Only the binding for the active layout is non-null between
 * onCreateView and onDestroyView. Each render method (setLocations, setProfile, setControlsState)
 * checks the same flag to pick that binding. Entry items and locations are highlighted as selected
 * only when the phone is not in portrait.
 */
package com.lansalor.app.main.account.ui

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.setFragmentResultListener
import com.lansalor.app.account.Account
import com.lansalor.app.account.UserAccountManager
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.camsdk.CamSdkEventHandler
import com.lansalor.app.databinding.FragmentAccountAndSettingsBinding
import com.lansalor.app.databinding.FragmentAccountAndSettingsUx4Binding
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.ControlsState
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.FeatureAccess
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.Location
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.OnEntryItemClickListener
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.OnLocationClickListener
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.OnToolbarClickListener
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.ProfileListener
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.UpdateControlsListener
import com.lansalor.app.main.account.ui.location.LocationsAdapter
import com.lansalor.app.main.account.ui.view.UserProfileView
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.SettingsScreen
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.cache.RatlsApiComponentHolder
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Model.ProfilePicture.Profile
import com.lansalor.commonaccount.di.CamSdkModule
import com.lansalor.commonaccount.domain.interactors.GetUserProfileHeaderInteractor
import com.lansalor.commonaccount.presentation.view.UserProfileHeaderView
import com.lansalor.commonaccount.singleton.PreferenceManager
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.ui.listview.EntryItemView
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.visible

/**
 * Default view representation for [AccountAndSettingsContract].
 */
class AccountAndSettingsFragment : BaseSettingsViewFragment(),
    AccountAndSettingsContract.View, SettingsScreen {

    /**
     * Every listener stays null until its setter is called, and each dispatch uses ?., so taps
     * that come before registration are dropped silently.
     */
    private var onEntryItemClickListener: OnEntryItemClickListener? = null
    private var onToolbarClickListener: OnToolbarClickListener? = null
    private var onLocationClickListener: OnLocationClickListener? = null
    private var updateControlsListener: UpdateControlsListener? = null
    private var profileListener: ProfileListener? = null
    /**
     * At most one of these two bindings is set at a time, chosen by the locations flag in
     * onCreateView. Both are cleared in onDestroyView, so render calls after that do nothing.
     */
    private var ux3ViewBinding: FragmentAccountAndSettingsBinding? = null
    private var ux4ViewBinding: FragmentAccountAndSettingsUx4Binding? = null

    /**
     * Wires the presenter's dependencies, most of them process-wide singletons reached through
     * AppSingleton, CommonAccountManager and DeviceUtils.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        val appSingleton = AppSingleton.getInstance()
        val mPreferenceManager = PreferenceManager.getInstance(requireContext())
        val configRepo =
            (appSingleton.moduleProvider).remoteConfigModule.remoteConfigRepo
        // Read once here. The two !isInstaller lambdas below therefore keep this value for the
        // presenter's lifetime, while the other lambdas re-query their source on every call.
        val isInstaller = Account.current().isInstaller
        // The arguments are positional lambdas, so their order must match FeatureAccess's
        // parameter order. Swapping two would silently grant one feature based on another's check.
        val featureAccess = FeatureAccess(
            { FeaturesAccessUtils.isGrantAccessManagementAllowed() },
            { VuezoneModel.isArloDeviceOwnerAccount() },
            { FeaturesAccessUtils.isSubscriptionManagementAllowed() },
            { FeaturesAccessUtils.isProfileManagementAllowed() },
            { configRepo.isPrivacyCenterEnabled },
            { FeaturesAccessUtils.isPrivacyCenterAllowed() },
            { !isInstaller },
            { !isInstaller },
            { FeaturesAccessUtils.isLocationCreationAllowed() },
        )

        // ::getFriendLibrary is passed as a function reference, so the friend library is looked up
        // from AppSingleton when the presenter invokes it, not at construction.
        return AccountAndSettingsPresenter(
            ::getFriendLibrary,
            mPreferenceManager,
            CamSdkEventHandler,
            DeviceUtils.getInstance(),
            featureAccess,
            VuezoneModel.getCurrentServicePlan(),
            CommonAccountManager.getInstance(),
            GetUserProfileHeaderInteractor(CamSdkModule.dependencies.userInfoRepository),
            hasVideoCacheInteractor = RatlsApiComponentHolder.get().provideHasVideoCacheInteractor()
        )
    }

    private fun getFriendLibrary(): FriendLibrary {
        return AppSingleton.getInstance().friendLibrary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so a result posted by another fragment under these keys reaches
        // this one. If the bundle lacks the name key, getString yields null and no snackbar
        // appears.
        setFragmentResultListener("LOCATION_REMOVE_RESULT_REQUEST_KEY") { _, bundle ->
            bundle.getString("REMOVE_LOCATION_NAME_KEY")?.let(::showLocationRemovedMessage)
        }
        setFragmentResultListener("LEAVE_SHARED_LOCATION_RESULT_REQUEST_KEY") { _, bundle ->
            bundle.getString("LEAVE_SHARED_LOCATION_NAME_KEY")?.let(::showLocationLeftMessage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This branch decides which binding field is filled. The branches in onViewCreated and the
        // render methods assume the flag still returns the same value.
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            FragmentAccountAndSettingsUx4Binding.inflate(inflater).also {
                ux4ViewBinding = it
            }.root
        } else {
            FragmentAccountAndSettingsBinding.inflate(inflater).also {
                ux3ViewBinding = it
            }.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireNotNull throws IllegalStateException if the flag changed since onCreateView and
        // the matching binding was never set.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            setupUX4Settings(requireNotNull(ux4ViewBinding?.root))
        } else {
            setupLegacySettings(requireNotNull(ux3ViewBinding?.root))
        }
    }

    /**
     * Dropping the bindings here lets the view hierarchy be released while the fragment instance
     * lives on, for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ux3ViewBinding = null
        ux4ViewBinding = null
    }

    private fun setupUX4Settings(view: View) {
        // Re-binds the root inflated in onCreateView and replaces the stored binding with one for
        // the same views.
        val viewBinding = FragmentAccountAndSettingsUx4Binding.bind(view)
        ux4ViewBinding = viewBinding
        with(viewBinding) {
            // Items whose handler calls selectIfNecessary get the landscape highlight. The profile
            // header, new-location, privacy and support items leave the current selection as it
            // is.
            toolbar.setBackClickListener {
                onToolbarClickListener?.onBackClick()
            }
            userProfileHeader.setOnClickListener {
                onEntryItemClickListener?.onProfileClick()
            }
            notifications.setOnClickListener {
                onEntryItemClickListener?.onNotificationsClick()
                selectIfNecessary(notifications)
            }
            people.setOnClickListener {
                onEntryItemClickListener?.onGrantAccessClick()
                selectIfNecessary(people)
            }
            createNewLocation.setOnClickListener {
                onLocationClickListener?.onNewLocationClick()
            }
            privacy.setOnClickListener {
                onEntryItemClickListener?.onPrivacyClick()
            }
            clearDownloadedVideos.setOnClickListener {
                onEntryItemClickListener?.onClearDownloadedVideosClick()
                selectIfNecessary(clearDownloadedVideos)
            }
            support.setOnClickListener {
                onEntryItemClickListener?.onSupportClick()
            }

            // When the feature is off, the item keeps whatever visibility the layout declares and
            // gets no click handler.
            if (FeatureAvailability.isConnectedAccountsSettingsEnabled()) {
                connectedAccounts.visible()
                connectedAccounts.setOnClickListener {
                    onEntryItemClickListener?.onConnectedAccountsClick()
                    selectIfNecessary(connectedAccounts)
                }
            }
            appTheme.setOnClickListener {
                onEntryItemClickListener?.onAppThemeClick()
                selectIfNecessary(appTheme)
            }
            about.setOnClickListener {
                onEntryItemClickListener?.onAboutClick()
                selectIfNecessary(about)
            }
            // The summary is set here, but the item's visibility is later driven by
            // isSipSettingsEnabled in setControlsStateHelper.
            sipSettings.setSummary(getString(com.lansalor.app.R.string.debug_sip_settings_description))
            sipSettings.setOnClickListener {
                onEntryItemClickListener?.onSipSettings()
                selectIfNecessary(sipSettings)
            }
        }
    }

    private fun setupLegacySettings(view: View) {
        val viewBinding = FragmentAccountAndSettingsBinding.bind(view)
        ux3ViewBinding = viewBinding
        with(viewBinding) {
            // Forwards picture-availability changes from the legacy header to the profile
            // listener; the UX4 path registers no such callback.
            userProfileHeader.setOnPictureAvailableListener { isAvailable ->
                profileListener?.onUserPictureAvailabilityChanged(isAvailable)
            }
            createNewLocation.setOnClickListener {
                onLocationClickListener?.onNewLocationClick()
            }
            // In the legacy layout this is the only place createNewLocation's visibility is set,
            // because setControlsState passes null for it on this path.
            createNewLocation.visibility =
                if (FeaturesAccessUtils.isLocationCreationAllowed()) View.VISIBLE else View.GONE
            toolbar.setBackClickListener {
                onToolbarClickListener?.onBackClick()
            }
            profile.setOnClickListener {
                onEntryItemClickListener?.onProfileClick()
            }
            grantAccess.setOnClickListener {
                onEntryItemClickListener?.onGrantAccessClick()
                selectIfNecessary(grantAccess)
            }
            subscription.setOnClickListener {
                onEntryItemClickListener?.onSubscriptionClick()
            }
            appTheme.setOnClickListener {
                onEntryItemClickListener?.onAppThemeClick()
                selectIfNecessary(appTheme)
            }
            clearDownloadedVideos.setOnClickListener {
                onEntryItemClickListener?.onClearDownloadedVideosClick()
                selectIfNecessary(clearDownloadedVideos)
            }
            support.setOnClickListener {
                onEntryItemClickListener?.onSupportClick()
            }
            privacy.setOnClickListener {
                onEntryItemClickListener?.onPrivacyClick()
            }
            about.setOnClickListener {
                onEntryItemClickListener?.onAboutClick()
                selectIfNecessary(about)
            }
        }
    }

    override fun setOnUpdateControlsListener(listener: UpdateControlsListener) {
        updateControlsListener = listener
    }

    override fun setProfileListener(listener: ProfileListener) {
        profileListener = listener
    }

    override fun setOnLocationClickListener(listener: OnLocationClickListener) {
        onLocationClickListener = listener
    }

    override fun setOnToolbarClickListener(listener: OnToolbarClickListener) {
        onToolbarClickListener = listener
    }

    override fun setOnEntryItemClickListener(listener: OnEntryItemClickListener) {
        onEntryItemClickListener = listener
    }

    override fun setLocations(locations: List<Location>) {
        // A new adapter is built on every call, so any location highlight held by the previous
        // adapter is lost.
        val adapter = LocationsAdapter(locations) { id ->
            onLocationClickListener?.onLocationClick(id)
            // The order matters: deselectAll also clears selectedLocationId on the attached
            // adapter, so the tapped id must be set after it or it would be wiped.
            deselectAll()
            if (isPhoneLandscape()) {
                // getLocationsAdapter() returns whichever adapter is attached when the tap
                // happens, normally the one created in this call.
                getLocationsAdapter()?.selectedLocationId = id
            }
        }
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            ux4ViewBinding?.locations?.adapter = adapter
        } else {
            ux3ViewBinding?.locations?.adapter = adapter
        }
    }

    override fun setProfile(profile: Profile?) {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            ux4ViewBinding?.userProfileHeader?.setProfile(profile)
        } else {
            ux3ViewBinding?.userProfileHeader?.setProfile(profile)
        }
    }

    /**
     * The legacy layout has no notifications, connected-accounts, SIP or create-location controls
     * to update, so nulls are passed and the helper skips them.
     */
    override fun setControlsState(controlsState: ControlsState) {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            setControlsStateHelper(
                controlsState = controlsState,
                peopleItemView = ux4ViewBinding?.people,
                userProfleHeaderUX4 = ux4ViewBinding?.userProfileHeader,
                userProfleHeaderUX3 = null,
                privacyItemView = ux4ViewBinding?.privacy,
                notificationItemView = ux4ViewBinding?.notifications,
                connectedAccountsItemView = ux4ViewBinding?.connectedAccounts,
                sipSettingsItemView = ux4ViewBinding?.sipSettings,
                createNewLocation = ux4ViewBinding?.createNewLocation,
                clearDownloadedVideosView = ux4ViewBinding?.clearDownloadedVideos
            )
        } else {
            setControlsStateHelper(
                controlsState = controlsState,
                peopleItemView = ux3ViewBinding?.grantAccess,
                userProfleHeaderUX4 = null,
                userProfleHeaderUX3 = ux3ViewBinding?.userProfileHeader,
                privacyItemView = ux3ViewBinding?.privacy,
                notificationItemView = null,
                connectedAccountsItemView = null,
                sipSettingsItemView = null,
                createNewLocation = null,
                clearDownloadedVideosView =ux3ViewBinding?.clearDownloadedVideos
            )
        }
    }

    /**
     * Each view is nullable and updated only through ?., so missing controls or a destroyed view
     * are skipped without error.
     */
    private fun setControlsStateHelper(
        controlsState: ControlsState,
        peopleItemView: EntryItemView?,
        userProfleHeaderUX4: UserProfileView? = null,
        userProfleHeaderUX3: UserProfileHeaderView? = null,
        privacyItemView: View?,
        notificationItemView: View?,
        connectedAccountsItemView: View?,
        sipSettingsItemView: View?,
        createNewLocation: View?,
        clearDownloadedVideosView: View?
    ) {
        peopleItemView?.apply {
            visibility =
                if (controlsState.grantAccess.isVisible) View.VISIBLE else View.GONE
            isEnabled = controlsState.grantAccess.isEnabled
            // Example: friendsCount 3 shows "3" at the end of the row. A count of 0 or less passes
            // null, so no end text is shown.
            setEndText(
                if (controlsState.grantAccess.friendsCount > 0) {
                    "${controlsState.grantAccess.friendsCount}"
                } else {
                    null
                }
            )
            setAlert(
                if (controlsState.grantAccess.hasExpiredFriend) {
                    // The alert text is shown only while at least one friend has expired access;
                    // otherwise null removes it.
                    getString(R.string.system_settings_alert_label_friend_renew_access)
                } else {
                    null
                }
            )
        }
        // The two header types expose the same setting differently, through a setter on UX3 and a
        // property on UX4. Only the one for the active layout is non-null.
        userProfleHeaderUX3?.setContentShowingAllowed(controlsState.isProfileEnabled)
        userProfleHeaderUX4?.isContentShowingAllowed = (controlsState.isProfileEnabled)
        privacyItemView?.apply {
            visibility =
                if (controlsState.isPrivacyVisible) View.VISIBLE else View.GONE
        }
        // Enabled state is applied separately from visibility, so the item can be visible but
        // disabled.
        privacyItemView?.isEnabled = controlsState.isPrivacyEnabled
        notificationItemView?.isEnabled = controlsState.isNotificationsEnabled
        connectedAccountsItemView?.isEnabled = controlsState.isConnectedAccountsEnabled
        // Visibility rather than the enabled state is tied to isSipSettingsEnabled here: when it
        // is false the row is removed entirely.
        sipSettingsItemView?.apply {
            visibility =
                if (controlsState.isSipSettingsEnabled) View.VISIBLE else View.GONE
        }
        createNewLocation?.apply {
            visibility =
                if (controlsState.isCreateLocationEnable) View.VISIBLE else View.GONE
        }
        clearDownloadedVideosView?.apply {
            visibility =
                if (!controlsState.isClearDownloadedVideosAvailable) View.GONE else View.VISIBLE
        }
    }

    /**
     * TextUtils.isEmpty is true for an empty string, so a blank message is replaced with the
     * generic unexpected-error text before it is reported.
     */
    override fun displayError(error: String) {
        VuezoneModel.reportUIError(
            null,
            if (TextUtils.isEmpty(error)) getString(R.string.error_unexpected) else error
        )
    }

    /**
     * Builds a fresh router on every call; nothing is cached, so repeated calls create new
     * interactor instances from the module's factories.
     */
    override fun getRouter(): AccountAndSettingsRouter {
        val privacyCenterModule = AppSingleton.getInstance().moduleProvider.privacyCenterModule
        val privacyCenterConfiguration = AppSingleton.getInstance()
            .moduleProvider.privacyCenterModule.configuration
        val helpCenterConfiguration =
            (AppSingleton.getInstance().moduleProvider).helpCenterModule.configuration
        val commonAccountManager = CommonAccountManager.getInstance()
        // requireContext throws if the fragment is not attached, so this must not be called after
        // detach.
        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val geoLocationManager = AppSingleton.getInstance().geoLocationManager
        val commonAccount = CommonAccountManager.getInstance()
        val userAccount = UserAccountManager.getInstance()
        val logoutInteractor = privacyCenterModule.getLogoutInteractorFactory(
            notificationManager, geoLocationManager, commonAccount, userAccount
        )
        val userProfilePicutePathInteractor =
            AppSingleton.getInstance().moduleProvider.privacyCenterModule.getUserProfilePicturePathInteractor()
        val pcCapabilitiesInteractor =
            AppSingleton.getInstance().moduleProvider.privacyCenterModule.privacyCenterCapabilitiesInteractor
        val hasLocalContentInteractor =
            AppSingleton.getInstance().moduleProvider.privacyCenterModule.getHasCloudContentInteractor()
        val internetAvailableFlowFactory =
            AppSingleton.getInstance().moduleProvider.privacyCenterModule.getInternetAvailableFlowFactory()
        val internetAvailableFlowFactoryInterface: InternetAvailabilityFlowFactory = internetAvailableFlowFactory
        // The host activity must implement IFragmentFlowListener. If it does not, or the fragment
        // has no activity, the cast throws.
        return AccountAndSettingsRouter(
            view = this,
            routerListener = activity as IFragmentFlowListener,
            privacyCenterConfiguration = privacyCenterConfiguration,
            helpCenterConfiguration = helpCenterConfiguration,
            commonAccountManager = commonAccountManager,
            friendsLibrary = privacyCenterModule.getSortedArloDevicesProvider(),
            eraseLocalStorageInteractorFactory = privacyCenterModule.eraseLocalStorageInteractorFactory,
            reloadDevicesInteractorFactory = privacyCenterModule.getReloadDevicesInteractorFactory(),
            arloSubscriptionExistInteractor = privacyCenterModule.getArloSubscriptionExistInteractor(),
            clearCacheDayRecordingsInteractor = privacyCenterModule.getClearCacheDayRecordingsInteractor(),
            logoutInteractor = logoutInteractor,
            privacyCenterCapabilitiesInteractor = pcCapabilitiesInteractor,
            userProfilePictureRelativePathInteractor = userProfilePicutePathInteractor,
            hasLocalContentInteractor = hasLocalContentInteractor,
            internetAvailabilityFlowFactory = internetAvailableFlowFactoryInterface,
        )
    }

    /**
     * Passing false clears every item and location highlight; true leaves the current selection
     * untouched.
     */
    override fun updateCurrentSelection(isActual: Boolean) {
        if (!isActual) {
            deselectAll()
        }
    }

    /**
     * Defers the refresh to the registered listener; with none registered, nothing is refreshed.
     */
    override fun updateItemFriends() {
        updateControlsListener?.updateControls()
    }

    /**
     * Only direct children of itemsContainer that are EntryItemView are cleared; items nested
     * deeper keep their selected state.
     */
    private fun deselectAll() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            ux4ViewBinding?.itemsContainer?.children
                ?.mapNotNull { it as? EntryItemView }
                ?.forEach { it.isSelected = false }
        } else {
            ux3ViewBinding?.itemsContainer?.children
                ?.mapNotNull { it as? EntryItemView }
                ?.forEach { it.isSelected = false }
        }
        getLocationsAdapter()?.selectedLocationId = null
    }

    /**
     * Refreshes the controls first, then tells the profile listener to reload; each step is
     * skipped if its listener is null.
     */
    override fun updateFragment() {
        updateItemFriends()
        profileListener?.onProfileUpdated()
    }

    /**
     * Always clears everything first. In portrait this leaves nothing selected; otherwise only the
     * tapped item ends up highlighted.
     */
    private fun selectIfNecessary(entryItemView: View) {
        deselectAll()
        entryItemView.isSelected = isPhoneLandscape()
    }

    /**
     * Returns null without showing anything when the fragment has no view. The string resource is
     * formatted with the location name and shown with the theme's emergency snackbar colours.
     */
    private fun showLocationRemovedMessage(locationName: String) = view?.showSnackbar(
        text = getString(R.string.a82eb97f9700b9be6cd5b66fc593439dc).format(locationName),
        background = AttrUtil.getResourceFromAttr(
            requireContext(),
            R.attr.emergencySnackBarBackground
        ),
        textColor = AttrUtil.getResourceFromAttr(
            requireContext(),
            R.attr.emergencySnackBarTextColor
        ),
    )

    /**
     * Shown for the leave-shared-location result; it mirrors showLocationRemovedMessage apart from
     * the string resource.
     */
    private fun showLocationLeftMessage(locationName: String) = view?.showSnackbar(
        text = getString(R.string.aca62719fe5321e36006a2a45887e0f6e).format(locationName),
        background = AttrUtil.getResourceFromAttr(
            requireContext(),
            R.attr.emergencySnackBarBackground
        ),
        textColor = AttrUtil.getResourceFromAttr(
            requireContext(),
            R.attr.emergencySnackBarTextColor
        ),
    )

    /**
     * True whenever AppSingleton does not report a phone in portrait, so any device that is not
     * flagged as phone-portrait counts as landscape here.
     */
    private fun isPhoneLandscape(): Boolean = !AppSingleton.getInstance().isPhonePortrait

    /**
     * Returns null if no adapter is attached yet, the binding is gone, or the attached adapter is
     * not a LocationsAdapter; callers then skip the selection update.
     */
    private fun getLocationsAdapter(): LocationsAdapter? =
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            ux4ViewBinding?.locations?.adapter as? LocationsAdapter
        } else {
            ux3ViewBinding?.locations?.adapter as? LocationsAdapter
        }
}
