/*
 * Declares a component type that adds no members to BaseComponent.
 */
package com.lansalor.app.settings.locations.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface LocationSettingsUiPublicComponent : BaseComponent
