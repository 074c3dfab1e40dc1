/*
 * Lets list rows be swiped to the left but never dragged, and reports the swiped row's adapter
 * position to an optional listener. While a swipe is in progress it paints a rounded rectangle in
 * the theme's error colour across the whole row, with an upper-cased delete label near the right
 * edge. The paints and text margin are set up once in the constructor, the corner radius stays 0
 * until setBackgroundCornerRadius is called, and one row position can be excluded from swiping.
 */
package com.lansalor.app.settings.activityzones.view;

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

/**
 * Swipe callback for the activity zone list.
 * This callback handles swipe actions to the ActivityZone item and draws an "error" colored background with delete
 * text.
 */
public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private final Context context;
    private final ActionListener mActionListener;

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint();
    private float backgroundCornerRadius;
    private float deleteTextMargin;
    /**
     * -1 never matches a real adapter position, so by default every row can be swiped.
     */
    private int disabledSwipePosition = -1;

    public ItemTouchCallback(Context context, ActionListener actionListener) {
        // Drag flags of 0 mean rows cannot be reordered, and only LEFT swipes are accepted.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        mActionListener = actionListener;
        // init reads resources through context, so it has to run after context is assigned.
        init();
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAbsoluteAdapterPosition();
        // Returning 0 turns off swiping for this one row only; after disableSwipeAtPosition(2),
        // the third row stays put and the other rows still swipe left.
        if (position == disabledSwipePosition) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Drags are never enabled by the constructor, so no move is applied.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // With no listener, the swipe finishes without any callback.
        if (mActionListener != null) {
            mActionListener.onSwiped(adapterPosition);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            String text = context.getString(R.string.activity_delete).toUpperCase();

            View itemView = viewHolder.itemView;
            // The item's full height and width are used, so the background fills the whole row
            // whatever dX is; super.onChildDraw then slides the row by dX, which reveals the
            // background as the row moves.
            float verticalMargin = itemView.getHeight();
            float horizontalMargin = itemView.getWidth();

            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            // The label is left-aligned, so x is its left edge, and its right end sits
            // deleteTextMargin from the row's right; right 1080, text width 200 and margin 48 give
            // x = 832.
            float textXCoordinate = itemView.getRight() - (textRect.width() + deleteTextMargin);
            // The baseline sits at the row's vertical middle plus half the text height, which
            // roughly centres the glyphs; top 100, height 160 and text height 40 give 100 + 80 +
            // 20 = 200.
            float textYCoordinate = itemView.getY() + verticalMargin/2 + textRect.height()/2.0f;

            RectF rectfBackground = new RectF(itemView.getLeft(), itemView.getY(), itemView.getLeft() + horizontalMargin, itemView.getY() + verticalMargin);
            c.drawRoundRect(rectfBackground, backgroundCornerRadius, backgroundCornerRadius, backgroundPaint);
            c.drawText(text, textXCoordinate, textYCoordinate, textPaint);

        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setBackgroundCornerRadius(int cornerRadiusDimenResource) {
        // The dimension is converted to whole pixels; until this is called the radius is 0 and the
        // corners are square.
        backgroundCornerRadius = context.getResources().getDimensionPixelSize(cornerRadiusDimenResource);
    }

    /**
     * Only one position is held, so each call replaces the previous one, and passing -1 allows
     * every row to swipe again.
     */
    public void disableSwipeAtPosition(int position) {
        disabledSwipePosition = position;
    }

    private void init() {
        backgroundPaint.setColor(AttrUtil.getColorFromAttr(context, com.lansalor.commonresources.R.attr.uiColorError));
        backgroundPaint.setStyle(Paint.Style.FILL);

        deleteTextMargin = context.getResources().getDimensionPixelSize(com.lansalor.ui.utils.R.dimen.list_entry_item_margin_left);
        int deleteTextSize = context.getResources().getDimensionPixelSize(R.dimen.settings_locations_list_item_title_text_size);

        textPaint.setTextSize(deleteTextSize);
        textPaint.setColor(AttrUtil.getColorFromAttr(context, R.attr.colorPrimary));
        textPaint.setAntiAlias(true);
        // Left alignment matches the x that onChildDraw computes as the text's left edge.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public interface ActionListener {
        void onSwiped(int position);
    }

}
