/*
 * Pairs a time-zone id with a location string and implements Parcelable by hand, so the pair can
 * be written to and rebuilt from an Android Parcel.
 */
package com.lansalor.locations.domain.model

import android.os.Parcel
import android.os.Parcelable

data class LocationTimeZone(val id: String, val location: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(location)
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null string fails the !! check and
     * throws.
     */
    private constructor(inStore: Parcel) : this(
        id = inStore.readString()!!,
        location = inStore.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<LocationTimeZone> {
        override fun createFromParcel(parcel: Parcel): LocationTimeZone {
            return LocationTimeZone(parcel)
        }

        override fun newArray(size: Int): Array<LocationTimeZone?> {
            return arrayOfNulls(size)
        }
    }
}
