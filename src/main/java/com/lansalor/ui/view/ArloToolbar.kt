/*
 * Builds a themed toolbar with a back icon and two menu action slots, and forwards their clicks to
 * Runnables the caller registers. Construction styles the bar from theme attributes, then reads
 * the title and navigation icon from XML, then inflates the menu and resolves its two items. The
 * navigation listener and the menu listener are installed once during init. They read the stored
 * Runnable at click time, so a handler can be replaced at any point without reinstalling a
 * listener.
 */
package com.lansalor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.R

class ArloToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.settingsCustomToolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {
    private var backRunnable: Runnable? = null
    private var actionRunnable: Runnable? = null
    private var actionSecondaryRunnable: Runnable? = null
    private lateinit var menuItem: MenuItem
    private lateinit var menuItemSecondary: MenuItem
    @DrawableRes
    private var backButtonResId: Int

    init {
        // This is only the theme default for the back icon; processAttributes replaces it when the
        // XML sets a navigationIcon.
        backButtonResId = AttrUtil.getDrawableIdFromAttr(context, R.attr.toolbar_back_icon)
        initToolbarParameters()
        processAttributes(attrs)
        // The menu has to be inflated before intMenuItems, because findItem looks the two items up
        // in it to fill the lateinit fields.
        inflateMenu(R.menu.arlo_toolbar_menu)
        intMenuItems()
    }

    private fun intMenuItems() {
        menuItem = menu.findItem(R.id.arlo_toolbar_action)
        menuItemSecondary = menu.findItem(R.id.arlo_toolbar_action_secondary)

        setOnMenuItemClickListener {
            when (it?.itemId) {
                R.id.arlo_toolbar_action -> actionRunnable?.run()
                R.id.arlo_toolbar_action_secondary -> actionSecondaryRunnable?.run()
            }
            // Returning true marks every menu click as handled, including clicks on an item that
            // has no Runnable registered.
            true
        }
    }

    fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            setNavigationIcon(backButtonResId)

        } else {
            setNavigationIcon(null)
        }
    }

    fun setBackClickListener(onBack: () -> Unit) {
        setBackClickListener(Runnable(onBack))
    }

    fun setBackClickListener(runnable: Runnable? = null) {
        // Passing null keeps the earlier back Runnable rather than clearing it.
        runnable?.let { backRunnable = runnable }
    }

    fun showActionButton(text: String, onAction: () -> Unit) {
        showActionButton(text, Runnable(onAction))
    }

    fun showActionButton(@DrawableRes imageId: Int, onAction: () -> Unit) {
        showActionButton(imageId, Runnable(onAction))
    }

    /**
     * Text mode clears any icon left by the image overload so the item shows as a title; the image
     * overload does the reverse by clearing the title.
     */
    fun showActionButton(text: String, runnable: Runnable) {
        menuItem.title = text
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

    fun showActionSecondaryButton(@DrawableRes imageId: Int, runnable: Runnable) {
        menuItemSecondary.title = null
        menuItemSecondary.setIcon(imageId)
        menuItemSecondary.isVisible = true
        actionSecondaryRunnable = runnable
    }

    /**
     * Both setters touch only the primary item; the secondary item is changed only through
     * showActionSecondaryButton.
     */
    fun setActionVisible(visible: Boolean) {
        menuItem.isVisible = visible
    }

    fun setActionEnabled(enabled: Boolean) {
        menuItem.isEnabled = enabled
    }

    private fun initToolbarParameters() {
        setTitleTextAppearance(context, com.lansalor.commonresources.R.style.Widget_ArloToolbar_Title)
        setBackgroundColor(AttrUtil.getColorFromAttr(context, com.lansalor.commonresources.R.attr.uiColorToolbar))
        setTitleTextColor(AttrUtil.getColorFromAttr(context, R.attr.toolbarTitleColor))
        setSubtitleTextColor(AttrUtil.getColorFromAttr(context, R.attr.toolbarTitleColor))
        minimumHeight = resources.getDimensionPixelSize(AttrUtil.getResourceFromAttr(context, android.R.attr.actionBarSize))

        // The title starts after the left padding dimension, with no end inset.
        setContentInsetsAbsolute(resources.getDimensionPixelSize(com.lansalor.commonresources.R.dimen.toolbar_title_padding_left), 0)
        setNavigationOnClickListener {
            backRunnable?.run()
        }

        elevation = resources.getDimension(AttrUtil.getResourceFromAttr(context, com.lansalor.commonresources.R.attr.toolbarElevation))
        clipChildren = false
        setClipToPadding(false)
    }

    private fun processAttributes(attributeSet: AttributeSet?) {

        // The custom title attribute is read only when XML attributes exist, but the Toolbar
        // styleable below is read even with null attrs, so the icon then falls back to the themed
        // back icon.
        attributeSet?.let {
            val toolbarAttributes = context.obtainStyledAttributes(
                    attributeSet,
                    com.lansalor.commonresources.R.styleable.ArloToolbarAttributes,
                    0,
                    0
            )
            setTitle(toolbarAttributes.getString(com.lansalor.commonresources.R.styleable.ArloToolbarAttributes_toolbarTitle))
            toolbarAttributes.recycle()
        }

        val toolbarAttributes = context.obtainStyledAttributes(
                attributeSet,
                androidx.appcompat.R.styleable.Toolbar
        )
        backButtonResId = toolbarAttributes.getResourceId(
                androidx.appcompat.R.styleable.Toolbar_navigationIcon,
                AttrUtil.getDrawableIdFromAttr(context, R.attr.toolbar_back_icon))
        // Setting the icon here shows the back button by default; setBackButtonVisible(false)
        // removes it.
        setNavigationIcon(backButtonResId)
        toolbarAttributes.recycle()
    }
}
