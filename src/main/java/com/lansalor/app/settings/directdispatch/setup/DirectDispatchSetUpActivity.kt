/*
 * Hosts the emergency dispatch setup web flow in an extension web view, and a presenter drives it
 * through the DirectDispatchSetUpView methods. The companion helpers build intents that carry a
 * relative section path and a location id. onCreate reads both extras, configures the web view and
 * binds a new presenter to this activity. The view methods let the presenter load the page,
 * register the bridge actions through init, switch between spinner and content, and finish either
 * with an error toast or with an EmergencyDataUpdatedEvent result. Locale changes go to the
 * listener registered in init.
 */
package com.lansalor.app.settings.directdispatch.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.lansalor.app.R
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.directdispatch.setup.jsbridge.JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter
import com.lansalor.app.settings.directdispatch.setup.sms.DirectDispatchOneTimeCodeParser
import com.lansalor.app.settings.directdispatch.setup.sms.OneTimeVerificationCodeFromSmsProvider
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.activity.isDarkTheme
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.app.youtube.WebFrameActivity
import com.lansalor.logger.ArloLog
import com.lansalor.webextension.ExtensionWebView
import com.lansalor.webextension.ui.WebExtensionView
import java.util.Locale
import kotlin.reflect.KCallable

class DirectDispatchSetUpActivity : RequestPermissionsCompatActivity(), DirectDispatchSetUpView {

    companion object {

        /**
         * Extra key under which finishWithResult stores the EmergencyDataUpdatedEvent in the
         * result intent.
         */
        const val ARG_KEY_MESSAGE = "message"
        /**
         * This path is appended to the configured web page URL, and an empty value loads the base
         * page itself.
         */
        private const val RELATIVE_SECTION_URL_BUNDLE_KEY = "DIRECT_DISPATCH_PATH_BUNDLE_KEY"
        private const val LOCATION_ID_BUNDLE_KEY = "LOCATION_ID_BUNDLE_KEY"

        @JvmStatic
        fun startSetup(context: Context, configuration: SetupConfiguration) {
            // Origin starts a fresh flow with an empty location id, and Continuation resumes the
            // flow for its locationId. The when is exhaustive over the sealed class, so any new
            // subtype must be handled here.
            when (configuration) {
                is SetupConfiguration.Origin ->
                    startSetup(context)
                is SetupConfiguration.Continuation ->
                    startContinueSetup(context, configuration.locationId)
            }
        }

        @JvmStatic
        fun startSetup(context: Context) {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            // Starting Direct Dispatch SetUp Local flow.
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "")
            // An empty string, not null, is passed for a new setup, so the presenter receives ""
            // as the location id.
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, "")
            context.startActivity(intent)
        }

        @JvmStatic
        fun startContinueSetup(context: Context, locationId: String) {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            // Starting Direct Dispatch SetUp Local flow for an existing location.
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "")
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, locationId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startSetupForSharedUser(context: Context, locationId: String) {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            // Start shared-user/setup Direct Dispatch local flow.
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/shared-user/setup")
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, locationId)
            context.startActivity(intent)
        }

        /**
         * The edit helpers return the intent instead of starting it, so the caller can launch it
         * and read the result stored under ARG_KEY_MESSAGE.
         */
        @JvmStatic
        fun getPhoneNumberEditIntent(context: Context, locationId: String): Intent {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/setup-phone/setup")
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, locationId)
            return intent
        }

        @JvmStatic
        fun getLocationEditIntent(context: Context, locationId: String): Intent {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/location/edit")
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, locationId)
            return intent
        }

        @JvmStatic
        fun getMemberEditIntent(context: Context, locationId: String): Intent {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/setup-member/people")
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, locationId)
            return intent
        }

        @JvmStatic
        fun getPetEditIntent(context: Context, locationId: String): Intent {
            val intent = Intent(context, DirectDispatchSetUpActivity::class.java)
            intent.putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, "/setup-member/pets")
            intent.putExtra(LOCATION_ID_BUNDLE_KEY, locationId)
            return intent
        }
    }

    /**
     * Null only when the launching intent carried no location extra, because every companion
     * helper sets one.
     */
    private var locationId: String? = null
    private lateinit var directDispatchSectionPath: String
    /**
     * Assigned only in init. onConfigurationChanged dereferences it, so a locale change before
     * init throws UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: WebExtensionView.ActionsListener
    /**
     * Last seen locale, which onConfigurationChanged compares against to detect a language switch.
     */
    private lateinit var locale: Locale
    private lateinit var webView: ExtensionWebView
    private lateinit var progressBar: ProgressBar
    private lateinit var webViewContainer: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.direct_dispatch_set_up_activity)
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        webViewContainer = findViewById(R.id.webViewContainer)
        // The non-null assertion makes the section path mandatory: an intent built without
        // RELATIVE_SECTION_URL_BUNDLE_KEY throws here during creation.
        directDispatchSectionPath = intent.getStringExtra(RELATIVE_SECTION_URL_BUNDLE_KEY)!!
        locationId = intent.getStringExtra(LOCATION_ID_BUNDLE_KEY)
        // Captures the primary locale at creation as the baseline for onConfigurationChanged.
        locale = resources.configuration.locale
        // Lets the page start audio or video without a user tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false;
        // Appends a fixed suffix to the system http.agent value. If that property is null, Kotlin
        // string concatenation makes the agent begin with "null".
        webView.settings.userAgentString = System.getProperty("http.agent") +
                " Arlo/3.5.8_28410 (Direct Dispatch)"

        // Force dark rendering of the web content when the app uses a dark theme.
        if (isDarkTheme()) {
            // Force dark is switched on only after the strategy is set to web-theme darkening. If
            // the strategy feature is unsupported, neither setting changes and only a warning is
            // logged.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(
                        webView.settings,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                }
            } else {
                ArloLog.w(TAG, "Can't set dark theme on for WebView as FORCE_DARK_STRATEGY is not supported.")
            }
        }

        // Builds the presenter from the stored token, the location id and the module singletons.
        // bind(this) gives it this activity as its view, and the one-time code provider receives
        // this activity together with a code parser.
        val moduleProvider = AppSingleton.getInstance().moduleProvider
        DirectDispatchSetUpPresenter(
            token = VuezoneModel.getTokenFromStaticStorage(),
            locationId = locationId,
            appPreferencesManager = PreferencesManagerProvider.getPreferencesManager(),
            emergencyLocationsRepository = moduleProvider.emergencyAccessModule.emergencyLocationsRepository,
            e911LocationStorage = E911LocationStorage.getInstance(),
            remoteConfigRepo = moduleProvider.remoteConfigModule.remoteConfigRepo,
            configuration = AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration,
            eventConverter = JsBridgeDataChangedEventToEmergencyDataUpdatedEventConverter(),
            oneTimeVerificationCodeProvider = OneTimeVerificationCodeFromSmsProvider(
                activity = this,
                verificationCodeSmsParser = DirectDispatchOneTimeCodeParser()
            )
        ).bind(this)
    }

    override fun loadMainWebPage() {
        // The section path is concatenated directly onto the configured base URL with no separator
        // handling. "/location/edit" therefore lands right after the base, and an empty path loads
        // the base itself.
        webView.loadUrl("${AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration.webPageUrl}$directDispatchSectionPath")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real locale change reaches the listener. Other configuration changes delivered
        // here, such as rotation, are ignored.
        if (newConfig.locale != locale) {
            locale = newConfig.locale
            actionsListener.onLocaleChanged()
        }
    }

    override fun init(listener: WebExtensionView.ActionsListener, getPropertyActions: Map<String, KCallable<*>>, setPropertyActions: Map<String, KCallable<Unit>>, functionActions: Map<String, KCallable<*>>, isUrlAllowedPredicate: (Uri) -> Boolean) {
        actionsListener = listener
        // The action maps and the URL predicate pass to the web view unchanged, and only the
        // listener is kept in this class.
        webView.init(getPropertyActions, setPropertyActions, functionActions, isUrlAllowedPredicate)
    }

    override fun post(runnable: () -> Unit): Boolean {
        // The runnable always runs on the UI thread and is dropped with a warning once the
        // lifecycle has fallen below CREATED, which means the activity is destroyed. The method
        // returns true even when the runnable is skipped.
        runOnUiThread {
            if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                runnable.invoke()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        }
        return true
    }

    /**
     * Back moves through the web view's history instead of calling the default handler, so
     * pressing back does not finish this activity.
     */
    override fun onBackPressed() = webView.goBack()

    override fun showErrorAndClose() {
        // The message depends on connectivity: the generic unexpected error when internet is
        // available, otherwise the no-connection message. The activity closes in both cases.
        val errorMessageId = if (NetworkUtils.getInstance()
                .isInternetAvailable) R.string.error_unexpected else R.string.error_no_internet_connection
        Toast.makeText(this, errorMessageId, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun finishWithResult(message: EmergencyDataUpdatedEvent) {
        val intent = Intent()
        intent.putExtra(ARG_KEY_MESSAGE, message)
        // RESULT_OK together with the event lets whoever launched an edit intent read the updated
        // emergency data.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun navigateToKbArticle(url: String) {
        val intent = Intent(this, WebFrameActivity::class.java)
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    /**
     * Opens settings fast-forwarded to the grant-access screen and finishes, so the user does not
     * come back to this setup flow.
     */
    override fun navigateToInviteFriends() {
        val intent = Intent(this, SettingsFragmentsActivity::class.java)
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS)
        startActivity(intent)
        finish()
    }

    /**
     * Content and spinner never show together: loading hides the container entirely with GONE and
     * shows the progress bar, and stopLoading reverses this.
     */
    override fun startLoading() {
        webViewContainer.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        progressBar.visibility = View.GONE
        webViewContainer.visibility = View.VISIBLE
    }

    override fun hideWebView() {
        // Visibility is handled by startLoading and stopLoading.
    }

    override fun showWebView() {
        // Visibility is handled by startLoading and stopLoading.
    }
}
