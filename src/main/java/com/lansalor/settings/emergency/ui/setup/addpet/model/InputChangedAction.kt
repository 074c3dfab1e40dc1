/*
 * Each subtype names which add-pet field changed, while the shared newValue gives any handler that
 * field's text the same way.
 */
package com.lansalor.settings.emergency.ui.setup.addpet.model

sealed class InputChangedAction private constructor(val newValue: String) {
    data class OnPetNameChanged(val petName: String) : InputChangedAction(petName)
    data class OnPetTypeChanged(val petType: String) : InputChangedAction(petType)
    data class OnAdditionalInfoChanged(val additionalInfo: String) : InputChangedAction(additionalInfo)
}
