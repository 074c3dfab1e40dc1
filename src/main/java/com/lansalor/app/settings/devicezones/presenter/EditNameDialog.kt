/*
 * Rename dialog data that can travel in a Bundle, written to and read from the parcel by hand.
 */
package com.lansalor.app.settings.devicezones.presenter

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.device.zones.model.DeviceZoneType

data class EditNameDialog(
    val name: String,
    val position: Int,
    val deviceZoneType: DeviceZoneType
) : DeviceZoneDialog, Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The fields must be written in the same order that createFromParcel reads them, and the zone
     * type is stored by its constant name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(position)
        parcel.writeString(deviceZoneType.name)
    }

    companion object CREATOR : Parcelable.Creator<EditNameDialog> {
        override fun createFromParcel(parcel: Parcel): EditNameDialog {
            // valueOf throws if an enum constant has been renamed, and a null string fails the !!
            // check.
            return EditNameDialog(parcel.readString()!!, parcel.readInt(), DeviceZoneType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<EditNameDialog?> {
            return arrayOfNulls(size)
        }
    }
}
