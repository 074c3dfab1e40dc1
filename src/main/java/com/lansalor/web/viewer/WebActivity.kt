/*
 * Shows either one web page or an HTML string in a WebView, with a progress view shown in its
 * place while a page loads and an options menu for back, refresh and forward. onCreate reads the
 * URL or content extra, calls setup to attach the client callbacks and settings, then starts the
 * load. The callbacks update isLoadingFinished and isRedirect and invalidate the menu.
 * onPrepareOptionsMenu then rebuilds the menu from those flags and the WebView history, so refresh
 * appears only after a load counts as finished. Item ids 1, 2 and 3 are shared by the menu
 * builders and onOptionsItemSelected.
 */
package com.lansalor.web.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.activity.createNavigationAndStatusBarStyleFlags
import com.lansalor.ui.utils.LocaleUtils
import com.lansalor.web.R

/**
 *  Activity for displaying simple web sites
 **/
open class WebActivity : AppCompatActivity() {

    /**
     * Protected so that subclasses overriding setup can reach the view and the load flags; stays
     * null until onCreate finds the view.
     */
    protected var webView: WebView? = null
    /**
     * Set to true only by the third callback when no redirect is pending; onPrepareOptionsMenu
     * reads it to decide whether refresh is offered.
     */
    protected var isLoadingFinished = false
    /**
     * Raised by the first callback when it runs before the current load has finished, then cleared
     * by the third callback, which skips marking the load finished on that pass.
     */
    protected var isRedirect = false

    private var progressBar: View? = null
    private var url: String? = null
    private var content: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_frame_activity)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        progressBar = findViewById(R.id.progressBar)

        url = intent.getStringExtra(URL_BUNDLE_KEY)

        content = intent.getStringExtra(CONTENT_KEY)

        webView = findViewById(R.id.webView)

        // setup must run after webView is assigned, because it configures the view through this
        // reference, and before loading, so the client is attached for the first page.
        setup()

        // The URL wins when both extras are present, and with neither extra the WebView stays
        // empty; requireNotNull is needed because a mutable property cannot be smart-cast after
        // the null check.
        if (url != null) {
            val desiredLanguage = LocaleUtils.getLocaleFromResources(resources).language
            // Sends the resource locale's language code, such as "de", as the Accept-Language
            // header of this request.
            webView?.loadUrl(requireNotNull(url), hashMapOf(ACCEPT_LANGUAGE_KEY to desiredLanguage))
        } else if (content != null) {
            webView?.loadDataWithBaseURL(null, requireNotNull(content), CONTENT_MEM_TYPES, CONTENT_ENCODING, null)
        }
    }

    protected open fun setup() {
        webView?.webViewClient = WebFrameClient(
            {
                // A callback arriving while the previous load is still unfinished is treated as a
                // redirect.
                if (!isLoadingFinished) {
                    isRedirect = true
                }

                isLoadingFinished = false
            },
            {
                // Hides the WebView behind the progress view and marks the load unfinished, so the
                // rebuilt menu drops refresh.
                setLoading(true)

                isLoadingFinished = false

                invalidateOptionsMenu()
                closeOptionsMenu()
            },
            {
                setLoading(false)

                if (!isRedirect) {
                    isLoadingFinished = true

                    invalidateOptionsMenu()
                    closeOptionsMenu()
                }

                // With isRedirect true, the block above is skipped, isLoadingFinished stays false,
                // and this resets isRedirect, so the next third callback marks the load finished.
                if (!isLoadingFinished || isRedirect) {
                    isRedirect = false
                }
            }
        )

        // JavaScript is on, file access is off, and every load bypasses the cache.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowFileAccess = false
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // Ids 1, 2 and 3 must match the ids in onPrepareOptionsMenu and onOptionsItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(com.lansalor.commonresources.R.string.webview_back))
        menu.add(Menu.NONE, 2, Menu.NONE, getString(com.lansalor.commonresources.R.string.webview_refresh))
        menu.add(Menu.NONE, 3, Menu.NONE, getString(com.lansalor.commonresources.R.string.webview_forward))

        return true
    }

    @SuppressLint("PrivateResource")
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt from scratch each time it is invalidated, so back and forward follow
        // the WebView history and refresh follows isLoadingFinished.
        menu.clear()

        if (webView?.canGoBack() == true) {
            menu.add(Menu.NONE, 1, Menu.NONE, getString(com.lansalor.commonresources.R.string.webview_back))
        }

        if (isLoadingFinished) {
            menu.add(Menu.NONE, 2, Menu.NONE, getString(com.lansalor.commonresources.R.string.webview_refresh))
        }

        if (webView?.canGoForward() == true) {
            menu.add(Menu.NONE, 3, Menu.NONE, getString(com.lansalor.commonresources.R.string.webview_forward))
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                webView?.goBack()
                true
            }
            2 -> {
                webView?.reload()
                true
            }
            3 -> {
                webView?.goForward()
                true
            }
            // The up arrow enabled in onCreate goes through onBackPressed, so it steps back
            // through page history before leaving the activity.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows either the WebView or the progress view, never both.
     */
    fun setLoading(isLoading: Boolean) {
        webView?.visibility = if (isLoading) View.GONE else View.VISIBLE
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    @Suppress("DEPRECATION")
    protected fun clearCookies() {
        // From API 22, removeAllCookies and flush are used; older versions clear and sync cookies
        // through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ArloLog.d(TAG, "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1, true)
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            ArloLog.d(TAG, "Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1, true)
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    companion object {
        private const val TAG = "WebActivity"

        private const val URL_BUNDLE_KEY = "URL"
        private const val CONTENT_KEY = "Content"
        private const val CONTENT_MEM_TYPES = "text/html ; charset=utf-8"
        private const val CONTENT_ENCODING = "UTF-8"
        private const val ACCEPT_LANGUAGE_KEY = "Accept-Language"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(URL_BUNDLE_KEY, url)
            context.startActivity(intent)
        }
    }
}
