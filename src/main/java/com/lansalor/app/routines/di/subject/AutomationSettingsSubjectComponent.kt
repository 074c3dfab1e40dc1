package com.lansalor.app.routines.di.subject

import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerFragment

/**
 * All the subjects in this feature module will be marked as members to inject from this component.
 * Every consumer of this feature needs to call [AutomationSettingsUiComponentHolder::get] and use
 * this interface to inject in their subjects.
 *
 * All the dependencies and additional subcomponents can be added in this interface as providers.
 */
internal interface AutomationSettingsSubjectComponent {

    // Inject point (injectable subject) for the Fragments within the feature module:
    fun inject(fragment: RoutinesColorPickerFragment)
}
