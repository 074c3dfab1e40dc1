/*
 * Provides a themed toolbar with a back icon and a single action menu item whose text or icon and
 * click handler can be swapped at runtime. Construction applies styling, reads the title
 * attribute, inflates the menu and caches the action item, in that order, so the action methods
 * depend on init having run. Clicks go to stored Runnables, which do nothing until a handler is
 * given.
 */
package com.lansalor.app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import com.lansalor.app.R

class ArloToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.settingsCustomToolbarStyle) :
    Toolbar(context, attrs, defStyleAttr) {

    /**
     * Filled during init by intMenuItems, and read by every action method.
     */
    private lateinit var menuItem: MenuItem
    private var backButtonResId = R.drawable.ic_arrow_left_ui_color_icon
    private var actionRunnable: Runnable? = null
    private var backRunnable: Runnable? = null

    init {
        initToolbarParameters()
        processAttributes(attrs)
        inflateMenu(R.menu.arlo_toolbar_menu)
        intMenuItems()
    }

    private fun intMenuItems() {
        menuItem = menu.findItem(R.id.arlo_toolbar_action)

        // Any menu item click runs the current action and reports the click as handled.
        setOnMenuItemClickListener {
            actionRunnable?.run()
            true
        }
    }

    fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            setNavigationIcon(backButtonResId)
        } else {
            navigationIcon = null
        }
    }

    fun setBackClickListener(onBack: () -> Unit) = setBackClickListener(Runnable { onBack() })

    fun setBackClickListener(runnable: Runnable? = null) {
        // A null runnable keeps the current back handler rather than clearing it.
        if (runnable != null) backRunnable = runnable
    }

    fun showActionButton(text: String, onAction: () -> Unit) = showActionButton(text, Runnable { onAction() })

    fun showActionButton(@DrawableRes imageId: Int, onAction: () -> Unit) = showActionButton(imageId, Runnable { onAction() })

    fun showActionButton(text: String, runnable: Runnable) {
        menuItem.title = text
        // Clears any earlier icon so the text shows alone; the image variant below clears the
        // title the same way.
        menuItem.icon = null
        menuItem.isVisible = true
        actionRunnable = runnable
    }

    fun showActionButton(@DrawableRes imageId: Int, runnable: Runnable) {
        menuItem.title = null
        menuItem.setIcon(imageId)
        menuItem.isVisible = true
        actionRunnable = runnable
    }

    fun setActionVisible(visible: Boolean) {
        menuItem.isVisible = visible
    }

    fun setActionEnabled(enabled: Boolean) {
        menuItem.isEnabled = enabled
    }

    private fun initToolbarParameters() {
        setTitleTextAppearance(context, R.style.Widget_ArloToolbar_Title)
        setBackgroundColor(context.getColorFromAttr(R.attr.uiColorToolbar))
        setNavigationIcon(backButtonResId)

        val resources = resources
        // Height comes from the theme's action bar size, resolved to a dimension resource.
        minimumHeight =
            resources.getDimensionPixelSize(context.getResourceFromAttr(android.R.attr.actionBarSize))

        setContentInsetsAbsolute(
            resources.getDimensionPixelSize(R.dimen.toolbar_title_padding_left),
            0
        )

        // Reads backRunnable on each click, so a handler set after construction still takes
        // effect.
        setNavigationOnClickListener { backRunnable?.run() }
        elevation = resources.getDimension(context.getResourceFromAttr(R.attr.toolbarElevation))
        clipChildren = false
        clipToPadding = false
    }

    private fun processAttributes(attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val styleable = context.obtainStyledAttributes(
                attributeSet, R.styleable.ArloToolbarAttributes, 0, 0
            )

            // Index 0 is the first entry of ArloToolbarAttributes, and a missing value sets a null
            // title.
            title = styleable.getString(0)

            styleable.recycle()
        }
    }
}
