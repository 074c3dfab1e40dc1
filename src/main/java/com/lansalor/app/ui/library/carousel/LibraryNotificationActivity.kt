/*
 * start packs the collapse id and recording id into extras, and createPresenter hands them to
 * LibraryNotificationPresenter, which delivers recordings through setItems. Callbacks from the
 * header delegate set isOptionsVisible and optionsColor and then call invalidateOptionsMenu, which
 * rebuilds the menu in onCreateOptionsMenu with those values. When a page is selected,
 * onPageSelected moves the one header delegate from the old focused fragment to the new one.
 */
package com.lansalor.app.ui.library.carousel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.base.clean.ui.BasePresenter

/**
 * Carousel opened from a push notification: it shows the recordings that the notification's
 * collapse id and recording id point to. Missing ids or a failed load close the screen.
 */
class LibraryNotificationActivity : BaseLibraryCarouselActivity(), LibraryNotificationView {
    /**
     * Set by the header delegate when the current item has actions, and read when the menu is
     * built.
     */
    private var isOptionsVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to come before any view is inflated, which is why it precedes
        // super.onCreate.
        val themeId = if (IsUx4EnabledInteractor().invoke()) {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_CustomActionBar
        } else {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_CustomActionBar
        }
        setTheme(themeId)

        super.onCreate(savedInstanceState)
    }

    override fun initHeaderDelegate(): LibraryFocusedItemHeaderActivityDelegate {
        // The three callbacks handle changed actions, a changed options color, and a plain menu
        // refresh.
        return LibraryFocusedItemHeaderActivityDelegate(this, this, { actionsToShow ->
            isOptionsVisible = actionsToShow.isNotEmpty()
            invalidateOptionsMenu()
        }, { optionsColor ->
            this.optionsColor = optionsColor
            // requireNotNull throws if the drawable cannot be loaded.
            val closeIcon =
                requireNotNull(getDrawable(com.lansalor.app.R.drawable.ic_close_without_background_secondary))
            DrawableCompat.setTint(closeIcon, optionsColor)
            closeIcon.mutate()
            binding.carouselToolbar.navigationIcon = closeIcon
            invalidateOptionsMenu()
        }, {
            invalidateOptionsMenu()
        }).also {
            // This carousel shows the header subtitle.
            it.setSubtitleVisible(true)
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): BasePresenter<*> {
        // Either extra may be null and is passed on as it is.
        return LibraryNotificationPresenter(
            intent.getStringExtra(BUNDLE_COLLAPSE_ID),
            intent.getStringExtra(BUNDLE_RECORDING_ID)
        )
    }

    override fun setItems(items: List<BaseDayRecordingItem>) {
        // The presenter may call from another thread, so the update is posted to the UI thread.
        // The list is replaced in place, so the adapter keeps the same list instance.
        runOnUiThread {
            this.items.replaceContent(items)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.lansalor.app.R.menu.library_carousel_item, menu)

        // Each icon is mutated before tinting, so the tint does not spread to other users of the
        // same drawable.
        for (i in 0 until menu.size()) {
            menu.getItem(i)?.let {
                val icon = it.icon?.mutate()
                icon?.let { DrawableCompat.setTint(icon, optionsColor) }
                it.icon = icon
            }
        }

        // Returning false keeps the menu from being shown.
        return isOptionsVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the options item is handled here. Any other item goes to the superclass.
        if (item.itemId == com.lansalor.app.R.id.action_options) {
            headerDelegate.notifyOptionsClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageSelected(itemId: Long, fragment: BaseLibraryFocusedItemFragment<*>) {
        // Selecting the already focused page again changes nothing.
        if (fragment == focusedItem) return

        // The old page drops the header and is told it was unselected before the new page gets the
        // header, so only one fragment holds it at a time.
        focusedItem?.let {
            it.setHeader(null)
            it.onPageUnselected()
        }

        fragment.setHeader(headerDelegate)

        // The cast throws if the fragment is not a LibraryCarouselItem.
        val newItem = fragment as LibraryCarouselItem
        notifyPageSelected(newItem)
        focusedItem = newItem
    }

    /**
     * One page on each side of the current one is kept built. On page 3, pages 2 and 4 exist.
     */
    override fun getOffscreenPageLimit(): Int = QUANTITY_CREATED_SCREENS_TO_EITHER_SIDE

    companion object {
        private const val QUANTITY_CREATED_SCREENS_TO_EITHER_SIDE = 1

        private const val BUNDLE_COLLAPSE_ID = "BUNDLE_COLLAPSE_ID"
        private const val BUNDLE_RECORDING_ID = "BUNDLE_RECORDING_ID"

        @JvmStatic
        fun start(context: Context, collapseId: String?, recordingId: String?) {
            val intent = Intent(context, LibraryNotificationActivity::class.java)
            intent.putExtra(BUNDLE_COLLAPSE_ID, collapseId)
            intent.putExtra(BUNDLE_RECORDING_ID, recordingId)
            context.startActivity(intent)
        }
    }
}
