/*
 * Holds one pet's id, name, type and extra notes for the responders UI, and makes them Parcelable
 * so they can cross Android component boundaries. createEmpty gives a blank pet whose id is the -1
 * NEW_PET_ID.
 */
package com.lansalor.settings.emergency.ui.responders

import android.os.Parcel
import android.os.Parcelable

data class UiPet(
    val id: Int,
    val name: String,
    val type: String,
    val additionalInfo: String
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. Each !! throws if a string comes
     * back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(additionalInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        const val NEW_PET_ID = -1
        fun createEmpty() = UiPet(
            NEW_PET_ID,
            "",
            "",
            ""
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<UiPet> {
            override fun createFromParcel(parcel: Parcel) = UiPet(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UiPet>(size)
        }
    }
}
