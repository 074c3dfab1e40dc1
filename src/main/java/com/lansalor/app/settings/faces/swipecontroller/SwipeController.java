/*
 * Turns a left swipe on a RecyclerView row into a reveal of a single button drawn on the row's
 * right edge. ItemTouchHelper calls onChildDraw while the row moves, and while the button is
 * closed each call puts a new touch listener on the list; on release, that listener decides from
 * the last drawn offset whether the button stays open. An open button swaps in a touch-down
 * listener and then a touch-up listener, which closes the row and, for a tap inside the button,
 * passes the row position to SwipeControllerActions. swipeBack, buttonShowedState, buttonInstance
 * and currentItemViewHolder are the state these listeners and the drawing pass share.
 */
package com.lansalor.app.settings.faces.swipecontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.commonresources.R;
import com.lansalor.ui.utils.AttrUtil;

import java.util.Locale;

/**
 * A left swipe reveals one button on the right of the row instead of removing the row, so onSwiped
 * does nothing. A tap on the revealed button reports the row's adapter position to the actions.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private final SwipeControllerActions buttonsActions;
    /**
     * Width of the revealed button in pixels: a release past it keeps the button open, and an open
     * row is never drawn narrower than it.
     */
    private final float buttonWidth;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final String buttonText;

    /**
     * Set by a release and read by convertToAbsoluteDirection so the swipe does not complete.
     */
    private boolean swipeBack = false;
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    /**
     * Null until the button is first drawn; a tap is then outside it.
     */
    private RectF buttonInstance = null;
    /**
     * Row last drawn by ItemTouchHelper; onDraw paints the button over it until a tap closes the
     * row.
     */
    private RecyclerView.ViewHolder currentItemViewHolder = null;

    public SwipeController(SwipeControllerActions buttonsActions, Context context) {
        this.buttonsActions = buttonsActions;
        buttonWidth = context.getResources().getDimension(R.dimen.swipe_delete_view_width);
        backgroundPaint.setColor(AttrUtil.getColorFromAttr(context, R.attr.uiColorError));
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_detail_badge));
        // Locale.ROOT makes the upper-casing the same whatever the device locale is.
        buttonText = context.getString(R.string.activity_delete).toUpperCase(Locale.ROOT);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions, and a left swipe only.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means rows are never reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * While swipeBack is set, returning 0 keeps ItemTouchHelper from finishing the swipe, so the
     * row springs back.
     */
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (swipeBack) {
            // With the button closed, the flag is used up after one 0; with it open, every later
            // query also returns 0.
            swipeBack = buttonShowedState != ButtonsState.GONE;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                // Keeps the row open at least the button width.
                dX = Math.min(dX, -buttonWidth);
            } else {
                // Runs on each swipe frame and replaces the previous listener, so the release uses
                // this frame's dX.
                setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        currentItemViewHolder = viewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                  final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener((v, event) -> {
            // Every event rewrites swipeBack, and only ACTION_UP or ACTION_CANCEL sets it.
            swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
            if (swipeBack) {
                // The button stays open only if the row was released past its width.
                if (dX < -buttonWidth) {
                    // dX is negative for a left swipe. With buttonWidth 200, a release at -250
                    // opens the button and one at -150 leaves the state GONE.
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                }
                if (buttonShowedState != ButtonsState.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive);
                    // Rows stop taking clicks, so a tap on an open row goes to the closing logic
                    // and not to the row's own click.
                    setItemsClickable(recyclerView, false);
                }
            }
            // Returning false lets the list keep handling the event.
            return false;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                      final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The up listener is set only after a new down, so the lift that opened the button
                // does not count as a tap.
                setTouchUpListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive);
            }
            return false;
        });
    }

    /**
     * Any tap closes the row; a tap inside the button also reports the row.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                    final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Draws the row back at zero offset, which closes it.
                SwipeController.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                // Leaves a listener that ignores every event, which ends the chain until the next
                // swipe sets one.
                recyclerView.setOnTouchListener((view, motionEvent) -> false);
                setItemsClickable(recyclerView, true);
                swipeBack = false;

                if (buttonsActions != null && buttonInstance != null && buttonInstance.contains(event.getX(), event.getY())
                        && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                    // getBindingAdapterPosition gives RecyclerView.NO_POSITION when the row is no
                    // longer bound.
                    buttonsActions.onClicked(viewHolder.getBindingAdapterPosition());
                }
                // Reset after every tap, whether it was inside the button or not.
                buttonShowedState = ButtonsState.GONE;
                currentItemViewHolder = null;
            }
            return false;
        });
    }

    private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // Covers the row's full height at its right edge: for a row ending at x 1080 with
        // buttonWidth 200, the button runs from 880 to 1080.
        RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        c.drawRect(rightButton, backgroundPaint);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(buttonText, 0, buttonText.length(), textBounds);
        // Centres the text by starting half its measured width left of the centre and putting the
        // baseline half its height below it.
        c.drawText(buttonText, rightButton.centerX() - textBounds.width() / 2f,
                rightButton.centerY() + textBounds.height() / 2f, textPaint);

        // The button is also painted while the row is still sliding, but only an open one can be
        // hit.
        buttonInstance = buttonShowedState == ButtonsState.RIGHT_VISIBLE ? rightButton : null;
    }

    /**
     * Called from the list's item decoration on every list draw.
     */
    public void onDraw(Canvas c) {
        if (currentItemViewHolder != null) {
            drawButtons(c, currentItemViewHolder);
        }
    }
}
