/*
 * Holds a location's editable fields, each nullable and defaulting to null so partial data can be
 * built; @Parcelize generates the Parcelable implementation, so instances can be put in Intents or
 * Bundles.
 */
package com.lansalor.app.main.locations.editor

import android.os.Parcelable
import com.lansalor.app.main.locations.editor.address.Address
import com.lansalor.locations.domain.model.LocationTimeZone
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationEditData(
        val id: String? = null,
        val name: String? = null,
        val address: Address? = null,
        val timezone: LocationTimeZone? = null,
        val iconId: String? = null
) : Parcelable
