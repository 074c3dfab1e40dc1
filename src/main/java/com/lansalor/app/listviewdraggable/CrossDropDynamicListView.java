/*
 * Turns the draggable list into one where a dragged row is dropped onto another row. While the
 * finger moves, the row under the hover image's centre is tinted with the accent colour instead of
 * being swapped. An optional Listener decides which rows may be dragged and which targets accept a
 * drop. On release it gets either a drop with both adapter positions or a cancel. The move handler
 * records the tinted view and the last target id, and the release handler restores the background
 * and clears that id.
 */
package com.lansalor.app.listviewdraggable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;

import ir.mahdi.mzip.R;

import java.util.ArrayList;

public class CrossDropDynamicListView extends DynamicListView {

    public static String TAG_LOG = "CrossDropDynamicListView";

    /**
     * Null means every drag and every drop target is allowed, and release is reported to no one.
     */
    private Listener mListener;

    /**
     * Row now showing the accent tint; its original background is kept next to it so it can be put
     * back.
     */
    private View vLastTint = null;
    private Drawable mLastTintBackground;
    /**
     * Item id of the row last found under the hover image. It is kept even when a drop there is
     * refused, so the release can check it again.
     */
    private long mLastOverId = AdapterView.INVALID_ROW_ID;


    public CrossDropDynamicListView(Context context) {
        super(context);
    }

    public CrossDropDynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossDropDynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the adapter position whose on-screen row contains (x, y), or -1. Positions outside
     * the visible window give a null child and are skipped, so only laid-out rows can match.
     */
    public int getChildFromCoord(int x, int y){
        Rect childRect = new Rect();
        final int nChildCount = getCount();
        for (int i = 0; i < nChildCount; i++) {
            // Converts the adapter position to a child index, e.g. position 12 with first visible
            // position 10 reads child 2.
            View child = getChildAt(i - getFirstVisiblePosition());

            if( child == null )
            {
                continue;
            }

            child.getHitRect(childRect);

            if (childRect.contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void handleCellSwitch() {
        try {
            // Probes at mDownX and the vertical centre of the hover bounds, so the target changes
            // once the image's middle crosses into another row.
            int iChild = getChildFromCoord(mDownX, mHoverCellCurrentBounds.centerY());

            ArloLog.d(TAG_LOG,"Child Over:" + String.valueOf(iChild) + " Y Value:" + String.valueOf(mHoverCellCurrentBounds.centerY()) );

            if( iChild == -1 )
            {
                return; // does not need any handling
            }

            long swapID = getAdapter().getItemId(iChild);

            // The row is repainted only when the target changes; repeated moves over the same row
            // do nothing.
            if( swapID != mLastOverId )
            {
                mLastOverId = swapID;

                if( vLastTint != null )
                {
                    vLastTint.setBackground(mLastTintBackground);
                }

                vLastTint = null;
                mLastTintBackground = null;

                int mDraggedIndex = getAdapterPositionForID(mMobileItemId);


                // With a listener set, the row is tinted only if the dragged item still has a
                // position and allowDrop accepts it.
                if( mListener == null || (mDraggedIndex != -1 && mListener.allowDrop(mItemsList, mDraggedIndex, iChild)) )
                {

                    View vOver = getViewForID(mLastOverId);
                    if( vOver != null )
                    {
                        // The background is saved before tinting so it can be restored when the
                        // target changes or the touch ends.
                        mLastTintBackground = vOver.getBackground();
                        vLastTint = vOver;
                        vLastTint.setBackgroundResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
                    }
                }
            }
        }
        catch (Throwable e) {
            // Any failure while probing is logged and that move is ignored, without ending the
            // drag.
            if( e.getMessage() != null )
            {
                ArloLog.d(TAG_LOG, e.getMessage());
            }
        }
    }

    @Override
    public boolean handleMobileCellScroll(Rect r){

        int lastVisibleScroll = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        int hoverViewBasedTopBound = r.top;
        int hoverViewBasedHeight = r.height();

        // Scrolls up by the edge step when the hover image reaches the top and the list is not
        // already at its top.
        if (hoverViewBasedTopBound <= 0 && lastVisibleScroll > 0) {
            smoothScrollBy(-mSmoothScrollAmountAtEdge, 0);
            return true;
        }

        // Scrolls down when the image's bottom reaches the view's bottom and more content lies
        // below, that is, when offset plus extent is under the range.
        if (hoverViewBasedTopBound + hoverViewBasedHeight >= height && (lastVisibleScroll + extent) < range) {
            smoothScrollBy(mSmoothScrollAmountAtEdge, 0);
            return true;
        }


        return false;
    }

    @Override
    public BitmapDrawable getAndAddHoverView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        int top = v.getTop();
        int left = v.getLeft();

        Bitmap b = getBitmapWithBorder(v);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

        // The original bounds are the row's current layout position. The current bounds are a
        // separate copy whose centre handleCellSwitch reads.
        mHoverCellOriginalBounds = new Rect(left, top, left + w, top + h);
        mHoverCellCurrentBounds = new Rect(mHoverCellOriginalBounds);

        drawable.setBounds(mHoverCellCurrentBounds);

        return drawable;
    }

    @Override
    public boolean OverridableItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (mListener != null) {
            // A false from onItemUp consumes the long click, so the drag never starts; the default
            // returns true.
            if (!mListener.onItemUp(mItemsList, position)) {
                return true;
            }
        }

        return super.OverridableItemLongClick(parent, view, position, id);
    }

    @Override
    public void touchEventsEnded () {
        try {
            if (vLastTint != null) {
                vLastTint.setBackground(mLastTintBackground);
                vLastTint = null;
                mLastTintBackground = null;

            }

            if (mMobileItemId == AdapterView.INVALID_ROW_ID) {
                return;
            }

            final View mobileView = getViewForID(mMobileItemId);
            if (mobileView != null) {
                mobileView.setVisibility(View.VISIBLE);

            }

            if (mListener != null) {
                int mDraggedIndex = getAdapterPositionForID(mMobileItemId);
                int mOverIndex = getAdapterPositionForID(mLastOverId);

                // A drop is reported only when both items still have positions and allowDrop
                // accepts them. Every other case is a cancel, including a drag that never hovered
                // over a row.
                if (mDraggedIndex != -1 && mOverIndex != -1 && mListener.allowDrop(mItemsList, mDraggedIndex, mOverIndex)) {
                    mListener.onItemDrop(mItemsList, mDraggedIndex, mOverIndex);

                }else{
                    mListener.onItemCancel(mItemsList, mDraggedIndex);

                }

            }

            // Cleared so the next drag begins with no remembered target.
            mLastOverId = AdapterView.INVALID_ROW_ID;

            super.touchEventsCancelled();
        }
        catch (Throwable e) {
            if( e.getMessage() != null )
            {
                ArloLog.w(TAG_LOG, e.getMessage());
            }
        }
    }

    public void setCrossDropListViewListener(Listener l) {
        this.mListener = l;
    }

    public abstract static class Listener {
        /**
         * Only onItemDrop is required. By default every drop is allowed, every drag may start and
         * cancels are ignored.
         */
        public abstract void onItemDrop(ArrayList mItemsList, int indexDragged, int indexOver);
        public void onItemCancel(ArrayList mItemsList, int indexDragged){}
        public boolean allowDrop(ArrayList mItemsList, int indexDragged, int indexOver){ return true; }
        public boolean onItemUp(ArrayList mItemsList, int indexDragged){ return true; }
    }

}
