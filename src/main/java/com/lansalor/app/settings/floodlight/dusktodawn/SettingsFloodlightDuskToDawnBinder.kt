/*
 * Binder whose refresh pushes the subclass-supplied, possibly null, aLS value into its view.
 */
package com.lansalor.app.settings.floodlight.dusktodawn

import com.lansalor.ui.mvp.Binder

abstract class SettingsFloodlightDuskToDawnBinder : Binder<SettingsFloodlightDuskToDawnView>() {

    protected abstract val aLS: Int?

    override fun refresh() {
        view.setALS(aLS)
    }
}
