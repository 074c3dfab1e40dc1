package com.lansalor.app.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 * Implements a pinch to zoom functionality with the help of a Matrix, that gets transformed and then can be set
 * on any ImageView supporting Matrix transformations.
 *
 * Supports zoom up to a certain threshold, pan zoom, i.e. moving the zoomed view around, and
 * double tap support, i.e. tapping twice on the image zooms to 2x
 * and then subsequent double taps toggle between zoom and no zoom.
 */
public abstract class PinchToZoomHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Upper bound on scaleFactor; setMaxZoom can change it per instance. MIN_ZOOM is the lower
     * bound that a pinch can never go below.
     */
    private static float DEFAULT_MAX_ZOOM = 8f;
    private static float MIN_ZOOM = 1f;

    private View view;
    private GestureDetector mGestureDetector;
    private float maxZoom = DEFAULT_MAX_ZOOM;

    private PinchToZoomEventListener mListener;

    private static final float MIN_PINCH_SPACING = 2f;


    public PinchToZoomHandler(View view, boolean overrideTouchListener){
        this.view = view;
        mGestureDetector = new GestureDetector(view.getContext(), this);
        mGestureDetector.setOnDoubleTapListener(this);

        //If our parent view is handling the touch listener, we don't need to override the onTouchListener for the View
        if(view != null && overrideTouchListener) {
            // When this is false, the caller must pass every event to onPanZoomEvent itself, or no
            // pan, pinch or double tap is seen.
            this.view.setOnTouchListener(this);
        }
    }

    // point between two fingers
    private PointF midPoint = new PointF();

    // last touch position
    private PointF prevPoint = new PointF();

    // center of the scaled view, used to calculate the translation every time the view is scaled
    private float centerX = -50000;
    private float centerY = -50000;

    // distance between two fingers while touching the images
    private float oldDist;

    // holds scaling factor but starts at 1.0, so no scaling is done at first
    private float scaleFactor = 1;
    private float prevScaleFactor = 1;

    private Matrix mMatrix = new Matrix();

    // defines the actual scaled width of the ImageView
    private float scaledWidth;
    private float scaledHeight;

    public void setEventListener(PinchToZoomEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Intercepting all events and handle it from our select methods depending on the motion of events
        return onPanZoomEvent(motionEvent);
    }

    /**
     * Determines what kind of screen motions are drawn by the user. It will take into account the current active gesture
     * i.e. scroll, just one finger or two finger to handle correctly dealing with all these actions.
     *
     * @param motionEvent : the event detected by the system
     * @return a boolean to indicate to the system that the vent was completely interpret, and no more processing is needed
     */
    public boolean onPanZoomEvent(MotionEvent motionEvent) {
        // The detector sees every event first. Among the listener callbacks, only onDoubleTap is
        // overridden to return true, so only a double tap skips the pan and pinch handling below.
        if (mGestureDetector.onTouchEvent(motionEvent)) {
            // if scroll movement or two fingers are handled by GestureDetector.OnDoubleTapListener interface, we don't
            // need to handle the rest of the gestures, so we return true, and we are done
            return true;
        }

        // getActionMasked already strips the pointer index, so the extra ACTION_MASK changes
        // nothing.
        if ((motionEvent.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            //when ACTION_DOWN is fired, set the current touch point
            return handleMoveEventStartedAction(motionEvent);
        } else if ((motionEvent.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            return handlePinchEventStartedAction(motionEvent);
        } else if ((motionEvent.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            // One pointer pans. Two or more pointers pinch, using the spacing between them.
            if(motionEvent.getPointerCount() == 1){
                return handleMoveEvent(motionEvent);
            }else{
                return handlePinchEvent(motionEvent);
            }
        } else if ((motionEvent.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && motionEvent.getPointerCount() == 2) {
            MotionEvent.PointerCoords coord = getLastPressedPointerCoordinatesOnPointerUp(motionEvent);
            return handlePinchEventFinishedAction(coord);
        } else if ((motionEvent.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
            return handleMoveEventFinishedAction();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
            // Only the listener is told. Scale, center and matrix keep their values.
            mListener.onTouchCanceled();
        }

        return false;
    }

    /**
     * Handles the action indicating the user started a move action, in other words, that they touched the screen
     *
     * @param motionEvent : the actual event that dispatched from the system
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    private boolean handleMoveEventStartedAction(MotionEvent motionEvent){
        prevPoint.set(motionEvent.getX(), motionEvent.getY());
        return true;
    }

    /**
     * Handles the action indicating the user started a pinch zoom action, in other words, that they touched the screen
     * with more than one finger
     *
     * @param motionEvent : the actual event that dispatched from the system
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    private boolean handlePinchEventStartedAction(MotionEvent motionEvent){
        // oldDist is stored even when it is too small. Only larger spacings set the midpoint and
        // notify the listener.
        oldDist = ViewUtils.spacing(motionEvent);
        if (oldDist > MIN_PINCH_SPACING) {
            ViewUtils.midPoint(midPoint, motionEvent);
            mListener.onTouchEventStarted(true);
        }
        return true;
    }

    /**
     * Handles the action indicating the user is moving across the screen.
     *
     * @param motionEvent : the actual event that dispatched from the system
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    private boolean handleMoveEvent(MotionEvent motionEvent){
        // Deltas are per event, because prevPoint moves to the current point after every step.
        float newDx = motionEvent.getX() - prevPoint.x;
        float newDy = motionEvent.getY() - prevPoint.y;

        // the listener is only notified if the image is 'zoomed in', i.e. if
        // 'scaledHeight' or 'scaledWidth' is larger than the size of the view

        if (scaledWidth > view.getWidth() || scaledHeight > view.getHeight()) {
            if (mListener != null) {
                mListener.onTouchEventStarted(false);
            }
        }

        calculateMatrix(true, false, newDx, newDy);
        prevPoint.set(motionEvent.getX(), motionEvent.getY());

        return true;
    }

    /**
     * Handles the action indicating the user is moving their fingers across the screen.
     *
     * @param motionEvent : the actual event that dispatched from the system
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    private boolean handlePinchEvent(MotionEvent motionEvent){
        // handle scale specific stuff
        float newDist = ViewUtils.spacing(motionEvent);
        if (newDist > MIN_PINCH_SPACING) {
            // prevScaleFactor keeps the value before this step. calculateMatrix uses it to rescale
            // the existing offset by the ratio.
            prevScaleFactor = scaleFactor;
            // The factor changes by the ratio of spacings since the last event. For example, 1.5
            // with fingers going from 100 to 150 px gives 2.25. The result is then clamped to the
            // range MIN_ZOOM to maxZoom.
            scaleFactor *= newDist / oldDist;
            if (scaleFactor < MIN_ZOOM) {
                scaleFactor = MIN_ZOOM;
            }

            if (scaleFactor > maxZoom) {
                scaleFactor = maxZoom;
            }
            // Storing the new spacing makes the next ratio incremental rather than relative to the
            // pinch start.
            oldDist = newDist;

            calculateMatrix(true, true, 0, 0);
            onScaleFactorChanged(scaleFactor);
        }
        return true;
    }

    /**
     * Handles the action indicating the user finished the current pinch zoom action, and the last two pointers
     * got out of screen.
     *
     * @param coordinates : the actual coordinates of the last pointer that went out of screen
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    private boolean handlePinchEventFinishedAction(MotionEvent.PointerCoords coordinates){
       //when 1 finger is removed from 'pinch mode', it sets this class back to move mode by setting the
        // last saved position has the new point position, BUT detects at the same time which finger is
        // still touching the image id 0 or id 1.
        prevPoint.set(coordinates.x, coordinates.y);

        mListener.onTouchEventFinished(true);

        return true;
    }

    /**
     * Handles the action indicating the user finished the current gesture.
     *
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    private boolean handleMoveEventFinishedAction(){
        if (mListener != null) {
            mListener.onTouchEventFinished(false);
        }

        return true;
    }

    /**
     * Handles a double tap and if the view is not zoomed in, it does a 2x zoom from the center of the screen, while
     * if the view is zoomed in, resets the zoomFactor and other information such as translation, in order to
     * set the view again to its original zoom and translation state.
     *
     * @param motionEvent : the actual event that dispatched from the system
     * @return a boolean so the underline caller can know if the event was dispatched
     */
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {

        // Toggles: any zoom above 1 resets. Otherwise the view zooms to 2x, kept around the
        // current center offset.
        if (scaleFactor > 1f) {
            resetZoomCoords();
        } else {
            prevScaleFactor = 1.0f;
            scaleFactor = 2;
        }

        calculateMatrix(true, true, 0, 0);
        setScaleFactor(this.scaleFactor);
        onDoubleTap(scaleFactor);
        return true;
    }

    /**
     * Puts the center at the view middle with scale 1. The rebuild then has a zero offset, so the
     * matrix becomes identity.
     */
    public void resetZoomCoords() {
        prevScaleFactor = 1.0f;
        scaleFactor = 1.0f;
        centerX = view.getWidth()/2f;
        centerY = view.getHeight()/2f;
        scaledWidth = view.getWidth();
        scaledHeight = view.getHeight();
        calculateMatrix(true, true, 0, 0);
        mListener.onTouchEventFinished(true);
    }

    /**
     * Returns the Rect representing what is currently displayed inside the view after all the transformations takes place
     * i.e. translation and scaling to the image.
     *
     * The rect is a float that goes from 0 to 1, representing the relative position of it in the view.
     */
    public RectF getVisibleRect() {
        // Maps the view bounds through the inverse matrix into unzoomed content coordinates, then
        // divides by the view size. For example, 2x about the center of a 100x100 view gives
        // 25..75, which becomes 0.25..0.75.
        int imageViewW = view.getWidth();
        int imageViewH = view.getHeight();

        // support rectangle
        RectF rect = new RectF(0, 0, imageViewW, imageViewH);
        Matrix imageMatrixInvert = new Matrix();
        mMatrix.invert(imageMatrixInvert);
        imageMatrixInvert.mapRect(rect);

        rect.top /= imageViewH;
        rect.bottom /= imageViewH;
        rect.left /= imageViewW;
        rect.right /= imageViewW;
        return rect;
    }

    /**
     * Gets the coordinates of the pointer that stays on screen when one of exactly two pointers goes up.
     */
    private MotionEvent.PointerCoords getLastPressedPointerCoordinatesOnPointerUp(MotionEvent event) throws IllegalArgumentException{
        // Callers only pass events with exactly two pointers, so this throw marks any other use.
        if(event.getPointerCount() != 2){
            throw new IllegalArgumentException("Wrong pointers count. Found "+event.getPointerCount()+"; expected 2");
        }

        int actionIndex = event.getActionIndex();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();

        // The lifting pointer sits at the action index, so the coordinates come from the other
        // index of the two.
        if (actionIndex == 0) {
            event.getPointerCoords(1, coords);
        } else {
            event.getPointerCoords(0, coords);
        }

        return coords;
    }

    /**
     * Handles the general transformation of the matrix using the current scaleFactor and current center of the image.
     */
    private void calculateMatrix(boolean invalidate, boolean customizeScale, float newDx, float newDy) {
        float width = view.getWidth();
        float height = view.getHeight();

        boolean correctedBeforeDrawing = false;

        // Rebuilds the matrix from scratch. It scales about the view middle, then translates by
        // the old center offset multiplied by scaleFactor / prevScaleFactor.
        if (customizeScale) {
            // reset and create new matrix every time 'centerX' and 'centerY'
            // changes
            mMatrix.reset();
            float deltaX = centerX;
            float deltaY = centerY;

            float scaleHalfX = width / 2;
            float scaleHalfY = height / 2;

            mMatrix.postScale(scaleFactor, scaleFactor, scaleHalfX, scaleHalfY);

            // checks if it is translating correctly will not detect the user
            // touch when is scrolling
            float alphaX = (deltaX - scaleHalfX) * (scaleFactor / prevScaleFactor);
            float alphaY = (deltaY - scaleHalfY) * (scaleFactor / prevScaleFactor);
            correctedBeforeDrawing = false;

            // Zooming out can leave gaps at the edges. After notifying, two opposite 1 px pans run
            // the edge clamping below to pull the content back.
            if (scaleFactor < prevScaleFactor) {
                correctedBeforeDrawing = true;
            }

            mMatrix.postTranslate(alphaX, alphaY);
            centerX = scaleHalfX + alphaX;
            centerY = scaleHalfY + alphaY;

            // Truncated to whole pixels.
            scaledWidth = (int) (width * scaleFactor);
            scaledHeight = (int) (height * scaleFactor);
        } else {
            // ALLOW USER TO MOVE THE IMAGE AROUND ...
            float newCenterX = centerX + newDx;
            float newCenterY = centerY + newDy;

            float tempLeft = newCenterX - +scaledWidth / 2;
            float tempRight = newCenterX + scaledWidth / 2;
            float tempTop = newCenterY - scaledHeight / 2;
            float tempBottom = newCenterY + scaledHeight / 2;

            // A move that would open a gap at an edge is shortened so that edge lands on the view
            // border. Example: scaledWidth 400, view 200, centerX 190, newDx 20 gives tempLeft 10,
            // so newDx becomes 10 and the left edge sits at 0. A move away from a gap is not
            // changed.
            if (tempLeft > 0 && newDx > 0) {
                newDx -= tempLeft;
            } else if (tempRight < width && newDx < 0) {
                newDx += width - tempRight;
            }

            if (tempTop > 0 && newDy > 0) {
                newDy -= tempTop;
            } else if (tempBottom < height && newDy < 0) {
                newDy += height - tempBottom;
            }

            centerX = centerX + newDx;
            centerY = centerY + newDy;
            mMatrix.postTranslate(newDx, newDy);
        }

        // Subclasses see every step, including the uncorrected matrix before the clamping passes.
        onMatrixCalculated(invalidate, mMatrix);

        // This does not recurse further, because the pan branch never sets the flag.
        if(correctedBeforeDrawing){
            calculateMatrix(true, false, 1, 1);
            calculateMatrix(true, false, -1, -1);
        }
    }

    public void setScaledWidth(float scaledWidth) {
        this.scaledWidth = scaledWidth;
    }

    public void setScaledHeight(float scaledHeight) {
        this.scaledHeight = scaledHeight;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void refreshZoom() {
        // The offset is rescaled again by scaleFactor / prevScaleFactor, as in any rebuild.
        calculateMatrix(true, true, 0, 0);

        // translate top left corner and then bottom right corner so the bounds get corrected

        calculateMatrix(true, false, 1, 1);
        calculateMatrix(true, false, -1, -1);
    }

    /**
     * Returns the live instance that later pans keep changing.
     */
    public Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * Later pans call postTranslate on this instance, and the next scale rebuild resets it.
     */
    public void setMatrix(Matrix matrix) {
        this.mMatrix = matrix;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Only stores the value. The matrix, prevScaleFactor and scaled size are not updated until the
     * next rebuild.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public ScaleWithTranslation getScaleWithTranslation() {
        // Translation is the offset of the zoomed center from the view middle, in view pixels.
        ScaleWithTranslation scaleWithTranslation = new ScaleWithTranslation(centerX - view.getWidth() / 2f, centerY
                - view.getHeight() / 2f, scaleFactor);
        return scaleWithTranslation;
    }

    /**
     * Define if the a view, implementing a PinchToZoomHandler selected image has been zoomed
     */
    public boolean isZoomed() {
        // Any scale strictly above MIN_ZOOM counts as zoomed.
        return !(scaleFactor <= MIN_ZOOM);
    }

    /**
     * Called after every matrix change, with the live matrix instance.
     */
    public abstract void onMatrixCalculated(boolean invalidate, Matrix matrix);

    public abstract void onScaleFactorChanged(float scaleFactor);

    public abstract void onDoubleTap(float scaleFactor);

    public static class ScaleWithTranslation {

        private float translationX;
        private float translationY;
        private float scale;

        public ScaleWithTranslation(float translationX, float translationY, float scale) {
            this.translationX = translationX;
            this.translationY = translationY;
            this.scale = scale;
        }

        public float getTranslationX() {
            return translationX;
        }

        public float getTranslationY() {
            return translationY;
        }

        public float getScale() {
            return scale;
        }
    }

    public interface PinchToZoomEventListener {
        void onTouchEventStarted(boolean pinch);

        void onTouchEventFinished(boolean pinch);

        void onTouchCanceled();
    }

}
