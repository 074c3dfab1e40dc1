/*
 * Carries the title, description resource, banner and optional action text that EducationView
 * renders, and flattens them into a Parcel so the model can travel in a Bundle or Intent. Writing
 * and reading must follow the same field order: title, description id, banner, then a presence
 * flag and, when the flag is set, the action text id. The banner is Parcelable as well, and its
 * Image and Animation subclasses each store a single resource int.
 */
package com.lansalor.migration.ui.education.view

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes

/**
 * Data model to be shown on EducationView.
 *
 * @param title the title text
 * @param descriptionId the description string resource
 * @param bannerResource can be a image or a animation, and its resource id
 * @param actionTextId the action text string resource
 */
data class EducationModel(
    val title: CharSequence,
    @StringRes val descriptionId: Int,
    val bannerResource: BannerResource,
    @StringRes val actionTextId: Int? = null
    ) : Parcelable {

    /**
     * Sealed, so the when in EducationView covers both subclasses without an else branch.
     */
    sealed class BannerResource : Parcelable {

        data class Image(@DrawableRes val imageResource: Int) : BannerResource() {

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeInt(imageResource)
                }
            }

            companion object CREATOR : Parcelable.Creator<Image> {
                override fun createFromParcel(parcel: Parcel): Image {
                    return Image(parcel.readInt())
                }

                override fun newArray(size: Int): Array<Image?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Animation(@RawRes val animationResource: Int): BannerResource() {

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeInt(animationResource)
                }
            }


            companion object CREATOR : Parcelable.Creator<Animation> {
                override fun createFromParcel(parcel: Parcel): Animation {
                    return Animation(parcel.readInt())
                }

                override fun newArray(size: Int): Array<Animation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            TextUtils.writeToParcel(title, parcel, flags)
            writeInt(descriptionId)
            // writeParcelable also records the concrete class name, which is how readParcelable
            // picks the Image or Animation CREATOR when reading back.
            writeParcelable(bannerResource, flags)
            // A nullable Int has no direct parcel form, so a 0/1 flag goes first; for example,
            // actionTextId 42 writes 1 then 42, while null writes only 0.
            if (actionTextId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(actionTextId)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<EducationModel> {
        override fun createFromParcel(parcel: Parcel): EducationModel {
            // Arguments are evaluated left to right, which keeps the reads in the order
            // writeToParcel wrote them; the flag read decides whether a second int follows.
            return EducationModel(
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readParcelable<BannerResource>(EducationModel::class.java.classLoader) as BannerResource,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EducationModel?> {
            return arrayOfNulls(size)
        }
    }
}
