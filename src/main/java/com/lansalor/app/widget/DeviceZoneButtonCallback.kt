/*
 * Callbacks for showing or hiding zone buttons and deleting a feed by id.
 */
package com.lansalor.app.widget

interface DeviceZoneButtonCallback {
    fun onButtonHidden()
    fun onButtonsShowed()
    fun onDeleteClicked(feedId: String)
}
