/*
 * Combines the focused-item content, audio playback and feed-event view contracts for audio
 * content.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio.layout

import com.lansalor.app.feed.ui.layout.FeedEventView
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemContentView

interface LibraryCloudAudioFocusedItemContentView : LibraryCloudFocusedItemContentView<Audio>, LibraryCloudFocusedItemAudioView, FeedEventView
