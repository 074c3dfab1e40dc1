/*
 * A banner for settings screens that inflates a fixed layout into itself once, at construction.
 * Callers then set its title text and its root background colour from resource ids, and show or
 * hide the whole banner.
 */
package com.lansalor.app.settings.device.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.utils.extension.view.collapse
import com.lansalor.app.utils.extension.view.expand
import com.lansalor.ui.view.ArloTextView

/**
 * Device settings status alert widget.
 *
 * Alert view for common functionality across settings.
 *
 */
class DeviceSettingsStatusAlertWidget @JvmOverloads constructor(
    context : Context,
    attributeSet : AttributeSet? = null,
    defStyle : Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    
    /**
     * Both views are bound in init, so every method below can use them without null checks.
     */
    private var alertText : ArloTextView
    private var layout : ConstraintLayout

    init {
        // Inflation has to come before the findViewById calls below, or the non-null lookups would
        // fail.
        inflate(context, R.layout.settings_device_status_alert, this)
        
        alertText = findViewById(R.id.text_settings_device_alert_title)
        layout = findViewById(R.id.layout_root)

    }

    /**
     * Takes resource ids, not resolved values; the colour is resolved through ContextCompat
     * against this view's context.
     */
    fun setAlert(@StringRes alertString: Int, @ColorRes backgroundColor: Int) {
        alertText.text = resources.getString(alertString)
        layout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
    }

    fun setAlertTitle(@StringRes alertString: Int) {
        alertText.text = resources.getString(alertString)
    }

    fun setAlertBackground(@ColorRes backgroundColor: Int) {
        layout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
    }

    fun expandView() {
        // Runs expand only from GONE; an INVISIBLE view is left as it is.
        if (visibility == GONE) {
            expand()
        }
    }

    fun collapseView() {
        // Runs collapse only while VISIBLE, so GONE or INVISIBLE banners are untouched.
        if (visibility == VISIBLE) {
            collapse()
        }
    }
}
