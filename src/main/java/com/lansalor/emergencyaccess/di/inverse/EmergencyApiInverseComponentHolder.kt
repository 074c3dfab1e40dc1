/*
 * Supplies the emergency API inverse component by overriding the build hook of
 * DataComponentHolder, which turns the given dependencies into a component through the
 * Dagger-generated factory.
 */
package com.lansalor.emergencyaccess.di.inverse

import com.lansalor.commondi.holder.DataComponentHolder

private typealias DefaultEmergencyApiInverseComponentHolder = DataComponentHolder<EmergencyApiInverseComponent, EmergencyApiInverseDependencies>

object EmergencyApiInverseComponentHolder :
    DefaultEmergencyApiInverseComponentHolder() {
    override fun build(data: EmergencyApiInverseDependencies): EmergencyApiInverseComponent =
        DaggerEmergencyApiInverseInternalComponent.factory().create(data)
}
