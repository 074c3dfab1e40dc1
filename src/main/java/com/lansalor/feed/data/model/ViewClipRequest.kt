/*
 * Moves one clip's metadata between Android components by flattening it into a Parcel and
 * rebuilding it. writeToParcel writes the fields in a fixed order, and CREATOR's createFromParcel
 * reads them back in that same order. Both sequences must stay aligned whenever a field is added,
 * removed or reordered, or every later value is misread.
 */
package com.lansalor.feed.data.model

import android.os.Parcel
import android.os.Parcelable

data class ViewClipRequest(
    val feedId: String,
    val eventId: String,
    val deviceId: String,
    val deviceName: String,
    val modelId: String,
    val thumbnailUrl: String?,
    val contentUrl: String?,
    val contentType: String,
    val date: String,
    val utcCreatedDate: Long,
    val mediaDurationSec: Long,
    val objCategory: String?,
    val type: String?,
    val state: String,
    val isDonated: Boolean,
    val width: Int?,
    val height: Int?
) : Parcelable {
    /**
     * Returns 0 because only strings, longs and ints are written, with no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feedId)
        parcel.writeString(eventId)
        parcel.writeString(deviceId)
        parcel.writeString(deviceName)
        parcel.writeString(modelId)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(contentUrl)
        parcel.writeString(contentType)
        parcel.writeString(date)
        parcel.writeLong(utcCreatedDate)
        parcel.writeLong(mediaDurationSec)
        parcel.writeString(objCategory)
        parcel.writeString(type)
        parcel.writeString(state)
        // A Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isDonated) 1 else 0)
        // Nullable ints are written as a presence flag followed by the value
        if (width == null) {
            // For example, a width of 1080 writes 1 then 1080, while a null width writes only 0
            // and the reader skips the value read.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
    }

    /**
     * Android locates a Parcelable's factory through a static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ViewClipRequest> {
        override fun createFromParcel(parcel: Parcel): ViewClipRequest {
            // Arguments follow the write order. Nullable fields are read as is, and the rest are
            // asserted non-null with !!.
            return ViewClipRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Supplies an empty array of the requested size when Parcel reads arrays of this type.
         */
        override fun newArray(size: Int): Array<ViewClipRequest?> {
            return arrayOfNulls(size)
        }
    }
}
