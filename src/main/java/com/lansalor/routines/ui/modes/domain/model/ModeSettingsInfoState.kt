/*
 * The state is either Loading, with no data, or a Container of items.
 */
package com.lansalor.routines.ui.modes.domain.model

sealed class ModeSettingsInfoState {
    object Loading : ModeSettingsInfoState()
    data class Container(val items: List<ModeSettingsInfo>) : ModeSettingsInfoState()
}
