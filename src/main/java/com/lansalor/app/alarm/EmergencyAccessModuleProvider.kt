/*
 * Lets an implementer expose a shared EmergencyAccessModule instance to consumers.
 */
package com.lansalor.app.alarm

interface EmergencyAccessModuleProvider {
    val emergencyAccessModule: EmergencyAccessModule
}
