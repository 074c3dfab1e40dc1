/*
 * Converts a UI pet into the domain Pet by copying name, type and additional info unchanged, so it
 * can be passed wherever a (UiPet) -> Pet function is expected.
 */
package com.lansalor.settings.emergency.ui.setup.addpet.mapper

import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.settings.emergency.ui.responders.UiPet
import javax.inject.Inject

/**
 * Mapper responsible for mapping a [UiPet] model to [Pet].
 */
class UiPetToPetMapper @Inject constructor() : (UiPet) -> Pet {
    override fun invoke(uiPet: UiPet): Pet {
        return Pet(
            uiPet.name,
            uiPet.type,
            uiPet.additionalInfo,
        )
    }
}
