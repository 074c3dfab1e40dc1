package com.lansalor.app.settings.di.component

import com.lansalor.commondi.component.base.BaseComponent

/**
 * Exposes nothing beyond BaseComponent. The inject methods stay in the internal component.
 */
interface DeviceSettingsUiPublicComponent : BaseComponent
