/*
 * Converts named face groups between the domain KnownSmartFaceGroup and KnownSmartFaceGroupModel.
 * It keeps the name and hands each image to FaceItemModelMapper in the matching direction.
 * SmartFaceGroupModelMapper sends known groups here.
 */
package com.lansalor.app.settings.faces.mapper

import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.base.function.BaseTwoWayMapper

class KnownSmartFaceGroupModelMapper(
        private val faceItemModelMapper: FaceItemModelMapper) : BaseTwoWayMapper<KnownSmartFaceGroup, KnownSmartFaceGroupModel> {

    /**
     * A missing best image stays null rather than being passed to the item mapper.
     */
    override fun map(entity: KnownSmartFaceGroup): KnownSmartFaceGroupModel = KnownSmartFaceGroupModel(
        entity.smartFaceName,
        bestImage = if (entity.bestImage != null) faceItemModelMapper.map(entity.bestImage) else null,
        images = faceItemModelMapper.map(entity.images)
    )

    override fun mapInverse(entity: KnownSmartFaceGroupModel): KnownSmartFaceGroup = KnownSmartFaceGroup(
        entity.smartFaceName,
        bestImage = if (entity.bestImage != null) faceItemModelMapper.mapInverse(entity.bestImage) else null,
        images = faceItemModelMapper.mapInverse(entity.images)
    )
}
