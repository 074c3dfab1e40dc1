package com.lansalor.emergencyaccess.di.inverse

import com.lansalor.commondi.component.base.BaseComponent

/**
 * Hands the dependencies the app gave back to the emergency access module's own components.
 */
interface EmergencyApiInverseComponent : BaseComponent {
    val externalDependencies: EmergencyApiInverseDependencies
}
