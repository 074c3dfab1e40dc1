/*
 * Draws a square delete button with an icon at the right edge of a swiped device zone row, and
 * maps touches on it to DeviceZoneButtonCallback. drawButtons paints the button through drawButton
 * and stores the returned rectangle as deleteButton. isEventInsideButton and processEvent test
 * touches against that rectangle, so the hit area always matches the last drawn button, and
 * nothing counts as a hit before the first draw. drawWhenGone restores the canvas state.
 */
package com.lansalor.app.settings.devicezones.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.widget.DeviceZoneButtonCallback
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.SwipeButton

class SettingDeviceZoneSwipeButtonController(
    private val context: Context,
    private val deviceZoneButtonCallback: DeviceZoneButtonCallback
) : SwipeButton {
    /**
     * The multiplier sets how far past the button the row may swipe. The IDs report whether a
     * touch falls inside the delete area or outside it.
     */
    companion object {
        private const val WIDTH_MULTIPLIER = 1.15f
        private const val DELETE_ID = 1
        private const val OUTSIDE_BUTTON_AREA = -1
    }

    /**
     * Holds the rectangle last drawn by drawButtons and stays null until then.
     */
    private var deleteButton: RectF? = null
    private val backgroundPaint = Paint()
    private val buttonWidth: Float
    private val buttonHeight: Float
    /**
     * These insets sit between the button edges and the icon bounds, one pair horizontal and one
     * pair vertical.
     */
    private val bitmapMarginHorizontal: Float = context.resources.getDimension(
        R.dimen.device_zone_delete_button_margin_horizontal
    )
    private val bitmapMarginVertical: Float = context.resources.getDimension(
        R.dimen.device_zone_delete_button_margin_vertical
    )

    init {
        backgroundPaint.color = AttrUtil.getColorFromAttr(context, R.attr.uiColorDeviceZonesDeleteColor)
        backgroundPaint.style = Paint.Style.FILL
        buttonWidth = context.resources.getDimension(R.dimen.device_zone_delete_button_size)
        // Height equals width, so the button is square.
        buttonHeight = buttonWidth
    }

    override fun getButtonGroupWidth(): Float =
        buttonWidth * WIDTH_MULTIPLIER

    override fun isEventInsideButton(motionEvent: MotionEvent): Int {
        val isInDeleteButton =
            deleteButton?.contains(motionEvent.x, motionEvent.y) ?: false
        if (isInDeleteButton) {
            return DELETE_ID
        }
        return OUTSIDE_BUTTON_AREA
    }

    /**
     * Fills buttonRect with a color resource and draws the optional drawable resource inset by the
     * margins. It returns the same rectangle so the caller can store it as the hit area.
     */
    private fun drawButton(
        canvas: Canvas,
        buttonRect: RectF,
        color: Int,
        drawable: Int?
    ): RectF {
        // A new Paint is built on each call; color is a resource ID resolved through
        // ContextCompat, not a packed ARGB value.
        val buttonBackgroundPaint = Paint().apply {
            this.color = ContextCompat.getColor(context, color)
        }
        canvas.drawRect(buttonRect, buttonBackgroundPaint)

        drawable?.let {
            // The icon bounds are the button inset by the margins, truncated to Int. A 0..48
            // button with margins 8 and 10 gives 8..40 across and 10..38 down.
            val bitmapRect = Rect(
                (buttonRect.left + bitmapMarginHorizontal).toInt(),
                (buttonRect.top + bitmapMarginVertical).toInt(),
                (buttonRect.right - bitmapMarginHorizontal).toInt(),
                (buttonRect.bottom - bitmapMarginVertical).toInt()
            )
            val buttonBitmap = context.resources.getDrawable(it, null)
            buttonBitmap.bounds = bitmapRect
            buttonBitmap.draw(canvas)
        }

        return buttonRect
    }

    override fun drawButtons(c: Canvas, view: View, viewHolder: RecyclerView.ViewHolder) {
        // Right-aligned and vertically centered: a view from 100 to 300 with a 48px button gives
        // 176 to 224.
        val deleteButtonLeft = view.right - buttonWidth
        deleteButton = drawButton(
            c,
            RectF(
                deleteButtonLeft,
                view.top.toFloat() + ((view.bottom - view.top).toFloat() - buttonHeight) / 2,
                view.right.toFloat(),
                view.top.toFloat() + ((view.bottom - view.top).toFloat() - buttonHeight) / 2 + buttonHeight
            ),
            R.color.arlo_red,
            R.drawable.device_zones_delete_icon
        )
    }

    /**
     * This pops the canvas state and relies on a matching save() having been made on the same
     * canvas earlier.
     */
    override fun drawWhenGone(canvas: Canvas, view: View, viewHolder: RecyclerView.ViewHolder) {
        canvas.restore()
    }

    override fun processEvent(
        motionEvent: MotionEvent,
        viewHolder: RecyclerView.ViewHolder
    ): Boolean {
        deleteButton?.run {
            if (contains(motionEvent.x, motionEvent.y)) {
                // The adapter position is passed to the callback as a string.
                deviceZoneButtonCallback.onDeleteClicked(viewHolder.absoluteAdapterPosition.toString())
            }
        }
        // Always consumes the event, even when it misses the delete button.
        return true
    }

    override fun onButtonsVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            deviceZoneButtonCallback.onButtonsShowed()
        } else {
            deviceZoneButtonCallback.onButtonHidden()
        }
    }

    override fun isSwipeAllowed(viewHolder: RecyclerView.ViewHolder?): Boolean {
        return true
    }
}
