/*
 * Mutable zone model (id, name, optional color, polygon of PointF) that notifies registered
 * listeners whenever a property is reassigned. Each setter stores the value, then calls
 * notifyDeviceZoneChanged, which invokes listeners synchronously in registration order. Equality
 * and hashing compare points by content. Listeners are excluded from both and are not carried over
 * by clone.
 */
package com.lansalor.devices.zones.model

import android.graphics.PointF

open class DeviceZone(
    id: String?,
    name: String,
    color: Int?,
    points: Array<PointF>
) {
    private val onChangedListeners = mutableListOf<OnDeviceZoneChangedListener>()

    var id: String? = id
        set(value) {
            field = value
            notifyDeviceZoneChanged()
        }
    var name: String = name
        set(value) {
            field = value
            notifyDeviceZoneChanged()
        }
    var color: Int? = color
        set(value) {
            field = value
            notifyDeviceZoneChanged()
        }
    /**
     * Only reassigning the array notifies; changing a PointF in place fires nothing unless
     * notifyDeviceZoneChanged is called.
     */
    var points: Array<PointF> = points
        set(value) {
            field = value
            notifyDeviceZoneChanged()
        }

    interface OnDeviceZoneChangedListener {
        fun onDeviceZoneChanged()
    }

    /**
     * A list allows duplicates, so adding the same listener twice makes it fire twice per change.
     */
    fun addOnChangedListener(listener: OnDeviceZoneChangedListener) {
        onChangedListeners.add(listener)
    }

    fun removeOnChangedListener(listener: OnDeviceZoneChangedListener) {
        onChangedListeners.remove(listener)
    }

    fun removeAllOnChangedListener() {
        onChangedListeners.clear()
    }

    fun notifyDeviceZoneChanged() {
        onChangedListeners.forEach { it.onDeviceZoneChanged() }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceZone) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (color != other.color) return false
        // Compares the PointF elements one by one, consistent with contentHashCode below.
        if (!points.contentEquals(other.points)) return false
        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 here, and a null color adds 0.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (color ?: 0)
        result = 31 * result + points.contentHashCode()
        return result
    }

    // Deep copy: each point is copied so the clone does not share PointF instances
    open fun clone(): DeviceZone {
        return DeviceZone(
            id,
            name,
            color,
            Array(points.size) {
                PointF(points[it].x, points[it].y)
            }
        )
    }
}
