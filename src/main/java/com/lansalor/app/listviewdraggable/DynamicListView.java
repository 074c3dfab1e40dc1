/*
 * Drag-to-reorder works through touch state that the touch handler, the long-click listener and
 * the scroll listener share. ACTION_DOWN records the touch point, and a later long click on that
 * point hides the row and puts a bordered bitmap of it in its place. The code then tracks the
 * dragged item and its neighbours by adapter id, because the row views are rebound and reused.
 * Each move shifts the hover image, swaps the dragged item with a neighbour whose top it has
 * passed, and may scroll the list at an edge. Lifting the finger animates the image back onto the
 * row, or waits until the list has stopped scrolling.
 */
package com.lansalor.app.listviewdraggable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * List whose rows are reordered by dragging. A long click lifts the row as a hover image that
 * follows the finger; when the image crosses its neighbour the two items are swapped in the items
 * list and the DynamicListViewListener is told. Near the top or bottom edge the list scrolls.
 * The adapter must have stable ids and show the items list that setItemsList was given.
 */
public class DynamicListView extends ListView {

    /**
     * The value is in dp. For example, init turns it into 30 px per scroll step on a screen with
     * density 2.0.
     */
    private static final int SMOOTH_SCROLL_AMOUNT_AT_EDGE = 15;
    /**
     * Duration in milliseconds of the slide that moves a neighbour row into its new place after a
     * swap.
     */
    private static final int MOVE_DURATION = 150;
    /**
     * Border stroke width in raw pixels; it is not scaled by density.
     */
    private static final int LINE_THICKNESS = 15;
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Holds the same list object the adapter reads. Swaps change it in place, and the adapter is
     * then notified.
     */
    protected ArrayList mItemsList;

    protected int mLastEventY = -1;
    /**
     * Reference Y for deltaY. After each swap it is moved to the last event Y, so deltaY starts
     * again from zero.
     */
    protected int mDownY = -1;
    protected int mDownX = -1;
    /**
     * Adds up the deltaY consumed by each swap, so that original top + mTotalOffset + deltaY still
     * follows the finger. For example: original top 200, swap at deltaY 60, then 5 more px gives
     * 200+60+5 = 265.
     */
    protected int mTotalOffset = 0;

    protected boolean mCellIsMobile = false;
    /**
     * Set by the last move when it started an edge scroll. When scrolling goes idle, the scroll
     * listener reads it to take another step.
     */
    protected boolean mIsMobileScrolling = false;
    protected int mSmoothScrollAmountAtEdge = 0;

    /**
     * The three ids are INVALID_ROW_ID when no drag is active, or when the row has no neighbour on
     * that side.
     */
    protected long mAboveItemId = AdapterView.INVALID_ROW_ID;
    protected long mMobileItemId = AdapterView.INVALID_ROW_ID;
    protected long mBelowItemId = AdapterView.INVALID_ROW_ID;

    /**
     * Drawn over the rows in dispatchDraw. The original bounds stay fixed for the whole drag,
     * while the current bounds move with the finger.
     */
    protected BitmapDrawable mHoverCell;
    protected Rect mHoverCellCurrentBounds;
    protected Rect mHoverCellOriginalBounds;

    /**
     * Only this finger's Y drives the drag.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Set when the finger lifts while the list is still scrolling. The drop then runs once the
     * scroll listener reports idle.
     */
    private boolean mIsWaitingForScrollFinish = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private DynamicListViewListener mDynamicListViewListener;

    public DynamicListView(Context context) {
        super(context);
        init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Installs this view's own long-click and scroll listeners. A later setOnItemLongClickListener
     * or setOnScrollListener call replaces them, and drag start or drag scrolling stops working.
     */
    private void init(Context context) {
        setOnItemLongClickListener(mOnItemLongClickListener);
        setOnScrollListener(mScrollListener);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mSmoothScrollAmountAtEdge = (int) (SMOOTH_SCROLL_AMOUNT_AT_EDGE * metrics.density);
    }

    /**
     * The list the adapter shows; swaps are made in it.
     */
    public void setItemsList(ArrayList itemsList) {
        mItemsList = itemsList;
    }

    public void setDynamicListViewListener(DynamicListViewListener listener) {
        mDynamicListViewListener = listener;
    }

    /**
     * True while a row is being dragged.
     */
    public boolean CellIsMobile() {
        return mCellIsMobile;
    }

    /**
     * Id of the dragged row, or INVALID_ROW_ID.
     */
    public long MobileItemId() {
        return mMobileItemId;
    }

    private final AdapterView.OnItemLongClickListener mOnItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener passes the long click to a public method, so a subclass can
                    // change how a drag begins.
                    return OverridableItemLongClick(parent, view, position, id);
                }
            };

    /**
     * Starts the drag of the row under the touch.
     */
    public boolean OverridableItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mTotalOffset = 0;

        // Uses the ACTION_DOWN point. When that point falls between rows, it uses the position the
        // long click reported instead.
        int touchedPosition = pointToPosition(mDownX, mDownY);
        if (touchedPosition == AdapterView.INVALID_POSITION) {
            touchedPosition = position;
        }
        // The child index is the list position minus the first visible position. The result is
        // null when that row is not on screen, and then no drag starts.
        View selectedView = getChildAt(touchedPosition - getFirstVisiblePosition());
        if (selectedView == null) {
            return false;
        }

        // Rows are found again later by this id after swaps and scrolls, so the adapter's ids must
        // stay with their items.
        mMobileItemId = getAdapter().getItemId(touchedPosition);
        mHoverCell = getAndAddHoverView(selectedView);
        // The real row is hidden so that only the hover image shows. A drop or a cancel makes it
        // visible again.
        selectedView.setVisibility(INVISIBLE);

        mCellIsMobile = true;

        // Neighbour ids are read now, so the first move can already detect a crossing.
        updateNeighborViewsForID(mMobileItemId);

        // Returning true marks the long click as handled.
        return true;
    }

    /**
     * Makes the hover image of the row, with its bounds at the row's place.
     */
    public BitmapDrawable getAndAddHoverView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        int top = v.getTop();
        int left = v.getLeft();

        Bitmap b = getBitmapWithBorder(v);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

        // Both rects use the list's coordinates, starting at the row's own place.
        mHoverCellOriginalBounds = new Rect(left, top, left + w, top + h);
        mHoverCellCurrentBounds = new Rect(mHoverCellOriginalBounds);

        drawable.setBounds(mHoverCellCurrentBounds);

        return drawable;
    }

    /**
     * The row's image with a border drawn around it.
     */
    public Bitmap getBitmapWithBorder(View v) {
        Bitmap bitmap = getBitmapFromView(v);
        Canvas can = new Canvas(bitmap);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Paint paint = new Paint();
        // The stroke is centred on the bitmap's edges, so about half of it falls outside the
        // bitmap.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LINE_THICKNESS);
        paint.setColor(Color.BLACK);

        can.drawBitmap(bitmap, 0, 0, null);
        can.drawRect(rect, paint);

        return bitmap;
    }

    private Bitmap getBitmapFromView(View v) {
        // Bitmap.createBitmap rejects a zero size, so an unmeasured row gives a 1×1 bitmap instead
        // of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Remembers the ids of the rows above and below the dragged one.
     */
    private void updateNeighborViewsForID(long itemID) {
        int position = getPositionForID(itemID);
        ListAdapter adapter = getAdapter();
        // For the first row, or for a row that is off screen (position -1), there is no row above.
        // The below check also rejects -1 and the last row, where position + 1 equals the count.
        mAboveItemId = position - 1 >= 0 ? adapter.getItemId(position - 1) : AdapterView.INVALID_ROW_ID;
        mBelowItemId = position != AdapterView.INVALID_POSITION && position + 1 < adapter.getCount()
                ? adapter.getItemId(position + 1) : AdapterView.INVALID_ROW_ID;
    }

    /**
     * The visible row that shows the item with this id, or null.
     */
    public View getViewForID(long itemID) {
        int firstVisiblePosition = getFirstVisiblePosition();
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        // Only on-screen children are scanned. For example, with first visible position 10, child
        // 3 is list position 13. Children past the adapter count stop the scan.
        for (int i = 0; i < getChildCount(); i++) {
            int position = firstVisiblePosition + i;
            if (position >= adapter.getCount()) {
                break;
            }
            View v = getChildAt(i);
            // Ids come from the adapter, so the lookup already sees swapped data before the next
            // layout.
            long id = adapter.getItemId(position);
            if (id == itemID) {
                return v;
            }
        }
        return null;
    }

    /**
     * The list position of the visible row with this id, or -1.
     */
    public int getPositionForID(long itemID) {
        View v = getViewForID(itemID);
        if (v == null) {
            return AdapterView.INVALID_POSITION;
        } else {
            return getPositionForView(v);
        }
    }

    /**
     * The adapter position of the item with this id, visible or not, or -1.
     */
    public int getAdapterPositionForID(long itemID) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        // Linear scan over every item, off screen as well.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == itemID) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the hover image sits on top of the rows.
        super.dispatchDraw(canvas);
        if (mHoverCell != null) {
            mHoverCell.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask removes the pointer index bits, so secondary-pointer actions match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stores the down point that OverridableItemLongClick later hit-tests.
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER_ID) {
                    break;
                }

                int pointerIndex = event.findPointerIndex(mActivePointerId);
                // The tracked pointer may no longer be in this event.
                if (pointerIndex < 0) {
                    break;
                }

                mLastEventY = (int) event.getY(pointerIndex);
                int deltaY = mLastEventY - mDownY;

                if (mCellIsMobile && mHoverCell != null) {
                    // The left edge is kept fixed, so the image moves only vertically.
                    mHoverCellCurrentBounds.offsetTo(mHoverCellOriginalBounds.left,
                            mHoverCellOriginalBounds.top + deltaY + mTotalOffset);
                    mHoverCell.setBounds(mHoverCellCurrentBounds);
                    invalidate();

                    // The swap check runs on the already moved bounds, before the edge scroll
                    // check.
                    handleCellSwitch();

                    // Cleared so that only this move's edge check decides whether scrolling goes
                    // on.
                    mIsMobileScrolling = false;
                    handleMobileCellScroll();

                    // While dragging, the move is not passed to the ListView, so the list scrolls
                    // only through the edge scroll.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchEventsEnded();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchEventsCancelled();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                // Lifting another finger is ignored. Only lifting the tracking finger drops the
                // row.
                if (pointerId == mActivePointerId) {
                    touchEventsEnded();
                }
                break;
            default:
                break;
        }

        // Every other event reaches ListView, which is also what detects the long click.
        return super.onTouchEvent(event);
    }

    /**
     * Swaps the dragged row with its neighbour once the hover image has passed the neighbour's top,
     * and slides the neighbour to its new place.
     */
    public void handleCellSwitch() {
        final int deltaY = mLastEventY - mDownY;
        int deltaYTotal = mHoverCellOriginalBounds.top + mTotalOffset + deltaY;

        View belowView = getViewForID(mBelowItemId);
        View mobileView = getViewForID(mMobileItemId);
        View aboveView = getViewForID(mAboveItemId);

        // The hover top is compared with each neighbour's top. For example, hover top 265 past the
        // lower row's top 260 gives isBelow; hover top 95 above the upper row's top 100 gives
        // isAbove.
        boolean isBelow = (belowView != null) && (deltaYTotal > belowView.getTop());
        boolean isAbove = (aboveView != null) && (deltaYTotal < aboveView.getTop());

        if (isBelow || isAbove) {

            // When both crossings hold, the lower neighbour wins.
            final long switchItemID = isBelow ? mBelowItemId : mAboveItemId;
            View switchView = isBelow ? belowView : aboveView;

            // If the dragged row has scrolled off screen, its position is unknown. In that case
            // only the neighbours are refreshed, and the next move tries again.
            if (mobileView == null) {
                updateNeighborViewsForID(mMobileItemId);
                return;
            }
            final int originalItem = getPositionForView(mobileView);

            // View positions equal indices in mItemsList because the adapter shows that list.
            swapElements(mItemsList, originalItem, getPositionForView(switchView));

            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }

            // Restarts deltaY from here. The consumed delta is added to mTotalOffset in the
            // pre-draw callback below.
            mDownY = mLastEventY;

            // The neighbour's top is read before the relayout, so its slide can start from its old
            // place.
            final int switchViewStartTop = switchView.getTop();

            // The swap moves the dragged item into the neighbour's slot, so that slot is hidden
            // and the old slot shown.
            mobileView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.INVISIBLE);

            updateNeighborViewsForID(mMobileItemId);

            final ViewTreeObserver observer = getViewTreeObserver();
            // The callback runs once, after the swapped data has been laid out and before it is
            // drawn, and then removes itself.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);

                    View switchView = getViewForID(switchItemID);

                    mTotalOffset += deltaY;

                    if (switchView != null) {
                        int switchViewNewTop = switchView.getTop();
                        // For example, a neighbour moving from top 260 to 200 gets delta 60. It
                        // first shows at 260, then slides to 200 over MOVE_DURATION.
                        int delta = switchViewStartTop - switchViewNewTop;

                        switchView.setTranslationY(delta);

                        ObjectAnimator animator = ObjectAnimator.ofFloat(switchView,
                                View.TRANSLATION_Y, 0);
                        animator.setDuration(MOVE_DURATION);
                        animator.start();
                    }

                    // Returning true lets this frame draw.
                    return true;
                }
            });
        }
    }

    private void swapElements(ArrayList arrayList, int indexOne, int indexTwo) {
        // A null list or an index out of range leaves the list unchanged and does not notify the
        // listener.
        if (arrayList == null || indexOne < 0 || indexTwo < 0
                || indexOne >= arrayList.size() || indexTwo >= arrayList.size()) {
            return;
        }
        Object temp = arrayList.get(indexOne);
        arrayList.set(indexOne, arrayList.get(indexTwo));
        arrayList.set(indexTwo, temp);

        if (mDynamicListViewListener != null) {
            mDynamicListViewListener.onElementsSwapped(arrayList, indexOne, indexTwo);
        }
    }

    /**
     * Drops the dragged row: the hover image slides to the row's place, then the row shows again.
     * While the list still scrolls the drop waits for the scroll to end.
     */
    public void touchEventsEnded() {
        // Looked up before the ids can be cleared, because the end animation needs this view.
        final View mobileView = getViewForID(mMobileItemId);
        if (mCellIsMobile || mIsWaitingForScrollFinish) {
            mCellIsMobile = false;
            mIsWaitingForScrollFinish = false;
            mIsMobileScrolling = false;
            mActivePointerId = INVALID_POINTER_ID;

            // The drop waits while the list is scrolling. On idle, the scroll listener calls this
            // method again, and mIsWaitingForScrollFinish lets that call through even though
            // mCellIsMobile is already false.
            if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                mIsWaitingForScrollFinish = true;
                return;
            }

            // With no on-screen row to land on, the drag is cancelled without an animation.
            if (mobileView == null || mHoverCell == null) {
                touchEventsCancelled();
                return;
            }

            mHoverCellCurrentBounds.offsetTo(mHoverCellOriginalBounds.left, mobileView.getTop());

            // Given only an end rect, the animator takes its start from the drawable's current
            // bounds, so the image glides from where the finger left it.
            ObjectAnimator hoverViewAnimator = ObjectAnimator.ofObject(mHoverCell, "bounds",
                    sBoundEvaluator, mHoverCellCurrentBounds);
            hoverViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The drawable is not a child view, so the list has to redraw on every frame
                    // to show it.
                    invalidate();
                }
            });
            hoverViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The list ignores touches until the image has landed, so a new drag cannot
                    // start partway through the drop.
                    setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAboveItemId = AdapterView.INVALID_ROW_ID;
                    mMobileItemId = AdapterView.INVALID_ROW_ID;
                    mBelowItemId = AdapterView.INVALID_ROW_ID;
                    mobileView.setVisibility(VISIBLE);
                    mHoverCell = null;
                    setEnabled(true);
                    invalidate();
                    // Rebinds the rows so that they show the final order.
                    if (getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    }
                }
            });
            hoverViewAnimator.start();
        } else {
            touchEventsCancelled();
        }
    }

    /**
     * Ends a drag at once, with no drop animation.
     */
    public void touchEventsCancelled() {
        View mobileView = getViewForID(mMobileItemId);
        // Row state is cleared only when a drag was set up, but the flags below are reset in every
        // case.
        if (mCellIsMobile || mMobileItemId != AdapterView.INVALID_ROW_ID) {
            mAboveItemId = AdapterView.INVALID_ROW_ID;
            mMobileItemId = AdapterView.INVALID_ROW_ID;
            mBelowItemId = AdapterView.INVALID_ROW_ID;
            if (mobileView != null) {
                mobileView.setVisibility(VISIBLE);
            }
            mHoverCell = null;
            invalidate();
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
        mCellIsMobile = false;
        mIsMobileScrolling = false;
        mIsWaitingForScrollFinish = false;
        mActivePointerId = INVALID_POINTER_ID;
    }

    private static final TypeEvaluator<Rect> sBoundEvaluator = new TypeEvaluator<Rect>() {
        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            return new Rect(interpolate(startValue.left, endValue.left, fraction),
                    interpolate(startValue.top, endValue.top, fraction),
                    interpolate(startValue.right, endValue.right, fraction),
                    interpolate(startValue.bottom, endValue.bottom, fraction));
        }

        private int interpolate(int start, int end, float fraction) {
            // Straight-line blend, truncated toward zero. For example, top 100→200 at fraction 0.5
            // gives 150.
            return (int) (start + fraction * (end - start));
        }
    };

    private void handleMobileCellScroll() {
        if (mHoverCellCurrentBounds != null) {
            // The null check skips edge scrolling when no drag has created bounds yet.
            mIsMobileScrolling = handleMobileCellScroll(mHoverCellCurrentBounds);
        }
    }

    /**
     * Scrolls one step when the hover image touches the top or bottom edge and content remains in
     * that direction. Returns true when a scroll was started.
     */
    public boolean handleMobileCellScroll(Rect r) {
        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        int hoverViewTop = r.top;
        int hoverHeight = r.height();

        // The top edge scrolls up only while content lies above (offset > 0).
        if (hoverViewTop <= 0 && offset > 0) {
            smoothScrollBy(-mSmoothScrollAmountAtEdge, 0);
            return true;
        }

        // The bottom edge scrolls down only while the visible part ends before the full range.
        if (hoverViewTop + hoverHeight >= height && (offset + extent) < range) {
            smoothScrollBy(mSmoothScrollAmountAtEdge, 0);
            return true;
        }

        return false;
    }

    /**
     * While a row is dragged, a scroll that brings new rows in updates the neighbours and may
     * switch cells; when the scroll stops, the edge scroll goes on or a waiting drop is made.
     */
    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // -1 means no scroll has been seen yet. The first onScroll copies the current values into
        // them, so no change is reported.
        private int mPreviousFirstVisibleItem = -1;
        private int mPreviousVisibleItemCount = -1;
        private int mCurrentFirstVisibleItem;
        private int mCurrentVisibleItemCount;
        private int mCurrentScrollState;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            mCurrentFirstVisibleItem = firstVisibleItem;
            mCurrentVisibleItemCount = visibleItemCount;

            mPreviousFirstVisibleItem = (mPreviousFirstVisibleItem == -1) ? mCurrentFirstVisibleItem
                    : mPreviousFirstVisibleItem;
            mPreviousVisibleItemCount = (mPreviousVisibleItemCount == -1) ? mCurrentVisibleItemCount
                    : mPreviousVisibleItemCount;

            // The new values are compared before they are stored as the previous ones.
            checkAndHandleFirstVisibleCellChange();
            checkAndHandleLastVisibleCellChange();

            mPreviousFirstVisibleItem = mCurrentFirstVisibleItem;
            mPreviousVisibleItemCount = mCurrentVisibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            // Shared with touchEventsEnded, which reads it to decide whether the drop must wait.
            mScrollState = scrollState;
            isScrollCompleted();
        }

        private void isScrollCompleted() {
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                // No move events arrive while the finger rests at an edge. Each idle state
                // therefore starts the next step, and scrolling continues until the content runs
                // out.
                if (mCellIsMobile && mIsMobileScrolling) {
                    handleMobileCellScroll();
                } else if (mIsWaitingForScrollFinish) {
                    touchEventsEnded();
                }
            }
        }

        private void checkAndHandleFirstVisibleCellChange() {
            if (mCurrentFirstVisibleItem != mPreviousFirstVisibleItem) {
                // New rows entering at the top change which rows are the neighbours, so the
                // crossing is checked again.
                if (mCellIsMobile && mMobileItemId != AdapterView.INVALID_ROW_ID) {
                    updateNeighborViewsForID(mMobileItemId);
                    handleCellSwitch();
                }
            }
        }

        private void checkAndHandleLastVisibleCellChange() {
            // First visible position plus the visible count gives the position just past the last
            // visible row.
            int currentLastVisibleItem = mCurrentFirstVisibleItem + mCurrentVisibleItemCount;
            int previousLastVisibleItem = mPreviousFirstVisibleItem + mPreviousVisibleItemCount;
            if (currentLastVisibleItem != previousLastVisibleItem) {
                if (mCellIsMobile && mMobileItemId != AdapterView.INVALID_ROW_ID) {
                    updateNeighborViewsForID(mMobileItemId);
                    handleCellSwitch();
                }
            }
        }
    };

    /**
     * Told after two items of the items list were swapped.
     */
    public interface DynamicListViewListener {
        void onElementsSwapped(ArrayList arrayList, int indexOne, int indexTwo);
    }
}
