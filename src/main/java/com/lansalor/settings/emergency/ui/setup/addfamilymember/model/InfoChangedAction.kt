/*
 * Typed events for edits to a family member's fields, each carrying the edited value.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember.model

import com.lansalor.emergencyaccess.domain.location.model.Gender

/**
 * T ties newValue to each subtype's payload (String for name, language and additional info, Long
 * for birth date, Gender for gender), so a handler can read it without matching the subtype.
 */
sealed class InfoChangedAction<T>(val newValue: T) {
    data class OnNameChangedAction(val name: String) : InfoChangedAction<String>(name)
    data class OnBirthDateChangedAction(val birthDate: Long) : InfoChangedAction<Long>(birthDate)
    data class OnGengerChangedAction(val gender: Gender) : InfoChangedAction<Gender>(gender)
    data class OnLanguageChangedAction(val language: String) : InfoChangedAction<String>(language)
    data class OnAdditionalInformationChanged(val additionalInfo: String) :
        InfoChangedAction<String>(additionalInfo)
}
