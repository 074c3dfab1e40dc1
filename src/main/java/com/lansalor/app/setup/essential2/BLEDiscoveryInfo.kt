/*
 * Carries what a BLE scan reported about one device, namely model id, name, serial number, battery
 * level and charging flag, so it can travel in Android bundles as a Parcelable or by Java
 * serialization.
 */
package com.lansalor.app.setup.essential2

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class BLEDiscoveryInfo(
    val modelId: String,
    val deviceName: String,
    val serialNumber: String,
    val batteryLevel: Int,
    val isCharging: Boolean
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in createFromParcel, and the boolean is written as the
     * int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(modelId)
        dest.writeString(deviceName)
        dest.writeString(serialNumber)
        dest.writeInt(batteryLevel)
        dest.writeInt(if (isCharging) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BLEDiscoveryInfo> = object : Parcelable.Creator<BLEDiscoveryInfo> {
            override fun createFromParcel(parcel: Parcel): BLEDiscoveryInfo {
                // Reads the fields back in write order; a null string in the parcel throws here,
                // and any non-zero int reads as charging.
                return BLEDiscoveryInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BLEDiscoveryInfo?> {
                return arrayOfNulls<BLEDiscoveryInfo?>(size)
            }
        }
    }
}
