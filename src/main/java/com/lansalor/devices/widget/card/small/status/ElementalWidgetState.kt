/*
 * Card states for readings: within thresholds, outside them, or abnormal air.
 */
package com.lansalor.devices.widget.card.small.status

enum class ElementalWidgetState {
    WithinThresholds,
    AbnormalAir,
    VeryAbnormalAir,
    BelowLowThreshold,
    AboveHighThreshold
}
