/*
 * Holds the two pulse colors and the duration of one direction in milliseconds.
 */
package com.lansalor.app.main.emergency.banner

data class EmergencyBannerAnimation(
    var startColor: Int,
    var endColor: Int,
    var animationSpeedMs: Long,
)
