/*
 * Shows a peeked feed video. newInstance puts the item into the arguments, and onCreateView and
 * createPresenter each read it back from there. Playback starts when content is set and when the
 * page is selected. It stops when the page is unselected or the view is destroyed. setContent and
 * setFavorite change the layout only inside runOnUiThread.
 */
package com.lansalor.app.feed.ui.peek.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.feed.ui.peek.BasePeekFocusedItemFragment
import com.lansalor.app.feed.ui.peek.video.layout.PeekFocusedItemVideoLayout
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.utils.extension.fragment.runOnUiThread

/**
 * Peek of a feed video: the clip plays muted as soon as its content is set and stops when the page
 * is left.
 */
class PeekVideoFocusedItemFragment : BasePeekFocusedItemFragment<Video>() {

    private var layout: PeekFocusedItemVideoLayout? = null

    companion object {
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        fun newInstance(item: FeedEventItem) = PeekVideoFocusedItemFragment().apply {
            arguments = Bundle().apply {
                // Stored as Serializable and read back as BaseRecordingItem under the same key.
                putSerializable(BUNDLE_RECORDING_ITEM, item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing or foreign entry gives the layout a null item here, while createPresenter
        // throws for the same case.
        val item = arguments?.getSerializable(BUNDLE_RECORDING_ITEM) as? BaseRecordingItem
        layout = PeekFocusedItemVideoLayout(context = requireContext(), baseRecordingItem = item).apply {
            setFullscreen(isFullscreen)
        }
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback stops before the reference is dropped; with layout null, later content or page
        // callbacks do nothing.
        layout?.stopPlayback()
        layout = null
    }

    override fun setContent(content: Video) {
        runOnUiThread {
            layout?.apply {
                setContent(content)
                // Playback starts as soon as content arrives, whether or not the page is selected.
                startPlayback()
            }
        }
    }

    override fun onPageSelected() {
        super.onPageSelected()
        layout?.startPlayback()
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        layout?.stopPlayback()
    }

    override fun setFavorite(favorite: Boolean) {
        runOnUiThread {
            super.setFavorite(favorite)
            // The base state and the layout are updated together inside the same UI-thread block.
            layout?.setFavorite(favorite)
        }
    }

    override fun onFullscreenChange(fullscreen: Boolean) {
        layout?.setFullscreen(fullscreen)
    }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *> {
        val item = bundle.getSerializable(BUNDLE_RECORDING_ITEM) as? BaseRecordingItem
            ?: throw IllegalArgumentException("Item is missing")
        return PeekVideoFocusedItemPresenter(item)
    }

    override fun finishAndClose() {
        finish()
        // The fragment finishes first, then the host activity, if still attached, handles back.
        activity?.onBackPressed()
    }
}
