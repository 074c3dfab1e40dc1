/*
 * Holds the one EmergencyApiDependencies instance that init stores and other code reads back.
 */
package com.lansalor.emergencyaccess.di

@Deprecated(message = "Use [EmergencyResponseApiComponentHolder]")
object EmergencyApiModule {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, and calling init again
     * replaces the stored instance.
     */
    lateinit var dependencies: EmergencyApiDependencies
        private set

    fun init(dependencies: EmergencyApiDependencies) {
        this.dependencies = dependencies
    }

}
