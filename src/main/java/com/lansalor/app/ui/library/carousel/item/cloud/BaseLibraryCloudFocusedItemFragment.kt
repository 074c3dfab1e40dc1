/*
 * The presenter calls these view methods, which turn into alerts, toasts, share screens and
 * permission requests. Two of them depend on the host activity. The permission checker is taken in
 * onAttach only if the host implements IPermissionChecker and is cleared in onDetach.
 * createRecordActionController requires the host to be a RequestPermissionsCompatActivity.
 */
package com.lansalor.app.ui.library.carousel.item.cloud

import android.Manifest
import android.content.Context
import android.widget.Toast
import com.lansalor.app.R
import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.library.RecordActionController
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.ui.library.carousel.item.cloud.base.alert.DeleteConfirmationAlertCreator
import com.lansalor.app.ui.library.carousel.item.cloud.base.alert.DonateConfirmationAlertCreator
import com.lansalor.feed.ui.share.CopyLinkInteractor
import com.lansalor.feed.ui.share.ShareDialogBuilder
import com.lansalor.feed.ui.share.ShareEmailInteractor

/**
 * The cloud item actions shared by the video and snapshot pages; finishAndClose is left to
 * subclasses.
 */
abstract class BaseLibraryCloudFocusedItemFragment<C : Content>(itemId: Long = -1) :
    BaseLibraryFocusedItemFragment<C>(itemId),
    LibraryCloudFocusedItemView<C> {

    /**
     * Null when the host is not an IPermissionChecker or the fragment is detached. Storage
     * requests then do nothing, and their callback never runs.
     */
    private var permissionsChecker: IPermissionChecker? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        permissionsChecker = context as? IPermissionChecker
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment no longer refers to the old host.
        permissionsChecker = null
    }

    override fun requestDonateConfirmation(callback: () -> Unit) {
        // The alert is shown from this fragment, and callback is handed to it.
        DonateConfirmationAlertCreator(resources, callback).createAndShowAlert(this)
    }

    override fun showDonateSuccessfulMessage() {
        showToast(getString(com.lansalor.commonresources.R.string.a76809035a32259f7ef0ea7f43c7be1e2))
    }

    override fun requestDeleteConfirmation(callback: () -> Unit) {
        DeleteConfirmationAlertCreator(resources, callback).createAndShowAlert(this)
    }

    override fun createRecordActionController(): RecordActionController {
        // The hard cast throws if the host is not a RequestPermissionsCompatActivity.
        return RecordActionController(requireActivity() as RequestPermissionsCompatActivity)
    }

    override fun showShareDialog(
        includeShareFileOption: Boolean,
        listener: ShareDialogBuilder.ShareDialogClickListener
    ) {
        ShareDialogBuilder.create(requireContext(), includeShareFileOption, listener).show()
    }

    override fun startEmailShare(subject: String, content: String) {
        ShareEmailInteractor(requireActivity(), subject, content).invoke()
    }

    override fun startCopyLink(copyLink: String) {
        CopyLinkInteractor(requireActivity(), copyLink).invoke()
    }

    /**
     * Left empty: the share dialog is shown without the file option, so nothing calls this.
     */
    override fun startFileShare(item: FeedEventItem) {
    }

    /**
     * requireContext throws if this is called while the fragment is detached.
     */
    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun notifyDownloading(downloadId: Long) {
        // A download id of 42 shows video_start_downloading. An id of 0 or -1 shows the other
        // string.
        showToast(
            getString(
                if (downloadId > 0) R.string.video_start_downloading else
                    com.lansalor.commonresources.R.string.a1f1af445faa1ee2363fe2c45a3b7b8c5
            )
        )
    }

    override fun requestStoragePermission(callback: () -> Unit) {
        // callback goes to the checker as the action for WRITE_EXTERNAL_STORAGE, with the storage
        // description text, and the third argument is null.
        permissionsChecker?.checkPermissionsAndRun(
            getString(R.string.dlg_permission_storage_feed_description),
            { callback() },
            null,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
