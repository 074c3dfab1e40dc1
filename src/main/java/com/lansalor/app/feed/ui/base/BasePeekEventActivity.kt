/*
 * Switches a peek-event activity between fullscreen in landscape and regular mode otherwise. The
 * mode is chosen again in onStart and on each configuration change, and the subclass's
 * setFullscreenMode does the switching. The stored flag is written only through setFSMode, and
 * onWindowFocusChanged reapplies the matching system UI flags each time the window regains focus.
 * It also implements the carousel view's post, which runs work on the UI thread only while the
 * lifecycle is not yet destroyed.
 */
package com.lansalor.app.feed.ui.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.lifecycle.Lifecycle
import com.lansalor.app.ui.library.carousel.BaseLibraryCarouselView
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.model.checkDataModelIntegrity
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.activity.createNavigationAndStatusBarStyleFlags
import com.lansalor.ui.utils.AttrUtil

/**
 * Base activity for peek event screens. It switches between fullscreen and regular mode depending on the
 * screen orientation and implements [BaseLibraryCarouselView].
 */
abstract class BasePeekEventActivity : RequestPermissionsCompatActivity(), BaseLibraryCarouselView {

    /**
     * Resolved in onCreate from the theme's textColorPrimary and stays 0 until then.
     */
    @ColorInt
    var optionsColor = 0

    /**
     * Read back by onWindowFocusChanged to restore the window flags; this class never sets it
     * itself, so it stays false until a subclass calls setFSMode.
     */
    private var isFSMode = false
    /**
     * Called with true for landscape and false for every other orientation, from both onStart and
     * onConfigurationChanged.
     */
    abstract fun setFullscreenMode(show: Boolean)

    protected fun isFSMode(): Boolean {
        return isFSMode
    }

    protected fun setFSMode(isNewFS: Boolean) {
        isFSMode = isNewFS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        checkDataModelIntegrity(this)
        super.onCreate(savedInstanceState)
        optionsColor = AttrUtil.getColorFromAttr(this, android.R.attr.textColorPrimary)
    }

    override fun onStart() {
        super.onStart()
        // Apply the mode matching the current orientation when opened
        val configuration = resources.configuration
        // Runs every time the activity becomes visible, not only at creation, so the mode matches
        // the orientation on each return.
        setFullscreenMode(isFullscreenOrientation(configuration.orientation))
    }

    /**
     * The lifecycle check happens when the queued block runs, not when post is called, so work
     * posted just before destruction is dropped with a warning. The return value is true even when
     * the runnable is dropped.
     */
    override fun post(runnable: () -> Unit): Boolean {
        runOnUiThread {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
                runnable()
            else
                ArloLog.w(getTAG(this), "post called after view destroyed")
        }
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Handle screen rotate
        setFullscreenMode(isFullscreenOrientation(newConfig.orientation))
    }

    @Suppress("DEPRECATION")
    protected fun updateActivityWindowFlags(fsMode: Boolean) {
        // Fullscreen lays content out behind the status and navigation bars and hides both;
        // immersive sticky lets a swipe show the bars only for a short time.
        if (fsMode) {
            window.decorView.systemUiVisibility =
                (((View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or createNavigationAndStatusBarStyleFlags()))
        } else {
            // The style flags are ORed into both branches, so the bar styling survives every
            // switch between modes.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE or createNavigationAndStatusBarStyleFlags()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplying on focus gain restores the flags for the stored mode after another window,
        // such as a dialog, held focus.
        if (hasFocus)
            updateActivityWindowFlags(isFSMode)
    }

    /**
     * Only landscape counts; portrait, square and undefined orientations all give regular mode.
     */
    private fun isFullscreenOrientation(orientation: Int): Boolean {
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
