/*
 * A group for one unrecognized face, keyed by ownerId and smartFaceId together. hashCode hashes
 * both, and equals is given only both of them, so the images and the best image play no part in
 * equality.
 */
package com.lansalor.app.settings.faces.domain.objects

import com.lansalor.app.utils.extension.any.equals
import java.util.Objects

class UnknownSmartFaceGroup(
    val smartFaceId: String,
    val ownerId: String,
    bestImage: FaceItem?,
    images: List<FaceItem>,
) : SmartFaceGroup(
    bestImage = bestImage,
    images = images,
) {

    override fun equals(
        other: Any?
    ) = this.equals(
        other = other,
        UnknownSmartFaceGroup::ownerId,
        UnknownSmartFaceGroup::smartFaceId,
    )

    override fun hashCode(): Int {
        return Objects.hash(ownerId, smartFaceId)
    }
}
