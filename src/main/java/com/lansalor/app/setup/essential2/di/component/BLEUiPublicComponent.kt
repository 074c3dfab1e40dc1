/*
 * Marker type exposed outside the module, adding nothing to BaseComponent.
 */
package com.lansalor.app.setup.essential2.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface BLEUiPublicComponent : BaseComponent
