/*
 * Supplies the SmartActionsLayoutListener to components that need one.
 */
package com.lansalor.app.smartanalytics

interface SmartActionsLayoutListenerProvider {

    fun getSmartActionsLayoutListener(): SmartActionsLayoutListener
}
