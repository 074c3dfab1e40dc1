/*
 * Names the threshold and air states a small card's status can take.
 */
package com.lansalor.app.widget.card.small.status

enum class ElementalWidgetState {
    WithinThresholds,

    // air states
    AbnormalAir,
    VeryAbnormalAir,

    // threshold states
    BelowLowThreshold,
    AboveHighThreshold
}
