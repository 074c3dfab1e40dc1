/*
 * Draws a delete action behind a swiped RecyclerView row and turns taps on that action into
 * callback calls. The row background is filled with the theme's error colour and the upper-cased
 * delete label is drawn near its right edge. drawButtons must run before any hit test, because it
 * is what sets deleteButton; until then isEventInsideButton and processEvent treat every touch as
 * outside. Visibility changes are forwarded to the callback as shown or hidden events, and every
 * row may be swiped.
 */
package com.lansalor.app.settings.activityzones.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.widget.ActivityZoneButtonCallback
import com.lansalor.commonresources.R
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.SwipeButton

class SettingActivityZoneSwipeButtonController(
    private val context: Context,
    private val activityZoneButtonCallback: ActivityZoneButtonCallback,
) : SwipeButton {
    private val buttonWidth: Float
    private val buttonHeight: Float
    private val backgroundPaint: Paint = Paint()
    /**
     * Tap target rebuilt on each draw and only used for hit tests, never drawn; null before the
     * first draw.
     */
    private var deleteButton: RectF? = null
    private val deleteTextMargin: Float
    private var textPaint: Paint

    companion object {
        private const val OUTSIDE_BUTTON_AREA = -1
        private const val DELETE_ID = 1
    }

    init {
        buttonWidth = context.resources.getDimension(R.dimen.swipe_delete_view_width)
        buttonHeight = context.resources.getDimension(R.dimen.activity_zone_controller_height)

        backgroundPaint.color = AttrUtil.getColorFromAttr(context, com.lansalor.commonresources.R.attr.uiColorError)
        backgroundPaint.style = Paint.Style.FILL

        deleteTextMargin = context.resources.getDimension(com.lansalor.app.R.dimen.activity_vertical_margin)
        textPaint =
            Paint().apply {
                textSize = context.resources.getDimension(R.dimen.text_size_detail_badge)
                color = AttrUtil.getColorFromAttr(context, ir.mahdi.mzip.R.attr.colorPrimary)
                isAntiAlias = true
                textAlign = Paint.Align.LEFT
            }
    }

    override fun getButtonGroupWidth(): Float {
        // Reported group width is 15% wider than the delete area, e.g. 80 px gives 92 px.
        return buttonWidth * 1.15f
    }

    override fun isEventInsideButton(motionEvent: MotionEvent): Int {
        // A null deleteButton makes contains yield null, which falls to else and reports
        // OUTSIDE_BUTTON_AREA.
        return when (deleteButton?.contains(motionEvent.x, motionEvent.y)) {
            true -> DELETE_ID
            else -> OUTSIDE_BUTTON_AREA
        }
    }

    override fun drawButtons(
        c: Canvas,
        view: View,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        val corners = context.resources.getDimension(com.lansalor.app.R.dimen.swipe_delete_corner_radius)
        val deleteText = context.getString(com.lansalor.commonresources.R.string.activity_delete)
        val deleteTextUpper = deleteText.toUpperCaseLocaleInsensitive()
        val cell = viewHolder.itemView
        val topY = cell.height
        val itemWidth = cell.width
        val textBounds = Rect()
        textPaint.getTextBounds(deleteTextUpper, 0, deleteTextUpper.length, textBounds)
        // The paint aligns text left, so the x start is computed to end the label a margin short
        // of the row's right edge, e.g. 1080 - 120 - 16 = 944.
        val deleteTextX = cell.right - textBounds.width() - deleteTextMargin
        // The baseline sits at the row's mid-height plus half the text height, e.g. 200 + 100 / 2
        // + 20 / 2 = 260, so the label is roughly vertically centred.
        val deleteTextY = (cell.y + (topY.toFloat() / 2.0f)) + textBounds.height() / 2.0f

        // The coloured background covers the whole row, not just the tap area.
        val swipeBackground =
            RectF(
                cell.left.toFloat(),
                cell.y,
                (cell.left + itemWidth).toFloat(),
                cell.y + topY,
            )

        val deleteButtonLeft = view.right - buttonWidth
        val deleteButtonRight = view.right

        // This is the top edge of a buttonHeight-tall area centred in the view, e.g. top 0, bottom
        // 200, height 120 gives 40 to 160.
        val deleteButtonCenterY = view.top + (view.bottom - view.top - buttonHeight) / 2
        deleteButton =
            RectF(
                deleteButtonLeft,
                deleteButtonCenterY.toFloat(),
                deleteButtonRight.toFloat(),
                buttonHeight + deleteButtonCenterY,
            )
        c.drawRoundRect(swipeBackground, corners, corners, backgroundPaint)
        c.drawText(deleteTextUpper, deleteTextX, deleteTextY, textPaint)
    }

    override fun processEvent(
        motionEvent: MotionEvent,
        viewHolder: RecyclerView.ViewHolder,
    ): Boolean {
        // The event is reported as handled even when the tap misses the delete area.
        if (deleteButton?.contains(motionEvent.x, motionEvent.y) == true) {
            // A holder that is no longer bound reports NO_POSITION, which arrives here as "-1".
            activityZoneButtonCallback.onDeleteClicked(viewHolder.absoluteAdapterPosition.toString())
        }
        return true
    }

    override fun onButtonsVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            activityZoneButtonCallback.onButtonsShowed()
        } else {
            activityZoneButtonCallback.onButtonHidden()
        }
    }

    override fun isSwipeAllowed(viewHolder: RecyclerView.ViewHolder?): Boolean {
        return true
    }
}
