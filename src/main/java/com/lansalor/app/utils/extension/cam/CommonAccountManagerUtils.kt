/*
 * Opens the login UI and shows an alert over it once its LoginDashboard activity resumes. A
 * listener under a random UUID key catches that resume, removes itself and posts the dialog to the
 * main looper. It is registered before showLoginUI so that resume cannot be missed.
 */
package com.lansalor.app.utils.extension.cam

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.Activity.LoginDashboard
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R
import java.util.UUID

fun CommonAccountManager.showLoginDashboardWithDialog(context: Context, dialog: LoginUiDialog) {
    val activityLifecycleHandler = AppSingleton.getInstance().activityLifecycleHandler
    // A new key per call lets each listener remove only itself.
    val id = UUID.randomUUID().toString()
    activityLifecycleHandler.addActivityEventListener(id) { activity, event ->
        if (activity is LoginDashboard && event == Lifecycle.Event.ON_RESUME) {
            activityLifecycleHandler.removeActivityEventListener(id)
            Handler(Looper.getMainLooper()).post {
                displayDialog(context, dialog)
            }
        }
    }
    showLoginUI()
}

fun CommonAccountManager.displayDialog(context: Context, dialog: LoginUiDialog) {
    val title = dialog.title ?: ""
    val message = dialog.message
    // A null title becomes empty, and a null button label falls back to the dismiss string.
    val buttonText = dialog.buttonText ?: context.getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss)
    displayAlertDialog(title, message, buttonText)
}

/**
 * Static form of [showLoginDashboardWithDialog], for callers that write
 * `CommonAccountManagerUtils.showLoginDashboardWithDialog(manager, context, dialog)`.
 */
object CommonAccountManagerUtils {
    @JvmStatic
    fun showLoginDashboardWithDialog(manager: CommonAccountManager, context: Context, dialog: LoginUiDialog) =
        manager.showLoginDashboardWithDialog(context, dialog)
}
