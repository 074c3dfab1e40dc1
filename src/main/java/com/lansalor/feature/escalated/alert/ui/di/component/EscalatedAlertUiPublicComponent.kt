package com.lansalor.feature.escalated.alert.ui.di.component

import com.lansalor.commondi.component.base.BaseComponent

/**
 * Public DI graph for the escalated alert feature.
 */
interface EscalatedAlertUiPublicComponent : BaseComponent {

}
