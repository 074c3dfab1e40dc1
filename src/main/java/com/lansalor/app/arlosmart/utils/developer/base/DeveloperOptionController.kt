/*
 * Loads current values into an option view and saves them back.
 */
package com.lansalor.app.arlosmart.utils.developer.base

import android.view.View

abstract class DeveloperOptionController<V: View> {
    abstract fun apply(view: V)
    abstract fun init(view: V)
}
