/*
 * Receives the item id and fragment of a newly selected carousel page.
 */
package com.lansalor.app.ui.library.carousel

import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment

interface LibraryCarouselOnPageSelectedListener {

    fun onPageSelected(
        itemId: Long,
        fragment: BaseLibraryFocusedItemFragment<*>
    )
}
