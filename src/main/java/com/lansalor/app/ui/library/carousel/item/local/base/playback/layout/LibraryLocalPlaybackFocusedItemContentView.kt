/*
 * Joins the focused-item content view and the playback view contracts under shared state and meta
 * type parameters. It adds calls for showing a live-camera prompt with a callback and for setting
 * the recording's creation timestamp and smart object, including whether that smart object is
 * visible.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.playback.layout

import com.lansalor.app.ui.library.carousel.item.local.base.layout.LibraryLocalFocusedItemContentView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentMeta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentState
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalFocusedItemPlaybackView
import com.lansalor.devices.camera.CameraInfo

interface LibraryLocalPlaybackFocusedItemContentView<S : ContentState, M : ContentMeta>
    : LibraryLocalFocusedItemContentView, LibraryLocalFocusedItemPlaybackView<S, M> {
    fun showViewLiveCamera(callback: () -> Unit)
    fun setRecordingTS(createdTS: Long)
    fun setRecordingSmartObject(smartObject: CameraInfo.ANALYTICS_OBJECT)
    fun setRecordingSmartObjectVisibility(isVisible: Boolean)
}
