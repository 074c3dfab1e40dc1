/*
 * Picks the focused-item fragment for a feed event from its recordingType: snapshot for images,
 * video for video and audio for audio.
 */
package com.lansalor.app.feed.ui

import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.audio.LibraryCloudAudioFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.snapshot.LibraryCloudSnapshotFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.video.LibraryCloudVideoFocusedItemFragment
import com.lansalor.base.creation.Factory

class FeedFragmentFactory(
    private val item: FeedEventItem
) : Factory<BaseLibraryFocusedItemFragment<*>> {
    /**
     * The else branch catches a null recordingType and throws IllegalArgumentException. Callers
     * must therefore only pass items whose content type was recognised.
     */
    override fun create(): BaseLibraryFocusedItemFragment<*> = when (item.recordingType) {
        FeedEventItem.RecordingType.IMAGE -> LibraryCloudSnapshotFocusedItemFragment.newInstance(item)
        FeedEventItem.RecordingType.VIDEO -> LibraryCloudVideoFocusedItemFragment.newInstance(item)
        FeedEventItem.RecordingType.AUDIO -> LibraryCloudAudioFocusedItemFragment.newInstance(item)
        else -> throw IllegalArgumentException("Unhandled recording type: ${item.recordingType})")
    }
}
