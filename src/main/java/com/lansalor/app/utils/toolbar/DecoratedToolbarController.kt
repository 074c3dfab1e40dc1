package com.lansalor.app.utils.toolbar

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.lansalor.app.widget.badges.hideBadge
import com.lansalor.app.widget.badges.showBadge
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.material.appbar.AppBarLayout

/**
 * The purpose of this object is to show and hide decorations on Toolbar in Activity.
 */
class DecoratedToolbarController(private val toolbarContainer: AppBarLayout, private val activity: AppCompatActivity, private val decorations: List<ToolbarDecoration>) {
    /**
     * Maps each shown decoration to the view added for it, so hiding or redisplaying removes
     * exactly that view from the container.
     */
    private val displayedDecorationViews: MutableMap<ToolbarDecoration, View> = mutableMapOf()
    /** To prevent iteration at the every toolbar decoration at the every state change we'll iterate only once to find toolbar instance  */
    private val toolbar: Toolbar?

    init {
        // we'll iterate only once to find toolbar instance
        toolbar = (0 until toolbarContainer.childCount)
                .firstNotNullOfOrNull { toolbarContainer.getChildAt(it) as? Toolbar }

        if (toolbar == null) {
            ArloLog.w(TAG, "Toolbar not found")
        } else {
            ArloLog.d(TAG, "Toolbar found in container")
        }
    }

    /**
     * Without a Toolbar child no action bar is set, but decorations are still refreshed.
     */
    fun setup() {
        toolbar?.apply {
            activity.setSupportActionBar(this)
        }
        refresh()
    }

    /**
     * Any earlier view for this decoration is removed first, so a refresh replaces it instead of
     * stacking a second copy.
     */
    private fun displayDecoration(decoration: ToolbarDecoration) {
        hideDecoration(decoration)

        displayedDecorationViews[decoration] = decoration.createViewForDecoration(toolbarContainer).also {
            // if view already has LayoutParams then reuse them
            val params = it.layoutParams ?: ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            // to ensure that decoration views will be always displayed on top
            toolbarContainer.addView(it, 0, params)
        }
    }

    private fun hideDecoration(decoration: ToolbarDecoration) {
        displayedDecorationViews.remove(decoration)?.let {
            toolbarContainer.removeView(it)
        }
    }

    /**
     * Each decoration is inserted at index 0, so walking the list backwards leaves the first
     * decoration on top; for [A, B] B goes in first and A then pushes it down.
     */
    fun refresh() {
        decorations
                .reversed() // to maintain insert order
                .forEach {
                    if (it.isEnabled()) {
                        displayDecoration(it)
                    } else {
                        hideDecoration(it)
                    }
                }
        updateWindowFeatures()
    }

    fun hide() {
        toolbarContainer.visibility = GONE
    }

    fun show() {
        toolbarContainer.visibility = VISIBLE
        updateWindowFeatures()
    }

    /**
     * Window changes are skipped while the container is gone, and show() calls this again so they
     * are applied once it becomes visible.
     */
    fun updateWindowFeatures() {
        if (toolbarContainer.isVisible) {
            decorations.filter { it.isEnabled() }.forEach {
                it.applyWindowModifications(activity.window)
            }
        }
    }

    /**
     * Nothing happens when there is no toolbar or it has no overflow icon.
     */
    fun showOverflowIconBadge() {
        toolbar?.overflowIcon?.let {
            showBadge(it, toolbar)
        }
    }

    fun hideOverflowIconBadge() {
        toolbar?.overflowIcon?.let {
            hideBadge(it)
        }
    }
}
