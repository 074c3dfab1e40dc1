/*
 * Groups a smart face's images and optional best image with its editable name, identifying each
 * face by owner and face id.
 */
package com.lansalor.app.settings.faces.data.entity

import com.lansalor.app.utils.extension.any.equals
import java.util.Objects

data class SmartFaceEntity(
        val ownerId: String,
        val smartFaceId: String,
        var smartFaceName: String,
        val bestImage: FaceItemEntity?,
        val images: List<FaceItemEntity>
) {
    /**
     * Checks if the name of the face was assigned.
     */
    fun isKnown(): Boolean = smartFaceName.isNotEmpty()

    /**
     * Equality goes to a helper given only ownerId and smartFaceId, so name and images don't
     * count; hashCode hashes the same two ids to match it.
     */
    override fun equals(other: Any?): Boolean =
            this.equals(other, SmartFaceEntity::ownerId, SmartFaceEntity::smartFaceId)
    override fun hashCode(): Int = Objects.hash(ownerId, smartFaceId)
}
