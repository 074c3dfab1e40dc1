/*
 * Five integer fields mapped from capitalised JSON keys; every field defaults to 0, so
 * FavoriteMetadata() is all zeros.
 */
package com.lansalor.ratls.metadata

import com.google.gson.annotations.SerializedName

data class FavoriteMetadata(
    @SerializedName("Other")
    val other: Int = 0,

    @SerializedName("Animal")
    val animal: Int = 0,

    @SerializedName("Package")
    val packages: Int = 0,

    @SerializedName("Person")
    val person: Int = 0,

    @SerializedName("Vehicle")
    val vehicle: Int = 0,
)
