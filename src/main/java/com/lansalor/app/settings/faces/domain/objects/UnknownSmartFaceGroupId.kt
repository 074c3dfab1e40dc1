/*
 * Serializable key for an unknown group: owner id plus face id.
 */
package com.lansalor.app.settings.faces.domain.objects

internal data class UnknownSmartFaceGroupId(
    val ownerId: String,
    val smartFaceId: String,
) : SmartFaceGroupId()
