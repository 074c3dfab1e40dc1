/*
 * One image of a smart face, with its ids, URL and score.
 */
package com.lansalor.app.settings.faces.data.entity

data class FaceItemEntity(
        val ownerId: String,
        val smartFaceId: String,
        val imageId: String,
        val imageUrl: String,
        val score: Float
)
