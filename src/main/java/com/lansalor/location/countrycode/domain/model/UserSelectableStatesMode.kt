package com.lansalor.location.countrycode.domain.model

/**
 * Represents the user selectable states mode based on the country.
 * A user can be faced with choosing a state from a list or be obliged to enter it manually.
 * This depends exclusively on the country of choice provided to the GetStatesModeByCountryCodeInteractor.
 */
sealed class UserSelectableStatesMode {

    /**
     * Returned when no country code is given.
     */
    object ManualEntry : UserSelectableStatesMode()

    /**
     * A Set, so equal State values (the same code and name) appear only once.
     */
    data class SelectionList(val states: Set<State>) : UserSelectableStatesMode()
}
