/*
 * Shows one locally stored recording in the library carousel. The fragment builds a content
 * layout, creates a presenter from the base station id and recording item in its arguments, and
 * passes view calls (meta, state, upsell, save results) to the layout on the UI thread. The layout
 * exists only between onCreateView and onDestroyView. Calls made outside that window reach a null
 * reference and are dropped. Sharing gives the recording file to other apps as a content URI
 * through a chooser.
 */
package com.lansalor.app.ui.library.carousel.item.local

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import com.lansalor.app.R
import com.lansalor.app.activity.SharingActivity
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.local.layout.LibraryLocalFocusedItemContentLayout
import com.lansalor.app.ui.library.carousel.item.local.layout.LibraryLocalFocusedItemVideoView
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File

class LibraryLocalFocusedItemFragment :
    BaseLibraryFocusedItemFragment<Video>(),
    LibraryLocalFocusedItemView,
    ControlsVisibilityChangeEventSource.OnControlsVisibilityChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no reference to a
     * destroyed view.
     */
    private var layout: LibraryLocalFocusedItemContentLayout? = null
    /**
     * Stays null when the host activity does not implement IPermissionChecker. In that case
     * requestStoragePermission never runs its callback.
     */
    private var permissionsChecker: IPermissionChecker? = null
    private lateinit var glide: RequestManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to the attach context and later passed to the layout. Because it is lateinit,
        // reading it before onAttach throws.
        glide = Glide.with(context)
        if (activity is IPermissionChecker) permissionsChecker = activity as IPermissionChecker
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layout = LibraryLocalFocusedItemContentLayout(requireContext(), fragmentManager, glide)
        layout?.addOnControlsVisibilityChangeCallback(this)

        // Gives the new layout its starting fullscreen mode. Later changes arrive through
        // onFullscreenChange.
        layout?.setFullscreen(isFullscreen())
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters before the layout is dropped, so it can no longer call back into this
        // fragment.
        layout?.removeOnControlsVisibilityChangeCallback(this)
        layout = null
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        // Stops the video when the user pages away, so a page that is not shown keeps no playback
        // running.
        stopPlayback()
    }

    override fun showArloSmartUpsell() {
        runOnUiThread { layout?.showArloSmartUpsell() }
    }

    override fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *> {
        // Both keys are written by newInstance. An unknown id throws IllegalArgumentException. A
        // missing item makes the cast throw.
        val id = bundle.getString(BUNDLE_UNIQUE_ID)
        val basestation = DeviceUtils.getInstance().getBaseStationByUniqueId(id)
            ?: throw IllegalArgumentException("Required value was null.")
        val item = bundle.getSerializable(BUNDLE_RECORDING_ITEM) as RatlsDayRecordingItem
        return LibraryLocalFocusedItemPresenter(
            basestation,
            item,
            Glide.with(requireContext())
        )
    }

    override fun requestStoragePermission(callback: () -> Unit) {
        runOnUiThread {
            // The callback is wrapped as a Runnable for the checker, which decides whether and
            // when it runs.
            permissionsChecker?.checkPermissionsAndRun(
                Runnable { callback() },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun setContentMeta(meta: LibraryLocalFocusedItemVideoView.ContentMeta) {
        runOnUiThread { layout?.setContentMeta(meta) }
    }

    override fun setContentState(state: LibraryLocalFocusedItemVideoView.ContentState) {
        runOnUiThread { layout?.setContentState(state) }
    }

    override fun shareMedia(data: LibraryLocalFocusedItemView.ShareData) {
        val context = requireContext()
        val file = File(data.path)

        var attachedFileUri: Uri? = null
        // getUriForFile throws IllegalArgumentException when the file is outside the provider's
        // configured paths. The error is then logged and reported, the URI stays null, and nothing
        // is shared.
        try {
            attachedFileUri =
                FileProvider.getUriForFile(context, "com.lansalor.app.log_file_provider", file)
        } catch (e: IllegalArgumentException) {
            ArloLog.e(SharingActivity.TAG, "The selected file can't be shared: $file")
            VuezoneModel.reportUIError(
                null,
                getString(R.string.error_media_not_available)
            )
        }

        if (attachedFileUri != null) {
            val chooserIntent = Intent(Intent.ACTION_SEND).apply {
                type = "video/*"
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.marketing_social_sharing_a_video_from_my_arlo))
                putExtra(Intent.EXTRA_STREAM, attachedFileUri)
            }
            // The user chooses the target app through the system chooser.
            val m_Chooser = Intent.createChooser(
                chooserIntent,
                getString(R.string.select_bar_label_share)
            )
            startActivity(m_Chooser)
        }
    }

    override fun onSaveSuccess(path: String) {
        runOnUiThread {
            // Scanning the saved path makes the file visible to media apps. Null MIME types let
            // the scanner infer the type from the file extension. The null callback means
            // completion is not observed.
            MediaScannerConnection.scanFile(
                requireContext(),
                arrayOf(path),
                /*mimeTypes=*/ null,
                null
            )
            Toast.makeText(
                requireContext(),
                getString(R.string.a882878bc13cfebd2b276c41b802722ab),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onSaveError(error: String?) {
        runOnUiThread {
            // Uses a generic message when no error text is supplied.
            displayError(
                error ?: getString(R.string.error_media_not_available)
            )
        }
    }

    override fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemView.OnDownloadClickListener) {
        // This reaches the layout only while the view exists. A listener set before onCreateView
        // or after onDestroyView is lost.
        layout?.setOnDownloadClickListener(listener)
    }

    override fun onFullscreenChange(fullscreen: Boolean) {
        layout?.setFullscreen(fullscreen)
    }

    override fun onControlsVisibilityChange(visible: Boolean) {
        // Keeps the header in step with the layout's controls, which report changes through the
        // callback registered in onCreateView.
        if (visible) {
            header?.show()
        } else {
            header?.hide()
        }
    }

    override fun stopPlayback() {
        layout?.stopPlayback()
    }

    companion object {
        private const val BUNDLE_UNIQUE_ID = "BUNDLE_UNIQUE_ID"
        private const val BUNDLE_RECORDING_ITEM = "BUNDLE_RECORDING_ITEM"

        /**
         * Stores the base station by its unique id, which createPresenter looks up again. The
         * recording item is stored as a Serializable.
         */
        fun newInstance(
            basestation: BaseStation,
            item: RatlsDayRecordingItem
        ): LibraryLocalFocusedItemFragment {
            return LibraryLocalFocusedItemFragment().apply {
                // Capacity 2 matches the two entries put below.
                arguments = Bundle(2).apply {
                    putString(BUNDLE_UNIQUE_ID, basestation.uniqueId)
                    putSerializable(BUNDLE_RECORDING_ITEM, item)
                }
            }
        }
    }
}
