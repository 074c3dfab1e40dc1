@file:JvmName("ActivityKt")

package com.lansalor.app.utils.extension.activity

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.View.SYSTEM_UI_FLAG_VISIBLE
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.annotation.RequiresApi

import com.lansalor.app.R
import com.lansalor.ui.utils.AttrUtil

/**
 * Returns height of statusBar in pixels
 * Important: density-independent - for correct values, should NOT be divided by
 * [DisplayMetrics density]
 */
val Activity.statusBarHeightPx: Int
    get() = if (Build.VERSION.SDK_INT >= 23) {
        // Reads the stable top inset from the decor view, so it is taken from the window insets
        // rather than from where the content view sits on screen.
        window.decorView.rootWindowInsets?.stableInsetTop ?: 0
    } else {
        // Before API 23 the offset of the content view from the screen top is used as the bar
        // height; the array stays {0, 0} if the content view is not found, giving 0.
        val location = intArrayOf(0, 0)
        window.decorView.findViewById<View>(android.R.id.content)?.getLocationOnScreen(location)
        location[1]
    }

/**
 * Returns height of topCutout in pixels
 * Important: density-independent - for correct values, should NOT be divided by
 * [DisplayMetrics density]
 */
val Activity.topCutoutHeightPx: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Any missing window, insets or cutout falls back to 0, so callers can add this value
        // without null checks.
        window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    } else {
        // Display cutouts are only reported from API 28, so older devices count as having none.
        0
    }

/** @return If true app is using Dark theme not the Light one */
fun Activity.isDarkTheme(): Boolean = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * Returns flags describing what kind of icon and text color and what scrim color should be used for
 * StatusBar and NavigationBar
 *
 * @return The composite set of flags to include in the systemUiVisibility.
 */
fun Activity.createNavigationAndStatusBarStyleFlags(): Int {
    var systemUiVisibilityFlags = 0
    // Light status bar icons exist only from API 23, so the theme attribute is read only there;
    // otherwise no flag is set.
    if (Build.VERSION.SDK_INT >= 23 && AttrUtil.getBooleanFromAttr(this, R.attr.sdk23lightStatusBar))
        systemUiVisibilityFlags = systemUiVisibilityFlags or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    // Light navigation bar icons exist only from API 26, gated the same way.
    if (Build.VERSION.SDK_INT >= 26 && AttrUtil.getBooleanFromAttr(this, R.attr.sdk26lightNavigationBar))
        systemUiVisibilityFlags = systemUiVisibilityFlags or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    return systemUiVisibilityFlags
}

/**
 * The method version for hiding system bars on Android version below 11, Can be used as SystemBars
 * visibility toggling Function. For Android version >= 11 the new Window.insetsController API should
 * be used
 *
 * @param enableFullscreenLayoutFlag If true, then the NavigationBar and StatusBar will not consume
 *                                   screen space, but will be drawn on top of the app.
 */
fun Activity.hideSystemUIPreAndroid11(enableFullscreenLayoutFlag: Boolean) {
    val attrs = window.attributes
    // The fullscreen window flag is set on a copy of the attributes and only takes effect when
    // they are written back below.
    attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
    if (enableFullscreenLayoutFlag)
        // The style flags are recomputed and ORed in on every call, because assigning
        // systemUiVisibility replaces all earlier flags.
        window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags() or
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                // Sticky immersive mode lets a swipe reveal the bars briefly without clearing the
                // hide flags.
                SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    else
        window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags() or
                SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    // Reassigning the attributes is what applies the changed window flag.
    window.attributes = attrs
}

/**
 * Should be used as SystemBars visibility toggling Function for Android version below 11 For Android
 * version >= 11 the new Window.insetsController API should be used
 */
fun Activity.showSystemUiPreAndroid11() {
    val attrs = window.attributes
    // Clears only FLAG_FULLSCREEN and leaves every other window flag as it was.
    attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
    window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags() or
            SYSTEM_UI_FLAG_VISIBLE
    window.attributes = attrs
}

//region Insets Controller API for Android version >= 11

/**
 * The method for showing system bars on Android version >= 11 For Android version below 11 the old
 * method should be used
 */
@RequiresApi(Build.VERSION_CODES.R)
fun Activity.showSystemUiAndroid11Plus() {
    // With decor fitting turned on, app content is laid out inside the system bar insets.
    window.setDecorFitsSystemWindows(true)
    window.decorView.windowInsetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
}

/**
 * The method for hiding system bars on Android version >= 11 For Android version below 11 the old
 * method should be used
 */
@RequiresApi(Build.VERSION_CODES.R)
fun Activity.hideSystemUiAndroid11Plus() {
    window.setDecorFitsSystemWindows(true)
    // The behavior is set before hiding so that a swipe shows the bars only for a moment.
    window.decorView.windowInsetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
}
//endregion
