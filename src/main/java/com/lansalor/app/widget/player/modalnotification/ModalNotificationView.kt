/*
 * Inflates a fixed modal layout into this ConstraintLayout, starts hidden, and fills it from a
 * ModalNotificationModel. showNotification first lets setupIcon choose the icon or the spinner. It
 * then shows and fills the title, message and both buttons when their model fields are set and
 * hides them when null, wiring clicks to the model's lambdas. Last, it picks a background and
 * makes the view visible. Each call sets the state of every part, so one view can be reused across
 * models.
 */
package com.lansalor.app.widget.player.modalnotification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.lansalor.app.R
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloTextView

/**
 * Shows a modal notification, such as "connecting device", in the video view.
 */
class ModalNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Looked up once in init and reused by every showNotification call.
     */
    private val icon: AppCompatImageView
    private val progressBar: ProgressBar
    private val title: ArloTextView
    private val body: ArloTextView
    private val primaryButton: AppCompatButton
    private val secondaryButton: AppCompatButton

    init {
        // Hidden until showNotification runs, so the empty layout is not drawn before content is
        // set.
        visibility = GONE
        // Inflates with this view as the root, so the ids below are found among its children.
        inflate(context, R.layout.video_view_layout_modal_notification, this)

        icon = findViewById(R.id.modal_notification_icon)
        progressBar = findViewById(R.id.modal_notification_progress_bar)
        title = findViewById(R.id.modal_notification_title)
        body = findViewById(R.id.modal_notification_body)
        primaryButton = findViewById(R.id.modal_notification_primary_stroke_button)
        secondaryButton = findViewById(R.id.modal_notification_secondary_button)
    }

    fun showNotification(notification: ModalNotificationModel) {

        setupIcon(notification.notificationType)

        // let returns Unit, which is not null, so the elvis branch runs only when action is null.
        // Clearing the listener there keeps a previous model's action from firing.
        notification.action?.let { action ->
            icon.setOnClickListener { action.invoke() }
        } ?: icon.setOnClickListener(null)

        // When null, the old text is left in place but hidden.
        if (notification.title != null) {
            title.text = notification.title
            title.visibility = VISIBLE
        } else {
            title.visibility = GONE
        }
        if (notification.message != null) {
            body.text = notification.message
            body.visibility = VISIBLE
        } else {
            body.visibility = GONE
        }
        // The click lambda captures this model, so a click runs the action of the model shown when
        // the listener was set.
        if (notification.primaryButton != null) {
            primaryButton.text = notification.primaryButton.title
            primaryButton.setOnClickListener {
                notification.primaryButton.action.invoke()
            }
            primaryButton.visibility = VISIBLE
        } else {
            primaryButton.visibility = GONE
        }

        if (notification.secondaryButton != null) {
            secondaryButton.text = notification.secondaryButton.title
            secondaryButton.setOnClickListener {
                notification.secondaryButton.action.invoke()
            }
            secondaryButton.visibility = VISIBLE
        } else {
            secondaryButton.visibility = GONE
        }

        // -1 is the model's default and means no drawable. Otherwise the theme's colorSecondary is
        // used with alpha (255 * 0.6f).toInt() = 153, about 60% opaque, so what lies behind shows
        // through.
        if (notification.backgroundResId != -1) {
            setBackgroundResource(notification.backgroundResId)
        } else {
            setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    AttrUtil.getColorFromAttr(
                        context,
                        com.lansalor.routines.R.attr.colorSecondary
                    ), (255 * 0.6f).toInt()
                )
            )
        }
        // Made visible only after every part is set.
        visibility = VISIBLE
    }

    /**
     * Every enum value has its own branch, so after a call at most one of icon and progress bar is
     * visible. Scale is set in each image branch because the same ImageView is reused: CHARGING
     * and INFO draw at 1.5x, the rest at 1x.
     */
    private fun setupIcon(type: ModalNotificationModel.Type) {
        when (type) {
            ModalNotificationModel.Type.CHARGING -> {
                icon.setImageResource(R.drawable.ic_battery_charging_yellow)
                icon.scaleX = 1.5f
                icon.scaleY = 1.5f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            ModalNotificationModel.Type.ALERT -> {
                // Reads the drawable from the devicesErrorIcon theme attribute, so it follows the
                // active theme.
                icon.setImageResource(AttrUtil.getDrawableIdFromAttr(icon.context, R.attr.devicesErrorIcon))
                icon.scaleX = 1f
                icon.scaleY = 1f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            ModalNotificationModel.Type.INFO -> {
                icon.setImageResource(com.lansalor.devices.R.drawable.ic_exclamation_orange)
                icon.scaleX = 1.5f
                icon.scaleY = 1.5f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            ModalNotificationModel.Type.TEMPERATURE_HIGH -> {
                icon.setImageResource(R.drawable.ic_hightemperature)
                icon.scaleX = 1f
                icon.scaleY = 1f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            ModalNotificationModel.Type.TEMPERATURE_LOW -> {
                icon.setImageResource(R.drawable.ic_lowtemperature)
                icon.scaleX = 1f
                icon.scaleY = 1f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            ModalNotificationModel.Type.PLAY -> {
                icon.setImageResource(R.drawable.ic_devices_play_big)
                icon.scaleX = 1f
                icon.scaleY = 1f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            ModalNotificationModel.Type.PRIVACY_SHUTTER -> {
                icon.setImageResource(R.drawable.img_essentialindoor_shield_closed)
                icon.scaleX = 1f
                icon.scaleY = 1f
                icon.visibility = VISIBLE
                progressBar.visibility = GONE
            }
            // Icon scale is left as it was here, since the next image branch sets it again.
            ModalNotificationModel.Type.PROGRESS_BAR -> {
                progressBar.visibility = VISIBLE
                icon.visibility = GONE
            }
            ModalNotificationModel.Type.NO_ICON -> {
                icon.visibility = GONE
                progressBar.visibility = GONE
            }
            else -> { /* nothing to setup */ }
        }
    }

    /**
     * Exposes the icon only as a plain View.
     */
    val iconView: View
        get() = icon

}
