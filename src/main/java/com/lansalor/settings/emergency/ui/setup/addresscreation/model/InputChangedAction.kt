/*
 * Events for edits to the five address form fields; each subclass passes its text to newValue, so
 * handlers can read it without matching the subtype.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation.model

sealed class InputChangedAction(val newValue: String) {
    data class StreetLine1Changed(val value: String) : InputChangedAction(value)
    class StreetLine2Changed(val value: String) : InputChangedAction(value)
    class CityChanged(val value: String) : InputChangedAction(value)
    class ZipCodeChanged(val value: String) : InputChangedAction(value)
    class TerritoryUnitChanged(val value: String) : InputChangedAction(value)
}
