/*
 * Adds to the shared focused-item content view a way to show the smart-feature upsell.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.layout

import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemContentView

interface LibraryLocalFocusedItemContentView: LibraryFocusedItemContentView {

    fun showArloSmartUpsell()

}
