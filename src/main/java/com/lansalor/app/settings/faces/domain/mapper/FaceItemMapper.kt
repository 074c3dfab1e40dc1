/*
 * Copies a face image record field by field between the data-layer entity and the domain object,
 * in both directions. No value is changed or defaulted, so mapInverse after map gives back the
 * same five values.
 */
package com.lansalor.app.settings.faces.domain.mapper

import com.lansalor.app.settings.faces.data.entity.FaceItemEntity
import com.lansalor.app.settings.faces.domain.objects.FaceItem
import com.lansalor.base.function.BaseTwoWayMapper

internal class FaceItemMapper : BaseTwoWayMapper<FaceItemEntity, FaceItem> {

    override fun map(entity: FaceItemEntity): FaceItem =
        FaceItem(
            ownerId = entity.ownerId,
            smartFaceId = entity.smartFaceId,
            imageId = entity.imageId,
            imageUrl = entity.imageUrl,
            score = entity.score,
        )

    /**
     * Any field added to either type must be added to both constructors here.
     */
    override fun mapInverse(entity: FaceItem): FaceItemEntity =
        FaceItemEntity(
            ownerId = entity.ownerId,
            smartFaceId = entity.smartFaceId,
            imageId = entity.imageId,
            imageUrl = entity.imageUrl,
            score = entity.score,
        )
}
