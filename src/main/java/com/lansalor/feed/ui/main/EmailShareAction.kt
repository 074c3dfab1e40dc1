/*
 * Opens an email share with the subject and content from the share data, ignoring a null payload.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.network.model.ShareData
import com.lansalor.feed.ui.share.ShareEmailInteractor

class EmailShareAction(private val fragment: FeedFragment) : (ShareData?) -> Unit {
    override fun invoke(data: ShareData?) {
        data?.let { shareData ->
            shareData.emailData.let {
                ShareEmailInteractor(fragment.requireActivity(), it.subject, it.content).invoke()
            }
        }
    }
}
