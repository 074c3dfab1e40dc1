package com.lansalor.app.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.lansalor.app.settings.devicezones.presenter.DeviceZoneEditMode
import com.lansalor.devices.utils.Colors
import com.lansalor.devices.zones.model.DeviceZone

/**
 * View for displaying the image with Activity Zone & Privacy Zone drawn on the top of it.
 * Provides some basic functionality similar to Selection, Edit modes.
 *
 * If you want to use this view, you have to invoke
 * setDeviceZones() function passing the ActivityZone, PrivacyZone entities.
 */
class DeviceZonesImageView : ZoneImageView, DeviceZone.OnDeviceZoneChangedListener {

    /**
     * It is used to distinguish what we are drawing now:
     * ACTIVITY_ZONE or PRIVACY_ZONE.
     */
    private var drawingMode = DrawingMode.ACTIVITY_ZONE

    /**
     * List of all activity zones associated with this device.
     */
    private var activityZones: List<DeviceZone> = listOf()

    /**
     * List of all privacy zones associated with this device.
     */
    private var privacyZones: List<DeviceZone> = listOf()

    /**
     * Selected device zone.
     */
    private var selectedZone: DeviceZone? = null

    /**
     * If the view is in edit mode.
     */
    private var isInEditMode = false

    /**
     * Activity Zone edit mode, RECTANGLE/POLYGON.
     */
    private var activityZoneEditMode: DeviceZoneEditMode = DeviceZoneEditMode.EDIT_MODE_RECTANGLE
    /**
     * Privacy Zone edit mode, RECTANGLE/POLYGON.
     */
    private var privacyZoneEditMode: DeviceZoneEditMode = DeviceZoneEditMode.EDIT_MODE_RECTANGLE

    fun setActivityZoneEditMode(editMode: DeviceZoneEditMode) {
        activityZoneEditMode = editMode
    }

    fun setPrivacyZoneEditMode(editMode: DeviceZoneEditMode) {
        privacyZoneEditMode = editMode
    }


    /**
     * How to display the view for the user
     */
    enum class DrawingMode {
        /**
         * User can see the Activity Zone.
         */
        ACTIVITY_ZONE,

        /**
         * User can see the Privacy Zone.
         */
        PRIVACY_ZONE
    }

    companion object {
        /**
         * 26 of 255 is about 10% opacity white. AZ_INACTIVE_OVERLAY_ALPHA is a const, so it can be
         * used above its declaration.
         */
        private val AZ_INACTIVE_OVERLAY_COLOR = Colors.argb(AZ_INACTIVE_OVERLAY_ALPHA, 0xffffffff.toInt())
        private const val POLYGON_POINTS: Int = 8
        private const val AZ_INACTIVE_OVERLAY_ALPHA = 26

        /**
         * Color to fill the Privacy Zone when needed.
         */
        private const val DEFAULT_PZ_COLOR = 0xff000000.toInt()

        /**
         * Unchanged alpha value.
         */
        private const val FULL_ALPHA = 255
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Whatever is drawn last lies on top, so the zone type of the current mode always goes last.
     */
    override fun drawDeviceZones(canvas: Canvas) {
        if (activityZones.isEmpty() && privacyZones.isEmpty()) {
            return
        }

        // Draw all Activity Zones and the Privacy Zones depending on the
        // current drawing mode.
        when (drawingMode) {
            DrawingMode.PRIVACY_ZONE -> {
                drawActivityZones(canvas)
                drawPrivacyZones(canvas)
            }

            DrawingMode.ACTIVITY_ZONE -> {
                drawPrivacyZones(canvas)
                drawActivityZones(canvas)
            }
        }
    }

    /**
     * Draw Activity Zones onto canvas.
     * @param canvas the canvas to draw the zones on.
     */
    private fun drawActivityZones(canvas: Canvas) {
        for (deviceZone in activityZones) {
            // The selected activity zone is skipped here and drawn after the loop, so it lies
            // above the others.
            if (drawingMode == DrawingMode.ACTIVITY_ZONE) {
                if (deviceZone != selectedZone) {
                    drawZone(canvas, deviceZone, false)
                }
            } else if (drawingMode == DrawingMode.PRIVACY_ZONE) {
                // need to draw non selected AZ in light transparent color
                overlayPaint.color = AZ_INACTIVE_OVERLAY_COLOR
                // In privacy mode every activity zone, selected or not, gets the faint inactive
                // overlay.
                drawZone(canvas, deviceZone, overlayPaint, false, true)
            }
        }

        if (drawingMode == DrawingMode.ACTIVITY_ZONE && selectedZone != null) {
            drawZone(canvas, selectedZone!!, true)

            if (isInEditMode) {
                drawCircles(canvas, selectedZone!!)
            }
        }
    }

    /**
     * Draw the Privacy Zone onto canvas.
     * @param canvas the canvas to draw the zone on.
     */
    private fun drawPrivacyZones(canvas: Canvas) {
        for (pz in privacyZones) {
            // The selected zone is skipped, because privacy mode draws it last with its own alpha.
            if (pz != selectedZone) {
                overlayPaint.color = getPZColor(pz)
                drawZone(canvas, pz, overlayPaint, false)
            }
        }

        // Need to draw selected PZ with stored user alpha value.
        if (drawingMode == DrawingMode.PRIVACY_ZONE && selectedZone != null) {
            overlayPaint.color = getAlphaColorForZone(selectedZone!!)
            drawZone(canvas, selectedZone!!, overlayPaint, true)
            if (isInEditMode) {
                drawCircles(canvas, selectedZone!!)
            }
        }
    }

    /**
     * Draw selected zone points as anchor circles.
     * @param canvas to draw data on.
     * @param deviceZone zone to display circles onto.
     */
    private fun drawCircles(canvas: Canvas, deviceZone: DeviceZone) {
        // Points are fractions of the view size, e.g. x = 0.5 in a 400 px wide view lands at 200
        // px.
        val viewHeight = this.height
        val viewWidth = this.width
        var counter = 0
        for (p in deviceZone.points) {
            canvas.drawCircle(
                p.x * viewWidth,
                p.y * viewHeight,
                pinRadius.toFloat(), pinPaint
            )
            // draw circle with smaller radius on it's place indicating Polygon point
            // will only draw on every 2nd point, since every 2nd point is the vertex point.
            if (deviceZone.points.size == POLYGON_POINTS && counter % 2 == 0) {
                canvas.drawCircle(
                    viewWidth * p.x,
                    viewHeight * p.y,
                    pinInnerRadius.toFloat(), innerPinPaint
                )
            }
            counter++
        }
    }

    /**
     * Touches are handled only in edit mode, with a selected zone that has at least one point.
     */
    override fun needToHandleTouchEvents(): Boolean =
        isInEditMode && (selectedZone != null && selectedZone!!.points != null && selectedZone!!.points.size != 0)

    override fun getSelectedDeviceZone(): DeviceZone? = selectedZone

    /**
     * Which edit mode applies depends on whether activity or privacy zones are being drawn.
     */
    override fun isDeviceZoneEditModeRectangle(): Boolean {
        return when (drawingMode) {
            DrawingMode.ACTIVITY_ZONE -> activityZoneEditMode == DeviceZoneEditMode.EDIT_MODE_RECTANGLE
            DrawingMode.PRIVACY_ZONE -> privacyZoneEditMode == DeviceZoneEditMode.EDIT_MODE_RECTANGLE
        }
    }

    fun setActivityZone(activityZone: DeviceZone, privacyZones: List<DeviceZone>) {
        drawingMode = DrawingMode.ACTIVITY_ZONE
        // The activity zone is wrapped in a one-element list, so index 0 selects it.
        setDeviceZones(DrawingMode.ACTIVITY_ZONE, listOf(activityZone), privacyZones)
        selectDeviceZone(0)
    }

    fun setPrivacyZone(privacyZone: DeviceZone, privacyZones: List<DeviceZone>) {
        drawingMode = DrawingMode.PRIVACY_ZONE
        // Clears the activity zones. setDeviceZones selects the first listed privacy zone, which
        // the next line overrides.
        setDeviceZones(DrawingMode.PRIVACY_ZONE, listOf(), privacyZones)

        // select the zone directly since it is not in the privacy zones list
        selectedZone = privacyZone
        invalidate()
    }

    /**
     * Selects the first zone of the current mode's list, or clears the selection when that list is
     * empty.
     */
    fun setDeviceZones(
        drawingMode: DrawingMode,
        newActivityZones: List<DeviceZone> = listOf(),
        newPrivacyZones: List<DeviceZone> = listOf()
    ) {
        this.drawingMode = drawingMode

        // Moves the change listener from the old zones to the new ones, so replaced zones stop
        // triggering redraws.
        reassignChangeListenerForZones(activityZones, newActivityZones)
        activityZones = newActivityZones

        reassignChangeListenerForZones(privacyZones, newPrivacyZones)
        privacyZones = newPrivacyZones

        val position = when (drawingMode) {
            DrawingMode.ACTIVITY_ZONE -> {
                if (activityZones.isNotEmpty()) {
                    0
                } else {
                    -1
                }
            }
            DrawingMode.PRIVACY_ZONE -> {
                if (privacyZones.isNotEmpty()) {
                    0
                } else {
                    -1
                }
            }
        }

        selectDeviceZone(position)
    }

    /**
     * Listeners are removed from the old zones before they are added to the new ones.
     */
    private fun reassignChangeListenerForZones(oldZones: List<DeviceZone>, newZones: List<DeviceZone>) {
        oldZones.forEach {
            it.removeOnChangedListener(this)
        }
        newZones.forEach {
            it.addOnChangedListener(this)
        }
    }

    /**
     * An out-of-range index, including -1, clears the selection. The view is always invalidated.
     */
    fun selectDeviceZone(zoneIndex: Int) {
        selectedZone = when (drawingMode) {
            DrawingMode.ACTIVITY_ZONE -> {
                if (zoneIndex < 0 || zoneIndex >= activityZones.size) {
                    null
                } else {
                    activityZones[zoneIndex]
                }
            }
            DrawingMode.PRIVACY_ZONE -> {
                if (zoneIndex < 0 || zoneIndex >= privacyZones.size) {
                    null
                } else {
                    privacyZones[zoneIndex]
                }
            }
        }
        invalidate()
    }

    /**
     * Does not invalidate, so the anchor circles appear on the next redraw.
     */
    fun setInEditMode(isInEditMode: Boolean) {
        this.isInEditMode = isInEditMode
    }

    override fun onDeviceZoneChanged() {
        invalidate()
    }

    /**
     * Returns PZ color or the default color in case it isn't set (black).
     */
    private fun getPZColor(zone: DeviceZone) = zone.color?.let { Colors.argb(FULL_ALPHA, it) } ?: DEFAULT_PZ_COLOR
}
