/*
 * Converts a domain face object into a presentation model, passing its best image and images
 * through a FaceItemModelMapper held by the instance.
 */
package com.lansalor.app.settings.faces.mapper

import com.lansalor.app.settings.faces.base.BaseMapper
import com.lansalor.app.settings.faces.domain.objects.SmartFaceObject
import com.lansalor.app.settings.faces.models.SmartFaceModel

class SmartFaceModelMapper : BaseMapper<SmartFaceObject, SmartFaceModel> {
    private val faceItemModelMapper: FaceItemModelMapper = FaceItemModelMapper()

    override fun map(objectItem: SmartFaceObject): SmartFaceModel {
        // A null best image stays null, but a null image list becomes a new empty mutable list, so
        // the model gets a list even when the object had none.
        return SmartFaceModel(
            objectItem.ownerId,
            objectItem.smartFaceId,
            objectItem.smartFaceName,
            if (objectItem.bestImage != null) faceItemModelMapper.map(objectItem.bestImage) else null,
            if (objectItem.images != null) faceItemModelMapper.map(objectItem.images) else mutableListOf()
        )
    }
}
