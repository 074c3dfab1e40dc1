/*
 * Favorite and non-favorite FavoriteMetadata for one trigger; both default to all-zero instances.
 */
package com.lansalor.ratls.metadata

import com.google.gson.annotations.SerializedName

data class TriggerMetadata(
    @SerializedName("favorite")
    val favorite: FavoriteMetadata = FavoriteMetadata(),

    @SerializedName("nonFavorite")
    val nonFavorite: FavoriteMetadata = FavoriteMetadata(),
)
