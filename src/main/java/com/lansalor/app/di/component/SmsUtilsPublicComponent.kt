/*
 * Public component type that adds no members of its own to BaseComponent.
 */
package com.lansalor.app.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface SmsUtilsPublicComponent : BaseComponent
