/*
 * Switches WebView content debugging later rather than inline. The call launches a coroutine on
 * the main dispatcher, by default in the process-wide lifecycle scope, and returns at once.
 */
package com.lansalor.app.utils.web

import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun setWebContentsDebuggingEnabledDeferred(
    enabled: Boolean,
    lifecycleScope: CoroutineScope = ProcessLifecycleOwner.get().lifecycleScope
) {
    lifecycleScope.launch(context = Dispatchers.Main) {
        WebView.setWebContentsDebuggingEnabled(enabled)
    }
}
