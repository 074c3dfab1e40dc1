package com.lansalor.privacycenter.ui.fragments.account

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.ActiveSessionsRouter
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

/**
 * Account screen view.
 */
interface AccountView : PrivacyCenterView {

    /**
     * Router which allows to push next screens from the current view.
     */
    interface AccountRouter {
        /**
         * Push to the Delete Account Screen.
         */
        fun toDeleteAccount()

        /**
         * Push to the Geofence Devices Screen.
         */
        fun toGeofenceDevices()
    }

    /**
     * Listener which proxies action to presenter.
     */
    interface ActionsListener {
        /**
         * Listener on learn more.
         */
        fun onLearnMore()

        /**
         * Listener on shared users.
         */
        fun onSharedUsers()

        /**
         * Listener on active sessions.
         */
        fun onActiveSessions()

        /**
         * Listener on delete account.
         */
        fun onDeleteAccount()

        /**
         * Listener on geofence devices.
         */
        fun onGeofenceDevices()
    }

    /**
     * Screen router.
     */
    val accountScreenRouter: AccountRouter

    /**
     * Knowledge base articles router.
     */
    val kbArticlesRouter: KbArticlesRouter

    /**
     * Router for the Shared Users.
     */
    val sharedUsersRouter: ArloExternalRouter

    /**
     * Router for the Active Sessions.
     */
    val activeSessionsRouter: ActiveSessionsRouter

    /**
     * Router for the Device Sessions.
     */
    val deviceSessionsRouter: ArloExternalRouter

    /**
     * Initiate view.
     *
     * @param listener View action listener.
     */
    fun init(listener: ActionsListener)

    /**
     * Set Learn More availability.
     *
     * @param isAvailable Need to set availability.
     */
    fun setLearnMoreAvailability(isAvailable: Boolean)

    /**
     * Set Shared users availability.
     *
     * @param isAvailable Need to set availability.
     */
    fun setGrantAccessAvailability(isAvailable: Boolean)

    /**
     * Set Active devices availability.
     *
     * @param isAvailable Need to set availability.
     */
    fun setActiveDevicesAvailability(isAvailable: Boolean)

    /**
     * Set Delete account availability.
     *
     * @param isAvailable Need to set availability.
     */
    fun setDeleteAvailability(isAvailable: Boolean)

    /**
     * Set navigating to shared users enable/ disable.
     *
     * @param enabled Enable.
     */
    fun setGrantAccessEnabled(enabled: Boolean)
}
