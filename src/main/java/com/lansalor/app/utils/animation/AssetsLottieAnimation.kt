/*
 * Sealed root type whose subclasses each carry one animation asset path.
 */
package com.lansalor.app.utils.animation

sealed class AssetsLottieAnimation(val assetAnimationName: String)
