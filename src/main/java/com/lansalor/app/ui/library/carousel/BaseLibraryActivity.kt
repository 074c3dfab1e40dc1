/*
 * Base activity for the library carousel screens, which switches between fullscreen and regular
 * presentation based on screen orientation, with landscape meaning fullscreen. onCreate checks
 * data model integrity before the superclass setup, then reads the primary text color and asks the
 * subclass for its header delegate. onStart and onConfigurationChanged feed the current
 * orientation into the abstract setFullscreenMode. Subclasses keep isFSMode in step there and use
 * the protected helpers to position the snackbar container, set system UI flags and pick a
 * background.
 */
package com.lansalor.app.ui.library.carousel

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle

import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.model.checkDataModelIntegrity
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.activity.createNavigationAndStatusBarStyleFlags
import com.lansalor.ui.extensions.activity.getTopCutoutHeightPx
import com.lansalor.ui.utils.AttrUtil

import ir.mahdi.mzip.R

abstract class BaseLibraryActivity : RequestPermissionsCompatActivity(), BaseLibraryCarouselView {

    /**
     * Current fullscreen state, set by the subclass's setFullscreenMode; onWindowFocusChanged
     * reapplies window flags from it.
     */
    protected var isFSMode = false

    var optionsColor: Int = 0

    lateinit var headerDelegate: LibraryFocusedItemHeaderActivityDelegate

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        checkDataModelIntegrity()
        super.onCreate(savedInstanceState)
        optionsColor = AttrUtil.getColorFromAttr(this, android.R.attr.textColorPrimary)
        // This runs inside super.onCreate of any subclass, so initHeaderDelegate is called before
        // the rest of the subclass's onCreate body has run.
        headerDelegate = initHeaderDelegate()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()

        // Runs on every start, so an orientation change made while stopped is still applied; for
        // example, portrait passes false.
        setFullscreenMode(isFullscreenOrientation(this@BaseLibraryActivity.resources.configuration.orientation))
    }

    override fun startLoading() {}

    override fun stopLoading() {}

    /**
     * Hops to the UI thread and runs the runnable only if the lifecycle is at least CREATED;
     * otherwise it logs a warning and drops the runnable. The result is true whether or not the
     * runnable ran.
     */
    override fun post(runnable: () -> Unit): Boolean {
        this@BaseLibraryActivity.runOnUiThread {
            if (this@BaseLibraryActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                runnable()
            } else {
                ArloLog.w(this.TAG, "post called after view destroyed")
            }
        }

        return true
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setFullscreenMode(isFullscreenOrientation(newConfig.orientation))
    }

    /**
     * Centers the container's pivot on the window; outside fullscreen, the status bar height is
     * subtracted and the top cutout height added before halving. Example: height 2000, status bar
     * 60, cutout 80 gives pivotY (2000 - 60 + 80) / 2 = 1010; in fullscreen it is 1000.
     */
    protected fun setupTopSnackBarContainer(snackBarContainer: CoordinatorLayout, isFullscreen: Boolean) {
        val windowSize = Point()
        this@BaseLibraryActivity.windowManager.defaultDisplay.getSize(windowSize)

        val statusBarId = this@BaseLibraryActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeightOffset = if (!isFullscreen) this@BaseLibraryActivity.resources.getDimensionPixelSize(statusBarId) else 0

        val topCutoutHeightOffset = if (!isFullscreen) this@BaseLibraryActivity.getTopCutoutHeightPx() else 0

        snackBarContainer.pivotX = windowSize.x.toFloat() / 2
        snackBarContainer.pivotY = (windowSize.y.toFloat() - statusBarHeightOffset + topCutoutHeightOffset) / 2
    }

    /**
     * Overwrites the whole systemUiVisibility value, so flags set elsewhere are replaced; both
     * branches add the flags from createNavigationAndStatusBarStyleFlags.
     */
    protected fun updateActivityWindowFlags(fullscreen: Boolean) {
        if (fullscreen) {
            this@BaseLibraryActivity.window.decorView.systemUiVisibility =
                0x1700 or 0x0006 or createNavigationAndStatusBarStyleFlags()
        } else {
            this@BaseLibraryActivity.window.decorView.systemUiVisibility =
                0x0000 or createNavigationAndStatusBarStyleFlags()
        }
    }

    @CallSuper
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Only on gaining focus, and it uses the stored isFSMode rather than recomputing from
        // orientation.
        if (hasFocus) {
            updateActivityWindowFlags(isFSMode)
        }
    }

    /**
     * Resolves a theme attribute to a resource id, meant for setBackgroundResource.
     */
    @ColorRes
    protected fun getBackgroundResource(isFullscreen: Boolean): Int {
        return if (isFullscreen) {
            AttrUtil.getResourceFromAttr(this@BaseLibraryActivity, android.R.attr.textColorPrimary)
        } else {
            AttrUtil.getResourceFromAttr(this@BaseLibraryActivity, R.attr.colorPrimary)
        }
    }

    /**
     * Only landscape counts as fullscreen; portrait and undefined orientations give false.
     */
    private fun isFullscreenOrientation(orientation: Int) = (orientation == Configuration.ORIENTATION_LANDSCAPE)

    abstract fun setFullscreenMode(isFullscreen: Boolean)

    abstract fun initHeaderDelegate(): LibraryFocusedItemHeaderActivityDelegate
}
