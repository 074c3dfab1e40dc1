package com.lansalor.app.ui.library.carousel.item.cloud.audio

import com.lansalor.app.feed.ui.layout.FeedEventView
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemView

/**
 * Adds feed-event display and the live-view callback to the audio focused-item view.
 */
interface LibraryCloudAudioFocusedItemView :
    LibraryCloudFocusedItemView<Audio>, FeedEventView, FeedEventView.LiveViewListener
