/*
 * Turns the emergency response UI dependencies into the matching inverse component through the
 * Dagger-generated factory of EmergencyResponseUiInverseDaggerComponent.
 */
package com.lansalor.ui.di.inverse

import com.lansalor.commondi.holder.DataComponentHolder

object EmergencyResponseInverseComponentHolder :
    DataComponentHolder<EmergencyResponseUiInverseComponent, EmergencyResponseUiInverseDependencies>() {
    override fun build(data: EmergencyResponseUiInverseDependencies): EmergencyResponseUiInverseComponent {
        return DaggerEmergencyResponseUiInverseDaggerComponent.factory().create(data)
    }
}
