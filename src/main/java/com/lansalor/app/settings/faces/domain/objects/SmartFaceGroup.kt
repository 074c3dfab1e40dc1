/*
 * Sealed base that holds a group's best image and its image list.
 */
package com.lansalor.app.settings.faces.domain.objects

sealed class SmartFaceGroup(
    val bestImage: FaceItem?,
    val images: List<FaceItem>,
)
