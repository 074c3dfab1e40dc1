/*
 * Callback contract: one method takes a feed id on delete; two report the buttons being hidden or
 * shown.
 */
package com.lansalor.app.widget

interface ActivityZoneButtonCallback {
    fun onDeleteClicked(feedId: String)
    fun onButtonHidden()
    fun onButtonsShowed()
}
