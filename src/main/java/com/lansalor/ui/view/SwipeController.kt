/*
 * Turns ItemTouchHelper's left swipe into a reveal of a button group behind one row, tracked by
 * buttonShowedState (GONE, PARTIAL or VISIBLE) and the current ViewHolder. onChildDraw follows the
 * drag and installs a RecyclerView touch listener. When the finger lifts past the group width, the
 * row locks open and a second listener turns taps into swipeButton.processEvent calls.
 * convertToAbsoluteDirection reports no direction while swipeBack is set, so the row is not swiped
 * away. close resets all shared state and restores a no-op touch listener, and onDraw paints the
 * buttons for the tracked row.
 */
package com.lansalor.ui.view

import android.graphics.Canvas
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

class SwipeController(private val swipeButton: SwipeButton) : ItemTouchHelper.Callback() {

    companion object {
        private val TAG = SwipeController::class.java.name
        /**
         * A sentinel for touchDownButtonId meaning no press has been recorded yet; close resets
         * the field to it.
         */
        private const val OUTSIDE_BUTTON_AREA = -1
    }

    enum class ButtonsState {
        GONE, PARTIAL, VISIBLE
    }

    private var currentItemViewHolder: RecyclerView.ViewHolder? = null

    /**
     * Set on finger up or cancel so that the next convertToAbsoluteDirection call suppresses the
     * swipe.
     */
    private var swipeBack = false
    private var buttonShowedState = ButtonsState.GONE
    private var touchDownButtonId = OUTSIDE_BUTTON_AREA

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only leftward swipes are enabled, and only for rows the SwipeButton allows; no drag
        // directions are given, which matches onMove returning false.
        return if (swipeButton.isSwipeAllowed(viewHolder)) {
            makeMovementFlags(0, ItemTouchHelper.LEFT)
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        // Returning 0 keeps ItemTouchHelper from completing the swipe. swipeBack stays true while
        // the buttons are still shown, so later calls are suppressed too.
        if (swipeBack) {
            swipeBack = buttonShowedState != ButtonsState.GONE
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
            dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        var swipeDX = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // While the row is locked open, the offset is clamped to at least the group width:
            // with a width of 200, a dX of -50 is drawn at -200, while -300 stays at -300.
            if (buttonShowedState == ButtonsState.VISIBLE) {
                swipeDX = min(swipeDX, -swipeButton.getButtonGroupWidth())
            } else {
                if (swipeDX < 0) {
                    buttonShowedState = ButtonsState.PARTIAL
                    currentItemViewHolder = viewHolder
                } else {
                    buttonShowedState = ButtonsState.GONE
                    currentItemViewHolder = null
                }
                // The listener is replaced on every frame, so it holds the swipeDX from the latest
                // frame when the finger lifts.
                setTouchListener(c, recyclerView, viewHolder, swipeDX, dY, actionState, isCurrentlyActive)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, swipeDX, dY, actionState, isCurrentlyActive)
    }

    private fun setTouchListener(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
            dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            swipeBack = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
            if (swipeBack) {
                // A release past the group width, e.g. dX -250 with a width of 200, locks the row
                // open. A shorter release leaves the state PARTIAL until the returning row draws
                // at dX 0 or more and becomes GONE.
                if (dX < -swipeButton.getButtonGroupWidth()) {
                    buttonShowedState = ButtonsState.VISIBLE
                    swipeButton.onButtonsVisibilityChanged(true)
                    currentItemViewHolder = viewHolder
                    setTouchUpListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }

            // Returning false lets the RecyclerView and ItemTouchHelper still handle the event.
            false
        }
    }

    private fun setTouchUpListener(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
            actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Records which button the press began on, so that a tap counts only if it ends on
                // the same id.
                touchDownButtonId = swipeButton.isEventInsideButton(event)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                val isEventInsideButton = swipeButton.isEventInsideButton(event)
                if (touchDownButtonId == isEventInsideButton) {
                    // If processEvent returns false, the buttons stay open. Otherwise, or when
                    // press and release ids differ, the row closes and the up event is consumed.
                    if (!swipeButton.processEvent(event, viewHolder)) {
                        return@setOnTouchListener true
                    }
                }
                close(recyclerView)
                return@setOnTouchListener true
            }
            false
        }
    }

    fun getSwipedItemPosition(): Int? {
        // Null when no row is tracked; it is RecyclerView.NO_POSITION if the holder is no longer
        // bound.
        return currentItemViewHolder?.bindingAdapterPosition
    }
    fun close(recyclerView: RecyclerView) {
        // The position is read before currentItemViewHolder is cleared, so notifyItemChanged can
        // redraw that row afterwards.
        val position = currentItemViewHolder?.bindingAdapterPosition
        buttonShowedState = ButtonsState.GONE
        currentItemViewHolder = null
        touchDownButtonId = OUTSIDE_BUTTON_AREA
        recyclerView.setOnTouchListener { _, _ -> false }
        swipeBack = false
        position?.let { pos -> recyclerView.adapter?.notifyItemChanged(pos) }

        swipeButton.onButtonsVisibilityChanged(false)
    }

    fun onDraw(c: Canvas) {

        currentItemViewHolder?.apply {
            // PARTIAL also draws the buttons, so they appear while the row is still being dragged.
            if (buttonShowedState == ButtonsState.VISIBLE ||
                    buttonShowedState == ButtonsState.PARTIAL) {
                swipeButton.drawButtons(c, itemView, this)
            } else {
                swipeButton.drawWhenGone(c, itemView, this)
            }
        }

    }

}
