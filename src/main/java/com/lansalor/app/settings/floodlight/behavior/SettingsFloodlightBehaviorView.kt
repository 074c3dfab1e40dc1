/*
 * Screen contract the presenter drives: it pushes the current behavior name in and registers the
 * listener that receives the user's choices.
 */
package com.lansalor.app.settings.floodlight.behavior

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsFloodlightBehaviorView : SettingsView {

    fun setBehavior(behavior: String)

    fun setOnBehaviorChangeListener(listener: SettingsFloodlightBehaviorChangeListener)

}
