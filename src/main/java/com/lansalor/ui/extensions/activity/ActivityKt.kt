/*
 * Activity helpers that read the top display cutout height and night mode, and show or hide the
 * status and navigation bars. Before Android 11 this is done with FLAG_FULLSCREEN and legacy
 * system UI visibility flags; from Android 11 it is done with WindowInsetsController. Both legacy
 * hide and show rebuild the visibility flags and merge in the light-bar flags from
 * createNavigationAndStatusBarStyleFlags, so bar icon contrast still follows the theme. The
 * Android 11+ functions have no version check of their own.
 */
@file:JvmName("ActivityKt")

package com.lansalor.ui.extensions.activity

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.AttrUtil

/**
 * Returns 0 below API 28, and also when the window, decor view, insets or cutout is absent, as
 * before the view is attached.
 */
fun Activity.getTopCutoutHeightPx(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    else 0

/**
 * Only the night bits of uiMode are compared, so an undefined night mode counts as not dark.
 */
val Activity.isDarkTheme: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * Each light-bar flag is added only when its API level is met and its boolean theme attribute is
 * true; below API 23 the result is always 0.
 */
fun Activity.createNavigationAndStatusBarStyleFlags(): Int {
    var flags: Int = 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (AttrUtil.getBooleanFromAttr(
                this,
                R.attr.sdk23lightStatusBar,
            )
        ) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (AttrUtil.getBooleanFromAttr(
                this,
                R.attr.sdk26lightNavigationBar,
            )
        ) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
    return flags
}

/**
 * IMMERSIVE_STICKY lets a swipe show the bars briefly while they stay hidden; with
 * enableFullscreenLayoutFlag the content is also laid out behind the status bar.
 */
fun Activity.hideSystemUIPreAndroid11(enableFullscreenLayoutFlag: Boolean) {
    val params = window.attributes
    params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
    window.decorView.systemUiVisibility =
        if (enableFullscreenLayoutFlag) (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                createNavigationAndStatusBarStyleFlags()) else (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                createNavigationAndStatusBarStyleFlags())
    // Assigning the attributes back applies the changed FLAG_FULLSCREEN to the window.
    window.attributes = params
}

fun Activity.showSystemUiPreAndroid11() {
    val params = window.attributes
    // Clears only FLAG_FULLSCREEN and keeps every other window flag.
    params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
    // Drops the hide, immersive and layout flags set by hideSystemUIPreAndroid11, keeping only the
    // light-bar flags.
    window.decorView.systemUiVisibility = 0 or createNavigationAndStatusBarStyleFlags()
    window.attributes = params
}

/**
 * Shows the system UI (status and navigation bar) for Android 30+.
 */
fun Activity.showSystemUiAndroid11Plus() {
    window.setDecorFitsSystemWindows(true)
    @Suppress("DEPRECATION") window.decorView.windowInsetsController?.show(
        android.view.WindowInsets.Type.statusBars()
                or android.view.WindowInsets.Type.navigationBars(),
    )
}

/**
 * Hide the system UI (status and navigation bar) for Android 30+.
 */
fun Activity.hideSystemUiAndroid11Plus() {
    window.setDecorFitsSystemWindows(true)
    // Set before hide, so a swipe shows the bars only temporarily.
    @Suppress("DEPRECATION") window.decorView.windowInsetsController?.setSystemBarsBehavior(
        android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
    @Suppress("DEPRECATION") window.decorView.windowInsetsController?.hide(
        android.view.WindowInsets.Type.statusBars()
                or android.view.WindowInsets.Type.navigationBars(),
    )
}
