/*
 * Joins the shared playback content view contract, typed to audio states and Meta, with the audio
 * view contract, so one implementer serves both.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio.layout

import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.AudioContentState
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.Meta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.layout.LibraryLocalPlaybackFocusedItemContentView

interface LibraryLocalAudioFocusedItemContentView :
    LibraryLocalPlaybackFocusedItemContentView<AudioContentState, Meta>,
    LibraryLocalFocusedItemAudioView
