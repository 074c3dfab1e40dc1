/*
 * Holds one family member's details for the responders UI and makes them Parcelable so they can
 * pass between Android components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and gender travels as its enum name. getEmpty gives a blank member
 * whose id is the -1 sentinel.
 */
package com.lansalor.settings.emergency.ui.responders

import android.os.Parcel
import android.os.Parcelable
import com.lansalor.emergencyaccess.domain.location.model.Gender

data class UiFamilyMember(
    val id: Int,
    val name: String,
    val dateOfBirth: Long,
    val gender: Gender,
    val language: String,
    val additionalInfo: String,
    val photoUrl: String?
) : Parcelable {

    /**
     * The !! calls throw if name, gender, language or additionalInfo come back null; only photoUrl
     * may be null. Gender.valueOf throws if the stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        Gender.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeLong(dateOfBirth)
        // Stored as the constant's name so valueOf can rebuild it on read.
        parcel.writeString(gender.name)
        parcel.writeString(language)
        parcel.writeString(additionalInfo)
        parcel.writeString(photoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val NEW_FAMILY_MEMBER_ID = -1
        fun getEmpty() = UiFamilyMember(
            NEW_FAMILY_MEMBER_ID,
            "",
            0L,
            Gender.DeclineToState,
            "",
            "",
            null
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<UiFamilyMember> {
            override fun createFromParcel(parcel: Parcel) = UiFamilyMember(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UiFamilyMember>(size)
        }
    }
}
