/*
 * Turns a collection of face entities into display groups. Known entities are merged into one
 * group per name, while each unknown entity becomes a group of its own. Every image goes through
 * FaceItemMapper. The result lists all known groups before all unknown ones, and each part keeps
 * the order in which items first appear in the input, because filter and groupBy both preserve
 * order.
 */
package com.lansalor.app.settings.faces.domain.mapper

import com.lansalor.app.settings.faces.data.entity.SmartFaceEntity
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.base.function.BaseMapper

internal class SmartFaceGroupListMapper(
    private val faceItemMapper: FaceItemMapper,
) : BaseMapper<Collection<SmartFaceEntity>, List<SmartFaceGroup>> {

    override fun map(entity: Collection<SmartFaceEntity>): List<SmartFaceGroup> {
        if (entity.isEmpty()) {
            return mutableListOf()
        }

        val list = mutableListOf<SmartFaceGroup>()

        // Known faces are merged by name; the group's best image is the one with the highest score
        val knownFacesDomainObjects = entity
            .filter { faceEntity ->
                faceEntity.isKnown()
            }
            .groupBy { faceEntity ->
                faceEntity.smartFaceName
            }
            .map { (_, faceEntities) ->
                val bestImageEntity = faceEntities
                    .mapNotNull { faceEntity ->
                        faceEntity.bestImage
                    }
                    .maxByOrNull { faceItemEntity ->
                        faceItemEntity.score
                    }

                // faceEntities[0] cannot fail, since groupBy only makes a group for a key it has
                // met, so each group has at least one entity. The images of all merged entities
                // are joined with duplicates kept: two entities with the same name holding 2 and 3
                // images give one group of 5. bestImage is null only when no entity in the group
                // has one.
                KnownSmartFaceGroup(
                    smartFaceName = faceEntities[0].smartFaceName,
                    bestImage = bestImageEntity?.let { entity ->
                        faceItemMapper.map(entity)
                    },
                    images = faceItemMapper.map(
                        faceEntities
                            .flatMap { faceEntity ->
                                faceEntity.images
                            }
                            .toMutableList()
                    )
                )
            }

        list += knownFacesDomainObjects

        // Unknown entities are never merged, even when they carry the same name; each keeps its
        // own owner and face id pair.
        val unknownFacesDomainObjects = entity
            .filter { faceEntity ->
                faceEntity.isKnown().not()
            }
            .map { faceEntity ->
                mapSingleUnknownEntity(faceEntity)
            }

        list += unknownFacesDomainObjects

        return list
    }

    /**
     * Builds one unknown group from a single entity; bestImage stays null when the entity has
     * none.
     */
    private fun mapSingleUnknownEntity(
        faceEntity: SmartFaceEntity
    ) = UnknownSmartFaceGroup(
        smartFaceId = faceEntity.smartFaceId,
        ownerId = faceEntity.ownerId,
        bestImage = faceEntity.bestImage?.let { entity ->
            faceItemMapper.map(entity)
        },
        images = faceItemMapper.map(faceEntity.images),
    )
}
