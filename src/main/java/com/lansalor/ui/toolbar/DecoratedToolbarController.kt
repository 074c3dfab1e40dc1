/*
 * Manages an AppBarLayout's Toolbar and a list of injected decorations for one activity, and is
 * built through the assisted factory from the container and the activity. setup installs the first
 * Toolbar child as the support action bar and then calls refresh. refresh adds or removes each
 * decoration's banner view and then applies window changes. Views that are shown are tracked per
 * decoration, so repeated refreshes replace banners rather than stacking them. Window changes are
 * applied only while the container is visible.
 */
package com.lansalor.ui.toolbar

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.material.appbar.AppBarLayout

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class DecoratedToolbarController @AssistedInject constructor(
    @Assisted(APP_BAR_LAYOUT) private val toolbarContainer: AppBarLayout,
    @Assisted(APP_COMPAT_ACTIVITY) private val activity: AppCompatActivity,
    private val decorations: List<@JvmSuppressWildcards ToolbarDecoration>
) {

    /**
     * Picks the first direct child that is a Toolbar, so nested toolbars are not found. When this
     * is null, setup skips installing the action bar.
     */
    private val toolbar: Toolbar? =  let findToolbar@{
        var child: Toolbar? = null
        for (index in 0 until toolbarContainer.childCount) {
            toolbarContainer.getChildAt(index).let {
                if (it is Toolbar) {
                    child = it
                    return@findToolbar child
                }
            }
        }
        child
    }

    init {
        if (toolbar == null) {
            ArloLog.w(TAG, "Toolbar not found")
        } else {
            ArloLog.d(TAG, "Toolbar found in container")
        }
    }

    fun setup() {
        toolbar?.let {
            activity.setSupportActionBar(it)
        }
        refresh()
    }

    /**
     * Keeping track of views displayed for the enabled decorations
     */
    private val displayedDecorationViews = mutableMapOf<ToolbarDecoration, View>()
    private fun displayDecoration(decoration: ToolbarDecoration) {
        // Removing any earlier view first means a refresh recreates the banner instead of adding a
        // duplicate.
        hideDecoration(decoration)
        decoration.createViewForDecoration(toolbarContainer).let { view ->
            // make the view full width
            val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // Inserted at index 0 so the banner sits above the toolbar.
            toolbarContainer.addView(view, 0, layoutParams)
            displayedDecorationViews[decoration] = view
        }
    }

    private fun hideDecoration(decoration: ToolbarDecoration) {
        displayedDecorationViews.remove(decoration)?.let { view ->
            toolbarContainer.removeView(view)
        }
    }

    fun refresh() {
        // Because the list is walked in reverse and each view goes to index 0, the decorations end
        // up in list order from the top. For [A, B], B is added first and then A is placed before
        // it.
        decorations.reversed().forEach {
            if (it.isEnabled()) {
                displayDecoration(it)
            } else {
                hideDecoration(it)
            }
        }
        updateWindowFeatures()
    }

    fun hide() {
        toolbarContainer.visibility = View.GONE
    }

    fun show() {
        toolbarContainer.visibility = View.VISIBLE
        // hide does not undo window modifications. show reapplies them because
        // updateWindowFeatures does nothing while the container is hidden.
        updateWindowFeatures()
    }

    fun updateWindowFeatures() {
        if (toolbarContainer.visibility == View.VISIBLE) {
            decorations.filter { it.isEnabled() }.forEach {
                it.applyWindowModifications(activity.window)
            }
        }
    }

    private companion object {
        const val APP_BAR_LAYOUT = "appBarLayout"
        const val APP_COMPAT_ACTIVITY = "appCompatActivity"
    }

    @AssistedFactory
    interface DecoratedToolbarControllerFactory {
        fun create(
            @Assisted(APP_BAR_LAYOUT) toolbarContainer: AppBarLayout,
            @Assisted(APP_COMPAT_ACTIVITY) activity: AppCompatActivity
        ): DecoratedToolbarController
    }
}
