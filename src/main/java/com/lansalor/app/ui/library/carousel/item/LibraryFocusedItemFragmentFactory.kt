/*
 * Builds the focused-item fragment for a library carousel entry, choosing the fragment class from
 * the item's concrete type, its recording type and, for one item kind, the source. A
 * DayRecordingItem maps to a cloud snapshot, video or audio fragment; when its stored type is
 * null, the type is derived from its presigned content URL. A RatlsDayRecordingItem is accepted
 * only with a RatlsSource, whose baseStation is handed to the local video or audio fragment. Every
 * other combination throws IllegalArgumentException, and itemId (default -1) is passed unchanged
 * to whichever fragment is built.
 */
package com.lansalor.app.ui.library.carousel.item

import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.cloud.audio.LibraryCloudAudioFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.snapshot.LibraryCloudSnapshotFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.video.LibraryCloudVideoFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.local.audio.LibraryLocalAudioFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.local.video.LibraryLocalVideoFocusedItemFragment
import com.lansalor.base.creation.Factory

class LibraryFocusedItemFragmentFactory(
    private val item: BaseDayRecordingItem,
    private val source: Source,
    val itemId: Long = -1
) : Factory<BaseLibraryFocusedItemFragment<*>> {

    override fun create(): BaseLibraryFocusedItemFragment<*> = when (item) {
        is DayRecordingItem ->
            when (val type = item.type ?: calculateTypeFromContentUrl(item)) {
                BaseDayRecordingItem.RecordingType.IMAGE ->
                    LibraryCloudSnapshotFocusedItemFragment.newInstance(item, itemId)
                BaseDayRecordingItem.RecordingType.VIDEO ->
                    LibraryCloudVideoFocusedItemFragment.newInstance(item, itemId)
                BaseDayRecordingItem.RecordingType.AUDIO ->
                    LibraryCloudAudioFocusedItemFragment.newInstance(item, itemId)

                else -> throw IllegalArgumentException(
                    "Invalid item type (contentType=${item.contentType}, type=${item.type})"
                )
            }
        is RatlsDayRecordingItem ->
            when (source) {
                is RatlsSource -> when (item.type) {
                    BaseDayRecordingItem.RecordingType.VIDEO ->
                        LibraryLocalVideoFocusedItemFragment.newInstance(
                            source.baseStation,
                            item,
                            itemId
                        )

                    BaseDayRecordingItem.RecordingType.AUDIO ->
                        LibraryLocalAudioFocusedItemFragment.newInstance(
                            source.baseStation,
                            item,
                            itemId
                        )
                    else -> throw IllegalArgumentException("Item RATLS is not supported: ${item.type}")
                }
                else -> throw IllegalArgumentException("Item is not supported: $item")
            }
        else -> throw IllegalArgumentException("Item is not supported: $item")
    }

    /**
     * Returns null when the item has no presigned URL, which sends create into its throwing else
     * branch.
     */
    private fun calculateTypeFromContentUrl(item: DayRecordingItem): BaseDayRecordingItem.RecordingType? {
        return item.presignedContentUrl?.let {
            RecordingTypeFromContentUrlFactory(it).create()
        }
    }
}
