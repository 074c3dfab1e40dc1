/*
 * Parcelable map label and coordinates; any of the three fields may be null.
 */
package com.lansalor.ui.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapInfo(
    val locationName: String?,
    val lat: Double?,
    val lng: Double?,
) : Parcelable
