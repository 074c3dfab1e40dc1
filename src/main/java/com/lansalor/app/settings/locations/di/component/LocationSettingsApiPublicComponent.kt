/*
 * Public type for the location settings API component, adding nothing beyond BaseComponent.
 */
package com.lansalor.app.settings.locations.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface LocationSettingsApiPublicComponent : BaseComponent
