/*
 * Holds one face image: owner, group id, image id, URL and score.
 */
package com.lansalor.app.settings.faces.models

data class FaceItemModel(
        val ownerId: String,
        val smartFaceId: String,
        val imageId: String,
        val imageUrl: String,
        val score: Float)
