/*
 * Public emergency settings UI component type; it adds no members to BaseComponent.
 */
package com.lansalor.settings.emergency.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface SettingsEmergencyResponseUiPublicComponent : BaseComponent {
}
