/*
 * Lets the four address strings travel in a Parcel, for example inside an Intent or Bundle.
 */
package com.valnorix.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * The IPv4 settings the phone got from the device's access point, as dotted strings.
 */
class IPInfo(
    val ipAddress: String,
    val gateway: String,
    val netmask: String,
    val serverAddress: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel; changing one without the
     * other swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ipAddress)
        parcel.writeString(gateway)
        parcel.writeString(netmask)
        parcel.writeString(serverAddress)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where the platform looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<IPInfo> {
            override fun createFromParcel(parcel: Parcel) = IPInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<IPInfo>(size)
        }
    }
}
