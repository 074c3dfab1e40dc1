/*
 * Draws activity zones, polygons stored as points in 0..1 fractions of the view's size, over the
 * image and lets the user edit the selected zone by touch. Zones come in through setActivityZones,
 * which registers this view as a change listener on each zone so outside edits trigger a redraw.
 * onDraw scales every zone's points to pixels, fills inclusion zones inside and other zones
 * outside their outline, and draws the selected zone last with a border and, in edit mode, pins.
 * onTouchEvent drags one pin, moves the whole zone or pinch-scales it, writing straight into the
 * selected zone's PointF objects and calling notifyActivityZoneChanged after each step. The shared
 * zonePath holds the outline built by the latest draw, and touch hit-testing reads it.
 */
package com.lansalor.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.utils.Colors;
import com.lansalor.device.zones.model.ActivityZone;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityZoneImageView extends AppCompatImageView implements ActivityZone.OnActivityZoneChangedListener
{
    /**
     * Field initializers run after the super constructor returns, so getContext() already returns
     * the context here and the theme attribute can be resolved.
     */
    private final int DEFAULT_OVERLAY_COLOR = AttrUtil.getColorFromAttr(getContext(), R.attr.colorBase4);
    private final int DEFAULT_OVERLAY_ALPHA = 127;
    private final int DEFAULT_BORDER_WIDTH_DP = 2;
    private final int DEFAULT_BORDER_COLOR = Color.WHITE;
    private final int DEFAULT_PIN_RADIUS_DP = 10;
    private final int DEFAULT_PIN_INNER_RADIUS_DP = 5;
    private final int DEFAULT_PIN_COLOR = Color.WHITE;
    private final int DEFAULT_PIN_INNER_COLOR = Color.GRAY;
    /**
     * Measured in normalized units, so 0.1 means a tenth of the view's width or height rather than
     * pixels.
     */
    private final float DEFAULT_MIN_DISTANCE = 0.1f;

    private int overlayColor;
    private int overlayAlpha;
    private int borderWidth;
    private int borderColor;

    private int pinRadius;
    private int pinInnerRadius;
    private int pinColor;
    private int pinInnerColor;

    private Paint overlayPaint;
    private Paint linePaint;
    private Paint pinPaint;
    private Paint innerPinPaint;

    private boolean isMoving;
    private boolean isPinch;
    /**
     * Holds a reference to one of the selected zone's own PointF objects, so setting its x and y
     * edits the zone itself.
     */
    private PointF draggedPin;
    /**
     * Last accepted position of the dragged pin; a rejected move puts the pin and any linked
     * rectangle corners back to this value.
     */
    private PointF previousPositionPin;
    /**
     * Normalized touch position of the previous move event, used to turn each event into a delta
     * for the whole zone.
     */
    private PointF previousPositionMoving;

    /**
     * Pixel distance between the two pointers at the last pinch event; each move scales by the
     * ratio of new to old spacing.
     */
    private float currentPinchSpacing;

    /**
     * Reused by every drawZone call. Because onDraw draws the selected zone last, after a draw it
     * holds the selected zone's outline in pixels, which is what isPointInsideZone tests against.
     */
    private Path zonePath;

    private List<ActivityZone> activityZones;

    /**
     * Scratch point for the intersection checks during a drag, reused so move events don't
     * allocate.
     */
    private PointF tempPoint = new PointF();

    /**
     * Gates both the pin drawing in onDraw and all touch handling; when false, onTouchEvent
     * consumes nothing.
     */
    private boolean isInEditMode = false;
    private @ActivityZoneEditMode int activityZoneEditMode = ACTIVITY_ZONE_EDIT_MODE_RECTANGLE;

    private ActivityZone selectedZone = null;

    public final static int ACTIVITY_ZONE_EDIT_MODE_RECTANGLE = 1;
    public final static int ACTIVITY_ZONE_EDIT_MODE_POLYGON = 2;

    @IntDef({ACTIVITY_ZONE_EDIT_MODE_RECTANGLE, ACTIVITY_ZONE_EDIT_MODE_POLYGON})
    public @interface ActivityZoneEditMode
    {
    }

    public ActivityZoneImageView(Context context)
    {
        super(context);
        init(null);
    }

    public ActivityZoneImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public ActivityZoneImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        // Each value falls back to the matching default when the layout does not set it; the dp
        // defaults are turned into pixels first.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ActivityZoneImageView, 0, 0);
        //noinspection ResourceType
        overlayColor = a.getColor(R.styleable.ActivityZoneImageView_azOverlayColor, DEFAULT_OVERLAY_COLOR);
        overlayAlpha = a.getInteger(R.styleable.ActivityZoneImageView_azOverlayAlpha, DEFAULT_OVERLAY_ALPHA);
        borderWidth = a.getDimensionPixelSize(R.styleable.ActivityZoneImageView_azBorderWidth, getPixelsForDp(DEFAULT_BORDER_WIDTH_DP));
        borderColor = a.getColor(R.styleable.ActivityZoneImageView_azBorderColor, DEFAULT_BORDER_COLOR);
        pinRadius = a.getDimensionPixelSize(R.styleable.ActivityZoneImageView_azPinRadius, getPixelsForDp(DEFAULT_PIN_RADIUS_DP));
        pinInnerRadius = a.getDimensionPixelSize(R.styleable.ActivityZoneImageView_azInnerPinRadius, getPixelsForDp(DEFAULT_PIN_INNER_RADIUS_DP));
        pinColor = a.getColor(R.styleable.ActivityZoneImageView_azPinColor, DEFAULT_PIN_COLOR);
        pinInnerColor = a.getColor(R.styleable.ActivityZoneImageView_azInnerPinColor, DEFAULT_PIN_INNER_COLOR);

        // The TypedArray must be recycled once all values are read; none of them may be read after
        // this line.
        a.recycle();

        zonePath = new Path();

        pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinPaint.setColor(pinColor);
        pinPaint.setAntiAlias(true);
        pinPaint.setStyle(Paint.Style.FILL);

        innerPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPinPaint.setColor(pinInnerColor);
        innerPinPaint.setAntiAlias(true);
        innerPinPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(borderColor);
        linePaint.setStrokeWidth(borderWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        overlayPaint = createOverlayPaint(overlayColor);

        AppseeUtils.markViewAsSensitive(this);
    }

    @NonNull
    private Paint createOverlayPaint(int overlayColor)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(overlayColor);
        paint.setStyle(Paint.Style.FILL);
        // Applied after setColor because setColor also replaces the alpha channel.
        paint.setAlpha(overlayAlpha);
        return paint;
    }

    public void setActivityZone(ActivityZone zone)
    {
        // A null zone yields a null list, which clears all zones and the selection.
        List<ActivityZone> activityZones = null;

        if (zone != null)
        {
            activityZones = new ArrayList<>();
            activityZones.add(zone);
        }
        setActivityZones(activityZones);
    }

    public void setActivityZones(List<ActivityZone> zones)
    {
        // Listeners come off the old zones before the list is replaced, so zones no longer shown
        // stop invalidating this view.
        if (activityZones != null)
        {
            for (ActivityZone zone : activityZones)
            {
                zone.removeOnChangedListener(this);
            }
        }

        this.activityZones = zones;

        if (activityZones != null)
        {
            for (ActivityZone zone : activityZones)
            {
                zone.addOnChangedListener(this);
            }
        }

        // The first zone becomes selected by default; an empty or null list selects nothing.
        selectActivityZone(activityZones != null && !activityZones.isEmpty() ? 0 : -1);

        invalidate();
    }

    public void selectActivityZone(int index)
    {
        // Any index outside the list, such as -1, clears the selection; the range check runs
        // first, so a null list with a negative index never reaches size().
        selectedZone = index >= 0 && index < activityZones.size() ? activityZones.get(index) : null;
        invalidate();
    }

    public void setActivityZoneEditMode(@ActivityZoneEditMode int mode)
    {
        activityZoneEditMode = mode;
    }

    public void setInEditMode(boolean inEditMode)
    {
        isInEditMode = inEditMode;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (activityZones == null || activityZones.isEmpty())
        {
            return;
        }

        int height = getHeight();
        int width = getWidth();

        if (activityZones != null && (!activityZones.isEmpty()))
        {
            for (ActivityZone activityZone : activityZones)
            {
                // The selected zone is skipped here and drawn after the loop, so its fill and
                // border sit on top and zonePath ends up holding its outline.
                if (selectedZone == activityZone)
                {
                    continue;
                }

                drawZone(canvas, activityZone);
            }

            if (selectedZone != null)
            {
                drawZone(canvas, selectedZone, true);

                if (isInEditMode)
                {
                    PointF[] points = selectedZone.getPoints();
                    for (int i = 0; i < points.length; i++)
                    {
                        PointF point = points[i];
                        canvas.drawCircle(width * point.x, height * point.y, pinRadius, pinPaint);
                        // When the zone has exactly eight points, the points at even indices also
                        // get an inner dot drawn over the outer circle.
                        if (points.length == 8 && (i % 2 == 0))
                        {
                            canvas.drawCircle(width * point.x, height * point.y, pinInnerRadius, innerPinPaint);
                        }
                    }
                }
            }
        }
    }

    private void drawZone(Canvas canvas, ActivityZone activityZone)
    {
        drawZone(canvas, activityZone, false);
    }

    private void drawZone(Canvas canvas, ActivityZone activityZone, boolean drawBorder)
    {
        int height = getHeight();
        int width = getWidth();

        // Path coordinates are pixels: each normalized point is multiplied by the view's width or
        // height, e.g. x 0.25 in a 1000 px wide view becomes 250.
        zonePath.reset();
        PointF[] points = activityZone.getPoints();
        zonePath.moveTo(width * points[0].x, height * points[0].y);
        for (int i = 1; i < points.length; i++)
        {
            PointF point = points[i];
            zonePath.lineTo(width * point.x, height * point.y);
        }
        zonePath.close();

        if (activityZone.getZonetype() == ActivityZone.ActivityZoneType.inclusion)
        {
            canvas.drawPath(zonePath, getPaintForZone(activityZone));
        }
        else
        {
            // XOR of the full-view rectangle with the zone leaves everything except the zone's
            // inside, so the overlay covers the area outside the outline.
            Path invertedPath = new Path();
            invertedPath.addRect(0, 0, width, height, Path.Direction.CW);
            invertedPath.op(zonePath, Path.Op.XOR);
            canvas.drawPath(invertedPath, getPaintForZone(activityZone));
        }

        if (drawBorder)
        {
            canvas.drawPath(zonePath, linePaint);
        }
    }

    @NonNull
    private Paint getPaintForZone(ActivityZone activityZone)
    {
        // A zone with its own color gets it with the overlay alpha; otherwise the default color
        // keeps its RGB and takes overlayAlpha as its alpha, e.g. 0xFF112233 with alpha 127 gives
        // 0x7F112233.
        overlayPaint.setColor(activityZone.getColor() != null ? Colors.argb(overlayAlpha, activityZone.getColor()) : (overlayColor & 0x00FFFFFF) | (overlayAlpha << 24));
        return overlayPaint;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Touches are consumed only while editing a selected zone that has points; otherwise the
        // event passes on.
        if (!isInEditMode || selectedZone == null || selectedZone.getPoints() == null || selectedZone.getPoints().length == 0)
        {
            return false;
        }

        int width = getWidth();
        int height = getHeight();

        float x = motionevent.getX();
        float y = motionevent.getY();

        // Touch coordinates become fractions of the view and are clamped to 0..1, e.g. x 250 in a
        // 1000 px view gives 0.25 and x -20 gives 0.
        float widthDivider = x / width;
        float heightDivider = y / height;

        // normalize
        x = normalizeValue(0, 1, widthDivider);
        y = normalizeValue(0, 1, heightDivider);

        switch (motionevent.getActionMasked())
        {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // Three or more pointers are ignored. A second finger starts a pinch only when
                // both fingers lie on the zone, and the pinch cancels any drag or move in
                // progress.
                if (motionevent.getPointerCount() > 2)
                {
                    return false;
                }
                else if (motionevent.getPointerCount() == 2)
                {
                    if (!isPointInsideZone(motionevent.getX(0), motionevent.getY(0)) || !isPointInsideZone(motionevent.getX(1), motionevent.getY(1)))
                    {
                        return false;
                    }

                    isPinch = true;
                    isMoving = false;
                    draggedPin = null;
                    currentPinchSpacing = calculateSpacing(motionevent);
                    return true;
                }

                // A pin is hit within 1.5 times pinRadius in pixels, e.g. a 20 px radius accepts
                // touches up to 30 px from the centre. Points are tried in order and the first hit
                // wins, taking priority over moving the zone.
                for (PointF point : selectedZone.getPoints())
                {
                    float pointX = point.x * width;
                    float pointY = point.y * height;
                    if ((float) Math.sqrt(Math.pow(motionevent.getX() - pointX, 2) + Math.pow(motionevent.getY() - pointY, 2)) <= pinRadius * 1.5)
                    {
                        draggedPin = point;
                        previousPositionPin = new PointF(point.x, point.y);
                        return true;
                    }
                }

                // Uses raw pixel coordinates because zonePath is in pixels, while
                // previousPositionMoving stores the normalized position.
                if (isPointInsideZone(motionevent.getX(), motionevent.getY()))
                {
                    isMoving = true;
                    previousPositionMoving = new PointF(x, y);
                    return true;
                }

                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                draggedPin = null;
                previousPositionPin = null;
                previousPositionMoving = null;

                // With two pointers down, the lifted pointer has index 0 or 1, so 1 minus it is
                // the finger that stays.
                int upIndex = 1 - motionevent.getActionIndex();

                // When one finger of a pinch lifts while the other is still on the zone, the
                // gesture carries on as a move from that finger's normalized position instead of
                // ending.
                if (isPinch && motionevent.getPointerCount() == 2 && isPointInsideZone(motionevent.getX(upIndex), motionevent.getY(upIndex)))
                {
                    isMoving = true;
                    previousPositionMoving = new PointF(motionevent.getX(upIndex) / getWidth(), motionevent.getY(upIndex) / getHeight());
                }
                else
                {
                    // Lets the parent intercept touches again once the gesture ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isMoving = false;
                }
                isPinch = false;

                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedPin != null)
                {
                    // Stops a parent from stealing the gesture, e.g. for scrolling, while the zone
                    // is being edited.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    PointF[] points = selectedZone.getPoints();
                    float xi, yi, x1, y1, x2, y2;

                    // Finds the dragged pin's two neighbours and checks that the new position
                    // stays at least DEFAULT_MIN_DISTANCE from each; too close marks the move as
                    // rejected.
                    boolean isHotSpot = false;
                    for (int i = 0; i < points.length; i++)
                    {
                        if (points[i] == draggedPin)
                        {
                            int index1 = previousIndex(i, points.length);
                            int index2 = nextIndex(i, points.length);
                            xi = x;
                            yi = y;
                            x1 = points[index1].x;
                            y1 = points[index1].y;
                            x2 = points[index2].x;
                            y2 = points[index2].y;

                            // In rectangle mode a neighbour sharing the pin's x or y is treated as
                            // moving with it. Example: corners (0.2,0.2), (0.8,0.2), (0.8,0.8),
                            // (0.2,0.8); dragging (0.8,0.2) to (0.9,0.1) gives the previous
                            // neighbour y 0.1 and the next neighbour x 0.9 before the distance
                            // check.
                            if (activityZoneEditMode == ACTIVITY_ZONE_EDIT_MODE_RECTANGLE)
                            {
                                if (x1 == draggedPin.x)
                                {
                                    x1 = xi;
                                }
                                else if (y1 == draggedPin.y)
                                {
                                    y1 = yi;
                                }

                                if (x2 == draggedPin.x)
                                {
                                    x2 = xi;
                                }
                                else if (y2 == draggedPin.y)
                                {
                                    y2 = yi;
                                }
                            }

                            if (Math.hypot(Math.abs(yi - y1), (Math.abs(xi - x1))) < DEFAULT_MIN_DISTANCE || Math.hypot(Math.abs(yi - y2), (Math.abs(xi - x2))) < DEFAULT_MIN_DISTANCE)
                            {
                                isHotSpot = true;
                            }
                            break;
                        }
                    }

                    // Rejects a move that would make the outline cross itself. Each candidate edge
                    // is tested with the new position shifted by 0.05 in all four directions,
                    // clamped to 0..1, so a position within that margin of a crossing is also
                    // refused.
                    boolean hasIntersection = false;
                    for (int i = 0; i < points.length; i++)
                    {
                        if (points[i] == draggedPin)
                        {
                            // Edge from the dragged pin to its next neighbour against the non-adjacent edges
                            int index0 = i;
                            int index1 = nextIndex(index0, points.length);
                            int index2 = nextIndex(index1, points.length);
                            int index3 = nextIndex(index2, points.length);
                            // Starts with edge (i+2, i+3) and walks forward until index3 reaches
                            // the dragged pin, so edges sharing a point with the new edge from the
                            // pin to its next neighbour are never tested against it.
                            while (true)
                            {
                                tempPoint.set(x + 0.05f > 1 ? 1 : x + 0.05f, y);
                                hasIntersection = hasIntersections(tempPoint, points[index1], points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                tempPoint.set(x - 0.05f < 0 ? 0 : x - 0.05f, y);
                                hasIntersection = hasIntersections(tempPoint, points[index1], points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                tempPoint.set(x, y + 0.05f > 1 ? 1 : y + 0.05f);
                                hasIntersection = hasIntersections(tempPoint, points[index1], points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                tempPoint.set(x, y - 0.05f < 0 ? 0 : y - 0.05f);
                                hasIntersection = hasIntersections(tempPoint, points[index1], points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                index2 = nextIndex(index2, points.length);
                                index3 = nextIndex(index3, points.length);

                                if (points[index3] == points[index0])
                                {
                                    break;
                                }
                            }

                            if (hasIntersection)
                            {
                                break;
                            }

                            // Edge from the previous neighbour to the dragged pin against the non-adjacent edges
                            index0 = previousIndex(i, points.length);
                            index1 = nextIndex(index0, points.length);
                            index2 = nextIndex(index1, points.length);
                            index3 = nextIndex(index2, points.length);

                            while (true)
                            {
                                tempPoint.set(x + 0.05f > 1 ? 1 : x + 0.05f, y);
                                hasIntersection = hasIntersections(points[index0], tempPoint, points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                tempPoint.set(x - 0.05f < 0 ? 0 : x - 0.05f, y);
                                hasIntersection = hasIntersections(points[index0], tempPoint, points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                tempPoint.set(x, y + 0.05f > 1 ? 1 : y + 0.05f);
                                hasIntersection = hasIntersections(points[index0], tempPoint, points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                tempPoint.set(x, y - 0.05f < 0 ? 0 : y - 0.05f);
                                hasIntersection = hasIntersections(points[index0], tempPoint, points[index2], points[index3]);

                                if (hasIntersection)
                                {
                                    break;
                                }

                                index2 = nextIndex(index2, points.length);
                                index3 = nextIndex(index3, points.length);

                                if (points[index3] == points[index0])
                                {
                                    break;
                                }

                            }
                            break;
                        }
                    }

                    // On success the pin and, in rectangle mode, corners sharing its old x or y
                    // take the new value, keeping the sides axis-aligned; previousPositionPin
                    // records the accepted spot.
                    if (!isHotSpot && !hasIntersection)
                    {
                        if (activityZoneEditMode == ACTIVITY_ZONE_EDIT_MODE_RECTANGLE)
                        {
                            for (PointF point : selectedZone.getPoints())
                            {
                                if (point == draggedPin)
                                {
                                    continue;
                                }

                                if (point.x == draggedPin.x)
                                {
                                    point.x = x;
                                }
                                else if (point.y == draggedPin.y)
                                {
                                    point.y = y;
                                }
                            }
                        }

                        draggedPin.x = x;
                        draggedPin.y = y;

                        previousPositionPin.set(x, y);

                        invalidate();

                        selectedZone.notifyActivityZoneChanged();
                    }
                    else
                    {
                        // On rejection the same linked corners and the pin return to
                        // previousPositionPin, undoing any drift, and listeners are still
                        // notified.
                        if (activityZoneEditMode == ACTIVITY_ZONE_EDIT_MODE_RECTANGLE)
                        {
                            for (PointF point : selectedZone.getPoints())
                            {
                                if (point == draggedPin)
                                {
                                    continue;
                                }

                                if (point.x == draggedPin.x)
                                {
                                    point.x = previousPositionPin.x;
                                }
                                else if (point.y == draggedPin.y)
                                {
                                    point.y = previousPositionPin.y;
                                }
                            }
                        }

                        draggedPin.x = previousPositionPin.x;
                        draggedPin.y = previousPositionPin.y;

                        invalidate();

                        selectedZone.notifyActivityZoneChanged();
                    }
                }
                else if (isMoving)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    PointF[] points = selectedZone.getPoints();

                    // Computes the zone's bounding box. The else-if is enough because a point
                    // can't fall both below the minimum and above the maximum.
                    float yMin, yMax, xMin, xMax;
                    yMin = yMax = points[0].y;
                    xMin = xMax = points[0].x;

                    for (int i = 1; i < points.length; i++)
                    {
                        PointF point = points[i];

                        if (point.x < xMin)
                        {
                            xMin = point.x;
                        }
                        else if (point.x > xMax)
                        {
                            xMax = point.x;
                        }

                        if (point.y < yMin)
                        {
                            yMin = point.y;
                        }
                        else if (point.y > yMax)
                        {
                            yMax = point.y;
                        }
                    }

                    float distanceDiffX = x - previousPositionMoving.x;
                    float distanceDiffY = y - previousPositionMoving.y;

                    // The delta is clamped so the box stays inside 0..1, e.g. with xMin 0.1 and
                    // xMax 0.7 a delta of 0.4 shrinks to 0.3 and a delta of -0.2 to -0.1.
                    distanceDiffX = normalizeValue(-xMin, (1 - xMax), distanceDiffX);
                    distanceDiffY = normalizeValue(-yMin, (1 - yMax), distanceDiffY);

                    moveZone(distanceDiffX, distanceDiffY);


                    invalidate();

                    // Stores the raw touch position, not the clamped one, so a finger dragged past
                    // the edge and brought back moves the zone only once it returns.
                    previousPositionMoving.x = x;
                    previousPositionMoving.y = y;

                    selectedZone.notifyActivityZoneChanged();
                }
                else if (isPinch)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float difference = calculateSpacing(motionevent);
                    // Scale is relative to the previous event, e.g. spacing 200 then 220 gives
                    // 1.1, and each event compounds on the last.
                    float scale = difference / currentPinchSpacing;
                    currentPinchSpacing = difference;

                    // Each point is scaled about the normalized pinch midpoint and then clamped to
                    // 0..1, e.g. x 0.3 with midpoint 0.5 and scale 1.1 becomes 0.5 - 0.22 = 0.28.
                    PointF midPoint = calculateMidPoint(motionevent);
                    for (PointF point : selectedZone.getPoints())
                    {
                        float relativePointX = point.x - midPoint.x;
                        float relativePointY = point.y - midPoint.y;

                        relativePointX = relativePointX * scale;
                        relativePointY = relativePointY * scale;

                        relativePointX += midPoint.x;
                        relativePointY += midPoint.y;

                        relativePointX = normalizeValue(0, 1, relativePointX);
                        relativePointY = normalizeValue(0, 1, relativePointY);

                        point.x = relativePointX;
                        point.y = relativePointY;
                    }

                    invalidate();

                    selectedZone.notifyActivityZoneChanged();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private PointF calculateMidPoint(MotionEvent motionevent)
    {
        // Averages pointers 0 and 1 and divides by the view size, giving the midpoint in the same
        // 0..1 units as zone points.
        PointF pointF = new PointF();
        pointF.x = motionevent.getX(0) + motionevent.getX(1);
        pointF.y = motionevent.getY(0) + motionevent.getY(1);
        pointF.x = pointF.x / (getWidth() * 2);
        pointF.y = pointF.y / (getHeight() * 2);
        return pointF;
    }

    private float calculateSpacing(MotionEvent motionevent)
    {
        // Returns the pixel distance between pointers 0 and 1; it needs at least two pointers in
        // the event.
        float xDifference = motionevent.getX(0) - motionevent.getX(1);
        float yDifference = motionevent.getY(0) - motionevent.getY(1);
        return (float) Math.sqrt(xDifference * xDifference + yDifference * yDifference);
    }

    /**
     * Tests a 2 x 2 px square around the pixel point against zonePath, so touches on or next to
     * the outline count as inside.
     */
    private boolean isPointInsideZone(float x, float y)
    {
        boolean inside = false;
        Path path = new Path();

        float newLeft = x - 1;
        float newRight = x + 1;
        float newTop = y - 1;
        float newBottom = y + 1;

        path.addRect(newLeft, newTop, newRight, newBottom, Path.Direction.CW);
        path.close();

        Path intersectionPath = new Path(zonePath);

        intersectionPath.op(path, Path.Op.INTERSECT);
        if (!intersectionPath.isEmpty())
        {
            inside = true;
        }
        return inside;
    }

    private void moveZone(float distanceDiffX, float distanceDiffY)
    {
        // Shifts every point of the selected zone in place; the caller has already clamped the
        // deltas to keep the zone inside the view.
        Stream.of(selectedZone.getPoints())
                .forEach(point ->
                {
                    point.x += distanceDiffX;
                    point.y += distanceDiffY;
                });
    }

    private int getPixelsForDp(int dpValue)
    {
        Resources r = getResources();
        // The result is truncated toward zero, e.g. 2 dp at density 2.625 gives 5.25 and returns
        // 5.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
        return px;
    }

    @Override
    public void onActivityZoneChanged()
    {
        // Fired when a zone this view listens to reports a change, including changes made by this
        // view's own touch handling.
        invalidate();
    }

    // Find the orientation of 3 points
    private int orientation(PointF p,
                    PointF q,
                    PointF r)
    {
        // The sign of this cross product tells which way p, q, r turn; values within 1E-5 of zero
        // count as collinear and return 0, otherwise -1 or 1.
        double val = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y);
        if (Math.abs(val) < 1E-5)
            return 0;
        return (val > 0.0) ? -1 : 1;
    }

    private boolean pointOnLine(PointF p, PointF q, PointF r)
    {
        // For collinear points, r lies on segment pq when it falls inside the box spanned by p and
        // q.
        if (orientation(p, q, r) == 0)
            return Math.min(p.x, q.x) <= r.x && r.x <= Math.max(p.x, q.x) && Math.min(p.y, q.y) <= r.y && r.y <= Math.max(p.y, q.y);
        else return false;
    }

    // Returns true if line p1q1 and p2q2 intersect.
    private boolean hasIntersections(PointF p1,
                             PointF q1,
                             PointF p2,
                             PointF q2)
    {
        // Each value says on which side of one segment an end of the other lies; the segments
        // cross when both pairs lie on opposite sides, or when an end lies on the other segment.
        int abp2 = orientation(p1, q1, p2);
        int abq2 = orientation(p1, q1, q2);
        int cdp2 = orientation(p2, q2, p1);
        int cdq2 = orientation(p2, q2, q1);

        // General case: the segments cross each other
        if (abp2 != abq2 && cdp2 != cdq2)
            return true;

        // Special cases: an end point lies on the other segment
        return abp2 == 0 &&
                pointOnLine(p1, q1, p2) ||
                abq2 == 0 &&
                        pointOnLine(p1, q1, q2) ||
                cdp2 == 0 &&
                        pointOnLine(p2, q2, p1) ||
                cdq2 == 0 &&
                        pointOnLine(p2, q2, q1);
    }

    private int nextIndex(int currentIndex, int maxLength)
    {
        // Wraps around the polygon, e.g. for 4 points the next of index 3 is 0.
        return currentIndex < (maxLength - 1) ? currentIndex + 1 : 0;
    }

    private int previousIndex(int currentIndex, int maxLength)
    {
        // Wraps backwards, e.g. for 4 points the previous of index 0 is 3.
        return currentIndex == 0 ? maxLength - 1 : currentIndex - 1;
    }

    private float normalizeValue(float min, float max, float value)
    {
        // Clamps value into min..max, e.g. (0, 1, 1.3) gives 1; it expects min not to exceed max.
        return value < min ? min : value > max ? max : value;
    }
}
