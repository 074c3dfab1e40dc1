/*
 * Holds one face image's owner, face and image ids and URL, all nullable.
 */
package com.lansalor.app.settings.faces.domain.objects

data class FaceItemObject(
    val ownerId: String?,
    val smartFaceId: String?,
    val imageId: String?,
    val imageUrl: String?
)
