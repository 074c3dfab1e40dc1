/*
 * Shows an account or payment page during setup and moves the setup flow on once the page is left
 * or finished. On Amazon devices the page opens in the default browser from a button; on other
 * devices it loads into an embedded WebView with language and authorization headers. The URL is
 * built on demand from the flow's account step, the stored token, the payment ID and the user's
 * country. The WebView client reacts to URL suffixes: it hands some URLs to an external browser
 * and advances the flow on others. The back button steps through web history before advancing.
 */
package com.lansalor.app.setupnew.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.lansalor.app.R
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.setupnew.flow.PaymentSetupFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.HardwareUtils
import com.lansalor.app.utils.LocaleChangeReceiver
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.app.widget.ArloButton
import com.lansalor.app.widget.WebViewAccelerated

import java.util.HashMap

class SetupPaymentFragment : SetupNewBaseFragment() {
    private val TAG = SetupPaymentFragment::class.java.simpleName
    private var paymentFlow: PaymentSetupFlow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the injected flow is not a PaymentSetupFlow. It must run
        // before onCreateContentView, which reads paymentFlow.
        paymentFlow = setupFlow as PaymentSetupFlow
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setup_payment, null)

        // With no account step, the flow advances at once and the inflated layout is returned
        // without any page set up.
        if (paymentFlow?.accountFlow == null) { // no point to show payment if no accountFlow supplied
            setupFlow.flowHandler.onNext()
            return view
        }

        AppSingleton.getInstance().sendViewGA("NewSystemSetup_GetOffers")
        // Only Amazon devices take the browser path. Every other device gets the embedded WebView.
        if (HardwareUtils.isAmazonDevice()) {
            showPaymentInBrowser(view)
        } else {
            showPaymentInWebView(view)
        }

        return view
    }

    private fun showPaymentInBrowser(view: View) {
        // On Amazon devices the payment is shown in the browser instead of the WebView
        val webView = view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated
        webView.visibility = View.GONE
        val sl = view.findViewById<View>(R.id.subscriptionLayout) as LinearLayout
        sl.visibility = View.VISIBLE
        val sb = view.findViewById<View>(R.id.subscriptionButton) as ArloButton
        // The flow advances right after the browser is launched, without waiting for the payment
        // page to finish.
        sb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showBrowser()
                paymentFlow!!.flowHandler.onNext()
            }
        })
    }

    private fun showBrowser() {
        // Open payment page in default browser- For Amazon
        val i = Intent()
        i.action = Intent.ACTION_VIEW
        // accountUrl is recomputed here, so the token and payment ID are read at click time, not
        // when the view was built.
        i.data = Uri.parse(accountUrl)

        // aad http headers (auth token, language)
        var languageToLoad = LocaleChangeReceiver.getLanguage()
        // The browser receives the same two headers that the WebView path sends, packed as a
        // Bundle under Browser.EXTRA_HEADERS.
        val headers = Bundle(2)
        headers.putString("Accept-Language", languageToLoad)
        val token = VuezoneModel.getToken()
        headers.putString("Authorization", token)
        i.putExtra(Browser.EXTRA_HEADERS, headers)

        startActivity(i)
    }

    private fun showPaymentInWebView(view: View) {
        val webView = view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated
        webView.visibility = View.VISIBLE
        val sl = view.findViewById<View>(R.id.subscriptionLayout) as LinearLayout
        sl.visibility = View.GONE

        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).webViewClient = WebViewAccountClient()
        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).settings!!.javaScriptEnabled = true
        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).settings!!.domStorageEnabled = true

        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).clearHistory()
        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).clearFormData()
        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).clearCache(true)

        // Load the initial URL
        var accountUrl = accountUrl

        if (FeatureAvailability.isPaymentLoggingEnabled()) {
            ArloLog.d("AccountClient", "URL: $accountUrl")
        }
        // aad http headers (auth token, language)
        val headers: MutableMap<String, String> = HashMap()
        // The headers map goes only with this first load. Later navigations inside the page do not
        // repeat it.
        val languageToLoad = LocaleChangeReceiver.getLanguage()
        headers["Accept-Language"] = languageToLoad
        val token = VuezoneModel.getToken()
        headers["Authorization"] = token

        (view.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).loadUrl(accountUrl, headers)
        // The console hook is attached only when console debugging is enabled in preferences.
        // Returning true marks each message as handled.
        if (PreferencesManagerProvider.getPreferencesManager().consoleDebug) {
            (this.view!!.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                    ArloLog.d("AccountClient", "Console: " + cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId(), true)
                    return true
                }
            }
        }
    }

    /**
     * For example, after two in-page navigations, two back presses step back through the pages. A
     * third press advances the setup flow.
     */
    override fun onBackClick() {
        // check if we can go back in web and go back
        // otherwise continue the setup flow
        if ((view!!.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).canGoBack()) {
            (view!!.findViewById<View>(R.id.webViewOffers) as WebViewAccelerated).goBack()
        } else {
            paymentFlow!!.flowHandler.onNext()
        }
    }

    private val accountUrl: String
        /**
         * Evaluated on every read, with no caching. It throws NullPointerException if paymentFlow
         * or accountFlow is null, so callers rely on the check in onCreateContentView.
         */
        private get() = paymentFlow!!.accountFlow!!.getUrl(VuezoneModel.getToken(), VuezoneModel.getPaymentID(), VuezoneModel.getUserCountry())

    private inner class WebViewAccountClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, facIcon: Bitmap?) {
        }

        // A URL such as ".../LaunchInExternalBrowser" is opened by an external app, and returning
        // true stops the WebView from loading it. Any other URL, or a null one, returns false and
        // loads in place.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && url.endsWith("LaunchInExternalBrowser")) { // check here whether URL open external browser or not
                ArloLog.d(TAG, "Override Launching external browser for:" + url, true)
                // start external auth browser
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }
            return false
        }

        // error handling, here main error is no internet access
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // Any load error dismisses the wait dialog and reports one of two messages. The choice
            // depends on whether the app currently sees no connectivity.
            AppSingleton.getInstance().stopWaitDialog()
            if (AppSingleton.getInstance().connectionStatus.isNoConnectivity) {
                VuezoneModel.reportUIError(null, getString(R.string.error_no_internet_connection))
            } else {
                VuezoneModel.reportUIError(null, getString(R.string.login_server_problem_no_data))
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // main functionality here
            // 1. if the URL asks for the external browser - open it there
            // 2. if the URL is returnToApp or closeClient - continue the setup flow
            AppSingleton.getInstance().stopWaitDialog()
            // Failures here, such as startActivity finding no handler, are caught and only logged
            // when they carry a message. This keeps them out of the WebView callback.
            try {
                AppSingleton.getInstance().stopWaitDialog()
                if (url != null && url.endsWith("LaunchInExternalBrowser")) { // check here whether URL open external browser or not
                    ArloLog.d(TAG, "Page Finish Launching External browser for:" + url, true)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else if (url != null && url.endsWith("returnToApp") || url != null && url.endsWith("closeClient")) {
                    paymentFlow!!.flowHandler.onNext()
                }
            } catch (e: Throwable) {
                //don't let error from account web client crash us
                e.message?.let { ArloLog.d("Error Loading Web Page", it) }
            }
        }
    }
}
