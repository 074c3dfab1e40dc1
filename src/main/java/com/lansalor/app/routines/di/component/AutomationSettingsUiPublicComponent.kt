package com.lansalor.app.routines.di.component

import com.lansalor.commondi.component.base.BaseComponent

/**
 * Records the public dependencies available in the AutomationSettingsUiComponent for consumers
 * of the UI module.
 *
 * These are available through accessing AutomationSettingsUiComponentHolder::get() and casting
 * it to the AutomationSettingsUiPublicComponent interface.
 */
interface AutomationSettingsUiPublicComponent : BaseComponent
