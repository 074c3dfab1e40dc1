/*
 * Abstract carousel page for a locally stored recording that can be played back. The subclass
 * builds the layout in onCreateLayout. The fragment keeps that layout from onCreateView until
 * onDestroyView and passes each view-interface call on to it. Calls made while no layout exists do
 * nothing. It also handles sharing the file through a content URI and a chooser, media scanning
 * and a snackbar after a save, and error display. Storage permission is requested only below
 * Android 10, through the host activity. Playback stops when the page is unselected.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.playback

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.lansalor.app.main.details.CameraDetailsActivity
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.ui.library.carousel.item.local.LibraryLocalFocusedItemView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.layout.LibraryLocalPlaybackFocusedItemContentLayout
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.app.utils.extension.fragment.showTopSnackbar
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil

import java.io.File

abstract class LibraryLocalPlaybackFocusedItemFragment<
        C: Content, S: ContentState, M: ContentMeta, L: LibraryLocalPlaybackFocusedItemContentLayout<S, M, *>
> : BaseLibraryFocusedItemFragment<C>, LibraryLocalPlaybackFocusedItemView<S, M> {

    /**
     * This is non-null only between onCreateView and onDestroyView. Every forwarding method uses
     * safe calls, so work that arrives late is dropped instead of failing.
     */
    protected var layout: L? = null
        private set

    /**
     * This is set only when the host activity implements IPermissionChecker. When it is null, the
     * permission branch of requestStoragePermission runs nothing, including the callback.
     */
    private var permissionsChecker: IPermissionChecker? = null

    constructor(itemId: Long = -1L) : super(itemId)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            if (it is IPermissionChecker) {
                permissionsChecker = it
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The subclass's layout is stored first so the forwarding methods can reach it, and then
        // returned as the root view.
        layout = onCreateLayout(inflater, container, savedInstanceState)
        return layout!!
    }

    protected abstract fun onCreateLayout(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): L


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference after super turns any later asynchronous update into a no-op and
        // releases the view hierarchy.
        layout = null
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        // A page that leaves focus must not keep playing behind the newly selected page.
        stopPlayback()
    }

    override fun showArloSmartUpsell() {
        // Posting to the UI thread lets any thread call these setters safely, because the view is
        // only touched on the main thread.
        runOnUiThread {
            layout?.showArloSmartUpsell()
        }
    }

    override fun setContentMeta(meta: M) {
        runOnUiThread {
            layout?.setContentMeta(meta)
        }
    }

     override fun setContentState(state: S) {
         runOnUiThread {
             layout?.setContentState(state)
         }

    }

    override fun shareMedia(data: LibraryLocalFocusedItemView.ShareData) {
        val context = requireContext()

        val file = File(data.path)
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths. In that case the error is logged and reported, uri becomes null, and
        // no intent is sent.
        val uri = try {
            FileProvider.getUriForFile(context, "com.lansalor.app.log_file_provider", file)
        } catch (e: IllegalArgumentException) {
            ArloLog.e(TAG, "The selected file can't be shared: $file", e)
            VuezoneModel.reportUIError(null, getString(R.string.error_media_not_available))
            null
        }

        if (uri != null) {
            // The read-URI grant lets the receiving app open the content URI without any storage
            // permission of its own.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "video/*"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.marketing_social_sharing_a_video_from_my_arlo))
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.select_bar_label_share)
                )
            )
        }
    }

    override fun onSaveSuccess(path: String) {
        runOnUiThread {
            // Scanning the new path registers the saved file with the media store, so gallery apps
            // can see it right away.
            MediaScannerConnection.scanFile(
                requireContext(), arrayOf(path), null, null)

            context?.let {
                showTopSnackbar(
                    getString(R.string.a882878bc13cfebd2b276c41b802722ab),
                    AttrUtil.getResourceFromAttr(it, ir.mahdi.mzip.R.attr.colorAccent)
                )

            }
        }
    }

    override fun onSaveError(error: Exception?) {
        runOnUiThread {
            // The generic message is used when error is null or has no message.
            val errorMessage = error?.message?:
                    getString(R.string.error_media_not_available)
            ArloLog.w(TAG, error?.message, error)
            displayError(errorMessage)
        }
    }

    override fun setOnDownloadClickListener(
        listener: LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener
    ) {
        // Unlike the setters above, this call and the ones below run on the caller's thread, not
        // through runOnUiThread.
        layout?.setOnDownloadClickListener(listener)
    }

    override fun onFullscreenChange(isFullScreen: Boolean) {
        layout?.setFullscreen(isFullScreen)
    }

    override fun stopPlayback() {
        layout?.stopPlayback()
    }

    override fun startPlayback() {
        layout?.startPlayback()
    }

    override fun showViewLiveCamera(callback: () -> Unit) {
        // The callback is wrapped in a new lambda rather than passed to the layout directly.
        layout?.showViewLiveCamera { callback() }
    }

    override fun setRecordingTS(createdTS: Long) {
        layout?.setRecordingTS(createdTS)
    }

    override fun setRecordingSmartObject(smartObject: CameraInfo.ANALYTICS_OBJECT) {
        layout?.setRecordingSmartObject(smartObject)
    }

    override fun setRecordingSmartObjectVisibility(isVisible: Boolean) {
        layout?.setRecordingSmartObjectVisibility(isVisible)
    }

    override fun showLiveCamera(deviceId: String) {
        val context = requireContext()
        // Opens the camera details screen for this device in FEED mode.
        CameraDetailsActivity.start(context, deviceId, false, DeviceDetailsMode.FEED)
    }

    /**
     * Android version < Android 10 requires storage permission
     */
    protected fun isStoragePermissionRequired() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /**
     * Below Android 10 the callback runs only through the permission checker's
     * WRITE_EXTERNAL_STORAGE check. For example, SDK 28 goes through the check, while SDK 29 runs
     * the callback at once.
     */
    override fun requestStoragePermission(callback: () -> Unit) {
        runOnUiThread {
            if (isStoragePermissionRequired()) {
                permissionsChecker?.checkPermissionsAndRun(
                    { callback() },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                callback()
            }
        }
    }
}
