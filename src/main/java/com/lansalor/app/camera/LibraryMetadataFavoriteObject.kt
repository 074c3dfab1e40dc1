/*
 * Per-category counts of library items, plus counts keyed by face group; a group with no entry
 * reads as zero.
 */
package com.lansalor.app.camera

import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId

data class LibraryMetadataFavoriteObject(
    var other: Int = 0,
    var animal: Int = 0,
    var packages: Int = 0,
    var person: Int = 0,
    var vehicle: Int = 0,
    var smokeCOAlarm: Int = 0,
    private val identifications: MutableMap<SmartFaceGroupId, Int> = HashMap()
) {

    /**
     * Set by callers only; setting identification counts does not change it.
     */
    var hasIdentifications = false

    fun getIdentificationsCount(identification: SmartFaceGroupId): Int =
        identifications[identification] ?: 0

    fun setIdentificationsCount(faceGroup: SmartFaceGroupId, count: Int) {
        identifications[faceGroup] = count
    }
}
