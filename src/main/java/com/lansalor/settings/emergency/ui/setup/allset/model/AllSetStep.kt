/*
 * Models the carousel steps; only LastStep shows the finish button.
 */
package com.lansalor.settings.emergency.ui.setup.allset.model

sealed class AllSetStep(val isFinishButtonVisible: Boolean) {

    object FirstStep : AllSetStep(false)

    object LastStep : AllSetStep(true)

    /**
     * Position 0 gives FirstStep, and any other value, such as 1 or -1, gives LastStep.
     */
    companion object {
        /**
         * Position should be zero-based
         */
        fun convertIntToStep(position: Int) = if (position == 0) FirstStep else LastStep
    }
}
