/*
 * Public face of the privacy center UI component; it exposes nothing beyond BaseComponent.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface PrivacyCenterUiPublicComponent : BaseComponent
