/*
 * Top-level helpers that show or hide a badge on a drawable, logging a warning when the drawable
 * is not a BadgeDrawable. When a toolbar is given, showBadge can instead badge the toolbar's
 * overflow icon by wrapping it in a BreadcrumbBadgeDrawable.
 */
package com.lansalor.app.widget.badges

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import androidx.appcompat.widget.Toolbar

import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil

private const val TAG = "CustomBadgeUtilsKt"

fun hideBadge(drawable: Drawable) {
    (drawable as? BadgeDrawable)?.hideBadge() ?: ArloLog.w(TAG, "Cannot hide badge- BadgeDrawable appears not be set.")
}

fun showBadge(drawable: Drawable, toolbar: Toolbar?) {
    // The toolbar path runs only when a toolbar is given and the drawable is not already a
    // BreadcrumbBadgeDrawable. Otherwise the drawable itself is badged, or the warning is logged.
    toolbar?.takeIf { getAttachedBreadcrumbBadgeDrawable(drawable) == null }?.let {
        setBreadcrumbBadgeForToolbar(it)
        (it.overflowIcon as BreadcrumbBadgeDrawable).showBadge()
    } ?: (drawable as? BadgeDrawable)?.showBadge() ?: ArloLog.w(TAG, "Cannot show badge- BadgeDrawable appears not be set.")
}

private fun setBreadcrumbBadgeForToolbar(toolbar: Toolbar) {
    // Replaces the overflow icon with a wrapper around the current icon, then tints the wrapper
    // with the theme highlight colour using SRC_ATOP.
    toolbar.overflowIcon?.let { BreadcrumbBadgeDrawable(toolbar.context, it) }.also { toolbar.overflowIcon = it }
    (toolbar.overflowIcon as BreadcrumbBadgeDrawable).colorFilter =
        PorterDuffColorFilter(AttrUtil.getColorFromAttr(toolbar.context, R.attr.uiColorHighlight), PorterDuff.Mode.SRC_ATOP)
}

private fun getAttachedBreadcrumbBadgeDrawable(drawable: Drawable) =
    drawable as? BreadcrumbBadgeDrawable
