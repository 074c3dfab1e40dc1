/*
 * A custom ImageView that darkens a camera image and shows rectangular selection areas over it: a
 * zoom region, activity zones and normalized rectangles, one of which can be edited by touch. Each
 * area keeps a pixel rect in view coordinates, built either from a rect in a max_X by max_Y
 * normalized space (1280x720 by default) or from an ActivityZone's fractional corners.
 * onSizeChanged throws away all pixel rects and rebuilds them for the new size, zoom area before
 * the editable area, since a zone's rect can depend on the zoom rect. In edit mode onTouchEvent
 * drags the editable area, resizes it by a corner or a two-finger pinch, and resets it to the full
 * view on double tap, then reports the normalized rect to the listener when the gesture ends.
 * onDraw paints the image or a cached crop of the zoom area, a dark overlay, the editable area
 * undarkened with corner handles, and, outside edit mode only, the outlines of the listed areas.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.devices.utils.Colors;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class SelectAreaImageView extends ImageView {

    public static final String TAG = SelectAreaImageView.class.getSimpleName();
    public static final String TAG_LOG = SelectAreaImageView.class.getName();

    /**
     * Icon size and margin are raw pixels, not dp; getExclamationDest only places the icon in
     * rects wider and taller than 50 px (40 plus two margins).
     */
    private static final int EXCLAMATION_SIZE = 40;
    private static final int EXCLAMATION_MARGIN = 5;

    /**
     * Corner ids returned by getSelectedCorner and switched on by the corner-resize methods; -1
     * stands for no corner.
     */
    private final static int CORNER_TL = 1, CORNER_TR = 2, CORNER_BR = 3, CORNER_BL = 4;
    private final static int CORNER_RECT_HALF_WIDTH_DP = 14;
    private final static int CORNER_STROKE_WIDTH_DP = 4;
    /**
     * Half-size of the square touch box centred on each corner of the editable area, applied on
     * both axes.
     */
    private final static int CORNER_SELECTION_PADDING_AREA_DP = 16;    //for x and y
    /**
     * After a tap's release, a second tap released within this many milliseconds counts as a
     * double tap, because resetClickCountRunnable is posted with this delay.
     */
    private final static int DOUBLE_TAP_DELAY = 250;
    private final static int MIN_LONG_CLICK_DURATION = 1200;
    private final static int MAX_CLICK_DISTANCE = 15;
    /**
     * Starting minimum width and height of the editable area; calculateAndApplyMinimumSelection
     * replaces its pixel value once zoom limits and the view width are known.
     */
    private final static int MIN_SELECTION_AREA_DIMENSION_DP = 70;
    /**
     * Default normalized coordinate space for zoom rects, and the size
     * convertDefaultZoomDimensionsToAcceptableValues falls back to.
     */
    private final static int CAMERA_DEFAULT_WIDTH = 1280;
    private final static int CAMERA_DEFAULT_HEIGHT = 720;
    private final static int DEFAULT_ZONE_COLOR = 0x00b050;

    /**
     * Values of the styleable attribute read in the two-argument constructor.
     */
    public static final int ASPECT_RATIO_16_9 = 0;
    public static final int ASPECT_RATIO_SQUARE = 1;
    private static final float DEFAULT_ASPECT_RATIO = 16f / 9;
    /**
     * Finger spacing in pixels that must be exceeded both to start a pinch and for each pinch step
     * to be applied.
     */
    static final float MIN_PINCH_SPACING = 10f;
    private Point bitmapDimensions;

    private boolean keepAspectRatio = false;
    /**
     * Non-editable areas drawn outside edit mode, newest at index 0; the copy-on-write list lets
     * clearActivityZones remove entries while iterating and onDraw iterate while areas are added.
     */
    private CopyOnWriteArrayList<SelectionArea> listAreas = new CopyOnWriteArrayList<SelectionArea>();

    private int selected_area = -1;
    private Paint borderPaint, borderPaint2, cornerPaint, darkenPaint, cornerLinePaint;

    //number of taps inside the selection, used for double tap detection
    private int click_count = 0;

    //coordinates after the previous click (if dragging started, then they are coordinated after the previous drag)
    private Point prevCoords = new Point();

    protected int stroke_width_dp = 2;
    private int stroke_width_pixels;
    /**
     * Pixel values derived from the dp constants in init, so touch tolerances and handles keep the
     * same physical size on every density.
     */
    private int corner_rect_half_width_pixels, corner_stroke_width_pixels, corner_selection_padding_area_pixels, selected_corner, min_selection_area_dimension_pixels;
    protected int alpha = 120;
    private boolean isMoving, isMovingCorner;
    /**
     * Size of the normalized space that zoom rects and getNormalizedRect use; changed by
     * setMaxDimensions and setAspectRatio.
     */
    private int max_X = CAMERA_DEFAULT_WIDTH, max_Y = CAMERA_DEFAULT_HEIGHT;
    /**
     * Used by onMeasure to derive the view height and by the resize code to keep the selection's
     * shape.
     */
    private float aspect_ratio = DEFAULT_ASPECT_RATIO;
    /**
     * Tolerance for approximateAreaToAR; null means setEpsilons must run before the next
     * comparison.
     */
    private Float epsilonX, epsilonY;

    /**
     * Finger spacing at the last applied pinch step, so each step scales relative to the previous
     * one rather than the start.
     */
    float oldDist;
    float oldSpacing;
    private OnSelectionAreaChangedListener mSelectionAreaChangedListener;
    /**
     * Whole normalized space, returned by getNormalizedRect when there is no rect; rebuilt
     * whenever max_X or max_Y change.
     */
    private Rect mNormalized = new Rect(0, 0, max_X, max_Y);

    private Bitmap mExclamationBitmap;
    private boolean shouldDisplayExclamationMarks = false;
    private Paint mExclamationPaint;
    private RectF mExclamationDestRect;
    private Rect mExclamationSrcRect;
    /**
     * Inputs for calculateAndApplyMinimumSelection; this aspectRatio is separate from aspect_ratio
     * and only affects the minimum selection size.
     */
    private int defaultZoomWidth;
    private int minZoomWidth;
    private float aspectRatio;

    public SelectAreaImageView(Context context) {
        super(context);
        init();
    }

    public SelectAreaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute at index 0 of the styleable selects the shape: ASPECT_RATIO_SQUARE gives
        // 1.0, any other value gives 16:9.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectAreaImageView);
        int aspectRatio = a.getInt(0, ASPECT_RATIO_16_9);
        switch (aspectRatio) {
            case ASPECT_RATIO_SQUARE:
                aspect_ratio = 1.0f;
                break;
            case ASPECT_RATIO_16_9:
            default:
                aspect_ratio = DEFAULT_ASPECT_RATIO;
        }
        // The TypedArray must be recycled after reading and before init.
        a.recycle();

        ArloLog.d(TAG, "Aspect ratio - " + aspect_ratio);

        init();
    }

    /**
     * Converts all dp sizes to pixels once and builds paints from theme attributes, so the view
     * must be constructed with a themed context.
     */
    private void init() {
        corner_rect_half_width_pixels = getPixelsForDp(CORNER_RECT_HALF_WIDTH_DP);
        corner_stroke_width_pixels = getPixelsForDp(CORNER_STROKE_WIDTH_DP);
        corner_selection_padding_area_pixels = getPixelsForDp(CORNER_SELECTION_PADDING_AREA_DP);
        min_selection_area_dimension_pixels = getPixelsForDp(MIN_SELECTION_AREA_DIMENSION_DP);
        stroke_width_pixels = getPixelsForDp(stroke_width_dp);
        borderPaint = new Paint();
        borderPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        borderPaint.setStrokeWidth(getPixelsForDp(stroke_width_dp));
        borderPaint2 = new Paint();
        borderPaint2.setColor(getResources().getColor(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorHighlight)));
        borderPaint2.setStrokeWidth(getPixelsForDp(stroke_width_dp));
        cornerPaint = new Paint();
        cornerPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        darkenPaint = new Paint();
        darkenPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorSecondary));
        // The overlay paint is translucent so the whole image stays visible but dimmed outside the
        // editable area.
        darkenPaint.setAlpha(alpha);
        cornerLinePaint = new Paint();
        cornerLinePaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        cornerLinePaint.setStrokeWidth(corner_stroke_width_pixels);

        // exclamation
        mExclamationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_alert);
        // SRC_IN keeps the icon's alpha shape but replaces its colour with colorPrimary; the
        // source rect spans the whole icon and the destination rect is reused on every draw.
        mExclamationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mExclamationPaint.setColorFilter(
                new PorterDuffColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary),
                        PorterDuff.Mode.SRC_IN));
        mExclamationSrcRect = new Rect(0, 0, mExclamationBitmap.getWidth(),
                mExclamationBitmap.getHeight());
        mExclamationDestRect = new RectF();

        // Marks the view as sensitive for the screen-recording utility.
        AppseeUtils.markViewAsSensitive(this);
    }

    
    /**
     * Records the new bitmap's size, clears epsilonX so the tolerance is recomputed, and drops the
     * cached zoom crop so the next onDraw crops from the new image; bm must be non-null because
     * its size is read.
     */
    @Override
    public void setImageBitmap(Bitmap bm){
        super.setImageBitmap(bm);
        bitmapDimensions = new Point(bm.getWidth(), bm.getHeight());
        epsilonX = null;   // Reset so it gets recalculated when next needed
        zoomedBitmap = null;
    }


    /**
     * Returns null for a missing drawable or one that is not a BitmapDrawable, so callers cannot
     * assume a bitmap.
     */
    private Bitmap getAttachedBitmap(){
        Drawable d = getDrawable();
        if(d!=null && d instanceof BitmapDrawable)
            return ((BitmapDrawable) d).getBitmap();
        else
            return null;
    }
    
    /**
     * Having no bitmap counts as recycled, which makes onDraw skip all drawing.
     */
    public boolean isRecycled()
    {
        Bitmap bitmap = getAttachedBitmap();
        if (bitmap == null)
        {
            return true;
        }
        else
        {
            return bitmap.isRecycled();
        }
    }

    /**
     * Changing the zoom area discards the cached crop; a missing pixel rect is built from the
     * area's normalized zoom rect.
     */
    private void setZoomArea(SelectionArea area) {
        zoomArea = area;
        zoomedBitmap = null;
        if (zoomArea != null && zoomArea.area == null) {
            zoomArea.area = getSelectionCoords(zoomArea.zoom);
        }
    }

    /**
     * A rect already present is kept; otherwise zone-based areas get their rect from the zone
     * fractions and the rest from the normalized zoom rect.
     */
    public void setEditableArea(SelectionArea area) {
        editableArea = area;
        if (editableArea != null && editableArea.area == null) {
            if (editableArea.zone != null) {
                editableArea.area = getSelectionCoordsForActivityZone(editableArea.zone);
            } else {
                editableArea.area = getSelectionCoords(editableArea.zoom);
            }
        }
    }

    /**
     * Inserts at the front and builds the pixel rect now; before layout this uses a zero size, and
     * onSizeChanged later rebuilds it.
     */
    private void addSelectionArea(SelectionArea area) {
        listAreas.add(0, area);
        updateSelectionAreaIfNeeded(area);
    }

    /**
     * Reused every frame to map the editable area into bitmap pixels without allocating.
     */
    Rect selectionBitmapRect = new Rect();
    /**
     * Crop of the attached bitmap under the zoom area, built lazily in onDraw and cleared whenever
     * the bitmap or zoom area changes.
     */
    Bitmap zoomedBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        if(isRecycled()) return;
        super.onDraw(canvas);


        Bitmap bmp = getAttachedBitmap();
        // The zoom rect is in view pixels, so each edge is scaled by bitmap size over view size;
        // with a 1280-wide bitmap in a 1080-wide view, left 540 becomes 640.
        if (displayZoomedImage && zoomArea != null) {
            if (zoomedBitmap == null) {
                Rect zoomRect = new Rect((int)(bmp.getWidth() * ((float)zoomArea.area.left / getWidth())),
                        (int)(bmp.getHeight() * ((float)zoomArea.area.top / getHeight())),
                        (int)(bmp.getWidth() * ((float)zoomArea.area.right / getWidth())),
                        (int)(bmp.getHeight() * ((float)zoomArea.area.bottom / getHeight())));
                // An empty crop would make createBitmap fail, so nothing is cached and the plain
                // image stays on screen.
                if (zoomRect.width() > 0 && zoomRect.height() > 0) {
                    zoomedBitmap = Bitmap.createBitmap(bmp, zoomRect.left, zoomRect.top, zoomRect.width(), zoomRect.height());
                }
            }
            if (zoomedBitmap != null) {
                canvas.drawBitmap(zoomedBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
                // Later drawing of the editable area then samples from the zoomed crop, matching
                // what is shown.
                bmp = zoomedBitmap;
            }
        }

        /**
         * Darkens the whole view
         */
        canvas.drawPaint(darkenPaint);

        /**
         * Editable area drawing
         */

        if (editableArea != null) {
            // Maps the editable pixel rect into source-bitmap pixels by the same proportions, then
            // redraws that part of the image over the overlay so the selection appears undimmed.
            Rect r = editableArea.area;
            selectionBitmapRect.left = (int)(bmp.getWidth() * ((float)r.left / getWidth()));
            selectionBitmapRect.right = (int)(bmp.getWidth() * ((float)r.right / getWidth()));
            selectionBitmapRect.bottom = (int)(bmp.getHeight() * ((float)r.bottom / getHeight()));
            selectionBitmapRect.top = (int)(bmp.getHeight() * ((float)r.top / getHeight()));
            canvas.drawBitmap(bmp, selectionBitmapRect, r, null);
            if (isEditMode) {
                // The area's own paint is shared by the border and the handles, so its stroke
                // width is set again before each of the two drawLines calls.
                Paint paint = editableArea.borderPaint;
                paint.setStrokeWidth(stroke_width_pixels);
                // Pairs of points for the four edges: top, right, bottom and left.
                float[] lines = {r.left, r.top, r.right, r.top, r.right, r.top, r.right, r.bottom, r.right, r.bottom, r.left, r.bottom, r.left, r.bottom, r.left, r.top};
                canvas.drawLines(lines, 0, lines.length, paint);
                paint.setStrokeWidth(corner_stroke_width_pixels);
                // Eight segments form an L-shaped handle at each corner, each leg
                // corner_rect_half_width_pixels long; legs start half a stroke past the corner so
                // the two legs meet without a gap.
                float[] cornerLines = {
                        r.left - corner_stroke_width_pixels / 2, r.top, r.left + corner_rect_half_width_pixels, r.top,
                        r.right - corner_rect_half_width_pixels, r.top, r.right + corner_stroke_width_pixels / 2, r.top,
                        r.right, r.top - corner_stroke_width_pixels / 2, r.right, r.top + corner_rect_half_width_pixels,
                        r.right, r.bottom - corner_rect_half_width_pixels, r.right, r.bottom + corner_stroke_width_pixels / 2,
                        r.right + corner_stroke_width_pixels / 2, r.bottom, r.right - corner_rect_half_width_pixels, r.bottom,
                        r.left - corner_stroke_width_pixels / 2, r.bottom, r.left + corner_rect_half_width_pixels, r.bottom,
                        r.left, r.bottom + corner_stroke_width_pixels / 2, r.left, r.bottom - corner_rect_half_width_pixels,
                        r.left, r.top - corner_stroke_width_pixels / 2, r.left, r.top + corner_rect_half_width_pixels
                };
                canvas.drawLines(cornerLines, 0, cornerLines.length, paint);
            }
        }

        /**
         * Zone area drawing
         */

        if (!isEditMode) {
            // Listed areas are only outlined, and only when not editing.
            for (SelectionArea area : listAreas) {
                Rect r = area.area;
                Paint paint = area.borderPaint;
                paint.setStrokeWidth(stroke_width_pixels);
                // The alpha is set on the area's paint before the rect is drawn.
                paint.setAlpha(153);

                canvas.drawRect(r, paint);
                if (shouldDisplayExclamationMarks) {
                    // The icon is skipped for rects too small to hold it.
                    RectF dest = getExclamationDest(r);
                    if (dest != null) {
                        canvas.drawBitmap(mExclamationBitmap, mExclamationSrcRect, dest,
                                mExclamationPaint);
                    }
                }

                paint.setAlpha(153);
            }
        }
    }

    /**
     * Centres a 40 px square in the rect; for a 100x80 rect at the origin, left is 50 - 20 = 30
     * and top is 40 - 20 = 20, giving (30, 20, 70, 60). Returns the shared RectF, which the next
     * call overwrites.
     */
    private RectF getExclamationDest(Rect rect) {
        if (rect.width() > EXCLAMATION_SIZE + EXCLAMATION_MARGIN + EXCLAMATION_MARGIN && rect.height() > EXCLAMATION_SIZE + EXCLAMATION_MARGIN + EXCLAMATION_MARGIN) {
            float left = rect.left + rect.width() / 2f - EXCLAMATION_SIZE / 2;
            float top = rect.top + rect.height() / 2f - EXCLAMATION_SIZE / 2;
            mExclamationDestRect.set(left, top, left + EXCLAMATION_SIZE,
                    top + EXCLAMATION_SIZE);
        } else {
            return null;
        }

        return mExclamationDestRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height always follows width divided by aspect_ratio and ignores the height spec; a 1080
        // px width at 16:9 gives 607.5, truncated to 607.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / aspect_ratio);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Outside edit mode every event is consumed and ignored.
        if (!isEditMode) {
            return true;
        }

        // A second finger going down may start a pinch, but only for pointer indices up to 1 and
        // only if that finger lands inside the editable area.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // only a two-finger pinch is handled
            if (motionEvent.getActionIndex() > 1) {
                return false;
            }
            if (!isTouchInSelectionArea(motionEvent, motionEvent.getActionIndex())) {
                mode = NONE;
                return false;
            }
            oldDist = ViewUtils.spacing(motionEvent);
            if (oldDist > MIN_PINCH_SPACING) {
                ViewUtils.midPoint(midPoint, motionEvent);
                mode = PINCH;
            }
        }

        // On release the parent may scroll again and any pending click-count reset is cancelled
        // before the tap is classified.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (parentScrollView != null) {
                parentScrollView.setScrollable(true);
            }
            touchEventsHandler.removeCallbacksAndMessages(null);
            // check if it's inside the area
            boolean touchInsideArea = isTouchInSelectionArea(motionEvent, -1);
            // A press held longer than 125 ms has already had the reset run, so
            // shouldNotifyAreaChanged is true and the release notifies as a drag; a quicker
            // release counts as a tap, which does not notify alone but opens a DOUBLE_TAP_DELAY
            // window in which a second tap resets the area to full and notifies.
            if (touchInsideArea && mode != PINCH) {
                click_count++;
                if (click_count == 1 && !shouldNotifyAreaChanged) {
                    touchEventsHandler.postDelayed(resetClickCountRunnable, DOUBLE_TAP_DELAY);
                } else if (click_count == 2) {
                    click_count = 0;
                    //a double tap resets the area to the full selection
                    resetToFullSelection(selected_area);
                    shouldNotifyAreaChanged = true;
                }
            }
            isMoving = false;
            isMovingCorner = false;
            mode = NONE;
            // The listener gets the normalized rect; getNormalizedRect may first reshape the
            // editable area to the aspect ratio.
            if (shouldNotifyAreaChanged && mSelectionAreaChangedListener != null) {
                click_count = 0;
                mSelectionAreaChangedListener.onSelectionAreaChanged(getNormalizedRect());
            }
            shouldNotifyAreaChanged = false;
            return false;
        }
        // A cancelled gesture ends all moving states and always notifies the listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (parentScrollView != null) {
                parentScrollView.setScrollable(true);
            }
            isMoving = false;
            isMovingCorner = false;
            mode = NONE;
            if (mSelectionAreaChangedListener != null) {
                mSelectionAreaChangedListener.onSelectionAreaChanged(getNormalizedRect());
            }
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (mode == PINCH) {
                // Both fingers must stay inside the area; a change of more than 5 px scales by the
                // ratio of spacings, e.g. 200 to 220 px gives 1.1, and that spacing becomes the
                // new base.
                if (isTouchInSelectionArea(motionEvent, 0) && isTouchInSelectionArea(motionEvent, 1)) {
                    float newDist = ViewUtils.spacing(motionEvent);
                    if (newDist > MIN_PINCH_SPACING) {
                        if (Math.abs(oldDist - newDist) > 5) {
                            float scale = newDist / oldDist;
                            oldDist = newDist;
                            setAreaOnPinch(editableArea, scale);
                        }
                    }
                    return false;
                } else {
                    mode = NONE;
                    return false;
                }
            } else {
                if (isMoving) {
                    // prevCoords only advances when a move is applied, so rejected movement is
                    // measured again from the last accepted point.
                    if (setOffsets(editableArea, motionEvent)) {
                        invalidate();
                        prevCoords.x = (int) motionEvent.getX();
                        prevCoords.y = (int) motionEvent.getY();
                    }
                    return true;
                } else if (isMovingCorner) {
                    boolean offsetsSetSuccessfully = false;
                    // The aspect-ratio variant rejects any move that breaks a limit, while the
                    // free variant may still move along the axis that stays within limits.
                    if (keepAspectRatio) {
                        offsetsSetSuccessfully = setOffsetsCausedByCornerMovingKeepAR(editableArea, motionEvent, selected_corner);
                    } else {
                        offsetsSetSuccessfully = setOffsetsCausedByCornerMoving(editableArea, motionEvent, selected_corner);
                    }

                    if (offsetsSetSuccessfully) {
                        invalidate();

                        prevCoords.x = (int) motionEvent.getX();
                        prevCoords.y = (int) motionEvent.getY();
                    }
                }
            }
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Corners are checked before the interior, so a touch inside the rect but near a
            // corner resizes rather than drags.
            selected_corner = getSelectedCorner(motionEvent);
            if (selected_corner != -1) {
                //if we click on any corner, we start to scale rectangle, not to move it
                prevCoords.x = (int) motionEvent.getX();
                prevCoords.y = (int) motionEvent.getY();
                isMovingCorner = true;
                if (parentScrollView != null) {
                    parentScrollView.setScrollable(false);
                }
                // Cancelling pending resets and running one at once clears the tap count and sets
                // shouldNotifyAreaChanged, so the release after a corner resize notifies.
                touchEventsHandler.removeCallbacksAndMessages(null);
                resetClickCountRunnable.run();
                return true;
            } else if (isTouchInSelectionArea(motionEvent, -1)) {    //check if the touch is inside the rectangle
                // The 125 ms timer separates a tap from a press held long enough to count as a
                // drag.
                shouldNotifyAreaChanged = false;
                touchEventsHandler.postDelayed(resetClickCountRunnable, 125);
                Rect r = editableArea.area;
                //if we click inside, we start moving rectangle
                prevCoords.x = (int) motionEvent.getX();
                prevCoords.y = (int) motionEvent.getY();
                isMoving = true;
                pressedX = motionEvent.getX();
                pressedY = motionEvent.getY();
                // Parent scrolling is only blocked when the area is smaller than the view in some
                // dimension, so a full-view area still lets the page scroll.
                if (r != null && (r.width() < getWidth() || r.height() < getHeight())) {
                    // we have a zoomed in area, prevent scroll when touching and moving
                    if (parentScrollView != null) {
                        parentScrollView.setScrollable(false);
                    }
                }
                return true;
            }
        }
        // Other events are consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Schedules resetClickCountRunnable on the looper of the thread that constructs the view.
     */
    private final Handler touchEventsHandler = new Handler();

    /**
     * Index -1 tests the primary pointer, any other index that pointer; the bounds are strict, so
     * a touch exactly on an edge is outside.
     */
    private boolean isTouchInSelectionArea(MotionEvent motionEvent, int index) {
        if (motionEvent == null) {
            ArloLog.w(TAG_LOG, "--Null Event passed to isTouchInSelectionArea");
            return false;
        }
        Rect r = editableArea.area;

        if (r == null) {
            ArloLog.w(TAG_LOG, "--Null Source Rectangle passed to isTouchInSelectionArea");
            return false;
        }
        if (index > -1) {
            if (r.left < motionEvent.getX(index) && motionEvent.getX(index) < r.right &&
                    r.top < motionEvent.getY(index) && motionEvent.getY(index) < r.bottom) {
                return true;
            }
        } else {
            if (r.left < motionEvent.getX() && motionEvent.getX() < r.right &&
                    r.top < motionEvent.getY() && motionEvent.getY() < r.bottom) {
                return true;
            }
        }

        return false;
    }

    /**
     * NONE and PINCH are the only values of mode, which is set on pointer down and cleared on
     * release, cancel or when a finger leaves the area.
     */
    static final int NONE = 0;
    static final int PINCH = 1;
    int mode = NONE;
    PointF midPoint = new PointF();

    /**
     * Grows or shrinks the rect equally about its centre; with keepAspectRatio the width change
     * comes from the height so the shape follows aspect_ratio. A 400x225 rect scaled by 1.1 gains
     * 40 px wide and 22.5 px high, each side moving by half and truncated to int. If any side
     * would leave the view or either dimension fall under the minimum, the whole step is skipped.
     */
    private void setAreaOnPinch(SelectionArea area, float scaleDiff) {

        Rect r = area.area;

        double widthDiff = this.keepAspectRatio ? r.height() * (scaleDiff - 1.0) * aspect_ratio : r.width() * (scaleDiff - 1.0);
        double heightDiff = r.height() * (scaleDiff - 1.0);

        //check if we didn't get out of borders
        if (r.left - widthDiff / 2 < 0 || r.right + widthDiff / 2 > getWidth()) {
            return;
        }
        //check if we cannot make the selection smaller than the minimum dimension
        if (r.width() + widthDiff < min_selection_area_dimension_pixels) {
            return;
        }

        //check if we didn't get out of borders
        if (r.top - heightDiff / 2 < 0 || r.bottom + heightDiff / 2 > getHeight()) {
            return;
        }
        //check if we cannot make the selection smaller than the minimum dimension
        if (r.height() + heightDiff < min_selection_area_dimension_pixels) {
            return;
        }

        r.left -= widthDiff / 2;
        r.right += widthDiff / 2;

        r.top -= heightDiff / 2;
        r.bottom += heightDiff / 2;

        invalidate();
    }

    private float pressedX, pressedY;

    private boolean shouldNotifyAreaChanged = true;

    /**
     * Moves the rect by the finger delta since prevCoords; if only one axis would leave the view
     * that axis is zeroed so the rect can slide along the border, and if both would it returns
     * false and nothing moves. E.g. right at 990 in a 1000 px view with offset +20 only moves
     * vertically.
     */
    private boolean setOffsets(SelectionArea areaHolder, MotionEvent motionEvent) {
        //if X goes out of the borders, update only Y so that we can continue to move, in case we are close to the left or right
        boolean error = false;
        Rect r = areaHolder.area;
        int offsetX = (int) motionEvent.getX() - prevCoords.x;
        int offsetY = (int) motionEvent.getY() - prevCoords.y;
        //check if we didn't get out of borders left and right
        if (r != null && (r.left + offsetX < 0 || r.right + offsetX > getWidth())) {
            error = true;
        }

        //check if we didn't get out of borders top and bottom
        if (r.top + offsetY < 0 || r.bottom + offsetY > getHeight()) {
            if (error) {
                return false;
            }
            offsetY = 0;
        } else if (error) {
            offsetX = 0;
        }
        r.left += offsetX;
        r.right += offsetX;

        r.top += offsetY;
        r.bottom += offsetY;

        return true;
    }

    /**
     * Moves only the two edges meeting at the dragged corner. The minimum size is checked against
     * the finger position rather than the new edge: with right at 500, finger x at 450 and a 200
     * px minimum, 50 < 200 freezes X. For size and then for bounds, a blocked axis is zeroed, and
     * both blocked returns false.
     */
    private boolean setOffsetsCausedByCornerMoving(SelectionArea areaHolder, MotionEvent motionEvent, int selectedCorner) {
        boolean error = false;
        Rect r = areaHolder.area;

        int offsetX = (int) motionEvent.getX() - prevCoords.x;
        int offsetY = (int) motionEvent.getY() - prevCoords.y;

        switch (selectedCorner) {
            case CORNER_TL:
                //check if we cannot make the selection smaller than X pixels
                if (r.right - motionEvent.getX() < min_selection_area_dimension_pixels) {
                    error = true;
                }
                if (r.bottom - motionEvent.getY() < min_selection_area_dimension_pixels) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                //check if we didn't get out of borders left and right
                error = r.left + offsetX < 0;
                //check if we didn't get out of borders top and bottom
                if (r.top + offsetY < 0) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                r.left += offsetX;
                r.top += offsetY;
                break;

            case CORNER_TR:
                //check if we cannot make the selection smaller than X pixels
                if (motionEvent.getX() - r.left < min_selection_area_dimension_pixels) {
                    error = true;
                }
                if (r.bottom - motionEvent.getY() < min_selection_area_dimension_pixels) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                //check if we didn't get out of borders left and right
                error = r.right + offsetX > getWidth();
                //check if we didn't get out of borders top and bottom
                if (r.top + offsetY < 0) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                r.right += offsetX;
                r.top += offsetY;
                break;

            case CORNER_BR:
                //check if we cannot make the selection smaller than X pixels
                if (motionEvent.getX() - r.left < min_selection_area_dimension_pixels) {
                    error = true;
                }
                if (motionEvent.getY() - r.top < min_selection_area_dimension_pixels) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                //check if we didn't get out of borders left and right
                error = r.right + offsetX > getWidth();
                //check if we didn't get out of borders top and bottom
                if (r.bottom + offsetY > getHeight()) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                r.right += offsetX;
                r.bottom += offsetY;
                break;

            case CORNER_BL:
                //check if we cannot make the selection smaller than X pixels
                if (r.right - motionEvent.getX() < min_selection_area_dimension_pixels) {
                    error = true;
                }
                if (motionEvent.getY() - r.top < min_selection_area_dimension_pixels) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                //check if we didn't get out of borders left and right
                error = r.left + offsetX < 0;
                //check if we didn't get out of borders top and bottom
                if (r.bottom + offsetY > getHeight()) {
                    if (error) {
                        return false;
                    }
                    offsetY = 0;
                } else if (error) {
                    offsetX = 0;
                }
                r.left += offsetX;
                r.bottom += offsetY;
                break;
        }

        return true;
    }

    /**
     * Keeps the dominant axis's delta and derives the other from aspect_ratio, signed so the
     * corner moves along the rect's diagonal; at 16:9 a top-left delta of (-32, -5) becomes (-32,
     * -18). Any violated size or bounds limit rejects the whole move, and approximateAreaToAR then
     * corrects drift from int truncation.
     */
    private boolean setOffsetsCausedByCornerMovingKeepAR(SelectionArea areaHolder, MotionEvent motionEvent, int selectedCorner) {
        Rect r = areaHolder.area;

        int offsetX = (int) motionEvent.getX() - prevCoords.x;
        int offsetY = (int) motionEvent.getY() - prevCoords.y;

        switch (selectedCorner) {
            case CORNER_TL:
                if (this.keepAspectRatio) {
                    int shiftLength = Math.abs(offsetX) >= Math.abs(offsetY) ? offsetX : offsetY;

                    if (Math.abs(offsetX) >= Math.abs(offsetY)) {    //we want to keep the aspect ratio
                        offsetY = offsetX > 0 ? Math.abs((int) (shiftLength * (1.0 / aspect_ratio))) : -Math.abs((int) (shiftLength * (1.0 / aspect_ratio)));
                        offsetX = shiftLength;
                    } else {
                        offsetX = offsetY > 0 ? Math.abs((int) (shiftLength * aspect_ratio)) : -Math.abs((int) (shiftLength * aspect_ratio));
                        offsetY = shiftLength;
                    }
                }
                //check if we cannot make the selection smaller than X pixels
                if (r.right - motionEvent.getX() < min_selection_area_dimension_pixels) {
                    return false;
                }
                if (r.bottom - motionEvent.getY() < min_selection_area_dimension_pixels) {
                    return false;
                }
                //check if we didn't get out of borders left and right
                if (r.left + offsetX < 0) {
                    return false;
                }
                //check if we didn't get out of borders top and bottom
                if (r.top + offsetY < 0) {
                    return false;
                }
                r.left += offsetX;
                r.top += offsetY;

                break;

            case CORNER_TR:
                if (this.keepAspectRatio) {
                    int shiftLength = Math.abs(offsetX) >= Math.abs(offsetY) ? offsetX : offsetY;

                    if (Math.abs(offsetX) >= Math.abs(offsetY)) {    //we want to keep the aspect ratio
                        offsetY = offsetX > 0 ? -Math.abs((int) (shiftLength * (1.0 / aspect_ratio))) : Math.abs((int) (shiftLength * (1.0 / aspect_ratio)));
                        offsetX = shiftLength;
                    } else {
                        offsetX = offsetY > 0 ? -Math.abs((int) (shiftLength * aspect_ratio)) : Math.abs((int) (shiftLength * aspect_ratio));
                        offsetY = shiftLength;
                    }
                }
                //check if we cannot make the selection smaller than X pixels
                if (motionEvent.getX() - r.left < min_selection_area_dimension_pixels) {
                    return false;
                }
                if (r.bottom - motionEvent.getY() < min_selection_area_dimension_pixels) {
                    return false;
                }
                //check if we didn't get out of borders left and right
                if (r.right + offsetX > getWidth()) {
                    return false;
                }
                //check if we didn't get out of borders top and bottom
                if (r.top + offsetY < 0) {
                    return false;
                }
                r.right += offsetX;
                r.top += offsetY;

                break;

            case CORNER_BR:
                if (this.keepAspectRatio) {
                    int shiftLength = Math.abs(offsetX) >= Math.abs(offsetY) ? offsetX : offsetY;
                    if (Math.abs(offsetX) >= Math.abs(offsetY)) {    //we want to keep the aspect ratio
                        offsetY = (int) (shiftLength * (1.0 / aspect_ratio));
                        offsetX = shiftLength;
                    } else {
                        offsetX = (int) (shiftLength * aspect_ratio);
                        offsetY = shiftLength;
                    }
                }
                //check if we cannot make the selection smaller than X pixels
                if (r.width() + offsetX < min_selection_area_dimension_pixels) {
                    return false;
                }
                if (r.height() + offsetY < min_selection_area_dimension_pixels) {
                    return false;
                }
                //check if we didn't get out of borders left and right
                if (r.right + offsetX > getWidth()) {
                    return false;
                }
                //check if we didn't get out of borders top and bottom
                if (r.bottom + offsetY > getHeight()) {
                    return false;
                }
                r.right += offsetX;
                r.bottom += offsetY;

                break;

            case CORNER_BL:
                if (this.keepAspectRatio) {
                    int shiftLength = Math.abs(offsetX) >= Math.abs(offsetY) ? offsetX : offsetY;
                    if (Math.abs(offsetX) >= Math.abs(offsetY)) {    //we want to keep the aspect ratio
                        offsetY = offsetX > 0 ? -Math.abs((int) (shiftLength * (1.0 / aspect_ratio))) : Math.abs((int) (shiftLength * (1.0 / aspect_ratio)));
                        offsetX = shiftLength;
                    } else {
                        offsetX = offsetY > 0 ? -Math.abs((int) (shiftLength * aspect_ratio)) : Math.abs((int) (shiftLength * aspect_ratio));
                        offsetY = shiftLength;
                    }
                }
                //check if we cannot make the selection smaller than X pixels
                if (r.right - motionEvent.getX() < min_selection_area_dimension_pixels) {
                    return false;
                }
                if (motionEvent.getY() - r.top < min_selection_area_dimension_pixels) {
                    return false;
                }
                //check if we didn't get out of borders left and right
                if (r.left + offsetX < 0) {
                    return false;
                }
                //check if we didn't get out of borders top and bottom
                if (r.bottom + offsetY > getHeight()) {
                    return false;
                }
                r.left += offsetX;
                r.bottom += offsetY;

                break;
        }

        approximateAreaToAR(editableArea, selectedCorner);

        return true;
    }

    /**
     * Approximates area left and top / black area right and bottom so that the aspect ratio equals to the aspect ratio of video stream
     */
    private void approximateAreaToAR(SelectionArea areaHolder, int selectedCorner) {

        // diffToIncreaseBy is the width change and diffToDecreaseBy the height change that would
        // restore aspect_ratio; either may be negative. For 400x250 at 16:9 the selection ratio is
        // 1.6, so width grows by (int)(250 * 0.178) = 44 to 444. Sides near the dragged corner are
        // tried first, and if none fits inside the view the area resets to the full view.
        Rect r = areaHolder.area;
        int width = r.width();
        int height = r.height();
        // Lazily computes the tolerance when a new bitmap cleared it.
        if (epsilonX == null) {
            setEpsilons();
        }
        float aspect_ratio_of_selection = (float) width / height;
        if (Math.abs(aspect_ratio - aspect_ratio_of_selection) > epsilonX) {
            int diffToIncreaseBy, diffToDecreaseBy;
            final float aspectRatioDifference = aspect_ratio - aspect_ratio_of_selection;
            final double inverseAspectRatioDifference = 1.0 / aspect_ratio - 1.0 / aspect_ratio_of_selection;

            diffToIncreaseBy = (int) (height * aspectRatioDifference);
            diffToDecreaseBy = (int) (width * inverseAspectRatioDifference);
            //adjust one side, trying the sides in order; reset to full selection if none fits in the view
            switch (selectedCorner) {
                case CORNER_TL:
                    if (r.left - diffToIncreaseBy >= 0) {
                        r.left -= diffToIncreaseBy;
                    } else if (r.top - diffToDecreaseBy >= 0) {
                        r.top -= diffToDecreaseBy;
                    } else if (r.right + diffToIncreaseBy <= getWidth()) {
                        r.right += diffToIncreaseBy;
                    } else if (r.bottom + diffToDecreaseBy <= getHeight()) {
                        r.bottom += diffToDecreaseBy;
                    } else {
                        resetToFullSelection(selected_area);
                        return;
                    }
                    break;

                case CORNER_TR:
                    if (r.right + diffToIncreaseBy <= getWidth()) {
                        r.right += diffToIncreaseBy;
                    } else if (r.top - diffToDecreaseBy >= 0) {
                        r.top -= diffToDecreaseBy;
                    } else if (r.left - diffToIncreaseBy >= 0) {
                        r.left -= diffToIncreaseBy;
                    } else if (r.bottom + diffToDecreaseBy <= getHeight()) {
                        r.bottom += diffToDecreaseBy;
                    } else {
                        resetToFullSelection(selected_area);
                        return;
                    }
                    break;

                case CORNER_BR:
                    if (r.right + diffToIncreaseBy <= getWidth()) {
                        r.right += diffToIncreaseBy;
                    } else if (r.bottom + diffToDecreaseBy <= getHeight()) {
                        r.bottom += diffToDecreaseBy;
                    } else if (r.left - diffToIncreaseBy >= 0) {
                        r.left -= diffToIncreaseBy;
                    } else if (r.top - diffToDecreaseBy >= 0) {
                        r.top -= diffToDecreaseBy;
                    } else {
                        resetToFullSelection(selected_area);
                        return;
                    }
                    break;

                case CORNER_BL:
                    if (r.left - diffToIncreaseBy >= 0) {
                        r.left -= diffToIncreaseBy;
                    } else if (r.bottom + diffToDecreaseBy <= getHeight()) {
                        r.bottom += diffToDecreaseBy;
                    } else if (r.right + diffToIncreaseBy <= getWidth()) {
                        r.right += diffToIncreaseBy;
                    } else if (r.top - diffToDecreaseBy >= 0) {
                        r.top -= diffToDecreaseBy;
                    } else {
                        resetToFullSelection(selected_area);
                        return;
                    }
                    break;
            }

        }

        invalidate();
    }

    //find the selected corner, from 1 to 4, -1 = none
    private int getSelectedCorner(MotionEvent event) {
        // Corners are tested in the order bottom-right, bottom-left, top-left, top-right, so when
        // boxes overlap on a small rect the earlier corner wins; each box extends
        // corner_selection_padding_area_pixels on each side, bounds excluded.
        Rect r = editableArea.area;
        if (r == null) {
            return -1;
        }
        if ((r.right - corner_selection_padding_area_pixels < event.getX()) && (event.getX() < r.right + corner_selection_padding_area_pixels)
                && (r.bottom - corner_selection_padding_area_pixels < event.getY()) && (event.getY() < r.bottom + corner_selection_padding_area_pixels)) {
            // Bottom right corner.
            return CORNER_BR;
        } else if ((r.left - corner_selection_padding_area_pixels < event.getX()) && (event.getX() < r.left + corner_selection_padding_area_pixels)
                && (r.bottom - corner_selection_padding_area_pixels < event.getY()) && (event.getY() < r.bottom + corner_selection_padding_area_pixels)) {
            // Bottom left corner.
            return CORNER_BL;
        } else if ((r.left - corner_selection_padding_area_pixels < event.getX()) && (event.getX() < r.left + corner_selection_padding_area_pixels)
                && (r.top - corner_selection_padding_area_pixels < event.getY()) && (event.getY() < r.top + corner_selection_padding_area_pixels)) {
            // Top left corner.
            return CORNER_TL;
        } else if ((r.right - corner_selection_padding_area_pixels < event.getX()) && (event.getX() < r.right + corner_selection_padding_area_pixels)
                && (r.top - corner_selection_padding_area_pixels < event.getY()) && (event.getY() < r.top + corner_selection_padding_area_pixels)) {
            // Top right corner.
            return CORNER_TR;
        } else {
            // if the corner is not selected.
            return -1;
        }
    }

    /**
     * Returns the live pixel rect, so changes made through it alter what the view draws.
     */
    public Rect getSelectionRect() {
        return editableArea.area;
    }

    /**
     * Approximates the editable area to the aspect ratio and maps it to the max_X x max_Y coordinate space.
     *
     * @return the normalized selection rectangle
     */
    public Rect getNormalizedRect() {
        // A selection covering the whole view maps straight to the whole normalized space,
        // avoiding rounding; otherwise the area is first reshaped to the aspect ratio, which
        // changes the editable area itself.
        if (editableArea.area.top == 0 && editableArea.area.left == 0 && editableArea.area.right == this.getWidth() && editableArea.area.bottom == this.getHeight()) {
            return new Rect(0, 0, max_X, max_Y);
        } else {
            approximateAreaToAR(editableArea, CORNER_TL);
        }
        Rect r;
        if (editableArea != null) {
            r = editableArea.area;
        } else {
            r = null;
        }
        if (r == null) {
            return mNormalized;
        }
        Rect normalizedRect = new Rect();
        // Scales view pixels to the normalized space; left and top are truncated while width and
        // height are rounded and added, so truncating both edges cannot shrink the size. In a
        // 1080x607 view with a 1280x720 space, left 108 and right 648 give 128 and 768.
        double hNormalizer = (double) max_X / this.getWidth();
        double vNormalizer = (double) max_Y / this.getHeight();
        double left_double = r.left * hNormalizer;
        double right_double = r.right * hNormalizer;
        double top_double = r.top * vNormalizer;
        double bottom_double = r.bottom * vNormalizer;
        normalizedRect.left = (int) (left_double);
        normalizedRect.right = normalizedRect.left + (int) Math.round(right_double - left_double);
        normalizedRect.top = (int) (top_double);
        normalizedRect.bottom = normalizedRect.top + (int) Math.round(bottom_double - top_double);
        ArloLog.d(TAG_LOG, "Get Normalized area: left:" + normalizedRect.left + " top:" + normalizedRect.top + " right:" + normalizedRect.right + " bottom:" + normalizedRect.bottom);
        return normalizedRect;
    }

    /**
     * Corners are fractions of the view size (0 to 1 inside the view); id, name and colour come
     * from the editable area's zone, so the editable area must have been built from an
     * ActivityZone. Returns null outside edit mode.
     */
    public ActivityZone getActivityZone() {
        if (isEditMode) {
            Rect r = editableArea.area;
            PointF topLeftP = new PointF((float) r.left / this.getWidth(), (float) r.top / this.getHeight());
            PointF topRightP = new PointF((float) r.right / this.getWidth(), (float) r.top / this.getHeight());
            PointF bottomRightP = new PointF((float) r.right / this.getWidth(), (float) r.bottom / this.getHeight());
            PointF bottomLeftP = new PointF((float) r.left / this.getWidth(), (float) r.bottom / this.getHeight());
            return new ActivityZone(topLeftP, topRightP, bottomRightP, bottomLeftP, editableArea.zone.getId(), editableArea.zone.getName(), editableArea.zone.getColor());
        } else {
            ArloLog.w(TAG_LOG, "Activity zone available only in edit mode");
        }
        return null;
    }

    /**
     * Truncates the result, e.g. 14 dp at density 2.625 is 36.75 and becomes 36 px.
     */
    private int getPixelsForDp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setParentScrollView(BlockableScrollView scrollView) {
        parentScrollView = scrollView;
    }

    private BlockableScrollView parentScrollView;

    /**
     * A null zone only triggers a redraw. An editable zone replaces the editable area and is not
     * listed; other zones go to the front of the list, after which every listed area is renumbered
     * from 0 in list order.
     */
    public void addActivityZone(ActivityZone zone, boolean editable) {
        if (zone == null) {
            postInvalidate();
            return;
        }

        SelectionArea newArea = new SelectionArea();
        newArea.zone = zone;
        newArea.order = 0;
        Paint areaPaint = new Paint();

        // The zone colour, or the default when it has none, is forced to full opacity.
        areaPaint.setColor(Colors.argb(0xFF, zone.getColor() != null ? zone.getColor() : DEFAULT_ZONE_COLOR));
        newArea.borderPaint = areaPaint;
        if (editable) {
            setEditableArea(newArea);
        } else {
            addSelectionArea(newArea);
            int order = 0;
            for (SelectionArea area : listAreas) {
                area.order = order;
                order++;
            }
        }

        postInvalidate();
    }

    /**
     * Only zone-based areas are removed, so areas added with addNormalized stay; a zone-based
     * editable area is cleared as well.
     */
    public void clearActivityZones() {
        for (SelectionArea area : listAreas) {
            if (area.zone != null) {
                listAreas.remove(area);
                if (area.equals(editableArea)) {
                    setEditableArea(null);
                }
            }
        }
        if (editableArea != null && editableArea.zone != null) {
            setEditableArea(null);
        }
        postInvalidate();
    }

    /**
     * rect is in the normalized max_X by max_Y space and colorId is a colour resource id; editable
     * and listed areas are handled as in addActivityZone.
     */
    public void addNormalized(Rect rect, int colorId, boolean editable) {
        SelectionArea newArea = new SelectionArea();
        newArea.zoom = rect;
        newArea.order = 0;
        listAreas.size();
        Paint areaPaint = new Paint();

        areaPaint.setColor(getResources().getColor(colorId));
        newArea.borderPaint = areaPaint;
        if (editable) {
            setEditableArea(newArea);
        } else {
            addSelectionArea(newArea);
            int order = 0;
            for (SelectionArea area : listAreas) {
                area.order = order;
                order++;
            }
        }
        postInvalidate();
    }

    /**
     * The same SelectionArea object can become both the editable and the zoom area, so editing it
     * also moves the zoom region; displayZoom makes onDraw show the cropped image.
     */
    public void setZoom(Rect zoom, boolean editable, boolean displayZoom) {

        SelectionArea area = new SelectionArea();
        area.zoom = zoom;
        area.order = 0;
        Paint areaPaint = new Paint();
        areaPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        area.borderPaint = areaPaint;

        if (editable) {
            setEditableArea(area);
        }

        setZoomArea(area);

        this.displayZoomedImage = displayZoom;

        postInvalidate();
    }


    /**
     * Replaces the editable area's pixel rect with one built from a normalized rect; ignored when
     * either is null.
     */
    public void updateSelectionCoords(Rect r) {
        if (r != null && editableArea != null) {
            editableArea.area = getSelectionCoords(r);
        }
    }

    /**
     * Scales normalized coordinates to view pixels, clamping right and bottom to the view; (640,
     * 360, 1280, 720) in a 1080x607 view gives (540, 303, 1080, 607).
     */
    private Rect getSelectionCoords(Rect rect) {
        double hScaler = (double) this.getWidth() / max_X;
        double vScaler = (double) this.getHeight() / max_Y;
        Rect area = new Rect();

        area.left = (int) (rect.left * hScaler);
        area.top = (int) (rect.top * vScaler);
        area.right = Math.min((int) (rect.right * hScaler), getWidth());
        area.bottom = Math.min((int) (rect.bottom * vScaler), getHeight());

        ArloLog.d(TAG_LOG, "Normalized area: left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
        ArloLog.d(TAG_LOG, "Set Selected area: left:" + area.left + " top:" + area.top + " right:" + area.right + " bottom:" + area.bottom);
        return area;
    }

    private Rect getSelectionCoordsForActivityZone(ActivityZone zone) {
        Rect area = new Rect();
        // When a zoom area exists but the zoomed image is not shown, zone fractions are relative
        // to the zoom area's rect, placing the zone inside that region; otherwise they are
        // relative to the whole view. Only the top-left, top-right x and bottom-right y corners
        // are used.
        if (!displayZoomedImage && zoomArea != null) {
            Rect zoomArea = this.zoomArea.area;
            int width = zoomArea.width();
            int height = zoomArea.height();
            area.left = zoomArea.left + (int) (zone.getTopLeft().x * width);
            area.top = zoomArea.top + (int) (zone.getTopLeft().y * height);
            area.right = zoomArea.left + (int) (zone.getTopRight().x * width);
            area.bottom = zoomArea.top + (int) (zone.getBottomRight().y * height);
        } else {
            area.left = (int) (this.getWidth() * zone.getTopLeft().x);
            area.top = (int) (this.getHeight() * zone.getTopLeft().y);
            area.right = (int) (this.getWidth() * zone.getTopRight().x);
            area.bottom = (int) (this.getHeight() * zone.getBottomRight().y);
        }
        return area;
    }

    public boolean isKeepingAspectRatio() {
        return keepAspectRatio;
    }

    public void setKeepAspectRatio(boolean keepAspectRatio) {
        this.keepAspectRatio = keepAspectRatio;
    }

    /**
     * Clearing the count ends a pending double tap, and setting the flag makes the next release
     * notify the listener.
     */
    private final Runnable resetClickCountRunnable = () -> {
        click_count = 0;
        shouldNotifyAreaChanged = true;
    };

    /**
     * Maps the whole normalized space back onto the view, so the editable area covers the full
     * image.
     */
    public void resetToFullSelection(int activeArea) {
        if (editableArea == null) return;
        editableArea.area = getSelectionCoords(new Rect(0, 0, max_X, max_Y));
        invalidate();
    }

    /**
     * Euclidean distance between two points, converted from pixels to dp.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return pxToDp((float) Math.sqrt(dx * dx + dy * dy));
    }

    private float pxToDp(float px) {
        return px / getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The aspect ratio is derived from the new space, e.g. 1920x1080 gives about 1.778; existing
     * pixel rects are not rebuilt here.
     */
    public void setMaxDimensions(int w, int h) {
        max_X = w;
        max_Y = h;
        aspect_ratio = (float) w / h;
        ArloLog.d("SelectAreaImageView", "Aspect ratio set to " + aspect_ratio);
        mNormalized = new Rect(0, 0, max_X, max_Y);
    }

    /**
     * Keeps max_X and derives max_Y, e.g. 1280 with ratio 1.0 gives 1280, truncating any fraction.
     */
    public void setAspectRatio(float aSpectRatio) {
        aspect_ratio = aSpectRatio;
        max_Y = (int) (max_X / aSpectRatio);
        mNormalized = new Rect(0, 0, max_X, max_Y);
    }

    public float getAspectRatio() {
        return aspect_ratio;
    }

    public void setEpsilonX(float epsilonX) {
        this.epsilonX = epsilonX;
    }

    public void setEpsilonY(float epsilonY) {
        this.epsilonY = epsilonY;
    }

    /**
     * Tolerances are one pixel's share of the view size; before layout the size is zero, which
     * makes them infinite so approximateAreaToAR changes nothing.
     */
    public void setEpsilons() {
        this.epsilonX = 1 / (float) getHeight();
        this.epsilonY = 1 / (float) getWidth();
        ArloLog.d(SelectAreaImageView.class.getSimpleName(), "Epsilons x : y - " + epsilonX + " : " + epsilonY);
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    private boolean isEditMode;

    private boolean displayZoomedImage;
    SelectionArea zoomArea;
    SelectionArea editableArea;

    /*
        Private classes
     */
    private class SelectionArea implements Comparable {
        Rect area;
        Paint borderPaint;
        int order;
        ActivityZone zone;
        Rect zoom;

        public int compareTo(Object other) {
            SelectionArea area = (SelectionArea) other;
            return area.order - order;
        }
    }

    public void updateSelectionAreasIfNeeded() {
        for (SelectionArea area : listAreas) {
            updateSelectionAreaIfNeeded(area);
        }
    }

    public void setSelectionAreaChangedListener(OnSelectionAreaChangedListener listener) {
        mSelectionAreaChangedListener = listener;
    }

    /**
     * Only fills a missing pixel rect, preferring the zone over the normalized zoom rect.
     */
    private void updateSelectionAreaIfNeeded(SelectionArea area) {
        if (area.area == null) {
            if (area.zone != null) {
                area.area = getSelectionCoordsForActivityZone(area.zone);
            } else {
                area.area = getSelectionCoords(area.zoom);
            }
        }
    }

    /**
     * Nulling every pixel rect makes the following setters and updates rebuild them all for the
     * new size.
     */
    private void resetAreas() {
        if (zoomArea != null) {
            zoomArea.area = null;
        }
        if (editableArea != null) {
            editableArea.area = null;
        }
        for (SelectionArea area : listAreas) {
            area.area = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateAndApplyMinimumSelection();
        resetAreas();
        setEpsilons();
        setZoomArea(zoomArea);
        setEditableArea(editableArea);
        updateSelectionAreasIfNeeded();
    }

    public void setDisplayExclamationMarks(boolean shouldDisplayExclamationMarks) {
        // Redraws only when the setting actually changes.
        if (this.shouldDisplayExclamationMarks != shouldDisplayExclamationMarks) {
            this.shouldDisplayExclamationMarks = shouldDisplayExclamationMarks;
            postInvalidate();
        }
    }

    /**
     * Dimensions within 0.01 of 16:9 and wider than 1280 fall back to 1280x720, e.g. 1920x1080;
     * other shapes and smaller sizes are returned unchanged.
     */
    public static Point convertDefaultZoomDimensionsToAcceptableValues(int width, int height) {
        if (Math.abs((float) width / height - DEFAULT_ASPECT_RATIO) < 0.01f && (width > CAMERA_DEFAULT_WIDTH)) {
            ArloLog.w(TAG, "Defaulting zoom dimensions to: " + CAMERA_DEFAULT_WIDTH + "x" + CAMERA_DEFAULT_HEIGHT);
            return new Point(CAMERA_DEFAULT_WIDTH, CAMERA_DEFAULT_HEIGHT);
        }
        return new Point(width, height);
    }

    public void setMinimumSelectionArea(int defaultZoomWidth, int minZoomWidth, float aspectRatio) {
        this.defaultZoomWidth = defaultZoomWidth;
        this.minZoomWidth = minZoomWidth;
        this.aspectRatio = aspectRatio;
        calculateAndApplyMinimumSelection();
    }

    public void calculateAndApplyMinimumSelection(){
        if (defaultZoomWidth > 0 && minZoomWidth > 0 && aspectRatio > 0 && getWidth() > 0) {
            // Applies only when all inputs are positive and the view has a width. getWidth() *
            // minZoomWidth / defaultZoomWidth is integer division before the float division: width
            // 1080, minimum 320 and default 1280 give 270, then 270 / 1.778 = 151 px, used as the
            // minimum for both width and height.
            min_selection_area_dimension_pixels = (int) (getWidth() * minZoomWidth / defaultZoomWidth / aspectRatio);
        }
    }
}
