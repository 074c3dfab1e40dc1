/*
 * Sets the host activity's requested orientation. On creation, when enforcement is on and the
 * activity is not destroyed, it applies a default: user-chosen rotation on tablets and portrait on
 * other devices. setOrientationLock either pins the orientation the screen shows now or restores
 * that default. The tablet check reads a boolean resource.
 */
package com.lansalor.orientation

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.lansalor.logger.ArloLog

/**
 * The constructor is private, so instances come from init.
 */
class OrientationManager private constructor(
    private val activity: ComponentActivity,
    private val isAppDefaultScreenOrientationEnforced: Boolean = true
) : LifecycleObserver {

    companion object {
        @JvmStatic
        fun init(
            activity: AppCompatActivity,
            isOrientationManagingEnabled: Boolean = true
        ): OrientationManager {
            // isOrientationManagingEnabled becomes isAppDefaultScreenOrientationEnforced, and
            // false skips the default applied in the init block.
            return OrientationManager(activity, isOrientationManagingEnabled)
        }
    }

    init {
        // Every lifecycle state except DESTROYED is at least INITIALIZED, so only a destroyed
        // activity is left untouched.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) && isAppDefaultScreenOrientationEnforced) {
            setDefaultScreenOrientation()
        }
    }

    fun setDefaultScreenOrientation() {
        try {
            activity.requestedOrientation =
                if (isTablet()) ActivityInfo.SCREEN_ORIENTATION_USER else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
            ArloLog.w(
                javaClass.simpleName,
                "Error when trying to set orientation", e
            )
        }
    }

    private fun isTablet(): Boolean {
        return activity.resources.getBoolean(R.bool.isTablet)
    }

    fun setOrientationLock(isLocked: Boolean) {
        if (isLocked) {
            activity.requestedOrientation = getActivityInfoOrientation()
        } else {
            setDefaultScreenOrientation()
        }
    }

    private fun getActivityInfoOrientation(): Int {
        val config: Configuration = activity.resources.configuration
        val rotation: Int = activity.windowManager.defaultDisplay.rotation
        val requestedOrientation: Int = when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // In landscape, rotations 0 and 90 give normal landscape and any other rotation
                // gives reverse. For example, ROTATION_270 yields
                // SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                // In portrait, rotations 0 and 270 count as normal. For example, ROTATION_180
                // yields SCREEN_ORIENTATION_REVERSE_PORTRAIT.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
            }
            else -> config.orientation
        }
        return requestedOrientation
    }
}
