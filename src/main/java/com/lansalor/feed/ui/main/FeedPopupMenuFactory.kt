/*
 * Builds the "more" popup for one feed event. It inflates the feed_item_more menu and then
 * decorates each item in place. Each title gets a leading marker character, which is replaced by
 * an inline icon span. The favourite, donate and visibility states are set from the event's state,
 * donated flag and contentType. The caller's listener handles clicks, and the caller must show the
 * returned menu.
 */
package com.lansalor.feed.ui.main

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.lansalor.base.creation.Factory
import com.lansalor.feed.R
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.network.model.EventState
import com.lansalor.ui.utils.AttrUtil

internal class FeedPopupMenuFactory(
    val context: Context,
    val event: Event,
    val view: View,
    val listener: PopupMenu.OnMenuItemClickListener,
) : Factory<PopupMenu> {

    override fun create(): PopupMenu {
        val menu = PopupMenu(context, view, Gravity.CENTER_HORIZONTAL).also {
            it.setOnMenuItemClickListener(listener)
            it.inflate(R.menu.feed_item_more)
        }

        val size = menu.menu.size()
        for (i in 0 until size) {
            menu.menu.getItem(i)?.let {
                // Mutating gives each item its own drawable state, so later changes don't leak
                // into other users of the same icon resource.
                it.icon = it.icon?.mutate()

                if (it.itemId == R.id.action_favourite) {
                    // A favorited event gets the alternate title string on its favourite item.
                    if (event.state != null && event.state == EventState.FAVORITE.value) {
                        it.setTitle(context.getString(com.lansalor.commonresources.R.string.a709ded57560778dd7dbc92266b7d01d2))
                    }
                }

                // The "*" at index 0 is only a placeholder. Each branch below covers it with an
                // ImageSpan over range 0 to 1, so the icon appears before the title text.
                val spannableTitle = SpannableString("* ${it.title}")

                when (it.itemId) {
                    R.id.action_favourite -> {
                        // This picks the icon with the same favorite test as the title swap above,
                        // so the title and icon always change together.
                        val iconId = if (event.state != null && event.state == EventState.FAVORITE.value) {
                            R.drawable.feed_item_favorites_blue
                        } else {
                            R.drawable.feed_item_favorites_fill_blue
                        }
                        spannableTitle.setSpan(ImageSpan(context, iconId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    R.id.action_share -> {
                        spannableTitle.setSpan(
                            ImageSpan(context, R.drawable.feed_item_favorites_share_blue),
                            0,
                            1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    R.id.action_donate -> {
                        spannableTitle.setSpan(ImageSpan(context, R.drawable.feed_item_favorites_donate_blue), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // A donated event keeps its donate item visible but disabled, with the
                        // whole title coloured by the uiColorPrimary theme attribute.
                        if (event.donated == true) {
                            it.isEnabled = false
                            spannableTitle.setSpan(
                                ForegroundColorSpan(AttrUtil.getColorFromAttr(context, com.lansalor.commonresources.R.attr.uiColorPrimary)),
                                0,
                                spannableTitle.length,
                                0
                            )
                        }
                        // The donate item is shown only when contentType contains "video". A null
                        // contentType hides it.
                        it.isVisible = event.contentType?.contains("video") ?: false
                    }
                    R.id.action_download -> {
                        spannableTitle.setSpan(ImageSpan(context, R.drawable.feed_item_download_blue), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                // This step runs for every item, including ids not matched above, so those items
                // also show a bare "* " prefix.
                it.title = spannableTitle
            }
        }

        return menu
    }
}
