/*
 * Marker type for the emergency-response UI component; it adds nothing to BaseComponent.
 */
package com.lansalor.ui.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface EmergencyResponseUiPublicComponent : BaseComponent
