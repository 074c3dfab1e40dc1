/*
 * Bundles two label-visibility flags with five nullable label texts for a seek bar entry.
 */
package com.lansalor.ui.entryadapter

data class EntryItemSeekBarSettings(
    var shouldShowCenterLabel: Boolean,
    var shouldShowQuarterLabels: Boolean
) {
    /**
     * Labels are declared in the body, so data-class equals, hashCode and copy ignore them.
     */
    var centerLabel: String? = null
    var leftLabel: String? = null
    var quarterLabel: String? = null
    var rightLabel: String? = null
    var threeQuarterLabel: String? = null
}
