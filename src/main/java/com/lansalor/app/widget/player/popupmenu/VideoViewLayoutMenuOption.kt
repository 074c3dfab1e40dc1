/*
 * Lists the entries a video view popup menu can show, each holding the flag its item needs.
 */
package com.lansalor.app.widget.player.popupmenu

sealed class VideoViewLayoutMenuOption {
    class Timeline(val isAvailable: Boolean) : VideoViewLayoutMenuOption()
    object AlertSettings : VideoViewLayoutMenuOption()
    class DeviceSettings(val isEngagementsPending: Boolean) : VideoViewLayoutMenuOption()
}
