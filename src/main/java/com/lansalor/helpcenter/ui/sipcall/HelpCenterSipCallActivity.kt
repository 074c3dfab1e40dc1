/*
 * Opens a support-call page in the app's web activity. After the base setup, it lets page media
 * start without a user gesture and installs a chrome client for the page's permission requests.
 * That client converts the requested web resources to Android permissions. An unsupported resource
 * denies the request at once; otherwise the permission checker decides on the UI thread.
 */
package com.lansalor.helpcenter.ui.sipcall

import android.content.Context
import android.content.Intent
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.lansalor.logger.ArloLog
import com.lansalor.permissions.checker.PermissionsChecker
import com.lansalor.web.viewer.WebActivity
import com.lansalor.web.viewer.WebActivityArgs

/**
 * Web page of a support call: the page's requests for the microphone are granted once the user has
 * granted the matching Android permissions, and denied otherwise.
 */
class HelpCenterSipCallActivity : WebActivity() {

    /**
     * Set in setup before the chrome client that uses it is installed.
     */
    private lateinit var permissionsChecker: PermissionsChecker

    override fun setup() {
        super.setup()
        permissionsChecker = PermissionsChecker(this, this)
        webView?.settings?.mediaPlaybackRequiresUserGesture = false
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                val permissions = try {
                    WebkitPermissionAdapter().convert(request.resources)
                } catch (e: IllegalArgumentException) {
                    ArloLog.w(TAG, "Web page asked for an unsupported resource: ${e.message}")
                    request.deny()
                    return
                }
                runOnUiThread {
                    // A grant returns every resource the page asked for, not the converted
                    // permission list.
                    permissionsChecker.checkPermissionsAndRun(
                        null,
                        { request.grant(request.resources) },
                        { request.deny() },
                        *permissions
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "HelpCenterSipCallActivity"

        @JvmStatic
        fun start(context: Context, url: String) {
            // The URL goes into the intent extras as a WebActivityArgs bundle.
            context.startActivity(Intent(context, HelpCenterSipCallActivity::class.java).putExtras(WebActivityArgs(url).toBundle()))
        }
    }
}
