/*
 * Joins the cloud focused-item content contract, typed to Snapshot, with the FeedEventView
 * callbacks into one interface.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.snapshot.layout

import com.lansalor.app.feed.ui.layout.FeedEventView
import com.lansalor.app.ui.library.carousel.item.base.Snapshot
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemContentView

interface LibraryCloudSnapshotFocusedItemContentView : LibraryCloudFocusedItemContentView<Snapshot>, FeedEventView
