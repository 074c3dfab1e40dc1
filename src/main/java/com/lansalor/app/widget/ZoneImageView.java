/*
 * Draws device zones as filled polygons over an image and lets the user edit the selected zone by
 * touch. Zone points are stored normalized to 0..1 and scaled by the view's width and height when
 * drawn; subclasses supply the zones to draw, the selected zone, and whether touch handling and
 * rectangle editing apply. A touch near a pin drags that point, a touch inside the zone moves the
 * whole zone, and two fingers inside it scale it around their midpoint. Dragging rejects positions
 * that come too close to a neighbour or that would make edges cross. Hit tests reuse zonePath, so
 * they see whatever polygon drawZone traced last, and every edit changes the zone's points in
 * place, then calls invalidate and notifyDeviceZoneChanged.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.annimon.stream.Stream;
import com.lansalor.commonresources.R;
import com.lansalor.devices.utils.Colors;
import com.lansalor.devices.zones.model.DeviceZone;
import com.lansalor.ui.utils.AttrUtil;

import javax.annotation.Nullable;

/**
 * Subclasses implement drawDeviceZones, getSelectedDeviceZone, needToHandleTouchEvents and
 * isDeviceZoneEditModeRectangle, while drawing and touch editing are shared here.
 */
public abstract class ZoneImageView extends AppCompatImageView {

    /**
     * Instance constants are initialized before each constructor calls init, so init can use them
     * as fallbacks; the overlay colour comes from the current theme's uiColorPrimary attribute.
     */
    protected final int DEFAULT_OVERLAY_COLOR = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorPrimary);
    protected final int DEFAULT_OVERLAY_ALPHA = 127;
    protected final int DEFAULT_BORDER_WIDTH_DP = 2;
    protected final int DEFAULT_BORDER_COLOR = Color.WHITE;
    /**
     * Alpha out of 255, about 27% opacity, applied to white for the dashed outline.
     */
    protected final int DASHED_BORDER_COLOR_ALPHA = 69;
    protected final int DEFAULT_DASHED_BORDER_COLOR = Colors.argb(DASHED_BORDER_COLOR_ALPHA, Color.WHITE);
    protected final int DEFAULT_PIN_RADIUS_DP = 10;
    protected final int DEFAULT_PIN_INNER_RADIUS_DP = 5;
    protected final int DEFAULT_PIN_COLOR = Color.WHITE;
    protected final int DEFAULT_PIN_INNER_COLOR = Color.GRAY;
    /**
     * Minimum distance in normalized units, as a fraction of the view's width and height, allowed
     * between a dragged pin and either neighbour; 0.1 is a tenth of the view.
     */
    protected final float DEFAULT_MIN_DISTANCE = 0.1f;

    /**
     * Resolved styling, filled by init from XML attributes or the defaults above; dimensions are
     * in pixels.
     */
    protected int overlayColor;
    protected int overlayAlpha;
    protected int borderWidth;
    protected int borderColor;
    protected int dashedBorderColor;
    protected int pinInnerColor;
    protected int pinRadius;
    protected int pinInnerRadius;
    protected int pinColor;

    protected Paint overlayPaint;
    protected Paint linePaint;
    protected Paint dashedLinePaint;
    protected Paint pinPaint;
    protected Paint innerPinPaint;
    /**
     * Reused for every zone drawn and also read by isPointInsideZone as the hit-test shape.
     */
    protected Path zonePath;

    /**
     * Gesture state shared across touch events; ACTION_MOVE checks for a pin drag first, then a
     * move, then a pinch.
     */
    protected boolean isPinch;
    protected boolean isMoving;
    /**
     * Pixel distance between the two pinch pointers at the last event, used as the denominator of
     * the next scale factor.
     */
    protected float currentPinchSpacing;
    /**
     * Last accepted normalized position of the dragged pin; a rejected step puts the pin back
     * here.
     */
    protected PointF previousPositionPin;
    /**
     * Normalized finger position at the last move step; each step shifts the zone by the
     * difference from it.
     */
    protected PointF previousPositionMoving;
    /**
     * Holds the zone's own PointF object, not a copy, so it is found again by reference comparison
     * and edited in place.
     */
    protected PointF draggedPin;
    /**
     * Scratch point reused by the intersection probes, so ACTION_MOVE does not allocate a point
     * for each check.
     */
    protected PointF tempPoint = new PointF();

    /**
     * Each constructor passes its attributes, or null, to init, which reads the styling and builds
     * the paints.
     */
    public ZoneImageView(Context context) {
        super(context);
        init(null);
    }

    public ZoneImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ZoneImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Attributes are read by position in the styleable array, with a default for any that is
        // not set; the finally block recycles the array even if a read throws.
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ZoneImageView, 0, 0);
        try {
            overlayColor = attributes.getColor(1, DEFAULT_OVERLAY_COLOR);
            overlayAlpha = attributes.getInteger(0, DEFAULT_OVERLAY_ALPHA);
            // Dimension defaults are converted from dp to pixels, so a 2dp border is 4px on a
            // screen of density 2.
            borderWidth = attributes.getDimensionPixelSize(8, getPixelsForDp(DEFAULT_BORDER_WIDTH_DP));
            borderColor = attributes.getColor(6, DEFAULT_BORDER_COLOR);
            dashedBorderColor = attributes.getColor(7, DEFAULT_DASHED_BORDER_COLOR);
            pinRadius = attributes.getDimensionPixelSize(5, getPixelsForDp(DEFAULT_PIN_RADIUS_DP));
            pinInnerRadius = attributes.getDimensionPixelSize(4, getPixelsForDp(DEFAULT_PIN_INNER_RADIUS_DP));
            pinColor = attributes.getColor(2, DEFAULT_PIN_COLOR);
            pinInnerColor = attributes.getColor(3, DEFAULT_PIN_INNER_COLOR);
        } finally {
            attributes.recycle();
        }
        // All paints are built once from the resolved values, so changing a colour field later
        // does not change any paint.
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

        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setColor(dashedBorderColor);
        dashedLinePaint.setStrokeWidth(borderWidth);
        // Dash pattern of 20px drawn and 20px skipped, starting at phase 0.
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setAntiAlias(true);

        // drawZone replaces this paint's colour for each zone, so only its fill style and
        // anti-aliasing carry over.
        overlayPaint = createOverlayPaint(overlayColor);
    }

    /**
     * setAlpha runs after setColor, so overlayAlpha overrides the colour's own alpha.
     */
    private Paint createOverlayPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(overlayAlpha);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws the image first, so the zones appear on top of it.
        super.onDraw(canvas);
        drawDeviceZones(canvas);
    }

    /**
     * Runs on every draw after the image; whichever zone drawZone traces last leaves its outline
     * in zonePath for the hit tests in onTouchEvent.
     */
    protected abstract void drawDeviceZones(Canvas canvas);

    protected void drawZone(Canvas canvas, DeviceZone deviceZone, boolean selected) {
        // setColor replaces the alpha set in createOverlayPaint. The fallback overlayColor also
        // gets overlayAlpha applied.
        overlayPaint.setColor(getAlphaColorForZone(deviceZone));
        drawZone(canvas, deviceZone, overlayPaint, selected, false);
    }

    /**
     * Draws with a fill paint chosen by the caller and no dashed outline.
     */
    protected void drawZone(Canvas canvas, DeviceZone deviceZone, Paint paint, boolean selected) {
        drawZone(canvas, deviceZone, paint, selected, false);
    }

    /**
     * Points are normalized, so each is scaled by the current view size: (0.5, 0.25) in a 400x200
     * view maps to (200, 50). An empty zone returns before touching zonePath, which then keeps the
     * previous zone's outline.
     */
    protected void drawZone(Canvas canvas, DeviceZone deviceZone, Paint paint, boolean selected, boolean isDashed) {

        PointF[] points = deviceZone.getPoints();
        if (points.length == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // draw the zone overlay
        zonePath.reset();
        zonePath.moveTo(points[0].x * width, points[0].y * height);

        for (int i = 1; i < points.length; i++) {
            PointF point = points[i];
            zonePath.lineTo(point.x * width, point.y * height);
        }

        // Closing joins the last point back to the first, so the fill and the outline form a
        // closed polygon.
        zonePath.close();
        canvas.drawPath(zonePath, paint);

        // draw the outline
        if (selected) {
            canvas.drawPath(zonePath, linePaint);
        } else if (isDashed) {
            canvas.drawPath(zonePath, dashedLinePaint);
        }
    }

    protected int getAlphaColorForZone(DeviceZone zone) {
        // A zone colour gets overlayAlpha applied. Zones with no colour use overlayColor with overlayAlpha.
        return zone.getColor() != null ? Colors.argb(overlayAlpha, zone.getColor()) : Colors.argb(overlayAlpha, overlayColor);
    }

    @Nullable
    protected abstract DeviceZone getSelectedDeviceZone();

    protected abstract boolean needToHandleTouchEvents();

    /**
     * Returning false on ACTION_DOWN makes the view skip the rest of that gesture, so only touches
     * on a pin or inside the zone start editing. newX and newY are the touch position, normalized
     * and clamped to 0..1.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DeviceZone selectedDeviceZone = getSelectedDeviceZone();
        if (selectedDeviceZone == null || !needToHandleTouchEvents()) {
            return false;
        }

        int width = getWidth();
        int height = getHeight();
        float viewX = ev.getX();
        float viewY = ev.getY();
        float newX = normalizeValue(0, 1, viewX / width);
        float newY = normalizeValue(0, 1, viewY / height);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pin can be grabbed within 1.5 times its radius: with pinRadius at 20px, the
                // touch may be up to 30px from the point. The first point in array order that is
                // in range wins.
                double maxSelectableDistance = pinRadius * 1.5d;
                for (PointF pointF : selectedDeviceZone.getPoints()) {
                    float pointViewX = pointF.x * width;
                    float pointViewY = pointF.y * height;
                    float distanceToPin = (float) Math.sqrt(Math.pow((viewX - pointViewX), 2) + Math.pow((viewY - pointViewY), 2));
                    if (distanceToPin <= maxSelectableDistance) {
                        draggedPin = pointF;
                        previousPositionPin = new PointF(pointF.x, pointF.y);
                        return true;
                    }
                }
                // If no pin is hit, a touch inside the polygon starts moving the whole zone.
                if (isPointInsideZone(viewX, viewY)) {
                    isMoving = true;
                    previousPositionMoving = new PointF(newX, newY);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when exactly two pointers are down and both are inside the
                // zone; it cancels any drag or move the first finger began.
                if (ev.getPointerCount() > 2) {
                    return false;
                }
                if (ev.getPointerCount() == 2) {
                    if (!isPointInsideZone(ev.getX(0), ev.getY(0)) || !isPointInsideZone(ev.getX(1), ev.getY(1))) {
                        return false;
                    }
                    isPinch = true;
                    isMoving = false;
                    draggedPin = null;

                    currentPinchSpacing = calculateSpacing(ev);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (draggedPin != null) {
                    // Stops a scrolling parent from taking over the gesture while editing.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    PointF[] points = selectedDeviceZone.getPoints();

                    //find the neighbouring points of the dragged pin
                    int pIndex = 0;
                    // The search compares references, since draggedPin is one of the zone's own
                    // point objects.
                    while ((pIndex < points.length) && (points[pIndex] != draggedPin)) {
                        pIndex++;
                    }

                    // Neighbour indices wrap around: in a 4-point zone, the neighbours of index 0
                    // are 3 and 1.
                    int pIndex1 = previousIndex(pIndex, points.length);
                    int pIndex2 = nextIndex(pIndex, points.length);

                    float point1Y = points[pIndex1].y;
                    float point1X = points[pIndex1].x;

                    float point2Y = points[pIndex2].y;
                    float point2X = points[pIndex2].x;

                    // In rectangle mode, a neighbour that shares the pin's x, or else its y, would
                    // move with it, so its future coordinate is used for the distance check. The
                    // point array itself is not changed yet.
                    if (isDeviceZoneEditModeRectangle()) {
                        if (point1X == draggedPin.x) {
                            point1X = newX;
                        } else if (point1Y == draggedPin.y) {
                            point1Y = newY;
                        }

                        if (point2X == draggedPin.x) {
                            point2X = newX;
                        } else if (point2Y == draggedPin.y) {
                            point2Y = newY;
                        }
                    }

                    // Rejects the step if the new position comes within DEFAULT_MIN_DISTANCE of
                    // either neighbour: with a neighbour at (0.5, 0.5), a pin dragged to (0.55,
                    // 0.56) is about 0.078 away and is reverted.
                    if (Math.hypot(Math.abs(newY - point1Y), Math.abs(newX - point1X)) < DEFAULT_MIN_DISTANCE
                            || Math.hypot(Math.abs(newY - point2Y), Math.abs(newX - point2X)) < DEFAULT_MIN_DISTANCE) {
                        // Puts the pin, and any rectangle partners that share its coordinate, back
                        // at the last accepted position, then redraws.
                        if (isDeviceZoneEditModeRectangle()) {
                            for (PointF point : selectedDeviceZone.getPoints()) {
                                if (point != draggedPin) {
                                    if (point.x == draggedPin.x) {
                                        point.x = previousPositionPin.x;
                                    } else if (point.y == draggedPin.y) {
                                        point.y = previousPositionPin.y;
                                    }
                                }
                            }
                        }
                        draggedPin.x = previousPositionPin.x;
                        draggedPin.y = previousPositionPin.y;

                        invalidate();
                        selectedDeviceZone.notifyDeviceZoneChanged();
                        return true;
                    }

                    // The new position is probed at four points 0.05 away along each axis, clamped
                    // to the view. The step is refused if any probe makes an edge cross another,
                    // which keeps a margin around crossings.
                    boolean isIntersection = false;
                    for (int i = 0; i < points.length; ++i) {
                        if (points[i] == draggedPin) {

                            int next1 = nextIndex(i, points.length);
                            int next2 = nextIndex(next1, points.length);
                            int next3 = nextIndex(next2, points.length);

                            // Tests the edge from the probe to the next point against each later
                            // edge in turn. For four points with the pin at index 0, this is a
                            // single test: probe-to-1 against 2-to-3.
                            while (true) {
                                //check whether the edge from the moved pin to its next point crosses another edge
                                tempPoint.set(newX + 0.05f > 1 ? 1 : newX + 0.05f, newY);
                                isIntersection = segmentsIntersect(tempPoint, points[next1], points[next2], points[next3]);
                                if (isIntersection) {
                                    break;
                                }
                                tempPoint.set(newX - 0.05f < 0 ? 0 : newX - 0.05f, newY);
                                isIntersection = segmentsIntersect(tempPoint, points[next1], points[next2], points[next3]);
                                if (isIntersection) {
                                    break;
                                }
                                tempPoint.set(newX, newY + 0.05f > 1 ? 1 : newY + 0.05f);
                                isIntersection = segmentsIntersect(tempPoint, points[next1], points[next2], points[next3]);
                                if (isIntersection) {
                                    break;
                                }
                                tempPoint.set(newX, newY - 0.05f < 0 ? 0 : newY - 0.05f);
                                isIntersection = segmentsIntersect(tempPoint, points[next1], points[next2], points[next3]);
                                if (isIntersection) {
                                    break;
                                }

                                // The walk ends once next3's successor is the pin, so edges that
                                // touch the pin are never tested.
                                if (points[nextIndex(next3, points.length)] == points[i]) {
                                    break;
                                }
                                next2 = next3;
                                next3 = nextIndex(next2, points.length);
                            }

                            break;
                        }
                    }


                    // Same walk for the edge from the previous point to the probe; next1 is the
                    // pin itself, so testing starts at the edge leaving the pin's next point. With
                    // four points and the pin at 0, the single test is 3-to-probe against 1-to-2.
                    if (!isIntersection) {
                        //check whether the edge from the previous point to the moved pin crosses another edge
                        int next1 = nextIndex(pIndex1, points.length);
                        int next2 = nextIndex(next1, points.length);
                        int next3 = nextIndex(next2, points.length);

                        while (true) {
                            tempPoint.set(newX + 0.05f > 1 ? 1 : newX + 0.05f, newY);
                            isIntersection = segmentsIntersect(points[pIndex1], tempPoint, points[next2], points[next3]);
                            if (isIntersection) {
                                break;
                            }
                            tempPoint.set(newX - 0.05f < 0 ? 0 : newX - 0.05f, newY);
                            isIntersection = segmentsIntersect(points[pIndex1], tempPoint, points[next2], points[next3]);
                            if (isIntersection) {
                                break;
                            }
                            tempPoint.set(newX, newY + 0.05f > 1 ? 1 : newY + 0.05f);
                            isIntersection = segmentsIntersect(points[pIndex1], tempPoint, points[next2], points[next3]);
                            if (isIntersection) {
                                break;
                            }
                            tempPoint.set(newX, newY - 0.05f < 0 ? 0 : newY - 0.05f);
                            isIntersection = segmentsIntersect(points[pIndex1], tempPoint, points[next2], points[next3]);
                            if (isIntersection) {
                                break;
                            }

                            if (points[nextIndex(next3, points.length)] == points[pIndex1]) {
                                break;
                            }
                            next2 = next3;
                            next3 = nextIndex(next3, points.length);
                        }
                    }

                    // No crossing was found, so the step is committed: rectangle partners that
                    // shared the pin's old x take the new x, and those that shared its old y take
                    // the new y.
                    if (!isIntersection) {

                        if (isDeviceZoneEditModeRectangle()) {
                            for (PointF point : selectedDeviceZone.getPoints()) {
                                if (point != draggedPin) {
                                    if (point.x == draggedPin.x) {
                                        point.x = newX;
                                    } else if (point.y == draggedPin.y) {
                                        point.y = newY;
                                    }
                                }
                            }
                        }
                        draggedPin.x = newX;
                        draggedPin.y = newY;
                        // Becomes the fallback for the next rejected step.
                        previousPositionPin.set(newX, newY);

                        invalidate();

                        selectedDeviceZone.notifyDeviceZoneChanged();
                        return true;
                    }

                    // A crossing was found, so the pin and its rectangle partners go back to the
                    // last accepted position.
                    if (isDeviceZoneEditModeRectangle()) {
                        for (PointF point : selectedDeviceZone.getPoints()) {
                            if (point != draggedPin) {
                                if (point.x == draggedPin.x) {
                                    point.x = previousPositionPin.x;
                                } else if (point.y == draggedPin.y) {
                                    point.y = previousPositionPin.y;
                                }
                            }
                        }
                    }
                    draggedPin.x = previousPositionPin.x;
                    draggedPin.y = previousPositionPin.y;
                    invalidate();
                    selectedDeviceZone.notifyDeviceZoneChanged();
                    return true;
                } else if (isMoving) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    PointF[] points = selectedDeviceZone.getPoints();

                    float smallestY = points[0].y;
                    float biggestY = points[0].y;
                    float smallestX = points[0].x;
                    float biggestX = points[0].x;
                    for (int i = 1; i < points.length; i++) {
                        PointF pointF = points[i];
                        if (pointF.x < smallestX) {
                            smallestX = pointF.x;
                        } else if (pointF.x > biggestX) {
                            biggestX = pointF.x;
                        }

                        if (pointF.y < smallestY) {
                            smallestY = pointF.y;
                        } else if (pointF.y > biggestY) {
                            biggestY = pointF.y;
                        }
                    }

                    float xOffset = newX - previousPositionMoving.x;
                    float yOffset = newY - previousPositionMoving.y;
                    // The offset is clamped so the box stays inside the view: with x spanning 0.1
                    // to 0.7, an offset of 0.5 becomes 0.3 and one of -0.4 becomes -0.1.
                    float normalizedXOffset = normalizeValue(-smallestX, 1 - biggestX, xOffset);
                    float normalizedYOffset = normalizeValue(-smallestY, 1 - biggestY, yOffset);

                    moveZone(selectedDeviceZone, normalizedXOffset, normalizedYOffset);
                    invalidate();
                    // Stores the finger position rather than the applied offset, so any distance
                    // held back by the clamp is dropped, not carried into the next step.
                    previousPositionMoving.x = newX;
                    previousPositionMoving.y = newY;
                    selectedDeviceZone.notifyDeviceZoneChanged();
                    return true;
                } else if (isPinch) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The scale factor is the ratio of the new pointer spacing to the previous
                    // one, so 200px growing to 250px gives 1.25. A point 0.1 right of the
                    // normalized midpoint then ends 0.125 right of it.
                    float newPinchSpacing = calculateSpacing(ev);
                    float scaleFactor = newPinchSpacing / currentPinchSpacing;
                    currentPinchSpacing = newPinchSpacing;
                    PointF midPoint = calculateMidPoint(ev);
                    for (PointF point : selectedDeviceZone.getPoints()) {

                        float oldXOffset = point.x - midPoint.x;
                        float oldYOffset = point.y - midPoint.y;

                        // Each coordinate is clamped on its own, so a zone scaled past the view
                        // edge flattens against that edge instead of stopping.
                        point.x = normalizeValue(0, 1f, midPoint.x + oldXOffset * scaleFactor);
                        point.y = normalizeValue(0, 1f, midPoint.y + oldYOffset * scaleFactor);
                    }
                    invalidate();
                    selectedDeviceZone.notifyDeviceZoneChanged();
                    return true;
                }
                // A move with no active edit is still consumed.
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lift or cancel ends a pin drag and clears the stored positions.
                draggedPin = null;
                previousPositionPin = null;
                previousPositionMoving = null;

                // With two pointers, index 1 - actionIndex is the finger that stays down, so
                // lifting pointer 0 leaves pointer 1. If a pinch ends with that finger inside the
                // zone, the gesture becomes a move from its position; otherwise the parent may
                // intercept again.
                int remainingPointerIndex = 1 - ev.getActionIndex();
                if (isPinch && ev.getPointerCount() == 2
                        && isPointInsideZone(ev.getX(remainingPointerIndex), ev.getY(remainingPointerIndex))) {
                    isMoving = true;
                    previousPositionMoving = new PointF(ev.getX(remainingPointerIndex) / getWidth(), ev.getY(remainingPointerIndex) / getHeight());
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isMoving = false;
                }
                isPinch = false;
                return true;
        }

        return false;
    }

    /**
     * Clamps value to the inclusive range, so (0, 1, 1.2) returns 1.
     */
    private float normalizeValue(float lowerLimit, float upperLimit, float value) {
        return value < lowerLimit ? lowerLimit : (value > upperLimit ? upperLimit : value);
    }

    /**
     * When true, dragging a pin also moves the points that share its x or y.
     */
    protected abstract boolean isDeviceZoneEditModeRectangle();

    /**
     * Midpoint of the first two pointers, normalized by view size to match the zone's coordinates.
     */
    private PointF calculateMidPoint(MotionEvent ev) {
        return new PointF((ev.getX(0) + ev.getX(1)) / (2 * getWidth()), (ev.getY(0) + ev.getY(1)) / (2 * getHeight()));
    }

    /**
     * Pixel distance between the first two pointers.
     */
    private float calculateSpacing(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Tests a 2x2 pixel square around the touch against a copy of zonePath, so any overlap counts
     * as inside and a touch on the border hits. Working on a copy keeps op from overwriting
     * zonePath.
     */
    private boolean isPointInsideZone(float actionX, float actionY) {
        Path pointPath = new Path();
        pointPath.addRect(actionX - 1, actionY - 1, actionX + 1, actionY + 1, Path.Direction.CW);
        pointPath.close();

        Path zone = new Path(zonePath);
        zone.op(pointPath, Path.Op.INTERSECT);
        return !zone.isEmpty();
    }

    /**
     * Adds the offsets in place to the zone's point objects; the caller clamps them first.
     */
    private void moveZone(DeviceZone selectedDeviceZone, float xOffset, float yOffset) {
        Stream.of(selectedDeviceZone.getPoints())
                .forEach(pointF -> {
                    pointF.x += xOffset;
                    pointF.y += yOffset;
                });
    }

    /**
     * The cast truncates toward zero, so 10dp at density 1.25 gives 12.5 and becomes 12.
     */
    private int getPixelsForDp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //given three colinear points p, q, r, the function checks if
    //point r lies on line segment 'pq'
    private boolean pointOnLine(PointF p, PointF q, PointF r) {
        // The bounding-box test alone would be too loose, and the orientation check first confirms
        // that r is colinear.
        return orientation(p, q, r) == 0
                && Math.min(p.x, q.x) <= r.x && r.x <= Math.max(p.x, q.x)
                && Math.min(p.y, q.y) <= r.y && r.y <= Math.max(p.y, q.y);
    }

    //to find orientation of ordered triplet (p, q, r).
    //function returns following values
    //0 --> p, q and r are colinear
    //-1 --> Clockwise
    //1 --> Counterclockwise
    private int orientation(PointF p, PointF q, PointF r) {
        // Cross product of (q - p) and (r - q); magnitudes below 1e-5 count as colinear, which
        // absorbs float rounding in normalized coordinates.
        double crossProduct = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y);

        if (Math.abs(crossProduct) < 1.0e-5) return 0;

        return (crossProduct > 0) ? -1 : 1;
    }

    //function returns true if line segment 'p1q1' and 'p2q2' intersect
    private boolean segmentsIntersect(PointF p1, PointF q1, PointF p2, PointF q2) {
        // A proper crossing needs each segment's endpoints on opposite sides of the other segment.
        // The special cases count touching or overlapping segments as intersecting, so a shared
        // endpoint returns true.
        int o1 = orientation(p1, q1, p2);
        int o2 = orientation(p1, q1, q2);
        int o3 = orientation(p2, q2, p1);
        int o4 = orientation(p2, q2, q1);

        // general case
        if ((o1 != o2) && (o3 != o4))
            return true;

        // special cases
        // p1, q1 and p2 are colinear and p2 lies on segment p1q1
        if (o1 == 0 && pointOnLine(p1, q1, p2)) return true;

        // p1, q1 and q2 are colinear and q2 lies on segment p1q1
        if (o2 == 0 && pointOnLine(p1, q1, q2)) return true;

        // p2, q2 and p1 are colinear and p1 lies on segment p2q2
        if (o3 == 0 && pointOnLine(p2, q2, p1)) return true;

        // p2, q2 and q1 are colinear and q1 lies on segment p2q2
        if (o4 == 0 && pointOnLine(p2, q2, q1)) return true;

        return false;
    }

    /**
     * Wraps index 0 to length - 1, so in a 4-point zone 0 gives 3.
     */
    private int previousIndex(int index, int length) {
        if (index == 0) {
            return length - 1;
        }
        return index - 1;
    }

    /**
     * Wraps the last index to 0, so in a 4-point zone 3 gives 0; any index past the end also gives
     * 0.
     */
    private int nextIndex(int index, int length) {
        if (index < (length - 1)) {
            return index + 1;
        }
        return 0;
    }

}
