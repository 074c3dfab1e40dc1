/*
 * Turns the account screen's choices into navigation. Most settings screens are pushed as fragment
 * bundles through the IFragmentFlowListener, while location creation, the account profile, the
 * privacy center and the help center open as their own dialog or flows. The router passes itself
 * into the privacy center as its ArloExternalRouter, so that flow calls back into toProfile,
 * toGrantAccess and toLoginScreen. The Fragment given as view supplies the context, activity and
 * child fragment manager for every call.
 */
package com.lansalor.app.main.account.ui

import androidx.fragment.app.Fragment
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.account.ui.createlocation.CreateLocationDialog
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.about.SettingsAboutFragment
import com.lansalor.app.settings.SettingsDealerSubscriptionFragment
import com.lansalor.app.settings.SettingsFriendsFragment
import com.lansalor.app.settings.SettingsNotificationsFragment
import com.lansalor.app.settings.SettingsSubscriptionFragment
import com.lansalor.app.settings.apptheme.fragment.SettingsAppThemeFragment
import com.lansalor.app.settings.cache.CacheFragment
import com.lansalor.app.settings.connectedaccounts.ConnectedAccountsFragment
import com.lansalor.app.settings.locations.details.SettingsUserLocationKlassBundleFactory
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.sip.SipSettingsFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.onPageLoadedCallback
import com.lansalor.helpcenter.launchHelpCenter
import com.lansalor.helpcenter.ui.UiType
import com.lansalor.privacycenter.PrivacyCenterConfiguration
import com.lansalor.privacycenter.PrivacyCenterLauncher
import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor
import com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration

/**
 * Navigation out of the account and settings screen. Settings screens are pushed through the
 * hosting activity's [IFragmentFlowListener]; the privacy center gets this router back as its way
 * to the profile, grant access and login screens.
 */
class AccountAndSettingsRouter(
    private val view: Fragment,
    private val routerListener: IFragmentFlowListener,
    private val privacyCenterConfiguration: PrivacyCenterConfiguration,
    private val helpCenterConfiguration: HelpCenterWebExtensionConfiguration,
    private val commonAccountManager: CommonAccountManager,
    private val friendsLibrary: GetAllSortedArloDevicesInteractor,
    private val eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
    private val reloadDevicesInteractorFactory: () -> ReloadDevicesInteractor,
    private val arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
    private val clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
    private val logoutInteractor: LogoutInteractorFactory,
    private val privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
    private val userProfilePictureRelativePathInteractor: GetProfilePicturePathInteractor,
    private val hasLocalContentInteractor: HasOwnRemoteContentInteractor,
    private val internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory,
) : ArloExternalRouter {

    /**
     * Null until setOnProfileLoadedCallback is called; toProfile hands over whatever is held at
     * that moment, so set it before the profile is opened.
     */
    private var onProfileLoadedCallback: onPageLoadedCallback? = null

    /**
     * Told when the profile page opened by [toProfile] has loaded or failed.
     */
    fun setOnProfileLoadedCallback(callback: onPageLoadedCallback) {
        onProfileLoadedCallback = callback
    }

    fun startCreateLocationFlow() {
        // Shown on this fragment's child fragment manager, with the class name as the tag.
        CreateLocationDialog.newInstance(NavigationFlowType.FROM_ACCOUNT_CREATION)
            .show(view.childFragmentManager, CreateLocationDialog::class.java.simpleName)
    }

    fun startLocationSettingsFlow(locationId: String) {
        // Unlike the plain settings screens, this bundle is built by a factory so that it carries
        // the chosen location id.
        routerListener.nextFragment(SettingsUserLocationKlassBundleFactory.create().create(locationId))
    }

    fun finish() {
        // Back navigation goes through the host's flow listener instead of closing the fragment
        // directly.
        routerListener.onBack()
    }

    override fun toProfile() {
        // requireActivity throws when the fragment is not attached, so this must be called while
        // the screen is shown.
        commonAccountManager.initAccountManagement(view.requireActivity(), onProfileLoadedCallback)
    }

    override fun toGrantAccess() {
        startFragment(SettingsFriendsFragment::class.java)
    }

    /**
     * Goes back to login and closes every screen of the task below, so no logged-in screen stays.
     */
    override fun toLoginScreen() {
        AppSingleton.getInstance().goLogin(1000, null)
        // If the fragment is already detached, activity is null and no screen is closed here.
        view.activity?.finishAffinity()
    }

    fun startNotificationsFlow() {
        startFragment(SettingsNotificationsFragment::class.java)
    }

    fun startDealerSubscriptionFlow() {
        startFragment(SettingsDealerSubscriptionFragment::class.java)
    }

    fun startSubscriptionFlow() {
        startFragment(SettingsSubscriptionFragment::class.java)
    }

    fun startAppThemeFlow() {
        startFragment(SettingsAppThemeFragment::class.java)
    }

    fun startCacheScreenFlow() {
        startFragment(CacheFragment::class.java)
    }

    fun startConnectedAccountFlow() {
        startFragment(ConnectedAccountsFragment::class.java)
    }

    fun startAboutFlow() {
        startFragment(SettingsAboutFragment::class.java)
    }

    fun toSipSettings() {
        startFragment(SipSettingsFragment::class.java)
    }

    fun startPrivacyFlow() {
        // This router itself goes in as the privacy center's external router, so navigation out of
        // that flow returns through toProfile, toGrantAccess and toLoginScreen.
        PrivacyCenterLauncher.launchPrivacyCenter(
            view.requireContext(),
            privacyCenterConfiguration,
            friendsLibrary,
            eraseLocalStorageInteractorFactory,
            reloadDevicesInteractorFactory,
            this,
            arloSubscriptionExistInteractor,
            clearCacheDayRecordingsInteractor,
            logoutInteractor,
            privacyCenterCapabilitiesInteractor,
            userProfilePictureRelativePathInteractor,
            hasLocalContentInteractor,
            internetAvailabilityFlowFactory
        )
    }

    fun startSupportFlow() {
        // The help center's look follows the locations feature: UX4 when locations are enabled,
        // UX3 otherwise.
        val uiType = if (UserLocationsStateUtils.isLocationsEnabled()) UiType.UX4 else UiType.UX3
        // The access token and user id are read from the account manager at tap time, so they
        // belong to the current session.
        launchHelpCenter(
            context = view.requireContext(),
            configuration = helpCenterConfiguration,
            accessToken = commonAccountManager.accessToken,
            userId = commonAccountManager.userInfo.id,
            commonErrorText = view.getString(com.lansalor.commonresources.R.string.help_center_unavailable_error),
            uiType = uiType
        )
    }

    private fun startFragment(fragmentClass: Class<out Fragment>) {
        // Each plain settings screen is pushed as a bundle holding only its class, with null as
        // the first argument; screens that need data, such as location settings, build their
        // bundle elsewhere.
        routerListener.nextFragment(SupportFragmentKlassBundle(null, fragmentClass))
    }
}
