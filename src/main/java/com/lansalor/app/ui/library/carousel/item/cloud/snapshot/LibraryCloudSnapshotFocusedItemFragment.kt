/*
 * Shows one cloud snapshot in the library carousel as a fragment that serves as the view for a
 * snapshot presenter. The presenter is built from a recording item that one of the newInstance
 * factories serializes into the arguments. The presenter pushes content, recording info and
 * favorite state back through the view methods. The fragment forwards these calls to a layout it
 * creates in onCreateView and drops in onDestroyView, so calls outside that window do nothing.
 * Glide is obtained in onAttach, which must run before onCreateView uses it.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.snapshot

import android.content.Context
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
import com.lansalor.app.ui.library.carousel.item.base.Snapshot
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.snapshot.layout.LibraryCloudSnapshotFocusedItemContentLayout
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.devices.camera.CameraInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class LibraryCloudSnapshotFocusedItemFragment(itemId: Long = -1) :
    BaseLibraryCloudFocusedItemFragment<Snapshot>(itemId), LibraryCloudSnapshotFocusedItemView {

    /**
     * Set in onAttach; reading it before then throws because it is lateinit.
     */
    private lateinit var glide: RequestManager

    /**
     * Null whenever no view exists, so every forwarded call is a no-op at those times.
     */
    private var layout: LibraryCloudSnapshotFocusedItemContentLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        glide = Glide.with(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LibraryCloudSnapshotFocusedItemContentLayout(requireContext(), glide)
            .also { layout = it }.apply {
                // Applies the current fullscreen state at creation, since fullscreen changes made
                // while the layout was null were dropped.
                setFullscreen(isFullscreen)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layout = null
    }

    override fun setContent(content: Snapshot) {
        // Posted to the UI thread; the null check on layout happens when the posted block runs,
        // not when content arrives.
        runOnUiThread {
            layout?.setContent(content)
        }
    }

    override fun setRecordingInfo(createdTS: Long, smartObject: CameraInfo.ANALYTICS_OBJECT?) {
        layout?.setRecordingInfo(createdTS, smartObject)
    }

    override fun showViewLiveCamera(callback: () -> Unit) {
        layout?.showViewLiveCamera(callback)
    }

    override fun onLiveViewSelected(deviceId: String) {
        CameraDetailsActivity.start(requireContext(), deviceId, true, DeviceDetailsMode.FEED)
    }

    /**
     * Updates the base class state as well as the layout, both on the UI thread.
     */
    override fun setFavorite(favorite: Boolean) = runOnUiThread {
        super.setFavorite(favorite)
        layout?.setFavorite(favorite)
    }

    /* -------- Handling FullScreen ------- */

    override fun onFullscreenChange(fullscreen: Boolean) {
        layout?.setFullscreen(fullscreen)
    }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *> {
        val item = bundle.getSerializable(BUNDLE_RECORDING_ITEM)
        // Throws IllegalArgumentException when the argument is absent or not a BaseRecordingItem,
        // for example in a fragment created without a factory.
        require(item is BaseRecordingItem) { "Item is missing" }
        return LibraryCloudSnapshotFocusedItemPresenter(item)
    }

    override fun finishAndClose() {
        // Finishes this fragment first, then its hosting activity if one is still attached.
        finish()
        activity?.finish()
    }

    companion object {
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        /**
         * Uses the default item id of -1.
         */
        fun newInstance(item: DayRecordingItem) =
            LibraryCloudSnapshotFocusedItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_RECORDING_ITEM, item)
                }
            }

        fun newInstance(item: DayRecordingItem, itemId: Long) =
            LibraryCloudSnapshotFocusedItemFragment(itemId).apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_RECORDING_ITEM, item)
                }
            }

        /**
         * Stores the item under the same key as the other factories, built with bundleOf.
         */
        fun newInstance(item: FeedEventItem) =
            LibraryCloudSnapshotFocusedItemFragment().apply {
                arguments = bundleOf(BUNDLE_RECORDING_ITEM to item)
            }
    }
}
