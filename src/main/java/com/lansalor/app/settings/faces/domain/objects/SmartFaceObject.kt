/*
 * Holds a face with its name, best image and optional image list.
 */
package com.lansalor.app.settings.faces.domain.objects

data class SmartFaceObject(
    val ownerId: String,
    val smartFaceId: String,
    val smartFaceName: String,
    val bestImage: FaceItemObject?,
    val images: List<FaceItemObject>?
) {
    /**
     * Only an empty name means unknown; a name of spaces counts as known.
     */
    fun isKnown(): Boolean {
        return smartFaceName.isNotEmpty()
    }
}
