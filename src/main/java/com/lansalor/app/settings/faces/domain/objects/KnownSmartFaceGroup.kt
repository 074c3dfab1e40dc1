/*
 * A group of known faces keyed by name. hashCode uses only smartFaceName and equals is given only
 * that property, so two groups with the same name but different images count as equal.
 */
package com.lansalor.app.settings.faces.domain.objects

import com.lansalor.app.utils.extension.any.equals
import java.util.Objects

class KnownSmartFaceGroup(
    val smartFaceName: String,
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
        KnownSmartFaceGroup::smartFaceName,
    )

    override fun hashCode(): Int {
        return Objects.hashCode(smartFaceName)
    }
}
