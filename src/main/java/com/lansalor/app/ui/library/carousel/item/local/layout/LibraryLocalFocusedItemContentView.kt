/*
 * Content-view contract for local recordings: the focused-item and local-video contracts plus
 * showing the upsell.
 */
package com.lansalor.app.ui.library.carousel.item.local.layout

import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemContentView

interface LibraryLocalFocusedItemContentView :
    LibraryFocusedItemContentView,
    LibraryLocalFocusedItemVideoView {
    fun showArloSmartUpsell()
}
