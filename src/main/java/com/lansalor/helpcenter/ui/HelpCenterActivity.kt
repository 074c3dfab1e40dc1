/*
 * Hosts a help-center web page in a WebView and connects it to native network scanning and photo
 * upload through the RouteThis SDK. The companion start() packs the caller's arguments into intent
 * extras, and onCreate reads them back, configures the WebView and binds a HelpCenterPresenter to
 * this activity. The activity acts as the presenter's HelpCenterView, so the presenter drives it
 * through the overrides: wiring page actions, loading pages, starting or stopping a scan and
 * capturing a photo. Results go back to the page as named events through dispatchEvent, with
 * payloads built by RouteThisResponseFactory. Both start methods set routeThisXcloudId before any
 * payload is built, the two in-progress flags block back navigation, and routeThisApi is created
 * lazily and cleared when a scan is stopped.
 */
package com.lansalor.helpcenter.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.helpcenter.databinding.HelpCenterActivityBinding
import com.lansalor.helpcenter.model.HelpCenterWebConfiguration
import com.lansalor.helpcenter.utils.HelpCenterDataModelIntegrityChecker
import com.lansalor.helpcenter.utils.ProgressDialog
import com.lansalor.helpcenter.utils.RouteThisResponseFactory
import com.lansalor.helpcenter.utils.RouteThisScanHandler
import com.lansalor.helpcenter.utils.RouteThisXcloudIdAdapter
import com.lansalor.logger.ArloLog
import com.lansalor.orientation.OrientationManager
import com.lansalor.permissions.checker.PermissionsChecker
import com.lansalor.ui.filepicker.CameraPhotoChooser
import com.lansalor.webextension.dispatchEvent
import com.lansalor.webextension.ui.WebExtensionView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.routethis.androidsdk.RouteThisApi
import com.routethis.androidsdk.RouteThisCallback
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlin.reflect.KCallable

class HelpCenterActivity : AppCompatActivity(), HelpCenterView {
    /**
     * Created on first use, from the first photo capture. It is shown while the photo is decoded
     * and uploaded, and every path that ends that flow dismisses it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(getString(R.string.ac63bc74f53da275dc500ac26fea30ff8))
    }
    /**
     * Assigned only in init(). onConfigurationChanged reads it, so a locale change before init()
     * would throw for an uninitialized lateinit property.
     */
    private lateinit var actionsListener: WebExtensionView.ActionsListener
    private lateinit var binding: HelpCenterActivityBinding
    private lateinit var commonErrorText: String
    /**
     * Snapshot of the locale at creation, compared in onConfigurationChanged to detect a real
     * language change.
     */
    private lateinit var locale: Locale
    private var cameraPhotoChooser: CameraPhotoChooser? = null
    private var permissionChecker: PermissionsChecker? = null
    private var routeThisApi: RouteThisApi? = null
    /**
     * Derived from the page's data string by both start methods. Every payload builder reads it
     * with !!, so it must be set before any scan or photo event is sent.
     */
    private var routeThisXcloudId: String? = null
    private var isRouteThisPhotoUploadInProgress = false
    private var isRouteThisScanInProgress = false
    /**
     * Set by stopRouteThisNetworkScan so that a later onDataPersisted reports a stop instead of a
     * completed scan.
     */
    private var isStopNetworkScanRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = this
        HelpCenterDataModelIntegrityChecker(context).checkDataModelIntegrity()
        // The system bar flags are applied before super.onCreate, so the bar styling is in place
        // before any content is shown.
        window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags()

        super.onCreate(savedInstanceState)

        // On a failed check the activity returns here without content, presenter or binding. Any
        // later use of the lateinit fields would throw.
        if (!HelpCenterDataModelIntegrityChecker(context).checkDataModelIntegrity()) return

        permissionChecker = PermissionsChecker(this, this)
        // The chooser shares the same permission checker that the scan's location check uses.
        cameraPhotoChooser = CameraPhotoChooser(permissionChecker!!, context, this)
        binding = HelpCenterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        OrientationManager.init(this)

        locale = resources.configuration.locale
        // Required extra. The !! throws if the activity was launched without start(), or without
        // this key.
        commonErrorText = intent.getStringExtra(COMMON_ERROR_TEXT_BUNDLE_KEY)!!

        binding.webView.settings.userAgentString = HelpCenterWebConfiguration.current.userAgent

        // In dark mode only the page's own dark theme is applied (web-theme darkening). FORCE_DARK
        // is switched on only when the strategy feature exists too; otherwise a warning is logged
        // and the page renders as is.
        if (isDarkTheme) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(binding.webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
                    WebSettingsCompat.setForceDark(binding.webView.settings, WebSettingsCompat.FORCE_DARK_ON)
            } else ArloLog.w(TAG, "Can't set dark theme on for WebView as ${WebViewFeature.FORCE_DARK_STRATEGY} is not supported.")
        }

        // Optional ids come back as null when absent. A missing UI type falls back to UX3's value
        // before it is converted. The presenter gets this activity as its view.
        HelpCenterPresenter(
            helpCenterWebConfiguration = HelpCenterWebConfiguration.current,
            accessToken = intent.getStringExtra(ACCESS_TOKEN_BUNDLE_KEY)!!,
            caseId = intent.getStringExtra(CASE_ID_BUNDLE_KEY),
            deviceId = intent.getStringExtra(DEVICE_ID_BUNDLE_KEY),
            modelId = intent.getStringExtra(MODEL_ID_BUNDLE_KEY),
            uiType = UiType.fromValue(intent.getIntExtra(UI_TYPE_BUNDLE_KEY, UiType.UX3.value)),
            isNetworkScanDeepLink = intent.getBooleanExtra(IS_NETWORK_SCAN_DEEP_LINK, false)
        ).bind(this)
    }

    /**
     * In light mode the status and navigation bars get dark icons. Dark mode passes 0, which keeps
     * the default light icons.
     */
    private fun createNavigationAndStatusBarStyleFlags(): Int =
        if (!isDarkTheme)
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) else
            0

    /**
     * Masks out only the night bits of uiMode, so other mode bits do not affect the result.
     */
    private val isDarkTheme: Boolean get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    override fun loadHelpCenterCaseWebPage(caseId: String) {
        // Appended with no separator, so webPageUrl must already end in one. For example, caseId
        // "42" loads webPageUrl + "request-detail?deepLink=true&caseId=42".
        binding.webView.loadUrl(HelpCenterWebConfiguration.current.webPageUrl + "request-detail?deepLink=true&caseId=$caseId")
    }

    @Deprecated("Deprecated in Java", ReplaceWith("if (!isRouteThisScanInProgress && !isRouteThisPhotoUploadInProgress) binding.webView.goBack()"))
    @Suppress("DeprecatedCallableAddReplaceWith")
    override fun onBackPressed() {
        // Back is ignored while a scan or upload runs. Otherwise the WebView goes back, and super
        // is never called, so back never closes the activity from here.
        if (!isRouteThisScanInProgress && !isRouteThisPhotoUploadInProgress)
            binding.webView.goBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newLocale = newConfig.locale
        // Other configuration changes, such as rotation, do not notify the listener. Only a locale
        // change does.
        if (newLocale != locale) {
            locale = newConfig.locale
            actionsListener.onLocaleChanged()
        }
    }

    override fun init(
        listener: WebExtensionView.ActionsListener,
        getPropertyActions: Map<String, KCallable<*>>,
        setPropertyActions: Map<String, KCallable<Unit>>,
        functionActions: Map<String, KCallable<*>>,
        isUrlAllowedPredicate: (Uri) -> Boolean
    ) {
        // Stored so that later locale changes can be forwarded. The action maps and URL predicate
        // go straight to the WebView.
        actionsListener = listener
        binding.webView.init(this, this, getPropertyActions, setPropertyActions, functionActions, isUrlAllowedPredicate)
    }

    override fun showWebView() {
        binding.webView.visibility = View.VISIBLE
    }

    override fun hideWebView() {
        binding.webView.visibility = View.GONE
    }

    override fun startLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressBar.visibility = View.GONE
    }

    override fun loadMainWebPage() {
        binding.webView.loadUrl(HelpCenterWebConfiguration.current.webPageUrl)
    }

    override fun startRouteThisNetworkScan(dataString: String) {
        // Converted before the permission check, so error payloads sent during the permission flow
        // already have an id.
        routeThisXcloudId = RouteThisXcloudIdAdapter().convert(dataString)
        // Without location permission this returns false, and the scan restarts from the
        // permission grant callback.
        if (checkRequiredPermissions(dataString)) {
            isStopNetworkScanRequested = false
            isRouteThisScanInProgress = true
            getRouteThisInstance()?.runAnalysis(routeThisAnalysisHandler)
        }
    }

    override fun stopRouteThisNetworkScan() {
        // The stop flag is set before destroy. The field is nulled, so the next scan builds a
        // fresh SDK instance with the current username.
        isStopNetworkScanRequested = true
        isRouteThisScanInProgress = false
        routeThisApi?.destroy()
        routeThisApi = null
    }

    /**
     * Returns the grant state at call time. When it is not granted, this requests it: a grant
     * re-runs startRouteThisNetworkScan, and a refusal finishes the activity.
     */
    private fun checkRequiredPermissions(dataString: String): Boolean {
        val isAccessFineLocationGranted = permissionChecker?.isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION) == true
        if (!isAccessFineLocationGranted) {
            permissionChecker?.checkPermissionsAndRun(null, { startRouteThisNetworkScan(dataString) }, { finish() }, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return isAccessFineLocationGranted
    }

    override fun startCaptureAndSharePhoto(dataString: String) {
        routeThisXcloudId = RouteThisXcloudIdAdapter().convert(dataString)
        openCameraToTakeImage()
    }

    /**
     * Translates SDK scan callbacks into page events. Each terminal case releases the screen-on
     * flag set in onAnalysisStarted.
     */
    private val routeThisAnalysisHandler: RouteThisScanHandler = object : RouteThisScanHandler() {
        override fun onAnalysisStarted() {
            super.onAnalysisStarted()
            keepScreenAwake(true)
        }

        override fun onLocationServicesDisabled(): Boolean {
            keepScreenAwake(false)
            sendErrorToHelpCenter(ON_NETWORK_SCAN_COMPLETED, R.string.network_scan_enable_location_service)
            // Returns the superclass's answer to the SDK unchanged. Unlike the error cases below,
            // it leaves the in-progress flag as it is.
            return super.onLocationServicesDisabled()
        }

        override fun onErrorNoWifi() {
            super.onErrorNoWifi()
            keepScreenAwake(false)
            sendErrorToHelpCenter(ON_NETWORK_SCAN_COMPLETED, R.string.network_scan_enable_wifi)
            isRouteThisScanInProgress = false
        }

        override fun onErrorNoInternetConnection() {
            super.onErrorNoInternetConnection()
            keepScreenAwake(false)
            sendErrorToHelpCenter(ON_NETWORK_SCAN_COMPLETED, R.string.app_tv_cam_state_no_internet)
            isRouteThisScanInProgress = false
        }

        override fun onErrorInvalidApiKey() {
            super.onErrorInvalidApiKey()
            keepScreenAwake(false)
            sendErrorToHelpCenter(ON_NETWORK_SCAN_COMPLETED, R.string.network_scan_invalid_api_key)
            isRouteThisScanInProgress = false
        }

        override fun onErrorAnalysisAlreadyRunning() {
            // The screen flag and progress flag are left untouched here, because the scan that is
            // already running still owns them.
            super.onErrorAnalysisAlreadyRunning()
            sendErrorToHelpCenter(ON_NETWORK_SCAN_COMPLETED, R.string.network_scan_already_running)
        }

        override fun onDataPersisted() {
            super.onDataPersisted()
            keepScreenAwake(false)
            // A stop request produces onNetworkScanStopped and resets the request. Otherwise a
            // completed event carrying selfHelpUrl is sent, but only if that URL is non-null.
            if (isStopNetworkScanRequested) {
                isStopNetworkScanRequested = false
                runOnUiThread {
                    binding.webView.dispatchEvent(ON_NETWORK_SCAN_STOPPED)
                }
            } else
                routeThisApi?.selfHelpUrl?.let { webUrl ->
                    runOnUiThread {
                        binding.webView.dispatchEvent(ON_NETWORK_SCAN_COMPLETED,
                            RouteThisResponseFactory(true, routeThisXcloudId!!, selfHelpUrl = webUrl).create())
                    }
                }
            // Cleared on every branch, including when no event was dispatched, so back navigation
            // works again.
            isRouteThisScanInProgress = false
        }
    }

    /**
     * Lazily creates one SDK instance per scan session. The username is set only at creation, so a
     * new xcloud id applies only after stopRouteThisNetworkScan nulls the field.
     */
    private fun getRouteThisInstance(): RouteThisApi? {
        if (routeThisApi == null) {
            routeThisApi = RouteThisApi.getInstance(this, HelpCenterWebConfiguration.current.routeThisApiKey)
            routeThisApi?.username = routeThisXcloudId
        }
        return routeThisApi
    }

    /**
     * Always returns true at once. The runnable runs later on the UI thread, and only while the
     * lifecycle is at least CREATED; after destruction it is dropped with a warning.
     */
    override fun post(runnable: () -> Unit): Boolean = run {
        runOnUiThread {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) runnable()
            else ArloLog.w(TAG, "post called after view destroyed")
        }; true
    }

    /**
     * A new router wrapping this activity is created on each call.
     */
    override fun getRouter(): HelpCenterView.Router = HelpCenterRouter(this)

    override fun showHelpCenterErrorAndClose() {
        // Uses the caller-supplied error text, then closes the activity.
        Toast.makeText(this, commonErrorText, Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun openCameraToTakeImage() {
        // A null uri, meaning no photo came back, is reported to the page as a cancelled upload.
        cameraPhotoChooser?.getPhotoFromCamera { uri: Uri? ->
            if (uri != null) {
                binding.previewRoutethisPhoto.visibility = View.VISIBLE
                binding.previewRoutethisPhoto.setImageURI(uri)
                progressDialog.show(supportFragmentManager, ProgressDialog::class.java.name)
                prepareImageForUploading(uri)
            } else {
                sendErrorToHelpCenter(ON_CAPTURE_AND_SHARE_PHOTO_COMPLETED, R.string.photo_upload_cancel)
            }
        }
    }

    private fun prepareImageForUploading(uri: Uri) {
        // Glide decodes the uri into a bitmap off the UI thread. Success shows and uploads it, and
        // failure hides the preview and reports an upload error.
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .apply(RequestOptions().centerCrop().fitCenter())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.previewRoutethisPhoto.setImageBitmap(bitmap)
                    uploadPhotoToRouteThis(bitmap)
                }

                // Only logs. The preview and dialog are left as they are.
                override fun onLoadCleared(placeholder: Drawable?) = run { ArloLog.e(TAG, "onLoadCleared()"); Unit }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog.dismiss()
                    binding.previewRoutethisPhoto.visibility = View.GONE
                    binding.previewRoutethisPhoto.setImageBitmap(null)
                    sendErrorToHelpCenter(ON_CAPTURE_AND_SHARE_PHOTO_COMPLETED, R.string.photo_upload_error)
                }
            })
    }

    private fun uploadPhotoToRouteThis(bitmap: Bitmap) {
        // Set before compressing, so back is blocked from the start of the upload until the
        // callback.
        isRouteThisPhotoUploadInProgress = true

        val baos = ByteArrayOutputStream()
        // Compresses to JPEG at PHOTO_QUALITY (80 out of 100) into memory, and passes the
        // resulting byte array to trackPhoto.
        bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, baos)

        getRouteThisInstance()?.trackPhoto(baos.toByteArray(), object : RouteThisCallback<Boolean> {
            override fun onResponse(data: Boolean?) {
                progressDialog.dismiss()
                binding.previewRoutethisPhoto.visibility = View.GONE
                binding.previewRoutethisPhoto.setImageBitmap(null)

                isRouteThisPhotoUploadInProgress = false
                // Only an explicit true counts as success. False and null both send the error
                // event.
                if (data == true)
                    binding.webView.dispatchEvent(ON_CAPTURE_AND_SHARE_PHOTO_COMPLETED,
                        RouteThisResponseFactory(true, routeThisXcloudId!!).create())
                else
                    sendErrorToHelpCenter(ON_CAPTURE_AND_SHARE_PHOTO_COMPLETED, R.string.photo_upload_error)
            }
        })
    }

    /**
     * Error payloads are sent with success false, code 101 and the localized message. This needs
     * routeThisXcloudId to be non-null.
     */
    private fun sendErrorToHelpCenter(helpCenterEvent: String, errorMessage: Int) {
        binding.webView.dispatchEvent(helpCenterEvent,
            RouteThisResponseFactory(false, routeThisXcloudId!!, 101, getString(errorMessage)).create())
    }

    /**
     * Adds or clears the window flag, which keeps the display on only while this window is
     * visible.
     */
    private fun keepScreenAwake(keepScreenOn: Boolean) {
        if (keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        private const val ACCESS_TOKEN_BUNDLE_KEY = "ACCESS_TOKEN_BUNDLE_KEY"
        private const val USER_ID_BUNDLE_KEY = "USER_ID_BUNDLE_KEY"
        private const val CASE_ID_BUNDLE_KEY = "CASE_ID_BUNDLE_KEY"
        private const val DEVICE_ID_BUNDLE_KEY = "DEVICE_ID_BUNDLE_KEY"
        private const val MODEL_ID_BUNDLE_KEY = "MODEL_ID_BUNDLE_KEY"
        private const val UI_TYPE_BUNDLE_KEY = "UI_TYPE_BUNDLE_KEY"
        private const val COMMON_ERROR_TEXT_BUNDLE_KEY = "COMMON_ERROR_TEXT_BUNDLE_KEY"
        private const val IS_NETWORK_SCAN_DEEP_LINK = "IS_NETWORK_SCAN_DEEP_LINK"
        /**
         * Event names dispatched into the web page, which listens for these exact strings.
         */
        private const val ON_NETWORK_SCAN_COMPLETED = "onNetworkScanCompleted"
        private const val ON_CAPTURE_AND_SHARE_PHOTO_COMPLETED = "onCaptureAndSharePhotoCompleted"
        private const val ON_NETWORK_SCAN_STOPPED = "onNetworkScanStopped"
        /**
         * JPEG quality, on the 0 to 100 scale that Bitmap.compress takes.
         */
        private const val PHOTO_QUALITY = 80

        @JvmStatic
        fun start(
            context: Context,
            accessToken: String,
            userId: String,
            commonErrorText: String,
            caseId: String? = null,
            deviceId: String? = null,
            modelId: String? = null,
            uiType: UiType = UiType.UX3,
            isNetworkScanDeepLink: Boolean = false,
        ) {
            // Null optional ids are stored as null extras and read back as null. uiType is stored
            // as its int value and converted back in onCreate.
            context.startActivity(Intent(context, HelpCenterActivity::class.java).apply {
                putExtra(ACCESS_TOKEN_BUNDLE_KEY, accessToken)
                putExtra(USER_ID_BUNDLE_KEY, userId)
                putExtra(CASE_ID_BUNDLE_KEY, caseId)
                putExtra(COMMON_ERROR_TEXT_BUNDLE_KEY, commonErrorText)
                putExtra(DEVICE_ID_BUNDLE_KEY, deviceId)
                putExtra(UI_TYPE_BUNDLE_KEY, uiType.value)
                putExtra(MODEL_ID_BUNDLE_KEY, modelId)
                putExtra(IS_NETWORK_SCAN_DEEP_LINK, isNetworkScanDeepLink)
            })
        }
    }
}
