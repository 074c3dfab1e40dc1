/*
 * Defines a two-step sequence as singleton objects and maps an integer position to one of them.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks.model

sealed class HowEmergencyResponseWorksStep {

    object FirstStep : HowEmergencyResponseWorksStep()
    object SecondStep : HowEmergencyResponseWorksStep()

    companion object {
        /**
         * Only 0 yields FirstStep, and every other value, including negatives, yields SecondStep.
         */
        fun convertIntToStep(position: Int): HowEmergencyResponseWorksStep =
            if (position == 0) FirstStep else SecondStep
    }
}
