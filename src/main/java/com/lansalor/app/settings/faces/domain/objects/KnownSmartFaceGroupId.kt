/*
 * Serializable key for a known group, built from its name only.
 */
package com.lansalor.app.settings.faces.domain.objects

internal data class KnownSmartFaceGroupId(
    val smartFaceName: String,
) : SmartFaceGroupId()
