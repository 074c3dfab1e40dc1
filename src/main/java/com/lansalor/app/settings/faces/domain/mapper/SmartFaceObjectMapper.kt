/*
 * Converts a face entity, with its best image and image list, into a domain object, handing each
 * image to a nested item mapper.
 */
package com.lansalor.app.settings.faces.domain.mapper

import com.lansalor.app.settings.faces.base.BaseMapper
import com.lansalor.app.settings.faces.data.entity.SmartFaceEntity
import com.lansalor.app.settings.faces.domain.objects.SmartFaceObject

class SmartFaceObjectMapper : BaseMapper<SmartFaceEntity, SmartFaceObject> {
    /**
     * One item mapper is built per instance and reused on every map call.
     */
    private val faceItemObjectMapper: FaceItemObjectMapper = FaceItemObjectMapper()

    override fun map(entity: SmartFaceEntity): SmartFaceObject {
        // A missing best image stays null instead of reaching the item mapper, whose map takes a
        // non-null entity.
        return SmartFaceObject(
            entity.ownerId,
            entity.smartFaceId,
            entity.smartFaceName,
            if (entity.bestImage != null) faceItemObjectMapper.map(entity.bestImage) else null,
            faceItemObjectMapper.map(entity.images)
        )
    }
}
