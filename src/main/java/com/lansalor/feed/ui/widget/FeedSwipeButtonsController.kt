/*
 * Draws a group of action buttons behind a swiped feed row and turns taps on them into callbacks.
 * isSwipeAllowed decides whether a row can be swiped, using the callback's edit permission and the
 * row's user role. drawButtons paints a delete button at the right edge, plus either a more or a
 * favourite button to its left, and stores each button's rectangle. isEventInsideButton and
 * processEvent then test touch coordinates against those stored rectangles, so they reflect only
 * the most recent drawButtons call. All row data comes from the camera, sensor and status event
 * view holders by their id; other holders get no buttons and no actions.
 */
package com.lansalor.feed.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.commonresources.R as CommonR
import com.lansalor.feed.R
import com.lansalor.feed.data.model.UserRole
import com.lansalor.feed.ui.main.viewholder.CameraEventViewHolder
import com.lansalor.feed.ui.main.viewholder.SensorEventViewHolder
import com.lansalor.feed.ui.main.viewholder.StatusEventViewHolder
import com.lansalor.logger.ArloLog
import com.lansalor.ui.view.SwipeButton

class FeedSwipeButtonsController(
    private val context: Context,
    private val feedButtonCallback: FeedButtonCallback
) : SwipeButton {

    /**
     * Hit areas from the last drawButtons call, in the same coordinate space as the swiped view's
     * left, right, top and bottom; null when that button was not drawn.
     */
    private var deleteButton: RectF? = null
    private var moreButton: RectF? = null
    private var favouriteButton: RectF? = null
    /**
     * getDimension returns pixel values, read once at construction.
     */
    private val buttonWidth: Float =
        context.resources.getDimension(R.dimen.feed_swipe_button_width)
    private val buttonHeight: Float =
        context.resources.getDimension(R.dimen.feed_swipe_button_height)
    private val buttonPadding: Float =
        context.resources.getDimension(R.dimen.feed_swipe_button_padding)
    private val textSize: Float =
        context.resources.getDimension(CommonR.dimen.text_size_small)
    private val bitmapMarginTop: Float =
        context.resources.getDimension(R.dimen.feed_swipe_button_bitmap_margin_top)
    private val bitmapMarginHorizontal: Float =
        context.resources.getDimension(R.dimen.feed_swipe_button_bitmap_margin_horizontal)
    private val bitmapMarginBottom: Float =
        context.resources.getDimension(R.dimen.feed_swipe_button_bitmap_margin_bottom)

    companion object {
        // Codes returned by isEventInsideButton; OUTSIDE_BUTTON_AREA means no stored rectangle
        // contains the touch.
        private const val OUTSIDE_BUTTON_AREA = -1

        private const val DELETE_ID = 1
        private const val MORE_ID = 2
        private const val FAVOURITE_ID = 3

        private val TAG = FeedSwipeButtonsController::class.java.name
    }

    /**
     * Returns true only when content editing is allowed, the holder is a camera, sensor or status
     * event holder, and the role for its id is not UserRole.USER; a null or other holder gives
     * false. Each matching branch returns directly from the function, bypassing the assignment to
     * flag.
     */
    override fun isSwipeAllowed(viewHolder: RecyclerView.ViewHolder?): Boolean {
        var flag = feedButtonCallback.isEditContentAllowed()
        if(flag) {
            flag = when (viewHolder) {
                is CameraEventViewHolder -> {
                    return feedButtonCallback.getUserRoleForEvent(viewHolder.id) != UserRole.USER
                }
                is SensorEventViewHolder -> {
                    return feedButtonCallback.getUserRoleForEvent(viewHolder.id) != UserRole.USER
                }
                is StatusEventViewHolder -> {
                    return feedButtonCallback.getUserRoleForEvent(viewHolder.id) != UserRole.USER
                }
                else -> false
            }
        }
        return flag
    }

    override fun getButtonGroupWidth(): Float {
        // Two button widths plus 0.15 of a width; with a 100px button the group is 215px, leaving
        // 15px beyond the two buttons.
        return buttonWidth * 2.15f
    }

    override fun drawButtons(
        canvas: Canvas,
        view: View,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Camera rows get a more button next to delete; sensor and status rows fall back to the
        // favourite button, because showFavourite stays true.
        var id: String? = null
        var showFavourite = true
        var showMore = false

        when (viewHolder) {
            is CameraEventViewHolder -> {
                id = viewHolder.id
                showMore = true
            }
            is SensorEventViewHolder -> id = viewHolder.id
            is StatusEventViewHolder -> id = viewHolder.id
        }

        // Unrecognised holders leave id null and draw nothing; the rectangles from the previous
        // draw are then left as they were.
        if (id == null) {
            return
        }

        // Delete occupies the rightmost buttonWidth of the row.
        val rightSide = view.right - buttonWidth
        // Top edge that centres the button vertically: for a row spanning 0 to 200 with
        // buttonHeight 120 this is 40, so the button spans 40 to 160.
        val verticalCentre = view.top + (view.bottom - view.top - buttonHeight) / 2

        // Cleared before drawing, so a button not drawn this time cannot keep catching touches
        // meant for an earlier row.
        deleteButton = null
        moreButton = null
        favouriteButton = null

        deleteButton = drawButton(
            canvas,
            rightSide.toFloat(),
            verticalCentre.toFloat(),
            view.right.toFloat(),
            verticalCentre + buttonHeight,
            CommonR.color.arlo_red,
            R.drawable.feed_item_delete_icon,
            CommonR.string.select_bar_label_delete,
            textSize,
            CommonR.color.arlo_white
        )

        deleteButton?.let {
            // The second button sits directly left of delete: its right edge is delete's left
            // edge, and it spans one more buttonWidth.
            val lastButtonBound = it.left - buttonWidth
            val firstButtonRight = deleteButton!!.left
            if (showMore) {
                moreButton = drawButton(
                    canvas,
                    lastButtonBound,
                    verticalCentre.toFloat(),
                    firstButtonRight,
                    verticalCentre + buttonHeight,
                    CommonR.color.light_gray_day,
                    R.drawable.feed_item_more,
                    CommonR.string.a8ffd348ea9aa5d4535fb8744db41a448,
                    textSize,
                    CommonR.color.arlo_black
                )
            } else if (showFavourite) {
                // Both the icon and the label follow the current favourite state, so the button
                // matches it each time the row is redrawn.
                val icon = if(feedButtonCallback.isFavourite(id))
                    R.drawable.feed_item_favorites_blue
                 else
                    R.drawable.feed_item_favorites_fill_blue
                val message = if(feedButtonCallback.isFavourite(id))
                    CommonR.string.a709ded57560778dd7dbc92266b7d01d2
                 else
                    CommonR.string.select_bar_label_favorite

                favouriteButton = drawButton(
                    canvas,
                    lastButtonBound,
                    verticalCentre.toFloat(),
                    firstButtonRight,
                    verticalCentre + buttonHeight,
                    CommonR.color.light_gray_day,
                    icon,
                    message,
                    textSize,
                    CommonR.color.arlo_black
                )
            }
        }
    }

    /**
     * Checks delete first, then more, then favourite, and returns the code of the first match.
     */
    override fun isEventInsideButton(motionEvent: MotionEvent): Int {
        return when {
            deleteButton?.contains(motionEvent.x, motionEvent.y) ?: false -> DELETE_ID
            moreButton?.contains(motionEvent.x, motionEvent.y) ?: false -> MORE_ID
            favouriteButton?.contains(motionEvent.x, motionEvent.y) ?: false -> FAVOURITE_ID
            else -> OUTSIDE_BUTTON_AREA
        }
    }

    /**
     * Fires the callback for whichever stored button contains the touch, using the holder's id;
     * holders of other types are ignored. The more branch finds the row's popupPlaceholder view
     * and passes it only for camera holders. If the placeholder is missing it logs an error, and
     * this branch returns false. Every other path returns true, including a touch outside all
     * buttons.
     */
    override fun processEvent(
        motionEvent: MotionEvent,
        viewHolder: RecyclerView.ViewHolder
    ): Boolean {
        when {
            deleteButton?.contains(motionEvent.x, motionEvent.y) ?: false -> {
                when (viewHolder) {
                    is CameraEventViewHolder -> {
                        feedButtonCallback.onDeleteClicked(viewHolder.id)
                    }

                    is SensorEventViewHolder -> {
                        feedButtonCallback.onDeleteClicked(viewHolder.id)
                    }

                    is StatusEventViewHolder -> {
                        feedButtonCallback.onDeleteClicked(viewHolder.id)
                    }
                }
            }

            moreButton?.contains(motionEvent.x, motionEvent.y) ?: false -> {
                viewHolder.itemView.findViewById<View>(R.id.popupPlaceholder)?.also {
                    when (viewHolder) {
                        is CameraEventViewHolder -> {
                            feedButtonCallback.onMoreClicked(viewHolder.id, it)
                        }
                    }
                } ?: ArloLog.e(TAG, "Missing place holder view! Cannot show pop-up menu.")

                return false
            }

            favouriteButton?.contains(motionEvent.x, motionEvent.y) ?: false -> {
                when (viewHolder) {
                    is CameraEventViewHolder -> {
                        feedButtonCallback.onFavouriteClicked(viewHolder.id)
                    }

                    is SensorEventViewHolder -> {
                        feedButtonCallback.onFavouriteClicked(viewHolder.id)
                    }

                    is StatusEventViewHolder -> {
                        feedButtonCallback.onFavouriteClicked(viewHolder.id)
                    }
                }
            }
        }

        return true
    }

    /**
     * Paints one button as a background fill, an optional bitmap inset by the bitmap margins, and
     * a centred label. It returns the rectangle so the caller can keep it for hit-testing.
     */
    private fun drawButton(
        canvas: Canvas, left: Float, top: Float, right: Float,
        bottom: Float, colourResource: Int, iconResource: Int?, textResource: Int,
        textSize: Float, textColorResource: Int
    ): RectF {
        val rect = RectF(left, top, right, bottom)

        // Background
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, colourResource)
        canvas.drawRect(rect, paint)

        // Icon
        val iconBitmap = iconResource?.let {
            // If decoding fails, the error is logged and iconBitmap ends up null, so the label is
            // placed as if there were no icon.
            val bitmap = BitmapFactory.decodeResource(context.resources, iconResource)
            bitmap?.also {
                canvas.drawBitmap(
                    it,
                    null,
                    RectF(
                        rect.left + bitmapMarginHorizontal,
                        rect.top + bitmapMarginTop,
                        rect.right - bitmapMarginHorizontal,
                        rect.bottom - bitmapMarginBottom
                    ),
                    null
                )
            } ?: ArloLog.e(TAG, "Could not load icon resource $iconResource")
            bitmap
        }

        // Text
        paint.color = ContextCompat.getColor(context, textColorResource)
        paint.isAntiAlias = true
        paint.textSize = textSize
        val message = context.resources.getString(textResource)
        val textWidth = paint.measureText(message)
        // Full line height from the font metrics; ascent is negative, hence the sign flip.
        val textHeight = -paint.fontMetrics.ascent + paint.fontMetrics.descent
        // With an icon, the baseline sits textHeight below the bitmap's bottom edge: for
        // rect.bottom 100, bitmapMarginBottom 40 and textHeight 15 it is 75. Without an icon, the
        // baseline sits half a text height below the centre, which roughly centres the text
        // vertically.
        val textStartY = if (iconBitmap != null) {
            rect.bottom - (bitmapMarginBottom - textHeight)
        } else {
            rect.centerY() + textHeight / 2
        }
        // Horizontally centred by starting half the measured width left of the rectangle's centre.
        canvas.drawText(message, rect.centerX() - textWidth / 2, textStartY, paint)
        return rect
    }
}
