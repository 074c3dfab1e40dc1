/*
 * Turns a focused-item action into the matching share dialog option and carries over its enabled
 * flag and listener. Only the Favorite option also gets the isFavorite value given at
 * construction.
 */
package com.lansalor.app.ui.library.carousel.item

import com.lansalor.app.ui.library.carousel.item.share.Option
import com.lansalor.base.function.Adapter

class ShareOptionForDialogAdapter(
    private val isFavorite: Boolean
) : Adapter<LibraryFocusedItemView.Action, Option> {

    override fun convert(input: LibraryFocusedItemView.Action): Option {
        val enabled = input.enabled
        val listener = input.listener
        // The when covers every kind of the sealed Action, so a new action kind will not compile
        // until it is mapped here.
        return when (input) {
            is LibraryFocusedItemView.Action.Share -> Option.Share(enabled, listener)
            is LibraryFocusedItemView.Action.Donate -> Option.Donate(enabled, listener)
            is LibraryFocusedItemView.Action.Favorite -> Option.Favorite(enabled, isFavorite, listener)
            is LibraryFocusedItemView.Action.Save -> Option.Save(enabled, listener)
            is LibraryFocusedItemView.Action.Delete -> Option.Delete(enabled, listener)
        }
    }
}
