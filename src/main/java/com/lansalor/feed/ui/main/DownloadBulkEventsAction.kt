/*
 * Passes the adapter's currently selected events to the view model's bulk download.
 */
package com.lansalor.feed.ui.main

class DownloadBulkEventsAction(private val fragment: FeedFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.downloadBulkEvents(fragment.adapter.getSelectedEvents())
    }
}
