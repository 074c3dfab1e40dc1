/*
 * Public face of the external-services component, adding nothing beyond BaseComponent.
 */
package com.lansalor.externalservices.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface ExternalServicesPublicComponent : BaseComponent
