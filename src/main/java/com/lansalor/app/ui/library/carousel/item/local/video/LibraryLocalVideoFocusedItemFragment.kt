/*
 * Shows one video recording from a base station and keeps the header in step with the playback
 * controls. newInstance stores the station's unique id and the serializable recording item in the
 * arguments; createPresenter reads both back to find the station and build the presenter with a
 * cache download manager, while onCreateLayout reads only the item. The layout's controls
 * visibility callback is registered on creation and removed in onDestroyView.
 */
package com.lansalor.app.ui.library.carousel.item.local.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalPlaybackFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalVideoFocusedItemContentLayout
import com.lansalor.app.utils.cache.CacheDownloadManagerFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Displays a RATLS video recording
 */
class LibraryLocalVideoFocusedItemFragment constructor(
    itemId: Long = -1L
) : LibraryLocalPlaybackFocusedItemFragment<Video, LibraryLocalFocusedItemVideoView.VideoContentState, LibraryLocalFocusedItemVideoView.Meta, LibraryLocalVideoFocusedItemContentLayout>(itemId),
    LibraryLocalVideoFocusedItemView,
    ControlsVisibilityChangeEventSource.OnControlsVisibilityChangeListener {

    companion object {
        private const val BUNDLE_UNIQUE_ID = "BUNDLE_UNIQUE_ID"
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        fun newInstance(
            basestation: BaseStation,
            item: RatlsDayRecordingItem
        ): LibraryLocalVideoFocusedItemFragment {
            // The no-argument constructor leaves itemId at its default of -1.
            val result = LibraryLocalVideoFocusedItemFragment()
            val args = Bundle(2)
            args.putString(BUNDLE_UNIQUE_ID, basestation.uniqueId)
            args.putSerializable(BUNDLE_RECORDING_ITEM, item)
            result.arguments = args
            return result
        }

        fun newInstance(
            basestation: BaseStation,
            item: RatlsDayRecordingItem,
            itemId: Long
        ): LibraryLocalVideoFocusedItemFragment {
            // Here itemId goes only to the constructor; the arguments bundle holds just the
            // station id and the item.
            val result = LibraryLocalVideoFocusedItemFragment(itemId)
            val args = Bundle(2)
            args.putString(BUNDLE_UNIQUE_ID, basestation.uniqueId)
            args.putSerializable(BUNDLE_RECORDING_ITEM, item)
            result.arguments = args
            return result
        }
    }

    /**
     * Assigned in onAttach from the attaching context; onCreateLayout reads it, so the fragment
     * must be attached before its layout is built.
     */
    private lateinit var glide: RequestManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        glide = Glide.with(context)
    }

    override fun onCreateLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LibraryLocalVideoFocusedItemContentLayout {
        // The as? cast yields null when arguments are missing or hold another type, and the layout
        // then receives null.
        val recordingItem = (arguments?.getSerializable(BUNDLE_RECORDING_ITEM) as? BaseRecordingItem)
        val result = LibraryLocalVideoFocusedItemContentLayout(
            requireContext(),
            fragmentManager,
            glide,
            recordingItem
        )
        result.addOnControlsVisibilityChangeCallback(this)
        result.setFullscreen(isFullscreen)
        return result
    }

    override fun onDestroyView() {
        // Removes the listener added in onCreateLayout; the ?. skips this when no layout exists.
        layout?.removeOnControlsVisibilityChangeCallback(this)
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *> {
        val baseStationUid = bundle.getString(BUNDLE_UNIQUE_ID)
        // Looks up the station saved by newInstance; requireNotNull throws
        // IllegalArgumentException when none matches.
        val device = DeviceUtils.getInstance().getBaseStationByUniqueId(baseStationUid)
        requireNotNull(device)
        // Unlike onCreateLayout, this cast throws if the item is missing or not a
        // RatlsDayRecordingItem.
        val recordingItem = bundle.getSerializable(BUNDLE_RECORDING_ITEM) as RatlsDayRecordingItem
        val context = requireContext()
        val glide = Glide.with(context)
        // The manager is told whether storage permission is required and gets a device client
        // built for this station.
        val cacheDownloadManagerFactory =
            CacheDownloadManagerFactory(context, isStoragePermissionRequired(), DefaultRatlsDeviceClientFactory(device))
        return LibraryLocalVideoFocusedItemPresenter(recordingItem, cacheDownloadManagerFactory, glide)
    }

    override fun onControlsVisibilityChange(visible: Boolean) {
        // header may be null, in which case visibility changes are ignored.
        if (visible) {
            header?.show()
        } else {
            header?.hide()
        }
    }
}
