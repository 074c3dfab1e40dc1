/*
 * Groups the two colours and the duration of one pass that drive a banner's background colour
 * animation.
 */
package com.lansalor.ui.presentation.banner.view

data class EmergencyBannerAnimation(
    var startColor: Int,
    var endColor: Int,
    var animationSpeedMs: Long
)
