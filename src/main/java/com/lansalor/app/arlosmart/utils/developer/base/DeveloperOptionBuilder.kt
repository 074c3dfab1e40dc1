/*
 * Creates a view from the layout provider, has the controller load it, then wraps it so apply()
 * calls the controller.
 */
package com.lansalor.app.arlosmart.utils.developer.base

import android.content.Context
import android.view.View

abstract class DeveloperOptionBuilder<V : View> {
    protected abstract val layoutProvider: LayoutProvider<V>
    protected abstract val controller: DeveloperOptionController<V>

    fun build(context: Context): DeveloperOption<V> {
        val view = layoutProvider.getView(context)
        controller.init(view)
        return DeveloperOption(view) { controller.apply(it) }
    }
}
