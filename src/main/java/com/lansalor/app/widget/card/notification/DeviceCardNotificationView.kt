/*
 * Image view that starts hidden and becomes visible only once a model is applied.
 * setNotificationModel picks the icon from the model type. It then sets a click listener that runs
 * the model's handler, replacing any earlier listener.
 */
package com.lansalor.app.widget.card.notification

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.changeColorTint

class DeviceCardNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        visibility = GONE
    }

    fun setNotificationModel(notificationModel: DeviceCardNotificationModel) {
        setIconType(notificationModel.iconType)
        setOnClickListener {
            notificationModel.onActionClick()
        }
    }

    private fun setIconType(iconType: DeviceCardNotificationModel.Type) {
        when (iconType) {
            DeviceCardNotificationModel.Type.ALERT -> {
                setImageResource(R.drawable.ic_warning_error)
            }
            DeviceCardNotificationModel.Type.INFO -> {
                val drawableToUse = ContextCompat.getDrawable(context, R.drawable.information_icon)
                    ?.changeColorTint(context, com.lansalor.app.R.attr.smallDeviceCardInfo)
                setImageDrawable(drawableToUse)
            }
        }
        visibility = VISIBLE
    }
}
