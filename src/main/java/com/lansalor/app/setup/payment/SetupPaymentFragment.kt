/*
 * Shows the payment or account page during setup and moves the flow on when the user is done. With
 * no account flow it calls onNext at once. Otherwise it shows either a static instructions panel
 * or a WebView loaded with the account URL and auth headers. WebViewAccountClient reacts to URL
 * suffixes by opening an external browser or by calling onNext. Back presses step through WebView
 * history before leaving the step.
 */
package com.lansalor.app.setup.payment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lansalor.app.databinding.FragmentSetupPaymentBinding
import com.lansalor.app.setup.fragment.SetupNewBaseFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.HardwareUtils
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.LocaleChangeReceiver
import com.lansalor.logger.ArloLog
import java.util.HashMap

/**
 * Fragment for payment or account setup
 */
class SetupPaymentFragment : SetupNewBaseFragment() {

    private val TAG = "SetupPaymentFragment"

    /**
     * Non-null only between onCreateContentView and onDestroyView; the binding getter throws
     * IllegalArgumentException outside that window.
     */
    private var _binding: FragmentSetupPaymentBinding? = null

    private val binding get() = requireNotNull(_binding)

    // Flow controller. Controls navigation between pages in setup workflow.
    private var paymentFlow: PaymentSetupFlow? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSetupPaymentBinding.inflate(inflater, container, false)

        // Also true when paymentFlow itself is null. The inflated layout is still returned so the
        // fragment has a view while the flow moves on.
        if (paymentFlow?.accountFlow == null) {
            // No account flow, skip this step
            setupFlow.onNext()

            return binding.root
        }

        AppSingleton.getInstance().sendViewGA("NewSystemSetup_GetOffers")
        if (HardwareUtils.isAmazonDevice()) {
            // Don't show webview for Amazon store devices. Show instructions outside the app.
            showSubscriptionInstructions()
        } else {
            showPaymentInWebView()
        }

        return binding.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateContentView in the fragment lifecycle, so paymentFlow is set when
        // the view is built. Throws ClassCastException if the fragment is hosted by another
        // SetupFlow type.
        paymentFlow = setupFlow as PaymentSetupFlow
    }

    private fun showSubscriptionInstructions() {
        binding.webViewOffers.visibility = View.GONE
        binding.subscriptionLayout.visibility = View.VISIBLE

        binding.subscriptionButton.setOnClickListener {
            paymentFlow!!.onNext()
        }
    }

    private fun showPaymentInWebView() {
        binding.webViewOffers.visibility = View.VISIBLE
        binding.subscriptionLayout.visibility = View.GONE
        binding.webViewOffers.webViewClient = WebViewAccountClient()
        binding.webViewOffers.settings.javaScriptEnabled = true
        binding.webViewOffers.settings.domStorageEnabled = true
        // Clearing history before the load makes canGoBack in onBackClick count only pages reached
        // from this URL.
        binding.webViewOffers.clearHistory()
        binding.webViewOffers.clearFormData()
        binding.webViewOffers.clearCache(true)

        val url = getAccountUrl()

        if (FeatureAvailability.isPaymentLoggingEnabled()) {
            ArloLog.d("AccountClient", "URL: $url")
        }
        // Load the URL with custom headers
        val headers = HashMap<String, String>()
        // A null language becomes an empty header value; both headers go with this initial
        // request.
        headers["Accept-Language"] = LocaleChangeReceiver.getLanguage().orEmpty()
        headers["Authorization"] = VuezoneModel.getToken()

        binding.webViewOffers.loadUrl(url, headers)
        if (FeatureAvailability.isWebViewConsoleLoggingEnabled()) {
            binding.webViewOffers.webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                    ArloLog.d("AccountClient", "Console: " + cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId())

                    return true
                }
            }
        }
    }

    /**
     * Back moves through the WebView's history first; once there is none, the step ends by calling
     * onNext rather than going back.
     */
    override fun onBackClick() {
        if (binding.webViewOffers.canGoBack()) {
            binding.webViewOffers.goBack()
        } else {
            paymentFlow!!.onNext()
        }
    }

    private fun getAccountUrl(): String {
        // Both !! assume an account flow exists, which onCreateContentView checks before it
        // reaches showPaymentInWebView.
        return paymentFlow!!.accountFlow!!.getUrl(VuezoneModel.getToken(), VuezoneModel.getPaymentID(),
                VuezoneModel.getUserCountry())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private inner class WebViewAccountClient : WebViewClient() {
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?,
                                     failingUrl: String?) {
            progressDialogManager.hideProgress()
            if (!NetworkUtils.getInstance().isInternetAvailable) {
                VuezoneModel.reportUIError(null, getString(R.string.error_no_internet_connection))
            } else {
                VuezoneModel.reportUIError(null, getString(R.string.login_server_problem_no_data))
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView from loading the link it has handed to an external
            // app; false lets the WebView load any other URL itself.
            if (url != null && url.endsWith("LaunchInExternalBrowser")) {
                ArloLog.d(TAG, "Override Launching external browser for:$url", true)
                val i = Intent(Intent.ACTION_VIEW,
                        Uri.parse(url))
                startActivity(i)
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, facIcon: Bitmap?) {
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            progressDialogManager.hideProgress()

            try {
                progressDialogManager.hideProgress()

                // Matching uses endsWith on the whole URL, so .../closeClient moves on but
                // .../closeClient?x=1 does not. && binds tighter than ||, so each null check
                // guards its own endsWith.
                if (url != null && url.endsWith("LaunchInExternalBrowser")) {
                    ArloLog.d(TAG, "Page Finish Launching External browser for:$url", true)
                    val i = Intent(Intent.ACTION_VIEW,
                            Uri.parse(url))
                    startActivity(i)
                } else if (url != null && url.endsWith("returnToApp") || url != null && url.endsWith("closeClient")) {
                    // Move to next setup step
                    paymentFlow!!.onNext()
                }
            } catch (exc: Throwable) {
                // Any failure here, such as startActivity finding no app for the intent, is only
                // logged, and only when it has a message.
                val msg = exc.message
                if (msg != null) ArloLog.d("Error Loading Web Page", msg)
            }

        }


    }
}
