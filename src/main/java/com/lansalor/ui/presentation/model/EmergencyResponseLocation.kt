/*
 * Location identity plus a flattened address, all as non-null strings; @Parcelize generates the
 * Parcelable code so it can be passed between Android components.
 */
package com.lansalor.ui.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EmergencyResponseLocation(
    val locationId: String,
    val ownerId: String,
    val locationName: String,
    val addressLine1: String,
    val addressLine2: String,
    val city: String,
    val state: String,
    val zip: String,
): Parcelable
