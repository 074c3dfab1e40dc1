/*
 * View contract that takes a nullable ALS change listener and displays a nullable ALS value.
 */
package com.lansalor.app.settings.floodlight.dusktodawn

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsFloodlightDuskToDawnView : SettingsView {
    fun setOnALSChangeListener(listener: SettingsFloodlightDuskToDawnChangeListener?)
    fun setALS(als: Int?)
}
