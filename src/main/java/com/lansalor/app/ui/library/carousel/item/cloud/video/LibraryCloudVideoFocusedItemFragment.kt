/*
 * Shows one cloud video recording as a page of the library carousel. It builds a content layout
 * from the recording item stored in the arguments and forwards the presenter's view calls to that
 * layout. onAttach creates the Glide request manager before onCreateView hands it to the layout.
 * onCreateView registers this fragment for the layout's controls-visibility and play-click events,
 * and onDestroyView removes them, stops playback and drops the layout, so layout calls outside
 * that span do nothing. Content, favorite and playback-start updates are posted with
 * runOnUiThread, and play clicks are relayed to one outside listener.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.main.details.CameraDetailsActivity
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.smartanalytics.ArloSmartDialog
import com.lansalor.app.smartanalytics.ArloSmartDonateDialogWizard
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource
import com.lansalor.app.ui.library.carousel.item.cloud.video.layout.LibraryCloudVideoFocusedItemContentLayout
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.SmartFeedbackData
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.di.component.DevicesApiComponentHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class LibraryCloudVideoFocusedItemFragment :
    BaseLibraryCloudFocusedItemFragment<Video>,
    LibraryCloudVideoFocusedItemView,
    ControlsVisibilityChangeEventSource.OnControlsVisibilityChangeListener,
    PlayClickEventSource.OnPlayClickListener {

    /**
     * Set in onAttach and read in onCreateView, which relies on the fragment being attached before
     * its view is created.
     */
    private lateinit var glide: RequestManager
    /**
     * Non-null only from onCreateView until onDestroyView, which is why every call on it uses a
     * safe call.
     */
    private var layout: LibraryCloudVideoFocusedItemContentLayout? = null
    /**
     * Holds only one listener, so each call to setOnPlayClickListener replaces the previous one,
     * and null stops the relaying.
     */
    private var playClickListener: PlayClickEventSource.OnPlayClickListener? = null

    companion object {
        /**
         * Both the factories and createPresenter use this key, so the item stored here is the item
         * the presenter is built from.
         */
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        fun newInstance(item: DayRecordingItem) = LibraryCloudVideoFocusedItemFragment().apply {
            arguments = Bundle().apply {
                putSerializable(BUNDLE_RECORDING_ITEM, item)
            }
        }

        /**
         * Stores a feed item under the same key as the recording overloads, and createPresenter
         * accepts it because it reads the value as BaseRecordingItem.
         */
        fun newInstance(item: FeedEventItem) = LibraryCloudVideoFocusedItemFragment().apply {
            arguments = Bundle().apply {
                putSerializable(BUNDLE_RECORDING_ITEM, item)
            }
        }

        /**
         * Passes itemId to the base constructor, while the other two factories use the no-argument
         * constructor, which gives -1L.
         */
        fun newInstance(item: DayRecordingItem, itemId: Long) = LibraryCloudVideoFocusedItemFragment(itemId).apply {
            arguments = Bundle().apply {
                putSerializable(BUNDLE_RECORDING_ITEM, item)
            }
        }
    }

    /**
     * Android recreates fragments through the no-argument constructor, and that path always ends
     * with an item id of -1L.
     */
    constructor() : this(-1L)
    constructor(itemId: Long) : super(itemId)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        glide = Glide.with(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses a safe cast, so a missing or foreign value gives the layout a null item instead of
        // throwing.
        val item = (arguments?.getSerializable(BUNDLE_RECORDING_ITEM) as? BaseRecordingItem)

        layout = LibraryCloudVideoFocusedItemContentLayout(requireContext(), glide, item).apply {
            addOnControlsVisibilityChangeCallback(this@LibraryCloudVideoFocusedItemFragment)
            addOnPlayClickListener(this@LibraryCloudVideoFocusedItemFragment)
            // Applies the base class's current fullscreen state, so a page created while
            // fullscreen starts in that mode.
            setFullscreen(isFullscreen)
        }

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layout?.apply {
            removeOnControlsVisibilityChangeCallback(this@LibraryCloudVideoFocusedItemFragment)
            removeOnPlayClickListener(this@LibraryCloudVideoFocusedItemFragment)
            // Runs after both listeners are removed, so any events fired while playback stops are
            // not delivered to this fragment.
            this.stopPlayback()
        }
        layout = null
    }

    override fun setContent(content: Video) {
        runOnUiThread {
            layout?.setContent(content)
        }
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        // Stops the video when the page is swiped away, but keeps the layout alive for when the
        // page returns.
        layout?.stopPlayback()
    }

    override fun setFavorite(favorite: Boolean) {
        runOnUiThread {
            // Updates the base class's favorite state and the layout in one UI-thread block, so
            // the two stay in step.
            super.setFavorite(favorite)
            layout?.setFavorite(favorite)
        }
    }

    override fun setSmartFeedbackData(data: SmartFeedbackData, feedbackRequestedCallback: () -> Unit) {
        layout?.setSmartFeedbackData(data, feedbackRequestedCallback)
    }

    override fun clearSmartFeedbackData() {
        layout?.clearSmartFeedbackData()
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

    override fun requestSmartFeedback(item: BaseRecordingItem, callback: (Boolean) -> Unit) {
        if (item !is DayRecordingItem) {
            TODO("Smart Feedback not implemented yet")
        }

        val arloSmartDialog = ArloSmartDialog.newInstance(item)
        // Only the hasFeedback flag reaches the caller, and the dialog's other two callback values
        // are dropped.
        arloSmartDialog.setCustomAsyncResponseProcessor { hasFeedback, _, _ -> callback(hasFeedback) }
        // Showing the dialog through childFragmentManager ties it to this fragment's lifecycle,
        // not the activity's.
        arloSmartDialog.show(childFragmentManager, ArloSmartDialog::class.simpleName)
    }

    override fun requestDonation(item: BaseRecordingItem, approvedCallback: () -> Unit) {
        if (item !is DayRecordingItem) {
            TODO("Donation not implemented yet")
        }

        // The wizard runs the trailing lambda, which calls approvedCallback and passes no value to
        // it.
        val arloSmartDonateDialogWizard = ArloSmartDonateDialogWizard(
            requireActivity(),
            item
        ) { approvedCallback() }
        arloSmartDonateDialogWizard.start()
    }

    override fun startPlayback() {
        runOnUiThread {
            layout?.startPlayback()
        }
    }

    override fun onFullscreenChange(fullscreen: Boolean) {
        layout?.setFullscreen(fullscreen)
    }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *> {
        // A null value and a value of the wrong type both throw the same IllegalArgumentException.
        val item = when (val serializable = bundle.getSerializable(BUNDLE_RECORDING_ITEM)) {
            null -> throw IllegalArgumentException("Item is missing")
            is BaseRecordingItem -> serializable
            else -> throw IllegalArgumentException("Item is missing")
        }

        // deviceUtils is fetched twice from the component holder, once for the presenter and once
        // for the restore interactor.
        return LibraryCloudVideoFocusedItemPresenter(
            DevicesApiComponentHolder.get().deviceUtils(),
            RestoreDevicesInteractor(
                DevicesApiComponentHolder.get().deviceUtils(),
                DatabaseModelController()
            ),
            item,
            AppSingleton.getLogger()
        )
    }

    override fun onControlsVisibilityChange(visible: Boolean) {
        // header comes from the base class, and it may be null, in which case the visibility
        // change is ignored.
        if (visible) header?.show() else header?.hide()
    }

    override fun setOnPlayClickListener(listener: PlayClickEventSource.OnPlayClickListener?) {
        playClickListener = listener
    }

    override fun finishAndClose() {
        // finish() runs first, then the activity handles a back press to close the screen.
        finish()
        activity?.onBackPressed()
    }

    override fun onPlayClick(isPlaying: Boolean) {
        // Passes the layout's isPlaying flag on unchanged, and does nothing if no listener is set.
        playClickListener?.onPlayClick(isPlaying)
    }
}
