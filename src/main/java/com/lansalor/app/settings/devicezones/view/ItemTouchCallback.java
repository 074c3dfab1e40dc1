/*
 * Lets RecyclerView rows be swiped left to delete, and paints what is revealed behind them. The
 * constructor allows left swipes only and no drag, and init sets both paints once from theme
 * attributes and dimensions. During a swipe, onChildDraw paints a rounded error-colored rectangle
 * with an uppercase delete label at the right edge, then lets the base class move the row. A
 * finished swipe reports the row position to the ActionListener. disableSwipeAtPosition can exempt
 * one row through getSwipeDirs.
 */
package com.lansalor.app.settings.devicezones.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.commonresources.R;
import com.lansalor.ui.utils.AttrUtil;

public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private final Context context;
    private final ActionListener mActionListener;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint();

    private float deleteTextMargin;
    private float backgroundCornerRadius;
    /**
     * Holds at most one exempt absolute adapter position. The default NO_POSITION matches no bound
     * row, so every row can be swiped until a position is set.
     */
    private int disabledSwipePosition = RecyclerView.NO_POSITION;

    public ItemTouchCallback(Context context, ActionListener actionListener) {
        // Drag flags are 0 and swipe flags allow only LEFT, so rows can be swiped toward the left
        // but not picked up and dragged.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        mActionListener = actionListener;

        init();
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAbsoluteAdapterPosition();
        if (position == disabledSwipePosition) {
            // No swipe directions for this row, so ItemTouchHelper will not start a swipe on it.
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A null listener is allowed; the swipe then finishes with nobody told.
        if (mActionListener != null) {
            mActionListener.onSwiped(position);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final String deleteLabel = context.getString(R.string.activity_delete).toUpperCase();
            View itemView = viewHolder.itemView;
            float height = itemView.getHeight();
            float width = itemView.getWidth();

            Rect textBounds = new Rect();

            textPaint.getTextBounds(deleteLabel, 0, deleteLabel.length(), textBounds);

            // Delete label is right-aligned and vertically centered over the row background
            float x = itemView.getRight() - textBounds.width() - deleteTextMargin;
            // y is the text baseline. For a row at y 0 with height 100 and a label 20 px tall, the
            // baseline is 60, so the glyphs span roughly 40 to 60 and sit centered.
            float y = itemView.getY() + height / 2 + textBounds.height() / 2.0F;
            RectF background = new RectF(itemView.getLeft(), itemView.getY(), itemView.getLeft() + width, itemView.getY() + height);
            c.drawRoundRect(background, backgroundCornerRadius, backgroundCornerRadius, backgroundPaint);
            c.drawText(deleteLabel,
                    x,
                    y,
                    textPaint);
        }
        // Runs after the background is drawn; the base class is what shifts the row by dX.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setBackgroundCornerRadius(int radiusFromRes) {
        // Takes a dimension resource id and stores its pixel size. Until this is called the radius
        // is 0, which gives square corners.
        backgroundCornerRadius = context.getResources().getDimensionPixelSize(radiusFromRes);
    }

    public void disableSwipeAtPosition(int position) {
        disabledSwipePosition = position;
    }

    private void init() {
        backgroundPaint.setColor(AttrUtil.getColorFromAttr(context, R.attr.uiColorError));
        backgroundPaint.setStyle(Paint.Style.FILL);

        deleteTextMargin = context.getResources().getDimensionPixelSize(com.lansalor.ui.utils.R.dimen.list_entry_item_margin_left);
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_medium);
        textPaint.setTextSize(textSize);
        textPaint.setColor(AttrUtil.getColorFromAttr(context, R.attr.colorPrimary));
        textPaint.setAntiAlias(true);
        // LEFT alignment makes x the label's left edge, which is why x subtracts the measured text
        // width from the row's right side.
        textPaint.setTextAlign(Paint.Align.LEFT);

    }

    public interface ActionListener {
        void onSwiped(int position);
    }

}
