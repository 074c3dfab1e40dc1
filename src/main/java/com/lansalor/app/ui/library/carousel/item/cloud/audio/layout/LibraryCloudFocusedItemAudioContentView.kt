package com.lansalor.app.ui.library.carousel.item.cloud.audio.layout

import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemContentView

/**
 * Specialises the generic focused-item content view for audio and adds a way to halt playback.
 */
interface LibraryCloudFocusedItemAudioContentView : LibraryCloudFocusedItemContentView<Audio>{
    fun stopPlayback()
}
