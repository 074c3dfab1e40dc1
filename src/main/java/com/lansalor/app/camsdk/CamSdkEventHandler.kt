/*
 * Connects the common account SDK to the app: it sets up the shared CommonAccountManager once,
 * registers itself as the SDK's event listener, and reacts to login, registration, logout, expiry
 * and trust events. initialize must run before any other member, because the lateinit application
 * and configuration back both the context getter and the SDK setup. A successful login or
 * registration goes through doLogoutIfNeededAndStartSession: it copies user data into
 * VuezoneModel, logs out a previous user if needed, starts a foreground session, and then calls
 * initializeSessionAndStart, which hands navigation to the registered login screen host. Password,
 * email, expiry and untrusted-device events only act while LoginStateHolder is FINISHED, and
 * onLogout only acts while it is not.
 */
package com.lansalor.app.camsdk

import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.R
import com.lansalor.app.account.UserAccountManager
import com.lansalor.app.account.logout.fatal.LogoutInteractor
import com.lansalor.app.account.logout.fatal.LogoutInvalidateToken
import com.lansalor.app.account.logout.fatal.LogoutLocationsInteractor
import com.lansalor.app.account.session.initializer.ForegroundSessionInitializer
import com.lansalor.app.account.session.initializer.SessionStartInitializer
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.camsdk.formatter.formatLegalUrlPath
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.logger.LogCatUtils
import com.lansalor.app.main.LogoutHelper
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.session.initialization.InitializeSessionInteractor
import com.lansalor.app.session.initialization.InstallerDeeplinkExpiredException
import com.lansalor.app.session.initialization.SessionInitializationException
import com.lansalor.app.session.initialization.SessionReinitializeInteractor
import com.lansalor.app.session.initialization.dialog.SessionInitializeDialogManager
import com.lansalor.app.session.initialization.dialog.SessionInitializeState
import com.lansalor.app.security.devicevaliditycheck.DeviceValidityHelper
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ExternalServiceConfigurationSupplier
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.RestoreApplicationDataInteractor
import com.lansalor.app.utils.TrustKitProvider
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.cam.CommonAccountManagerUtils
import com.lansalor.app.utils.extension.cam.LoginUiDialog
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.app.widget.EnvironmentDialog
import com.lansalor.commonaccount.CamSdkEvents
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.util.setAccessTokenExpiration
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.LocaleChangeReceiver
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.getLocalizedKbArticleUrl
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A single process-wide instance, so the stored application, configuration and login screen host
 * are shared by every SDK callback.
 */
object CamSdkEventHandler : CamSdkEvents {

    /**
     * Assigned only in initialize; reading it earlier, including through the context getter,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var application: AppSingleton

    /**
     * Also assigned only in initialize; refreshConfiguration checks isInitialized on it and
     * returns early instead of touching the SDK before setup.
     */
    private lateinit var configuration: CamSdkConfiguration

    /**
     * Set and cleared by the host lifecycle callbacks below; while it is null, back-press and
     * post-login navigation do nothing.
     */
    private var loginScreenHost: CamSdkLoginScreenHost? = null

    internal const val TAG = "CamSdkEventHandler"

    /**
     * Runs on the main thread under a SupervisorJob, so one failing launched child does not cancel
     * the scope or its other children; the logout listener launches here.
     */
    val scope: CoroutineScope by lazy {
        CoroutineScope(
            Dispatchers.Main + SupervisorJob()
        )
    }

    private val context: Context
        get() = application.applicationContext

    /**
     * Call once at startup, before the SDK raises any event, because the setup below registers
     * this object as the listener.
     */
    fun initialize(config: CamSdkConfiguration, application: AppSingleton) {
        this.application = application
        configuration = config

        CommonAccountManager.getInstance().apply {
            // The same parsed URL picks the pinned socket factory and trust manager for the SDK's
            // host; a malformed BASE_URL throws here before the SDK is initialized.
            val url = URL(configuration.BASE_URL)
            initialize(
                context,
                configuration.API_KEY,
                configuration.BASE_URL,
                TrustKitProvider.getSslSocketFactoryFor(url),
                TrustKitProvider.getTrustManagerFor(url)
            )
            // From here on the SDK delivers its callbacks to the overrides in this object.
            setCamSDKEvents(this@CamSdkEventHandler)
            appContextId = "Arlo"
            isChangeEmailInSettingsMenuEnabled = false
            setEnableAPILogs(FeatureAvailability.isSensitiveLoggingEnabled)

            // These flags and the two country lists are applied again in refreshConfiguration;
            // keep both places in step when adding a remote-config value.
            mfaEnforcementEnabled = FeatureAvailability.isMfaEnforcementEnabled
            isMarketingOptInAutoSelectionEnabled =
                FeatureAvailability.isMarketingOptInAutoSelectionEnabled
            setMarketingOptInDefaultDisabledCountriesList(
                AppSingleton.getInstance().moduleProvider.remoteConfigModule.remoteConfigRepo.blockedCountriesListForMarketingOptInAutoSelection
            )
            setVerisureCountriesList(AppSingleton.getInstance().moduleProvider.remoteConfigModule.remoteConfigRepo.verisureCountriesList)
            // The SDK's logout button is shown only while locations are enabled, and the logout
            // listener below checks the same flag to pick its interactor.
            isLogoutButtonEnabled = UserLocationsStateUtils.isLocationsEnabled()

            isTouchIdEnabled = true

            setDreamFactorySesssion(
                configuration.DREAM_FACTORY_USERNAME,
                configuration.DREAM_FACTORY_PASSWORD,
                configuration.DREAM_FACTORY_DURATION
            )

            // Fixed to true, so multi-factor setup always receives the configured app and sender
            // ids.
            val isMultifactorEnabled = true
            setMultiFactorAuthEnabled(
                isMultifactorEnabled, application, configuration.PING_ID_APP_ID,
                configuration.PING_ID_SENDER_ID
            )

            enviromentSource = configuration.ENVIRONMENT_SOURCE
            setTestingEnvironmentConfiguration(AppSingleton.getInstance().isUrlEditable)

            setMfaReminderTimeStamp(2000)

            isAlexaPinEnabled = true
            learnMoreUrl = getLocalizedKbArticleUrl(
                AppSingleton.getInstance().getString(R.string.alexa_pin_learn_more_url),
                LocaleChangeReceiver.getLanguage().orEmpty()
            )

            // Terms and privacy links are both derived from the same vuezoneUrl through
            // formatLegalUrlPath, so they resolve to the same formatted path.
            termsnConditionUrl =
                formatLegalUrlPath(AppSingleton.getInstance().vuezoneUrl)
            privacyPolicyUrl =
                formatLegalUrlPath(AppSingleton.getInstance().vuezoneUrl)

            twoStepVerificationInfoUrl =
                "https://kb.example/000062288/What-is-two-step-verification-and-how-do-I-set-it-up"

            // Called by the SDK when the user asks to log out; the work runs as a coroutine on the
            // main-dispatcher scope.
            onLogoutRequestListener = {
                scope.launch {
                    // Passed to both interactors as their app-specific step; it invalidates the
                    // token through HttpApi.
                    val applicationLogic: suspend () -> Unit = {
                        LogoutInvalidateToken(HttpApi.getInstance()).invoke()
                    }
                    // Any exception from either interactor is logged and swallowed, so
                    // notifyLogoutObservable still runs after a failed logout.
                    try {
                        run {
                            // With locations enabled, the locations variant also receives the
                            // selected-location-id repository; otherwise the plain interactor gets
                            // the same arguments minus that repository.
                            if (UserLocationsStateUtils.isLocationsEnabled()) {
                                LogoutLocationsInteractor(
                                    application.getSystemService(Context.NOTIFICATION_SERVICE)
                                            as NotificationManager,
                                    application.geoLocationManager,
                                    CommonAccountManager.getInstance(),
                                    UserAccountManager.getInstance(),
                                    applicationLogic,
                                    provideCurrentSelectedLocationIdRepository()
                                )()
                            } else {
                                LogoutInteractor(
                                    application.getSystemService(Context.NOTIFICATION_SERVICE)
                                            as NotificationManager,
                                    application.geoLocationManager,
                                    CommonAccountManager.getInstance(),
                                    UserAccountManager.getInstance(),
                                    applicationLogic
                                )()
                            }
                        }
                    } catch (e: Exception) {
                        ArloLog.i(TAG, "logout exception : $e")
                    }
                    // Runs whether logout succeeded or threw, so observers are always told the
                    // flow ended.
                    notifyLogoutObservable()
                }
            }
        }
    }

    /**
     * Re-reads feature flags and remote-config lists into the SDK without re-running initialize;
     * it is also called when registration starts.
     */
    fun refreshConfiguration() {
        if (!::configuration.isInitialized) {
            ArloLog.w(TAG, "Unable to refresh configuration: not yet initialized.", null, true)
            return
        }

        ArloLog.i(TAG, "Refreshing configuration.", true)
        CommonAccountManager.getInstance().apply {
            mfaEnforcementEnabled = FeatureAvailability.isMfaEnforcementEnabled
            isLogoutButtonEnabled = UserLocationsStateUtils.isLocationsEnabled()
            isMarketingOptInAutoSelectionEnabled =
                FeatureAvailability.isMarketingOptInAutoSelectionEnabled
            setMarketingOptInDefaultDisabledCountriesList(
                AppSingleton.getInstance().moduleProvider.remoteConfigModule.remoteConfigRepo.blockedCountriesListForMarketingOptInAutoSelection
            )
            setVerisureCountriesList(AppSingleton.getInstance().moduleProvider.remoteConfigModule.remoteConfigRepo.verisureCountriesList)
        }
    }

    /**
     * The most recently created host wins; any earlier host is replaced.
     */
    fun onLoginScreenHostCreated(host: CamSdkLoginScreenHost) {
        loginScreenHost = host
    }

    /**
     * Clears only if the destroyed host is the current one; if host B was created before host A is
     * destroyed, destroying A leaves B registered.
     */
    fun onLoginScreenHostDestroyed(host: CamSdkLoginScreenHost) {
        if (loginScreenHost == host) {
            loginScreenHost = null
        }
    }

    /**
     * Forwards the SDK back press to the host's die(); with no host it returns Unit and does
     * nothing.
     */
    override fun onCamSDKBackpress() =
        loginScreenHost?.die() ?: Unit

    override fun onRegistrationSuccess() {
        ArloLog.d(TAG, "onRegistrationSuccess()")
        // true marks the registration flow, so initializeSessionAndStart later opens the
        // add-device flow instead of the main app.
        doLogoutIfNeededAndStartSession(true)
    }

    /**
     * Acts only when login has not finished; a finished session is torn down by the specific
     * handlers below instead.
     */
    override fun onLogout() {
            if (LoginStateHolder.currentLoginState != LoginState.FINISHED) {
                if (VuezoneModel.getTokenFromStaticStorage() != null) {
                    // With a stored token, a silent logout runs first and its callback ignores the
                    // result; either way the login state is reset and the login UI is shown.
                    UserAccountManager.getInstance()
                        .logoutSilently(VuezoneModel.getTokenFromStaticStorage()) { _, _, _ ->
                            LoginStateHolder.onLoggedOut()
                            CommonAccountManager.getInstance().showLoginUI()
                        }
                } else {
                    LoginStateHolder.onLoggedOut()
                    CommonAccountManager.getInstance().showLoginUI()
                }
            }

    }

    /**
     * Only an app already past login is logged out and sent to login; during the login flow itself
     * this does nothing.
     */
    override fun onChangePasswordSuccess() {
        if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
            UserAccountManager.getInstance().logoutOnPasswordChange()
            AppSingleton.getInstance().goLogin(1006, null)
        }
    }

    override fun onChangeEmailSuccess() {
        if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
            UserAccountManager.getInstance().logoutOnEmailChange()
            AppSingleton.getInstance().goLogin(1008, null)
        }
    }

    /**
     * true means the session is rebuilt in the background from stored credentials; false marks the
     * token expired and sends a logged-in user back to login.
     */
    override fun onSessionExpire(performBackgroundReinitialization: Boolean) {
        ArloLog.i(TAG, "Session expired.")

        if (performBackgroundReinitialization) {
            GlobalScope.launch {
                // Builds the reinitializer from the stored token, country code and installer
                // deeplink; its outcome is not observed here.
                val sessionReinitializerUseCase = SessionReinitializeInteractor(
                    VuezoneModel.getTokenFromStaticStorage(),
                    VuezoneModel.getCountryCode(),
                    SessionDataRepo.installerDeeplink,
                    AppSingleton.getInstance(),
                    AppSingleton.getInstance().moduleProvider.deviceCommunicationModule,
                    HttpApi.getInstance()
                )
                sessionReinitializerUseCase()
            }
        } else {
            // The token is marked expired even when login has not finished; only the logout and
            // navigation depend on the FINISHED state.
            setAccessTokenExpiration(true)
            if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
                UserAccountManager.getInstance().logoutOnSessionExpired()
                AppSingleton.getInstance().goLogin(1007, null)
            }
        }
    }

    override fun onDeviceUntrusted() {
        ArloLog.w(TAG, "Device became untrusted!")
        if (LoginStateHolder.currentLoginState == LoginState.FINISHED) {
            // Also clears prepopulated login info, so the login screen does not offer the
            // untrusted account's details, and passes the untrusted-device message to goLogin.
            CommonAccountManager.getInstance().logoutAndClearPrepopulateInfo()
            AppSingleton.getInstance().goLogin(
                    1010, AppSingleton.getInstance().getString(
                    com.lansalor.commonaccount.R.string.cam_device_not_trusted
                )
            )
        }
    }

    override fun onLoginSuccess() {
        // A null user info returns without any UI change, while an empty token below shows the
        // login UI with an error; only a login with both continues to the session.
        if (CommonAccountManager.getInstance().getUserInfo() == null) {
            ArloLog.e(TAG, "UserInfo is null on login success. Failing the login.")
            return
        }
        if (CommonAccountManager.getInstance().getAccessToken().isEmpty()) {
            ArloLog.e(TAG, "Access token is empty on login success. Failing the login.")

            CommonAccountManager.getInstance()
                .showLoginUI(context.getString(R.string.loginErrorTryAgain))
            return
        }
        // The device check runs before any user data is copied or a session is started.
        DeviceValidityHelper().checkIsValidDevice(context)
        doLogoutIfNeededAndStartSession(false)
    }

    /**
     * The stored token and user id are read before setUsersData overwrites them, so LogoutHelper
     * can compare the previous user with the newly set VuezoneModel.getUserID().
     */
    private fun doLogoutIfNeededAndStartSession(isRegistrationFlow: Boolean) {
            val tokenFromStaticStorage = VuezoneModel.getTokenFromStaticStorage()
            val userIDFromMemoryOrPreferences = VuezoneModel.getUserIDFromMemoryOrPreferences()

        setUsersData()
        val logoutHelper = LogoutHelper(
            tokenFromStaticStorage,
            userIDFromMemoryOrPreferences,
            VuezoneModel.getUserID()
        )
        // The logout result arguments are ignored; the session starts once doLogoutIfNeeded calls
        // back, whatever its outcome.
        logoutHelper.doLogoutIfNeeded { success, errorMessage, errorCode ->
                startSession { success, sessionCanceled, sessionInitializationException ->
                    if (success) {
                        // The login state becomes FINISHED before session data is loaded, so the
                        // FINISHED-gated handlers above already apply during that load.
                        LoginStateHolder.onLoginFinished()
                        initializeSessionAndStart(isRegistrationFlow) { success, errorMessage ->
                            if (!success) {
                                CommonAccountManager.getInstance().showLoginUI(errorMessage)
                            }
                        }
                    } else if (sessionCanceled) {
                        // An expired installer deeplink gets the dashboard dialog; any other
                        // failure reopens the login UI with the exception message, which may be
                        // null.
                        if (sessionInitializationException is InstallerDeeplinkExpiredException) {
                            showLoginUiForInstallerDeeplinkExpired()
                        } else {
                            CommonAccountManager.getInstance()
                                .showLoginUI(sessionInitializationException?.message)
                        }
                    }
                }

        }
    }

    /**
     * Wraps ForegroundSessionInitializer and turns its success, code and error into the
     * three-value callback used by doLogoutIfNeededAndStartSession.
     */
    private fun startSession(onDone: (success: Boolean, sessionCanceled: Boolean, sessionInitializationException: SessionInitializationException?) -> Unit) {

            ArloLog.d(TAG, "CAM SDK startSession")
            // Stale logout and token-expired notifications are hidden before the new session
            // starts.
            AppSingleton.getInstance().geoLocationManager.hideLogoutNotification()
            AppSingleton.getInstance().geoLocationManager.hideTokenExpiredNotification()
            // The session's initializer also loads the user's data (locations, devices, plans,
            // smart features) once the session's dialogs are done.
            ForegroundSessionInitializer(
                    SessionInitializeDialogManager(AppSingleton.getInstance().applicationContext),
                    provideServicePlanRepository(),
                    provideUserLocationsRepository(),
                    provideCurrentSelectedLocationIdRepository(),
                    RoutinesModule::getRoutinesDocumentsRepository,
                    isRegularLogin = true
            ).start { success, code, error ->
                if (success) {
                    onDone(true, false, null)
                } else {
                    // On failure the user is marked logged out before the caller is told, and only
                    // CODE_ERROR_INSTALLER_DEEPLINK_EXPIRED maps to
                    // InstallerDeeplinkExpiredException.
                    LoginStateHolder.onLoggedOut()
                    ArloLog.d(TAG, "CAM SDK getSession failed: $error")
                    onDone(false, true, if (code == ForegroundSessionInitializer.CODE_ERROR_INSTALLER_DEEPLINK_EXPIRED)
                        InstallerDeeplinkExpiredException() else SessionInitializationException(error))
                }
            }

    }

    /**
     * Shows the login dashboard with a dialog carrying a fixed resource message instead of the
     * plain login UI.
     */
    private fun showLoginUiForInstallerDeeplinkExpired() {
        val errorMessage = AppSingleton.getInstance()
            .getString(com.lansalor.commonresources.R.string.a7fe2eb294b13bd2ff7b3eb752d073ad3)
        CommonAccountManagerUtils.showLoginDashboardWithDialog(
            CommonAccountManager.getInstance(),
            AppSingleton.getInstance(),
            LoginUiDialog(errorMessage)
        )
    }

    /**
     * Public entry for callers that finished their own post-login checks; it ignores the
     * initialization result.
     */
    fun onAfterLoginChecksPerformed(fromRegistration: Boolean) {
        initializeSessionAndStart(fromRegistration) { _, _ -> }
    }

    /**
     * Loads session data and navigates away from login; the callback gets the initializer's
     * success flag and error message.
     */
    private fun initializeSessionAndStart(
        fromRegistration: Boolean,
        doOnSessionCreated: (success: Boolean, errorMessage: String?) -> Unit
    ) {
        // Listeners are told login finished before push services and session data are set up.
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.LOGIN_FINISHED)

        AppSingleton.getInstance().initializePushServices()

        val sessionStartInitializer = SessionStartInitializer(
            provideServicePlanRepository(),
            provideOffersRepository(),
            RoutinesModule::getRoutinesDocumentsRepository,
            RestoreApplicationDataInteractor(
                AppSingleton.getInstance(), DatabaseModelController(), VuezoneModel.getUserID()
            )
        )
        // Navigation below is issued right after start() returns, not from this callback, so it
        // does not wait for the initializer's result unless start completes synchronously.
        sessionStartInitializer.start { initializationSuccessful, _, errorMessage ->
            doOnSessionCreated(initializationSuccessful, errorMessage)
        }
        ArloLog.d(TAG, "CAM SDK startSession startActivity")

        // Counts app sessions; a stored count of 4 becomes 5 here, and onMailProgramSwitchedOff
        // records this running total.
        val keepSessionCountRunningCount =
            PreferencesManagerProvider.getPreferencesManager().totalAppSessionCount + 1
        PreferencesManagerProvider.getPreferencesManager().totalAppSessionCount = keepSessionCountRunningCount

        // The registration flow opens add-device, and a normal login goes to the main app; with no
        // host registered, neither happens.
        if (fromRegistration) {
            loginScreenHost?.startAddDeviceFlow()
        } else {
            loginScreenHost?.goToAppFromMainActivity(true)
        }
    }

    /**
     * Opens only when the SDK's current activity is an AppCompatActivity, because the dialog needs
     * its supportFragmentManager.
     */
    override fun onDeveloperMenuRequested() {
        (CommonAccountManager.getInstance().getCurrentActivity() as? AppCompatActivity)?.let {
            EnvironmentDialog().show(it.supportFragmentManager)
        }
    }

    /**
     * Needs an AppCompatActivity, like the developer menu; otherwise the request is ignored.
     */
    override fun onLoggerRequested() {
        (CommonAccountManager.getInstance().getCurrentActivity() as? AppCompatActivity)?.let {
            LogCatUtils().shareLogCatFile(it)
        }
    }

    override fun onSaveFullyBakedToken(token: String) {
        ArloLog.i(TAG, "Saving fully baked token")
        // Stored with the same true flag that setUsersData uses when saving the access token.
        VuezoneModel.setToken(token, true)
    }

    /**
     * Copies the SDK's user info and access token into VuezoneModel; the user's country is stored
     * both as country and as country code.
     */
    private fun setUsersData() {
        val userInfo = CommonAccountManager.getInstance().getUserInfo()
        VuezoneModel.setUserID(userInfo?.id)
        VuezoneModel.setUserEmail(userInfo?.email)
        VuezoneModel.setToken(CommonAccountManager.getInstance().getAccessToken(), true)
        VuezoneModel.setUserCountry(userInfo?.country)
        VuezoneModel.setCountryCode(userInfo?.country)
        VuezoneModel.setEmailIsConfirmed(userInfo?.emailConfirmed!!)
        // Runs last, after the model holds the new user's data.
        ExternalServiceConfigurationSupplier.updateConfiguration();
    }

    /**
     * Records the session count at the time of the switch-off; if totalAppSessionCount is 7, the
     * stored session number becomes 7.
     */
    override fun onMailProgramSwitchedOff() {
        PreferencesManagerProvider.getPreferencesManager()
            .keepMeUpToDateFlagWasSwitchedOff = true
        PreferencesManagerProvider.getPreferencesManager()
            .keepMeUpToDateFlagWasSwitchedOffSessionNumber =
                PreferencesManagerProvider.getPreferencesManager().totalAppSessionCount
    }

    override fun disconnectUserOnForcedLogout() {

    }

    /**
     * Re-applies remote flags so a registration started later than initialize uses current values.
     */
    override fun onRegistrationFlowStartRequested() {
        refreshConfiguration()
    }

    override fun onNetworkError(throwable: Throwable) {
    }
}
