/*
 * Adds the navigation bar height to a view's bottom margin, once, when the view is first attached
 * to a window. On Android 11 and higher the height is read from the root window insets. On older
 * versions it comes from the platform's dimension resource.
 */
package com.lansalor.app.main.account.ui.createlocation

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import androidx.core.view.WindowInsetsCompat

class AndroidBarMarginChangeListener(private val context: Context) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        // The listener unregisters itself before measuring. Without this, each reattach would add
        // the bar height to the margin again.
        view.removeOnAttachStateChangeListener(this)
        val margin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 and higher, read the navigation bar inset.
            val insets = view.rootWindowInsets
            getBottomPaddingDependsOnCutouts(insets)
        } else {
            // For older Android versions.
            getNavigationBarHeight()
        }
        // Only views with margin-capable layout params are changed. For example, a bottom margin
        // of 16 with a 48 px bar becomes 64.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin + margin)
            view.requestLayout()
        }
    }

    override fun onViewDetachedFromWindow(v: View) = Unit

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getBottomPaddingDependsOnCutouts(insets: WindowInsets) =
        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

    @Suppress("DiscouragedApi")
    private fun getNavigationBarHeight(): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier(IDENTIFIER_NAME, IDENTIFIER_TYPE, IDENTIFIER_PACKAGE)
        // getIdentifier returns 0 when the resource is not found, so no margin is added in that
        // case.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private companion object {
        const val IDENTIFIER_TYPE = "dimen"
        const val IDENTIFIER_PACKAGE = "android"
        const val IDENTIFIER_NAME = "navigation_bar_height"
    }
}
