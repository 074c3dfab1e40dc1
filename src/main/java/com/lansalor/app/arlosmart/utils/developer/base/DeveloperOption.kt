/*
 * Pairs an option view with the callback that applies its value.
 */
package com.lansalor.app.arlosmart.utils.developer.base

import android.view.View

class DeveloperOption<V: View>(
    val view: V,
    private val applyCallback: (V) -> Unit
) {
    fun apply() {
        applyCallback.invoke(view)
    }
}
