/*
 * Holds one owner's named smart face, with an optional best image and an optional mutable image
 * list.
 */
package com.lansalor.app.settings.faces.models

data class SmartFaceModel(val ownerId: String,
                          val smartFaceId: String,
                          val smartFaceName: String,
                          val bestImage: FaceItemModel?,
                          val images: MutableList<FaceItemModel>?)
