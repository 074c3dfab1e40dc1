package standin

import android.content.pm.PackageManager
import com.lansalor.helpcenter.ui.HelpCenterActivity
import com.lansalor.webextension.ExtensionWebView
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The help center's web page, played through its web view's bridge as the page's script calls it:
 * the properties it reads, the functions it calls, and the events that the app fires on it.
 */
class HelpCenterPage private constructor(val activity: HelpCenterActivity, val web: ExtensionWebView) {

    private val page = WebPage(web)

    /** A property that the page reads (its JSON value). */
    fun property(name: String): Any? = page.property(name)

    /** A function that the page calls, with its arguments (JSON values); its answer. */
    fun call(name: String, vararg args: Any?): Any? = page.call(name, *args)

    /** The detail of the event that the app fired on the page last, when it is one of this name. */
    fun lastEvent(name: String): JSONObject? {
        val script = shadowOf(web).lastEvaluatedJavascript ?: return null
        val start = "window.dispatchEvent(new CustomEvent(${JSONObject.quote(name)}, "
        return if (script.startsWith(start)) JSONObject(script.removePrefix(start).removeSuffix("));")).getJSONObject("detail") else null
    }

    /** The system's permission dialog over the page's screen: the user allows what it asked for. */
    fun allowAsked() {
        val request = shadowOf(activity).lastRequestedPermission ?: fail("No permission was asked for") as Nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    companion object {
        /**
         * The user's tap that opens the help center; its page, once loaded (after the help center's
         * service has given the token, reached through the phone's network proxy on this machine).
         */
        fun open(tap: () -> Unit): HelpCenterPage {
            tap()
            val help = StartedApp.next(HelpCenterActivity::class.java)
            val web = help.findViewById<ExtensionWebView>(com.lansalor.helpcenter.R.id.webView)
            StartedApp.waitFor { shadowOf(web).lastLoadedUrl != null }
            return HelpCenterPage(help, web)
        }
    }
}
