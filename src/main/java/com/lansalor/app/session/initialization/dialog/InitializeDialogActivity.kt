/*
 * Runs the dialogs that follow session initialization: an optional app update prompt, then
 * terms-of-service and privacy-policy acceptance, each outcome reported through a static callback
 * as STOP, SUCCESS or LOGOUT. The companion object's start stores the state holder, login flag and
 * callback in shared static fields before launching the activity, and onCreate reads them, so
 * start must come first; onDestroy clears them again. Control passes from onCreate to
 * checkAndShowUpdateAppDialog, then to the update dialog or straight to the TOS/PP dialogs. TOS
 * comes before PP, and every accept or TOS close posts a version through HttpApi, with
 * updatePrivacyPolicyTOCTask blocking overlapping requests.
 */
package com.lansalor.app.session.initialization.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lansalor.app.R
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.session.initialization.objects.SessionInitializeStateHolder
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AppTypeface

class InitializeDialogActivity : AppCompatActivity() {
    /**
     * Holds the acceptance request while it runs. Every button handler returns early while it is
     * non-null, so repeated taps cannot send a second request. The response callback sets it back
     * to null, which lets the user retry after a failure.
     */
    var updatePrivacyPolicyTOCTask: AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? = null

    /**
     * These fields are static and shared across instances. start writes them before the activity
     * exists, and onCreate and the dialog listeners read them later.
     */
    companion object {
        val TAG: String = InitializeDialogActivity::class.java.simpleName
        /**
         * Set in start and cleared only in onDestroy, so a second start call while the activity is
         * alive does not launch another copy.
         */
        var isDialogsShown: Boolean = false
        var isRegularLogin: Boolean = false
        var sessionInitializeStateHolder: SessionInitializeStateHolder? = null
        var dialogActivityCallback: ((SessionInitializeState) -> Unit)? = null

        fun start(appContext: Context, sessionInitializeStateHolder: SessionInitializeStateHolder, isRegularLogin: Boolean,
                  dialogActivityCallback: (SessionInitializeState) -> Unit) {
            // On the else path the new callback argument is never stored, and only the callback
            // registered by the earlier call receives STOP.
            if (!isDialogsShown) {
                isDialogsShown = true
                this.dialogActivityCallback = dialogActivityCallback
                this.sessionInitializeStateHolder = sessionInitializeStateHolder
                this.isRegularLogin = isRegularLogin
                val intent = Intent()
                intent.setClass(appContext, InitializeDialogActivity::class.java)
                // Needed because appContext may not be an Activity, and starting an activity from
                // a non-activity context requires a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                appContext.startActivity(intent)
            } else {
                // notifies the callback registered by the already shown dialogs
                this.dialogActivityCallback?.invoke(SessionInitializeState.STOP)
                ArloLog.i(TAG, "Not displaying update dialogs: dialogs were already shown: $isDialogsShown")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(
            if (IsUx4EnabledInteractor().invoke())
                com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_InitializeDialogActivity
            else
                com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_InitializeDialogActivity
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initialize_dialog)
        // If the holder is null, for example after onDestroy has cleared it, no dialog is shown
        // and the activity stays on its bare layout.
        sessionInitializeStateHolder?.apply {
            checkAndShowUpdateAppDialog(this)
        }
    }

    override fun onDestroy() {
        // Resetting the guard lets the next start call launch the dialogs again, and dropping the
        // callback means a stale listener is not invoked later.
        isDialogsShown = false
        sessionInitializeStateHolder = null
        dialogActivityCallback = null
        super.onDestroy()
    }

    /**
     * The update dialog is considered only when the feature allows it, an update exists and the
     * dialog manager agrees given the enforced flag and stored preferences. In every other case
     * the flow goes straight to TOS/PP.
     */
    private fun checkAndShowUpdateAppDialog(sessionInitializeStateHolder: SessionInitializeStateHolder) {
        if (FeatureAvailability.isUpdateDialogCanBeShown()) {
            if (
                    sessionInitializeStateHolder.appUpdateState.isUpdateAvaible &&
                    SessionInitializeDialogManager.isNecessaryToShowUpdatePopup(sessionInitializeStateHolder.appUpdateState.isUpdateEnfarced,
                            PreferencesManagerProvider.getPreferencesManager())
            ) {
                showUpdateDialog(sessionInitializeStateHolder)
            } else {
                showTOSAndPPFDialogs(sessionInitializeStateHolder)
            }
        } else {
            showTOSAndPPFDialogs(sessionInitializeStateHolder)
        }
    }

    private fun showUpdateDialog(sessionInitializeStateHolder: SessionInitializeStateHolder) {
        val videoBrowserLink = VuezoneModel.getUpdateLink()
        val isUpdateEnforced = sessionInitializeStateHolder.appUpdateState.isUpdateEnfarced
        // An enforced update uses an INFO alert, and an optional one uses CONFIRM.
        val alertType = if (isUpdateEnforced) Alert.ALERT_TYPE.INFO else Alert.ALERT_TYPE.CONFIRM

        // The callback fires before the alert appears. An enforced update reports STOP, while an
        // optional update on a non-regular login with nothing to accept reports SUCCESS at once.
        // In all other cases the outcome waits for the alert's listener.
        if (isUpdateEnforced) {
            dialogActivityCallback?.invoke(SessionInitializeState.STOP)
        } else if (!isTOSAndPPFDialogShowNeeded(sessionInitializeStateHolder) && !isRegularLogin()) {
            dialogActivityCallback?.invoke(SessionInitializeState.SUCCESS)
        }

        val positiveButtonText = if (isUpdateEnforced) getString(com.lansalor.commonresources.R.string.activity_label_update_now) else getString(R.string.activity_label_update)
        val alert = Alert(this, alertType).apply {
            setPositiveButtonText(positiveButtonText)
            setNegativeButtonText(getString(com.lansalor.commonresources.R.string.activity_label_dont_update))
            setCancelableOnTouchOutside(false)
            setCancelable(false)
            // The positive button only opens the update link through ACTION_VIEW. It neither
            // dismisses the alert nor finishes the activity.
            setCustomOnPositiveClickListener(View.OnClickListener {
                val uri = Uri.parse(videoBrowserLink)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            })
        }

        // The listener passed to show dismisses the alert, then moves on to TOS/PP if either is
        // needed. Otherwise it finishes, first reporting SUCCESS only on a regular login, since
        // the non-regular case was already reported above.
        alert.show(null, getString(if (isUpdateEnforced) com.lansalor.commonresources.R.string.status_app_required_update else com.lansalor.commonresources.R.string.status_app_update), null, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            if (isTOSAndPPFDialogShowNeeded(sessionInitializeStateHolder)) {
                showTOSAndPPFDialogs(sessionInitializeStateHolder)
            } else {
                if (isRegularLogin()) {
                    dialogActivityCallback?.invoke(SessionInitializeState.SUCCESS)
                }
                finish()
            }
        })

        // Records, in preferences, the time at which the update popup was shown.
        PreferencesManagerProvider.getPreferencesManager().timeWhenLastUpdatePopupShown = System.currentTimeMillis()
        ArloLog.i(TAG, "Latest available version: " + VuezoneModel.getLatestVersion() + "; is enforced: " + isUpdateEnforced)
        ArloLog.i(TAG, "Current app version: " + AppSingleton.getInstance().getApplicationVersionName())
        ArloLog.i(TAG, "Displaying app update popup.")
    }

    private fun isTOSAndPPFDialogShowNeeded(sessionInitializeStateHolder: SessionInitializeStateHolder) =
            sessionInitializeStateHolder.ppAndTosState.isTOSNeeded || sessionInitializeStateHolder.ppAndTosState.isPPNeeded

    private fun isRegularLogin() = isRegularLogin

    /**
     * TOS takes precedence, and PP is then reached from the TOS success listener. If neither is
     * needed, nothing is shown here and the activity is not finished.
     */
    private fun showTOSAndPPFDialogs(sessionInitializeStateHolder: SessionInitializeStateHolder) {
        if (sessionInitializeStateHolder.ppAndTosState.isTOSNeeded) {
            showTOSDialog(sessionInitializeStateHolder)
        } else if (sessionInitializeStateHolder.ppAndTosState.isPPNeeded) {
            showPPDialog()
        }
    }

    private fun showTOSDialog(sessionInitializeStateHolder: SessionInitializeStateHolder) {
        // On success, PP follows if it is needed, or else SUCCESS is reported and the activity
        // finishes. On error, LOGOUT is reported without finishing.
        showTOSOrPPFDialog(true, successListener = {
            if (sessionInitializeStateHolder.ppAndTosState.isPPNeeded) {
                showPPDialog()
            } else {
                dialogActivityCallback?.invoke(com.lansalor.app.session.initialization.dialog.SessionInitializeState.SUCCESS)
                finish()
            }
        }, errorListener = {
            dialogActivityCallback?.invoke(com.lansalor.app.session.initialization.dialog.SessionInitializeState.LOGOUT)
        })
    }

    fun showPPDialog() {
        showTOSOrPPFDialog(false, successListener = {
            dialogActivityCallback?.invoke(com.lansalor.app.session.initialization.dialog.SessionInitializeState.SUCCESS)
            finish()
        }, errorListener = {
            dialogActivityCallback?.invoke(com.lansalor.app.session.initialization.dialog.SessionInitializeState.LOGOUT)
        })
    }

    /**
     * Builds a full-screen dialog with a WebView that shows the document. Accept posts the new
     * version. Close on TOS posts the current version and counts as success, while close on PP
     * dismisses the dialog and calls errorListener.
     */
    private fun showTOSOrPPFDialog(isTOS: Boolean, successListener: () -> Unit, errorListener: () -> Unit) {
        val title = if (isTOS) {
            getString(com.lansalor.commonresources.R.string.title_accept_tos)
        } else {
            getString(com.lansalor.commonresources.R.string.title_accept_policy)
        }
        val url = if (isTOS) {
            getTosUrl()
        } else {
            getPpUrl()
        }

        val dialog = Dialog(this, com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.accept_terms_dialog)
        dialog.setTitle(title)
        val webView = dialog.findViewById<View>(R.id.web_view_content) as WebView
        // Shows the loading text as inline HTML until loadUrl replaces it with the real page.
        webView.loadData(getString(com.lansalor.commonresources.R.string.status_label_loading), "text/html", "UTF-8");
        val progressBar = dialog.findViewById<View>(R.id.progress_bar_content_loading) as ProgressBar
        // With a WebViewClient set, links followed inside the page load in this WebView rather
        // than in an external browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                try {
                    // Shows the bar again if a new page load starts after an earlier one hid it at
                    // 100.
                    if (progress < 100 && progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = progress
                    if (progress == 100) {
                        progressBar.visibility = View.GONE
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        webView.loadUrl(url)
        val acceptButton = dialog.findViewById<View>(R.id.actionOk) as Button
        acceptButton.setOnClickListener(View.OnClickListener {
            if (updatePrivacyPolicyTOCTask != null)
                return@OnClickListener
            // TOS uses the TOC version and PP uses the PP version, both taken from VuezoneModel.
            val newVersion: Int? = if (isTOS) VuezoneModel.getTOCVersion() else VuezoneModel.getPPVersion()
            // On failure the error is reported and the dialog stays open for a retry. On success
            // the dialog is dismissed, the TOC version is stored for TOS only, and the success
            // listener runs.
            updatePrivacyPolicyTOCTask = HttpApi.getInstance().updatePrivacyPolicyTOC(isTOS, newVersion) { isSuccess, _, errorText ->
                updatePrivacyPolicyTOCTask = null
                if (!isSuccess) {
                    VuezoneModel.reportUIError(null, errorText)
                } else {
                    dialog.dismiss()
                    if (isTOS) VuezoneModel.setCurrentTOCVersion(newVersion)
                    successListener.invoke()
                }
            }
        })
        val dismissButton = dialog.findViewById<View>(R.id.actionClose) as Button
        dismissButton.setOnClickListener(View.OnClickListener {
            if (isTOS) {
                if (updatePrivacyPolicyTOCTask != null) {
                    return@OnClickListener
                }
                // Closing TOS sends the currently stored TOC version instead of the new one. On
                // success it goes on exactly like accepting.
                val tosVersion: Int? = VuezoneModel.getCurrentTOCVersion()
                updatePrivacyPolicyTOCTask = HttpApi.getInstance().updatePrivacyPolicyTOC(isTOS, tosVersion) { isSuccess, _, errorText ->
                    updatePrivacyPolicyTOCTask = null
                    if (!isSuccess) {
                        VuezoneModel.reportUIError(null, errorText)
                    } else {
                        dialog.dismiss()
                        successListener.invoke()
                    }
                }
            } else {
                if (updatePrivacyPolicyTOCTask != null) {
                    return@OnClickListener
                }
                // Closing the PP dialog leads to LOGOUT through errorListener, with no request
                // sent.
                dialog.dismiss()
                errorListener.invoke()
            }
        })
        // Not cancelable, so back or an outside tap cannot dismiss the dialog without a button
        // choice.
        dialog.setCancelable(false)
        dialog.show()

        updateDialogTitleTypeface(dialog, AppTypeface.REGULAR)
    }

    private fun getBaseUrl(): String {
        return "https://" + Uri.parse(AppSingleton.getInstance().getVuezoneUrl()).getHost()
    }

    private fun getTosUrl(): String {
        val baseURL = getBaseUrl()

        return if (VuezoneModel.getTOCLink() != null) {
            // A link containing "http" is taken as a full URL and used as-is. Any other link is
            // treated as a path and appended to the base, so "/tos" becomes base + "/tos".
            if (VuezoneModel.getTOCLink()?.contains("http")!!) {
                VuezoneModel.getTOCLink().toString()
            } else {
                "${baseURL}${VuezoneModel.getTOCLink()}"
            }
        } else {
            "$baseURL${getString(R.string.setup3_tos)}"
        }
    }

    private fun getPpUrl(): String {
        val baseURL = getBaseUrl()

        return if (VuezoneModel.getPPLink() != null) {
            if (VuezoneModel.getPPLink()?.contains("http")!!) {
                VuezoneModel.getPPLink().toString()
            } else {
                "${baseURL}${VuezoneModel.getPPLink()}"
            }
        } else {
            "$baseURL${getString(R.string.setup3_privacy)}"
        }
    }

    private fun updateDialogTitleTypeface(dialog: Dialog, tf: Typeface) {
        // Looks up the platform alert title id at runtime. If the dialog has no such view, as here
        // with FEATURE_NO_TITLE, the typeface is left unchanged.
        val identifier = dialog.context.resources.getIdentifier("android:id/alertTitle", null, null)
        if (dialog.findViewById<View>(identifier) != null) {
            val dialogTitle = dialog.findViewById<View>(identifier) as TextView
            dialogTitle.typeface = tf
        }
    }

    /**
     * Left empty so Back does nothing, and the user can leave only through the dialogs.
     */
    override fun onBackPressed() {
        // can't be skipped
    }
}
