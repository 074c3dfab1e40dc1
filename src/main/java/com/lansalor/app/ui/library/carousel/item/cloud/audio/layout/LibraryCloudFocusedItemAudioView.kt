/*
 * Specializes the focused-item playback view contract to Audio content.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio.layout

import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.base.playback.layout.LibraryCloudFocusedItemPlaybackView

interface LibraryCloudFocusedItemAudioView : LibraryCloudFocusedItemPlaybackView<Audio>
