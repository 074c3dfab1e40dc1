/*
 * Hosts a web-based emergency response setup flow in a WebView and serves as the view for an
 * EmergencyResponseSetUpPresenter. Companion factories build Intents that carry a relative section
 * path, optional emergency and user location ids and an optional contact type. onCreate reads
 * those extras, configures the WebView, builds the presenter from app-wide singletons and binds it
 * to this activity. The presenter then drives the screen through the view callbacks: init wires
 * the JavaScript bridge maps into the WebView, loadMainWebPage loads the section, and the navigate
 * and finish callbacks end the activity with or without a result.
 */
package com.lansalor.app.settings.emergencyresponse.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.lansalor.app.databinding.EmergencyResponseSetUpActivityBinding
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeActivity
import com.lansalor.app.settings.emergencyresponse.setup.jsbridge.JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.sms.parser.EmergencyResponseOneTimeCodeParser
import com.lansalor.settings.emergency.ui.sms.smsprovider.VerificationCodeProviderActivityImpl
import com.lansalor.ui.extensions.activity.isDarkTheme
import com.lansalor.web.viewer.WebActivity
import com.lansalor.webextension.ui.WebExtensionView.ActionsListener
import java.util.Locale
import kotlin.reflect.KCallable

class EmergencyResponseSetUpActivity : RequestPermissionsCompatActivity(), EmergencyResponseSetUpView {

    companion object {
        /**
         * Result extra key; finishWithResult writes its result under the same literal "message",
         * so callers can read it with this constant.
         */
        @JvmField
        val ARG_KEY_MESSAGE = "message"

        /**
         * Extra holding the path appended to the configured base web page URL; every factory below
         * sets it because onCreate reads it with a non-null assertion.
         */
        private const val RELATIVE_SECTION_URL_BUNDLE_KEY = "EMERGENCY_RESPONSE_PATH_BUNDLE_KEY"
        private const val EMERGENCY_LOCATION_ID_BUNDLE_KEY = "EMERGENCY_LOCATION_ID_BUNDLE_KEY"
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val CONTACT_TYPE_KEY = "CONTACT_TYPE_KEY"

        /**
         * Picks the launch path by configuration type: a Continuation resumes setup for its
         * locationId, while Origin starts a fresh setup with no location ids.
         */
        @JvmStatic
        fun startSetup(context: Context, configuration: SetupConfiguration) {
            when (configuration) {
                is SetupConfiguration.Continuation -> startContinueSetup(context, configuration.locationId)
                SetupConfiguration.Origin -> startSetup(context)
            }
        }

        @JvmStatic
        fun startSetup(context: Context) {
            Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, "")
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun startSetup(context: Context, userLocationId: String) {
            Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, "")
                putExtra(USER_LOCATION_ID_BUNDLE_KEY, userLocationId)
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun startContinueSetup(context: Context, emergencyLocationId: String) {
            Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun startContinueSetup(context: Context, userLocationId: String, emergencyLocationId: String) {
            Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
                putExtra(USER_LOCATION_ID_BUNDLE_KEY, userLocationId)
                context.startActivity(this)
            }
        }

        /**
         * The shared-user variants open the "/shared-user/setup" section and also pass a contact
         * type, which may be null and is read back through the contactType property.
         */
        @JvmStatic
        fun startSetupForSharedUser(context: Context, emergencyLocationId: String, contactType: ContactType?) {
            Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/shared-user/setup")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
                putExtra(CONTACT_TYPE_KEY, contactType)
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun startSetupForSharedUser(
            context: Context,
            userLocationId: String,
            emergencyLocationId: String,
            contactType: ContactType?
        ) {
            Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/shared-user/setup")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
                putExtra(USER_LOCATION_ID_BUNDLE_KEY, userLocationId)
                putExtra(CONTACT_TYPE_KEY, contactType)
                context.startActivity(this)
            }
        }

        /**
         * The get...Intent factories only build the Intent, so the caller decides how to launch
         * it, for example to receive the RESULT_OK data set by finishWithResult.
         */
        @JvmStatic
        fun getPhoneNumberEditIntent(context: Context, emergencyLocationId: String): Intent {
            return Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/setup-phone/setup")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
            }
        }

        @JvmStatic
        fun getLocationEditIntent(context: Context, emergencyLocationId: String): Intent {
            return Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/location/edit")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
            }
        }

        @JvmStatic
        fun getMemberEditIntent(context: Context, emergencyLocationId: String): Intent {
            return Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/setup-member/people")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
            }
        }

        @JvmStatic
        fun getPetEditIntent(context: Context, emergencyLocationId: String): Intent {
            return Intent(context, EmergencyResponseSetUpActivity::class.java).apply {
                putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/setup-member/pets")
                putExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY, emergencyLocationId)
            }
        }
    }

    private lateinit var binding: EmergencyResponseSetUpActivityBinding

    /**
     * Set once in onCreate from the intent and appended to the base URL on each loadMainWebPage
     * call.
     */
    private lateinit var emergencyResponseSectionPath: String

    /**
     * Locale in effect when the activity was created, kept so onConfigurationChanged can tell a
     * real language change from other configuration changes.
     */
    private lateinit var locale: Locale

    /**
     * Assigned only in init; a locale change arriving before init would access it uninitialized
     * and throw.
     */
    private lateinit var actionsListener: ActionsListener

    /**
     * Emergency location id from the intent, passed both to the presenter and to the
     * finished-setup screen; it stays null if the launching Intent did not set it.
     */
    private var locationId: String? = null

    /**
     * Read from the intent on every access; the safe cast yields null when the extra is absent or
     * not a ContactType.
     */
    private val contactType: ContactType?
        get() = intent.getSerializableExtra(CONTACT_TYPE_KEY) as? ContactType

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window and the inflated layout pick
        // it up.
        setTheme(if (IsUx4EnabledInteractor().invoke()) R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent else R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent)
        super.onCreate(savedInstanceState)
        binding = EmergencyResponseSetUpActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The non-null assertion makes an Intent without the section path extra crash here, which
        // is why every factory sets that extra.
        emergencyResponseSectionPath = intent.getStringExtra(RELATIVE_SECTION_URL_BUNDLE_KEY)!!
        locationId = intent.getStringExtra(EMERGENCY_LOCATION_ID_BUNDLE_KEY)
        val userLocationId = intent.getStringExtra(USER_LOCATION_ID_BUNDLE_KEY)
        locale = resources.configuration.locale

        with(binding.webView) {
            // Lets media on the setup pages start without a user tap.
            settings.mediaPlaybackRequiresUserGesture = false
            // Appends a fixed app identifier to the system default agent so the web pages can
            // recognise requests from this screen.
            settings.userAgentString =
                "${System.getProperty("http.agent")} Arlo/4.5.1_28540 (Direct Dispatch)"
            if (isDarkTheme) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // Darken only through the page's own dark theme
                    WebSettingsCompat.setForceDarkStrategy(
                        settings,
                        WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                    )

                    // In case if real Android Dark Theme is not supported through WebViewCompat.
                    // We enable the "FORCE_DARK" features flag.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        // Only reached when the strategy feature exists; forcing dark on is
                        // applied additionally where that flag is supported.
                        WebSettingsCompat.setForceDark(
                            settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                    }
                } else {
                    // Without strategy support the WebView stays in its default rendering even
                    // though the app is in dark theme.
                    ArloLog.w(
                        TAG,
                        "Can't set dark theme on for WebView as FORCE_DARK_STRATEGY is not supported."
                    )
                }
            }
        }

        val moduleProvider = AppSingleton.getInstance().moduleProvider
        // The presenter receives the token, both location ids, the contact type, storage and
        // repositories, the bridge event converter and an SMS code provider tied to this activity;
        // bind then hands it this view.
        val locationVerifiedInteractor = EmergencyResponseSetUpPresenter(
            VuezoneModel.getTokenFromStaticStorage(),
            locationId,
            userLocationId,
            contactType,
            PreferencesManagerProvider.getPreferencesManager(),
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository(),
            E911LocationStorage.getInstance(),
            moduleProvider.remoteConfigModule.remoteConfigRepo,
            moduleProvider.userLocationsModule.userLocationsRepository,
            AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration,
            JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter(),
            VerificationCodeProviderActivityImpl(
                this,
                EmergencyResponseOneTimeCodeParser()
            )
        )
        locationVerifiedInteractor.bind(this)
    }

    override fun loadMainWebPage() {
        // The section path is concatenated directly, so "/location/edit" loads the base page URL
        // followed by "/location/edit".
        binding.webView.loadUrl(AppSingleton.getInstance().moduleProvider.emergencyAccessModule
            .configuration.webPageUrl + emergencyResponseSectionPath)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other configuration changes such as rotation are ignored here; only a locale change is
        // reported to the web content through the listener.
        if (newConfig.locale != locale) {
            locale = newConfig.locale
            actionsListener.onLocaleChanged()
        }
    }

    override fun init(
        listener: ActionsListener,
        getPropertyActions: Map<String, KCallable<Any?>>,
        setPropertyActions: Map<String, KCallable<Unit>>,
        functionActions: Map<String, KCallable<Any?>>,
        isUrlAllowedPredicate: (Uri) -> Boolean
    ) {
        // Stored for onConfigurationChanged; the action maps and the URL predicate are passed on
        // to the WebView, which uses them for its JavaScript bridge.
        actionsListener = listener
        binding.webView.init(
            this,
            this,
            getPropertyActions,
            setPropertyActions,
            functionActions,
            isUrlAllowedPredicate
        )
    }

    /**
     * Callers may be on any thread; the runnable is always moved to the UI thread and then run
     * only if the lifecycle is at least CREATED, which skips it once the activity is destroyed.
     */
    override fun post(runnable: () -> Unit): Boolean {
        runOnUiThread {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                runnable()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        }

        // Returns true even when the runnable was skipped, so the return value does not tell
        // whether it ran.
        return true
    }

    /**
     * Super is not called, so the back key navigates inside the web content instead of finishing
     * the activity directly.
     */
    override fun onBackPressed() {
        binding.webView.goBack()
    }

    override fun showErrorAndClose() {
        // The message depends on connectivity: with internet available the user sees the
        // unexpected error text, without it the no-connection text; the activity closes either
        // way.
        Toast.makeText(
            this,
            if (NetworkUtils.getInstance().isInternetAvailable) {
                R.string.error_unexpected
            } else {
                R.string.error_no_internet_connection
            },
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    override fun finishWithResult(message: EmergencyDataUpdatedEvent) {
        // The event is returned to the caller under the ARG_KEY_MESSAGE key with RESULT_OK before
        // the activity closes.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("message", message) })
        finish()
    }

    override fun navigateToKbArticle(url: String) {
        WebActivity.start(this, url)
    }

    override fun navigateToInviteFriends() {
        // Opens settings with a fast-forward extra pointing at grant access, then finishes so this
        // flow is not left on the back stack.
        startActivity(Intent(this, SettingsFragmentsActivity::class.java).apply {
            putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS)
        })
        finish()
    }

    override fun navigateToEmergencyResponseSetupFinished() {
        // Hands the stored emergency location id, possibly null, to the native completion screen
        // and finishes this one.
        startActivity(EmergencyResponseSetUpNativeActivity.getIntent(this, locationId))
        finish()
    }

    override fun startLoading() {
        // Hides the WebView container while showing the progress bar; stopLoading reverses both.
        binding.webViewContainer.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        // make the progress bar gone and the webViewContainer visible
        binding.progressBar.visibility = View.GONE
        binding.webViewContainer.visibility = View.VISIBLE
    }

    override fun showWebView() {
    }

    override fun hideWebView() {
    }

}
