/*
 * Mutable seek bar label settings: two flags for center and quarter labels, plus optional text for
 * five positions.
 */
package com.lansalor.app.settings

data class EntryItemSeekBarSettings(
    var shouldShowCenterLabel: Boolean,
    var shouldShowQuarterLabels: Boolean
) {
    var leftLabel: String? = null
    var quarterLabel: String? = null
    var centerLabel: String? = null
    var threeQuarterLabel: String? = null
    var rightLabel: String? = null
}
