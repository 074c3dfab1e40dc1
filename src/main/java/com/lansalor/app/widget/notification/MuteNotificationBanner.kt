package com.lansalor.app.widget.notification

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Date

/**
 * Banner shown while notifications are muted; it shows when the mute ends.
 */
class MuteNotificationBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Shows [dueDate], the end of the mute, as a time of day in the user's 12/24-hour format.
     */
    fun setNotificationDueDate(dueDate: Date) {
        text = DateFormat.getTimeFormat(context).format(dueDate)
    }
}
