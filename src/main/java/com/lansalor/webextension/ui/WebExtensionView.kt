/*
 * Declares the view side of the web extension: the presenter passes it the bridge maps, a locale
 * listener and a URL predicate through init, then toggles web view visibility.
 */
package com.lansalor.webextension.ui

import android.net.Uri
import com.lansalor.base.clean.ui.BaseView
import kotlin.reflect.KCallable

interface WebExtensionView : BaseView {

    interface ActionsListener {
        fun onLocaleChanged()
    }

    fun init(
        listener: ActionsListener,
        getPropertyActions: Map<String, KCallable<*>>,
        setPropertyActions: Map<String, KCallable<Unit>>,
        functionActions: Map<String, KCallable<*>>,
        isUrlAllowedPredicate: (Uri) -> Boolean
    )

    fun loadMainWebPage()
    fun hideWebView()
    fun showWebView()
}
