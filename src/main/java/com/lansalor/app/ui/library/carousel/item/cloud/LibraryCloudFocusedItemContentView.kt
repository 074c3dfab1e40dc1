package com.lansalor.app.ui.library.carousel.item.cloud

import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemContentView
import com.lansalor.app.ui.library.carousel.item.base.Content

/**
 * A focused-item content view that shows one kind of cloud content and its favorite state.
 */
interface LibraryCloudFocusedItemContentView<T : Content> : LibraryFocusedItemContentView {
    fun setContent(content: T)
    fun setFavorite(favorite: Boolean)
}
