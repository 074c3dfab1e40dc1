/*
 * Paints a full-row rounded background and a right-aligned delete label behind a swiped activity
 * zone row, and turns touches in the row's right-hand area into delete callbacks. drawButtons does
 * the painting and also stores the deleteButton hit rectangle. isEventInsideButton and
 * processEvent both read that rectangle, so until drawButtons has run once, every touch counts as
 * outside the button. Changes in button visibility are forwarded to DeviceZoneButtonCallback.
 */
package com.lansalor.app.settings.devicezones.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.widget.DeviceZoneButtonCallback
import com.lansalor.commonresources.R
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.SwipeButton

class SettingActivityZoneSwipeButtonController(
    private val context: Context,
    private val deviceZoneButtonCallback: DeviceZoneButtonCallback
) : SwipeButton {
    /**
     * isEventInsideButton returns DELETE_ID for a touch inside the delete area and
     * OUTSIDE_BUTTON_AREA for any other touch.
     */
    companion object {
        private const val DELETE_ID = 1
        private const val OUTSIDE_BUTTON_AREA = -1
    }

    /**
     * Replaced on every drawButtons call and read by the touch methods; it is null before the
     * first draw.
     */
    private var deleteButton: RectF? = null
    private val buttonWidth: Float
    private val buttonHeight: Float
    private val backgroundPaint = Paint()
    private var textPaint = Paint()
    private var deleteTextMargin: Float

    init {
        buttonWidth = context.resources.getDimension(R.dimen.IconTextView_textSize)
        buttonHeight = context.resources.getDimension(R.dimen.button_logout_height)
        backgroundPaint.color = AttrUtil.getColorFromAttr(context, R.attr.uiColorError)
        backgroundPaint.style = Paint.Style.FILL
        deleteTextMargin =
            context.resources.getDimension(com.lansalor.app.R.dimen.activity_vertical_margin)
        textPaint.textSize = context.resources.getDimension(R.dimen.text_size_small)
        textPaint.color = AttrUtil.getColorFromAttr(context, ir.mahdi.mzip.R.attr.colorPrimary)
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
    }

    /**
     * The swipe distance reserved for the buttons is 15% more than buttonWidth, so a width of 40px
     * reserves 46px.
     */
    override fun getButtonGroupWidth(): Float =
        buttonWidth * 1.15f

    override fun isEventInsideButton(motionEvent: MotionEvent): Int {
        val isInDeleteButton =
            deleteButton?.contains(motionEvent.x, motionEvent.y) ?: false
        if (isInDeleteButton) {
            return DELETE_ID
        }
        return OUTSIDE_BUTTON_AREA
    }

    override fun drawButtons(c: Canvas, view: View, viewHolder: RecyclerView.ViewHolder) {
        val margin = context.resources.getDimension(com.lansalor.app.R.dimen.swipe_delete_corner_radius)
        val text = context.getString(R.string.activity_delete)
            .toUpperCaseLocaleInsensitive()
        val activityZoneView = viewHolder.itemView
        val height = activityZoneView.height.toFloat()
        val itemViewWidth = activityZoneView.width
        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // textAlign is LEFT, so x is the text's left edge; with right 1000, text width 120 and
        // margin 16, x is 864 and the text ends 16px short of the edge.
        val textCanvasX = (activityZoneView.right - textBounds.width() - deleteTextMargin)
        // The baseline sits at the row's middle plus half the text height, so y 0, height 200 and
        // text height 30 give 115, which roughly centers the glyphs vertically.
        val textCanvasY =
            activityZoneView.y + height / 2 + textBounds.height() / 2f
        // The background covers the whole row width, not just the button area, and is drawn with
        // the error color.
        val activityBackground =
            RectF(
                activityZoneView.left.toFloat(),
                activityZoneView.y,
                (activityZoneView.left + itemViewWidth).toFloat(),
                activityZoneView.y + height
            )
        // This hit area is never painted itself. It is centered vertically in view, so top 100,
        // bottom 300 and buttonHeight 48 give 176 to 224.
        val deleteButtonLeft = view.right - buttonWidth
        deleteButton =
            RectF(
                deleteButtonLeft,
                view.top.toFloat() + ((view.bottom - view.top).toFloat() - buttonHeight) / 2,
                view.right.toFloat(),
                view.top.toFloat() + ((view.bottom - view.top).toFloat() - buttonHeight) / 2 + buttonHeight
            )

        c.drawRoundRect(activityBackground, margin, margin, backgroundPaint)
        c.drawText(text, textCanvasX, textCanvasY, textPaint)
    }

    override fun processEvent(
        motionEvent: MotionEvent,
        viewHolder: RecyclerView.ViewHolder
    ): Boolean {
        deleteButton?.run {
            if (contains(motionEvent.x, motionEvent.y)) {
                // The callback receives the adapter position as a string, not as an Int.
                deviceZoneButtonCallback.onDeleteClicked(viewHolder.absoluteAdapterPosition.toString())
            }
        }
        // Returns true whether or not the touch landed in the delete area.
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
