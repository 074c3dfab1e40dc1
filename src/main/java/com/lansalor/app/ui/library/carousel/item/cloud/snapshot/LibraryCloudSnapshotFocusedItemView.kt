/*
 * Combines the cloud snapshot focused-item view with the feed event view and its live-view
 * callback, which the presenter drives.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.snapshot

import com.lansalor.app.feed.ui.layout.FeedEventView
import com.lansalor.app.ui.library.carousel.item.base.Snapshot
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemView

interface LibraryCloudSnapshotFocusedItemView :
    LibraryCloudFocusedItemView<Snapshot>, FeedEventView, FeedEventView.LiveViewListener
