/*
 * Face group model identified by smartFaceId and ownerId; it passes a fixed name to the base
 * instead of taking one.
 */
package com.lansalor.app.settings.faces.models

class UnknownSmartFaceGroupModel(val smartFaceId: String,
                                val ownerId: String,
                                bestImage: FaceItemModel?,
                                images: List<FaceItemModel>) : SmartFaceGroupModel("", bestImage, images)
