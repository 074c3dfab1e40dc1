/*
 * Converts a data-layer face image entity into its domain object by copying owner id, face id,
 * image id and URL in order.
 */
package com.lansalor.app.settings.faces.domain.mapper

import com.lansalor.app.settings.faces.base.BaseMapper
import com.lansalor.app.settings.faces.data.entity.FaceItemEntity
import com.lansalor.app.settings.faces.domain.objects.FaceItemObject

class FaceItemObjectMapper : BaseMapper<FaceItemEntity, FaceItemObject> {

    override fun map(entity: FaceItemEntity): FaceItemObject {
        // Arguments are positional and the object's fields are all nullable strings, so a reorder
        // would compile yet swap values.
        return FaceItemObject(
            entity.ownerId,
            entity.smartFaceId,
            entity.imageId,
            entity.imageUrl
        )
    }
}
