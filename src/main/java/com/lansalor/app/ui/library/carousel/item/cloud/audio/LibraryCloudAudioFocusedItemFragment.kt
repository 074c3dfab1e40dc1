/*
 * newInstance stores the recording in arguments under BUNDLE_RECORDING_ITEM. onCreateView builds
 * the audio layout from it, and createPresenter reads the same key to build the presenter. Calls
 * from the presenter are forwarded to the layout while it exists. Playback is stopped both when
 * the page is swiped away and when the view is destroyed.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.main.details.CameraDetailsActivity
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.audio.layout.LibraryCloudAudioFocusedItemContentLayout
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.devices.camera.CameraInfo

/**
 * itemId stays -1 when the page is made from a feed item.
 */
class LibraryCloudAudioFocusedItemFragment(itemId: Long = -1) :
    BaseLibraryCloudFocusedItemFragment<Audio>(itemId), LibraryCloudAudioFocusedItemView {

    /**
     * Set only between onCreateView and onDestroyView; updates outside that window are dropped.
     */
    private var layout: LibraryCloudAudioFocusedItemContentLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing or mismatched argument gives null, and the layout is built with null.
        val item = arguments?.getSerializable(BUNDLE_RECORDING_ITEM) as? BaseRecordingItem
        // The current full-screen state is applied at creation, so a recreated view matches it.
        return LibraryCloudAudioFocusedItemContentLayout(requireContext(), item)
            .also { layout = it }.apply {
                setFullscreen(isFullscreen)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback is stopped before the reference is dropped, so audio does not outlive the view.
        layout?.stopPlayback()
        layout = null
    }

    override fun setContent(content: Audio) {
        // The call is posted to the UI thread because the presenter may call from elsewhere.
        runOnUiThread {
            layout?.setContent(content)
        }
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        // Playback stops when the page is swiped away.
        layout?.stopPlayback()
    }

    override fun setRecordingInfo(createdTS: Long, smartObject: CameraInfo.ANALYTICS_OBJECT?) {
        // Unlike setContent, this runs on the calling thread.
        layout?.setRecordingInfo(createdTS, smartObject)
    }

    override fun showViewLiveCamera(callback: () -> Unit) {
        layout?.showViewLiveCamera(callback)
    }

    override fun onLiveViewSelected(deviceId: String) {
        CameraDetailsActivity.start(requireContext(), deviceId, true, DeviceDetailsMode.FEED)
    }

    /**
     * The base class updates its favorite state first, then the layout shows it.
     */
    override fun setFavorite(favorite: Boolean) = runOnUiThread {
        super.setFavorite(favorite)
        layout?.setFavorite(favorite)
    }

    override fun onFullscreenChange(fullscreen: Boolean) {
        layout?.setFullscreen(fullscreen)
    }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *> {
        val item = bundle.getSerializable(BUNDLE_RECORDING_ITEM)
        // require throws IllegalArgumentException with "Item is missing" when the key is absent or
        // holds another type.
        require(item is BaseRecordingItem) { "Item is missing" }
        return LibraryCloudAudioFocusedItemPresenter(item)
    }

    override fun finishAndClose() {
        // The fragment finishes itself through its base class, then closes the host activity if it
        // is still attached.
        finish()
        activity?.finish()
    }

    companion object {
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        /**
         * The day-recording variant keeps the caller's itemId.
         */
        fun newInstance(item: DayRecordingItem, itemId: Long) =
            LibraryCloudAudioFocusedItemFragment(itemId).apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_RECORDING_ITEM, item)
                }
            }

        /**
         * The feed variant keeps the default itemId of -1 and stores the item under the same key
         * through bundleOf.
         */
        fun newInstance(item: FeedEventItem) =
            LibraryCloudAudioFocusedItemFragment().apply {
                arguments = bundleOf(BUNDLE_RECORDING_ITEM to item)
            }
    }
}
