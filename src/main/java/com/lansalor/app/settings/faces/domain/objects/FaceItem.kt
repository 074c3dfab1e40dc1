/*
 * Domain form of one face image, with its ids and score.
 */
package com.lansalor.app.settings.faces.domain.objects

data class FaceItem(
    val ownerId: String,
    val smartFaceId: String,
    val imageId: String,
    val imageUrl: String,
    val score: Float,
)
