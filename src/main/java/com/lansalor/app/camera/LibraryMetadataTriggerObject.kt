/*
 * Holds separate counts for favorite and non-favorite items, both starting at zero.
 */
package com.lansalor.app.camera

data class LibraryMetadataTriggerObject(
    val favorite: LibraryMetadataFavoriteObject = LibraryMetadataFavoriteObject(),
    val nonFavorite: LibraryMetadataFavoriteObject = LibraryMetadataFavoriteObject(),
)
