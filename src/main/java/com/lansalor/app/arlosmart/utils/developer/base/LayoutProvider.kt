/*
 * Supplies the view a developer option shows, created for a context.
 */
package com.lansalor.app.arlosmart.utils.developer.base

import android.content.Context
import android.view.View

interface LayoutProvider<V : View> {
    fun getView(context: Context) : V
}
