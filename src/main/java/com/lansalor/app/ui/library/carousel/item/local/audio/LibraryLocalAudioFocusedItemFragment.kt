/*
 * Hosts the focused view of one locally stored audio recording in the library carousel, filling
 * the shared playback fragment base with audio-specific state, meta and layout types. The
 * newInstance factories put the base station's unique id and the recording item into the arguments
 * bundle. onCreateLayout reads the item back to build the content layout. createPresenter reads
 * both entries from the bundle it is given, finds the base station and builds a presenter whose
 * cache download manager uses a device client for that station. Both readers depend on those two
 * keys, so instances are meant to come from newInstance.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalAudioFocusedItemContentLayout
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalPlaybackFocusedItemFragment
import com.lansalor.app.utils.cache.CacheDownloadManagerFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation

/**
 * itemId defaults to -1 and is only forwarded to the base class here.
 */
class LibraryLocalAudioFocusedItemFragment(
    itemId: Long = -1
) : LibraryLocalPlaybackFocusedItemFragment<
        Audio,
        LibraryLocalFocusedItemAudioView.AudioContentState,
        LibraryLocalFocusedItemAudioView.Meta,
        LibraryLocalAudioFocusedItemContentLayout>(
    itemId
),
    LibraryLocalAudioFocusedItemView
{
    // The item is read with a safe cast, so a missing or differently typed argument gives a null
    // baseRecordingItem instead of throwing.
    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LibraryLocalAudioFocusedItemContentLayout(
            context = requireContext(),
            fragmentManager = fragmentManager,
            baseRecordingItem = arguments?.getSerializable(BUNDLE_RECORDING_ITEM) as? BaseRecordingItem
        ).apply {
            // The qualified this is needed because plain this inside apply is the layout; the
            // fullscreen flag is copied once, when the layout is created.
            setFullscreen(this@LibraryLocalAudioFocusedItemFragment.isFullscreen)
        }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *>? {
        // getString returns null when the key is absent.
        val uniqueId = bundle.getString(BUNDLE_UNIQUE_ID)

        val deviceUtils = DeviceUtils.getInstance()
        // requireNotNull throws IllegalArgumentException if the lookup returns null, so presenter
        // creation fails rather than continuing without a base station.
        val basestation = requireNotNull(deviceUtils.getBaseStationByUniqueId(uniqueId))

        // Unlike onCreateLayout, this uses a hard cast, so a missing item or one of another type
        // throws here.
        return LibraryLocalAudioFocusedItemPresenter(
            item = bundle.getSerializable(BUNDLE_RECORDING_ITEM) as RatlsDayRecordingItem,
            cacheDownloadManagerFactory = CacheDownloadManagerFactory(
                context = requireContext(),
                isPermissionRequired = isStoragePermissionRequired(),
                defaultRatlsDeviceClientFactory = DefaultRatlsDeviceClientFactory(basestation)
            )
        )
    }

    companion object {
        /**
         * These keys are shared by the factories and both readers; renaming one in only some
         * places breaks the lookups.
         */
        private const val BUNDLE_UNIQUE_ID = "BUNDLE_UNIQUE_ID"
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        /**
         * A two-argument call resolves to this overload, because Kotlin prefers the function that
         * needs no default values; the itemId is still the default -1.
         */
        fun newInstance(basestation: BaseStation, item: RatlsDayRecordingItem): LibraryLocalAudioFocusedItemFragment {
            return LibraryLocalAudioFocusedItemFragment().apply {
                // The capacity of 2 matches the two entries stored.
                arguments = Bundle(2).apply {
                    putString(BUNDLE_UNIQUE_ID, basestation.uniqueId)
                    putSerializable(BUNDLE_RECORDING_ITEM, item)
                }
            }
        }

        fun newInstance(
            basestation: BaseStation,
            item: RatlsDayRecordingItem,
            itemId: Long = -1
        ): LibraryLocalAudioFocusedItemFragment {
            // Same bundle as the overload above, but the given itemId goes to the constructor.
            return LibraryLocalAudioFocusedItemFragment(itemId).apply {
                arguments = Bundle(2).apply {
                    putString(BUNDLE_UNIQUE_ID, basestation.uniqueId)
                    putSerializable(BUNDLE_RECORDING_ITEM, item)
                }
            }
        }
    }
}
