/*
 * Converts unnamed face groups between the domain UnknownSmartFaceGroup and
 * UnknownSmartFaceGroupModel. It copies the smartFaceId and ownerId that identify the group and
 * passes each image through FaceItemModelMapper in the matching direction.
 */
package com.lansalor.app.settings.faces.mapper

import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel
import com.lansalor.base.function.BaseTwoWayMapper

class UnknownSmartFaceGroupModelMapper(
        private val faceItemModelMapper: FaceItemModelMapper) : BaseTwoWayMapper<UnknownSmartFaceGroup, UnknownSmartFaceGroupModel> {

    /**
     * No name is copied here because the model fixes its base name itself; a null best image stays
     * null.
     */
    override fun map(entity: UnknownSmartFaceGroup): UnknownSmartFaceGroupModel = UnknownSmartFaceGroupModel(
        entity.smartFaceId,
        entity.ownerId,
        bestImage = if (entity.bestImage != null) faceItemModelMapper.map(entity.bestImage) else null,
        images = faceItemModelMapper.map(entity.images)
    )

    override fun mapInverse(entity: UnknownSmartFaceGroupModel): UnknownSmartFaceGroup = UnknownSmartFaceGroup(
        entity.smartFaceId,
        entity.ownerId,
        bestImage = if (entity.bestImage != null) faceItemModelMapper.mapInverse(entity.bestImage) else null,
        images = faceItemModelMapper.mapInverse(entity.images)
    )
}
