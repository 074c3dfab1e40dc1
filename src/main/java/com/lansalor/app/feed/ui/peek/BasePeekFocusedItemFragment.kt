/*
 * Supplies the Android-side actions of a focused feed item screen: storage permission requests,
 * email sharing, copying a link and confirming the copy with a toast. The permission checker comes
 * from the host context while attached and is dropped on detach. The record action controller
 * needs the host activity to be a RequestPermissionsCompatActivity.
 */
package com.lansalor.app.feed.ui.peek

import android.Manifest
import android.content.Context
import android.widget.Toast
import com.lansalor.app.R
import com.lansalor.app.library.RecordActionController
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.feed.ui.share.CopyLinkInteractor
import com.lansalor.feed.ui.share.ShareEmailInteractor

abstract class BasePeekFocusedItemFragment<C : Content>(itemId: Long = -1) :
        BaseLibraryFocusedItemFragment<C>(itemId),
        BasePeekFocusedItemView<C> {
    /**
     * Non-null only while attached to a context that implements IPermissionChecker; otherwise
     * permission requests are silently skipped.
     */
    private var permissionsChecker: IPermissionChecker? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        permissionsChecker = context as? IPermissionChecker
    }

    override fun onDetach() {
        super.onDetach()
        permissionsChecker = null
    }

    /**
     * The cast throws ClassCastException if the host activity is not a
     * RequestPermissionsCompatActivity, so this fragment is usable only inside one.
     */
    override fun createRecordActionController(): RecordActionController {
        return RecordActionController(requireActivity() as RequestPermissionsCompatActivity)
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE and runs the callback through the checker. If no checker is
     * attached, nothing happens and the callback never runs.
     */
    override fun requestStoragePermission(callback: () -> Unit) {
        permissionsChecker?.checkPermissionsAndRun(
                getString(R.string.error_failed_to_download_media_allow_access_to_storage),
                { callback() },
                null,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    override fun startEmailShare(subject: String, content: String) {
        ShareEmailInteractor(requireActivity(), subject, content).invoke()
    }

    override fun startCopyLink(copyLink: String) {
        CopyLinkInteractor(requireActivity(), copyLink).invoke()
    }

    override fun showCopyLinkToast() {
        Toast.makeText(requireContext(), getString(R.string.lib_recording_copied_to_clipboard), Toast.LENGTH_SHORT)
                .show()
    }
}
