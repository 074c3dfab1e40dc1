/*
 * Joins the focused local item content contract and the focused video view contract into one type.
 */
package com.lansalor.app.ui.library.carousel.item.local.video.layout

import com.lansalor.app.ui.library.carousel.item.local.base.layout.LibraryLocalFocusedItemContentView

interface LibraryLocalVideoFocusedItemContentView : LibraryLocalFocusedItemContentView, LibraryLocalFocusedItemVideoView
