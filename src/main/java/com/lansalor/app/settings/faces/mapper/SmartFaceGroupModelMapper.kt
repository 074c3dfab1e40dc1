/*
 * Converts any face group between domain and model form by checking its concrete type and
 * delegating to the known or unknown group mapper. Those mappers in turn use FaceItemModelMapper
 * for the images. Callers can map mixed lists of groups in either direction through this one
 * class.
 */
package com.lansalor.app.settings.faces.mapper

import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel
import com.lansalor.base.function.BaseTwoWayMapper

class SmartFaceGroupModelMapper(
        private val knownSmartFaceGroupModelMapper: KnownSmartFaceGroupModelMapper,
        private val unknownSmartFaceGroupModelMapper: UnknownSmartFaceGroupModelMapper) : BaseTwoWayMapper<SmartFaceGroup, SmartFaceGroupModel> {
    override fun map(entity: SmartFaceGroup): SmartFaceGroupModel {
        // The when has no else branch, so it must cover every subtype; adding a new kind of group
        // needs a branch here in both directions.
        return when (entity) {
            is KnownSmartFaceGroup -> knownSmartFaceGroupModelMapper.map(entity)
            is UnknownSmartFaceGroup -> unknownSmartFaceGroupModelMapper.map(entity)
        }
    }

    override fun mapInverse(entity: SmartFaceGroupModel): SmartFaceGroup {
        return when (entity) {
            is KnownSmartFaceGroupModel -> knownSmartFaceGroupModelMapper.mapInverse(entity)
            is UnknownSmartFaceGroupModel -> unknownSmartFaceGroupModelMapper.mapInverse(entity)
        }
    }
}
