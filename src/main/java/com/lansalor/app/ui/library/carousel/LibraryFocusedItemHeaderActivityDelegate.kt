/*
 * Implements the header on an activity's toolbar and action bar, which are fetched from
 * ToolbarProvider on every call. Text, transparency and colours are written to those views
 * directly. Actions, favourite state and the options colour go to constructor callbacks instead.
 * Show and hide fade the toolbar and keep a single animator, so a new call cancels the one
 * running. The subtitle is cached so that hiding and re-showing it restores the last value.
 */
package com.lansalor.app.ui.library.carousel

import android.content.Context
import android.view.MenuItem
import android.view.ViewPropertyAnimator

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView

class LibraryFocusedItemHeaderActivityDelegate(
    private val context: Context,
    private val toolbarProvider: ToolbarProvider,
    private val actionsChangedCallback: (actions: Set<LibraryFocusedItemView.Action>) -> Unit,
    private val optionsColorChangeCallback: (color: Int) -> Unit,
    private val favoriteChangeCallback: (favorite: Boolean) -> Unit
) : LibraryFocusedItemHeader {

    /**
     * Kept while the subtitle is hidden so setSubtitleVisible(true) can restore it; null until the
     * first setSubtitle.
     */
    private var subtitle: String? = null
    var isSubtitleVisible: Boolean = true
        private set
    private var optionsClickListener: LibraryFocusedItemHeader.OptionsClickListener? = null

    private var toolbarAnimator: ViewPropertyAnimator? = null

    override fun setTitle(title: String) {
        toolbarProvider.actionToolbar?.title = title
    }

    override fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
        // While hidden, the new text is only cached.
        if (isSubtitleVisible)
            toolbarProvider.actionToolbar?.subtitle = subtitle
    }

    override fun setSubtitleVisible(visible: Boolean) {
        this.isSubtitleVisible = visible
        toolbarProvider.actionToolbar?.subtitle = if (isSubtitleVisible) subtitle else null
    }

    override fun setActions(actions: Set<LibraryFocusedItemView.Action>) {
        actionsChangedCallback(actions)
    }

    override fun setCloseable(closeable: Boolean) {
        // A closeable header shows the up button; with no action bar this does nothing.
        toolbarProvider.actionToolbar?.setDisplayHomeAsUpEnabled(closeable)
    }

    override fun setTransparent(transparent: Boolean) {
        if (transparent)
            toolbarProvider.toolbar.setBackgroundResource(R.drawable.library_carousel_controls_drawable)
        else
            toolbarProvider.toolbar.setBackgroundResource(com.lansalor.commonresources.R.drawable.color_ui_background_drawable)
    }

    override fun show() {
        // Cancelling first stops a running fade from competing with the new one.
        toolbarAnimator?.cancel()
        // The action bar is shown at the start so it is visible while fading in.
        toolbarAnimator = toolbarProvider.toolbar.animateLibraryControlShow(startCallback = {
           toolbarProvider.actionToolbar?.show()
        })
    }

    override fun hide() {
        toolbarAnimator?.cancel()
        // The action bar is hidden only at the end so the fade-out stays visible.
        toolbarAnimator = toolbarProvider.toolbar.animateLibraryControlHide(finishCallback = {
            toolbarProvider.actionToolbar?.hide()
        })
    }

    override fun setAccentColor(@ColorRes colorResource: Int) {
        // The resource is resolved against the stored context before being applied.
        @ColorInt val color = ContextCompat.getColor(context, colorResource)
        toolbarProvider.toolbar.setTitleTextColor(color)
        toolbarProvider.toolbar.setSubtitleTextColor(color)
        // The callback receives the resolved colour int, not the resource id.
        optionsColorChangeCallback(color)
    }

    override fun setSubtitleColor(@ColorRes colorResource: Int) {
        @ColorInt val color = ContextCompat.getColor(context, colorResource)
        toolbarProvider.toolbar.setSubtitleTextColor(color)
    }

    override fun setFavorite(favorite: Boolean) {
        favoriteChangeCallback(favorite)
    }

    override fun setOptionsClickListener(listener: LibraryFocusedItemHeader.OptionsClickListener?) {
        this.optionsClickListener = listener
    }

    override fun notifyOptionsClick() {
        optionsClickListener?.onOptionsClick()
    }

    override fun notifyOptionsClicked(item: MenuItem) {
        optionsClickListener?.onOptionsClick(item)
    }

    /**
     * The toolbar is required, while the action bar may be null, in which case calls on it are
     * skipped.
     */
    interface ToolbarProvider {

        val toolbar: Toolbar

        val actionToolbar: ActionBar?
    }
}
