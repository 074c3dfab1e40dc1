/*
 * Prefixes each subclass name with the SecurityHub/ folder, so PowerOn becomes
 * SecurityHub/PowerOn.
 */
package com.lansalor.app.utils.animation

sealed class SecurityHubAnimations(securityHubAnimationName: String) :
    AssetsLottieAnimation("SecurityHub/$securityHubAnimationName") {

    class PowerOn : SecurityHubAnimations("PowerOn")
}
