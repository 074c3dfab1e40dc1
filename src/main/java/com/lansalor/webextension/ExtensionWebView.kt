package com.lansalor.webextension

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.logger.ArloLog
import com.lansalor.permissions.checker.PermissionsChecker
import com.lansalor.webextension.files.CameraPhotoChooser
import com.lansalor.webextension.files.FileChooser
import kotlin.reflect.KCallable
import kotlin.reflect.KParameter
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Web view of a web extension: the page reads and sets the app's properties and calls its functions
 * through the JS bridge, opens only the URLs the predicate allows, and gets files from a picker or
 * the camera when the activity was given to [init].
 */
class ExtensionWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var getPropertyActions: Map<String, KCallable<*>> = emptyMap()
    private var setPropertyActions: Map<String, KCallable<Unit>> = emptyMap()
    private var functionActions: Map<String, KCallable<*>> = emptyMap()
    private var isUrlAllowedPredicate: (Uri) -> Boolean = { false }
    private var fileChooser: FileChooser? = null
    private var cameraPhotoChooser: CameraPhotoChooser? = null

    /**
     * Also lets the page pick files and take photos: the choosers register their result launchers
     * here, so this must be called before the activity is started.
     */
    fun init(
        activity: AppCompatActivity,
        activityResultCaller: ActivityResultCaller,
        getPropertyActions: Map<String, KCallable<*>>,
        setPropertyActions: Map<String, KCallable<Unit>>,
        functionActions: Map<String, KCallable<*>>,
        isUrlAllowedPredicate: (Uri) -> Boolean
    ) {
        fileChooser = FileChooser(activity)
        cameraPhotoChooser = CameraPhotoChooser(PermissionsChecker(activity, activityResultCaller), activity)
        init(getPropertyActions, setPropertyActions, functionActions, isUrlAllowedPredicate)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun init(
        getPropertyActions: Map<String, KCallable<*>>,
        setPropertyActions: Map<String, KCallable<Unit>>,
        functionActions: Map<String, KCallable<*>>,
        isUrlAllowedPredicate: (Uri) -> Boolean
    ) {
        this.getPropertyActions = getPropertyActions
        this.setPropertyActions = setPropertyActions
        this.functionActions = functionActions
        this.isUrlAllowedPredicate = isUrlAllowedPredicate

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        removeJavascriptInterface(JS_BRIDGE_NAME)
        addJavascriptInterface(JsBridge(), JS_BRIDGE_NAME)

        // A URL the predicate refuses is not opened at all.
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                !this@ExtensionWebView.isUrlAllowedPredicate(request.url)
        }

        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                val callback: (Uri?) -> Unit = { uri -> filePathCallback.onReceiveValue(uri?.let { arrayOf(it) }) }
                if (fileChooserParams.isCaptureEnabled) {
                    cameraPhotoChooser?.getPhotoFromCamera(callback) ?: return false
                } else {
                    fileChooser?.getFileFromChooser(callback) ?: return false
                }
                return true
            }
        }
    }

    /**
     * Called by the page's script on the bridge thread. Values go both ways as JSON text.
     */
    private inner class JsBridge {

        @JavascriptInterface
        fun getProperty(name: String): String? {
            val action = getPropertyActions[name] ?: return unknown(name)
            return toJson(callWithArguments(action, JSONArray()))
        }

        @JavascriptInterface
        fun setProperty(name: String, value: String?) {
            val action = setPropertyActions[name] ?: run { unknown(name); return }
            val parsed = value?.let { runCatching { JSONTokener(it).nextValue() }.getOrNull() }
            post { callWithArguments(action, JSONArray().put(parsed)) }
        }

        /**
         * argsJson is a JSON array of the arguments. A function that returns nothing is run on the
         * main thread; one that returns a value is run here and its value returned.
         */
        @JavascriptInterface
        fun callFunction(name: String, argsJson: String?): String? {
            val action = functionActions[name] ?: return unknown(name)
            val args = runCatching { JSONArray(argsJson ?: "[]") }.getOrElse { JSONArray() }
            return if (action.returnType.classifier == Unit::class) {
                post { callWithArguments(action, args) }
                null
            } else {
                toJson(callWithArguments(action, args))
            }
        }

        private fun unknown(name: String): String? {
            ArloLog.w(TAG, "Web page asked for unknown bridge action: $name")
            return null
        }
    }

    private fun callWithArguments(action: KCallable<*>, args: JSONArray): Any? = try {
        callBy(action, args)
    } catch (e: Exception) {
        // A call the page got wrong must not take the app down.
        ArloLog.w(TAG, "Bridge action ${action.name} failed: ${e.message}")
        null
    }

    /**
     * Arguments the page leaves out take the function's default values. A String parameter gets
     * the JSON text of an object or array argument.
     */
    private fun callBy(action: KCallable<*>, args: JSONArray): Any? {
        val values = mutableMapOf<KParameter, Any?>()
        action.parameters.filter { it.kind == KParameter.Kind.VALUE }.forEachIndexed { index, parameter ->
            if (index >= args.length()) {
                if (!parameter.isOptional) values[parameter] = null
                return@forEachIndexed
            }
            val value = args.opt(index).takeUnless { it == JSONObject.NULL }
            values[parameter] = when (parameter.type.classifier) {
                String::class -> value?.toString()
                Boolean::class -> value as? Boolean ?: value?.toString()?.toBoolean()
                Int::class -> (value as? Number)?.toInt()
                Long::class -> (value as? Number)?.toLong()
                Double::class -> (value as? Number)?.toDouble()
                else -> value
            }
        }
        return action.callBy(values)
    }

    private fun toJson(value: Any?): String? = when (value) {
        null, Unit -> null
        is String -> JSONObject.quote(value)
        else -> JSONObject.wrap(value)?.toString() ?: JSONObject.quote(value.toString())
    }

    companion object {
        private const val TAG = "ExtensionWebView"

        /**
         * Name of the bridge object on the page's window.
         */
        const val JS_BRIDGE_NAME = "nativeBridge"
    }
}

/**
 * Fires [event] on the page's window as a CustomEvent; [eventInit] is the JSON of its init
 * dictionary, e.g. {"detail":{...}}.
 */
fun WebView.dispatchEvent(event: String, eventInit: String? = null) {
    evaluateJavascript(
        "window.dispatchEvent(new CustomEvent(${JSONObject.quote(event)}${eventInit?.let { ", $it" } ?: ""}));",
        null
    )
}
