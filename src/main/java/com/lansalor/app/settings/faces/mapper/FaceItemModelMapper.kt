/*
 * Converts single face images between the domain FaceItem and FaceItemModel, copying the same five
 * fields in the same order both ways, so neither direction drops or changes a field.
 */
package com.lansalor.app.settings.faces.mapper

import com.lansalor.app.settings.faces.domain.objects.FaceItem
import com.lansalor.app.settings.faces.models.FaceItemModel
import com.lansalor.base.function.BaseTwoWayMapper

class FaceItemModelMapper : BaseTwoWayMapper<FaceItem, FaceItemModel> {
    override fun map(entity: FaceItem): FaceItemModel = FaceItemModel(
        entity.ownerId,
        entity.smartFaceId,
        entity.imageId,
        entity.imageUrl,
        entity.score
    )

    override fun mapInverse(entity: FaceItemModel): FaceItem = FaceItem(
        entity.ownerId,
        entity.smartFaceId,
        entity.imageId,
        entity.imageUrl,
        entity.score
    )
}
