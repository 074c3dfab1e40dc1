/*
 * Tracks a tutorial's current step; by default, selecting a step just stores it.
 */
package com.lansalor.settings.emergency.ui.setup

interface CarouselTutorialContract<T> {
    var currentStep: T
    fun onStepChanged(selectedStep: T) {
        currentStep = selectedStep
    }
}
