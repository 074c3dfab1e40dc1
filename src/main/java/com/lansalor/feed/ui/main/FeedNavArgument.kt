/*
 * Carries the feed screen's navigation target across a Parcel: either one device, named by its ID,
 * or all devices. Each case pairs its own writeToParcel with a CREATOR, and both must read and
 * write the same fields in the same order.
 */
package com.lansalor.feed.ui.main

import android.os.Parcel
import android.os.Parcelable

sealed class FeedNavArgument : Parcelable {
    data class Device(
        val deviceId: String,
    ) : FeedNavArgument() {
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Device> = object : Parcelable.Creator<Device> {
                override fun createFromParcel(parcel: Parcel): Device {
                    // Reads back the single string that writeToParcel wrote. The cast requires a
                    // non-null string in the parcel.
                    return Device(parcel.readString() as String)
                }

                override fun newArray(size: Int): Array<Device?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(deviceId)
            }
        }
    }

    /**
     * All is a singleton, so unparcelling returns the same object and identity checks against All
     * still hold.
     */
    object All : FeedNavArgument() {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<All> = object : Parcelable.Creator<All> {
            override fun createFromParcel(parcel: Parcel): All {
                // Reads and discards the int that writeToParcel writes, so the parcel's read
                // position matches what was written.
                parcel.readInt()
                return All
            }

            override fun newArray(size: Int): Array<All?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(1)
            }
        }
    }
}
