/*
 * Copies a share link to the clipboard and confirms it with a short toast, doing nothing when no
 * share data arrives.
 */
package com.lansalor.feed.ui.main

import android.widget.Toast
import com.lansalor.feed.network.model.ShareData
import com.lansalor.feed.ui.share.CopyLinkInteractor

internal class CopyLinkAction(private val fragment: FeedFragment) : (ShareData?) -> Unit {
    override fun invoke(data: ShareData?) {
        data?.let { shareData ->
            CopyLinkInteractor(fragment.requireActivity(), shareData.copyLink).invoke()
            // Shown only after the copy interactor returns, and only inside the non-null branch.
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(com.lansalor.commonresources.R.string.lib_recording_copied_to_clipboard),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
