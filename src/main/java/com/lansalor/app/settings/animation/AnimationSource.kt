/*
 * Pairs an image resource id with its setup animation position.
 */
package com.lansalor.app.settings.animation

import com.lansalor.app.setup.widget.SetupAnimationPosition

data class AnimationSource(
    val imageId: Int,
    val animationPosition: SetupAnimationPosition
)
