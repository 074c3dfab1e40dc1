/*
 * Builds the add button view shown under entry lists, in one of two styles chosen by
 * isLightButton. The light style is a bare AppCompatButton on a flat colorPrimary background. The
 * dark style uses theme dark colors and rounded corners, and it is wrapped in a LinearLayout so
 * its side margins take effect. Clicks call the supplied action.
 */
package com.lansalor.routines.ui.modes.settings.factory

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.AttrUtil

class CreateAddButtonFactory(private val context: Context,
                             @StringRes private val titleStringId: Int,
                             private val isLightButton: Boolean,
                             private val enabled: Boolean,
                             private val action: () -> Unit) : Factory<View> {

    override fun create(): View {

        val actionButton = AppCompatButton(context).apply {

            // The light style reads a color state list resource; the dark style takes a single
            // color resolved from a theme attribute.
            if (isLightButton) {
                setTextColor(ContextCompat.getColorStateList(context, R.color.routines_title_text_color))
            } else {
                setTextColor(AttrUtil.getColorFromAttr(context, R.attr.routinesDarkButtonTextColor))
            }
            setText(context.getString(titleStringId))
            // getDimension already returns pixels, so the unit is PX; the default SP unit would
            // scale the size a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_medium))
            gravity = Gravity.CENTER
            isEnabled = enabled
            // Keeps the title's own letter case instead of any all-caps button styling.
            isAllCaps = false
            setOnClickListener {
                action.invoke()
            }
        }

        // Replacing the background drops the default button drawable; only the dark style sets a
        // corner radius, so the light button has square corners.
        val gradientDrawable = GradientDrawable().apply {
            if (isLightButton) {
                setColor(ColorStateList.valueOf(AttrUtil.getColorFromAttr(actionButton.context, androidx.appcompat.R.attr.colorPrimary)))
            } else {
                setColor(AttrUtil.getColorFromAttr(actionButton.context, R.attr.routinesDarkButtonBackgroundColor))
                cornerRadius =
                    actionButton.context.resources.getDimensionPixelSize(com.lansalor.routines.R.dimen.routines_dark_button_corner_radius).toFloat()
            }
        }

        actionButton.background = gradientDrawable

        // Margins only take effect inside a parent that reads LinearLayout.LayoutParams. So the
        // dark button gets full width and container padding on each side, then is placed in its
        // own LinearLayout.
        if (!isLightButton) {
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.marginStart = context.resources.getDimensionPixelSize(com.lansalor.routines.R.dimen.routines_container_padding)
            params.marginEnd = context.resources.getDimensionPixelSize(com.lansalor.routines.R.dimen.routines_container_padding)
            actionButton.layoutParams = params

            val linearLayout = LinearLayout(context)
            linearLayout.addView(actionButton)
            return linearLayout
        } else {
            // The light button has no layout params here, so its size is left to the view that
            // receives it.
            return actionButton
        }
    }
}
