/*
 * Defines the view contract the audio presenter talks to. It joins the generic playback view,
 * typed with audio state and meta, with the methods of the audio content view.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio

import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalAudioFocusedItemContentView
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalPlaybackFocusedItemView

interface LibraryLocalAudioFocusedItemView: LibraryLocalPlaybackFocusedItemView<
        LibraryLocalFocusedItemAudioView.AudioContentState,
        LibraryLocalFocusedItemAudioView.Meta>,
    LibraryLocalAudioFocusedItemContentView
