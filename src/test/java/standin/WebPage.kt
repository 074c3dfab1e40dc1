package standin

import android.webkit.WebView
import com.lansalor.webextension.ExtensionWebView
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf

/**
 * A web extension's page as its script reaches the app: through the bridge that the web view gives
 * it (`nativeBridge`), whose values go both ways as JSON text.
 */
class WebPage(web: WebView) {

    private val bridge = shadowOf(web).getJavascriptInterface(ExtensionWebView.JS_BRIDGE_NAME)

    private fun invoke(name: String, vararg args: String?) = bridge.javaClass.methods.first { it.name == name }
        .apply { isAccessible = true }.invoke(bridge, *args) as String?

    /** The app's property, as the page reads it. */
    fun property(name: String): Any? = invoke("getProperty", name)?.let { JSONArray("[$it]").get(0) }

    /** Calls the app's function with these arguments; gives its answer (none when it runs on the main thread). */
    fun call(name: String, vararg args: Any?): Any? =
        invoke("callFunction", name, JSONArray(args.toList()).toString())?.let { JSONArray("[$it]").get(0) }
}
