/*
 * Derives a group's key from the same fields its equals uses: the name for known groups, and the
 * owner and face id for unknown ones. The when needs no else branch because SmartFaceGroup is
 * sealed.
 */
package com.lansalor.app.settings.faces.domain.objects

internal fun getSmartFaceGroupId(smartFaceGroup: SmartFaceGroup): SmartFaceGroupId {
    return when (smartFaceGroup) {
        is KnownSmartFaceGroup -> {
            KnownSmartFaceGroupId(
                smartFaceName = smartFaceGroup.smartFaceName
            )
        }
        is UnknownSmartFaceGroup -> {
            UnknownSmartFaceGroupId(
                ownerId = smartFaceGroup.ownerId,
                smartFaceId = smartFaceGroup.smartFaceId
            )
        }
    }
}
