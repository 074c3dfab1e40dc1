/*
 * Turns help-center navigation requests into screen starts from the given context. KB articles,
 * SIP calls and Ada chat open in-app activities, chat goes out through a system ACTION_VIEW
 * intent, and the main screen comes from the current web configuration.
 */
package com.lansalor.helpcenter.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.helpcenter.model.HelpCenterWebConfiguration
import com.lansalor.helpcenter.ui.ada.AdaChatActivity
import com.lansalor.helpcenter.ui.sipcall.HelpCenterSipCallActivity
import com.lansalor.logger.ArloLog
import com.lansalor.web.viewer.WebActivity

class HelpCenterRouter(private val context: Context) : HelpCenterView.Router {

    companion object {
        private val TAG = HelpCenterRouter::class.simpleName!!
    }

    override fun toAdaChat(dataString: String) {
        AdaChatActivity.start(context, dataString)
    }

    override fun toAppMainScreen() {
        // The context must be an AppCompatActivity here; any other Context makes this cast throw
        // ClassCastException.
        HelpCenterWebConfiguration.current.openAppMainScreen(context as AppCompatActivity)
    }

    override fun toChat(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ArloLog.w(TAG, "Can't open chat because there is no browser on the device.")
        }
    }

    override fun toSipCall(url: String) {
        HelpCenterSipCallActivity.start(context, url)
    }

    override fun toKbArticle(url: String) {
        WebActivity.start(context, url)
    }
}
