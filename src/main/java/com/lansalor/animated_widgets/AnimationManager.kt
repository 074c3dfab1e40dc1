/*
 * Contract for widgets whose looping animation callers can start and stop.
 */
package com.lansalor.animated_widgets

interface AnimationManager {
    fun startAnimation()
    fun stopAnimation()
}
