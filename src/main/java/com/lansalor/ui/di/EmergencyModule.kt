/*
 * Static holder for EmergencyDependencies. Reading dependencies before init throws
 * UninitializedPropertyAccessException, and a later init call replaces the held value.
 */
package com.lansalor.ui.di

@Deprecated(message = "Use [EmergencyResponseUIComponentHolder]")
object EmergencyModule {

    lateinit var dependencies: EmergencyDependencies
        private set

    fun init(dependencies: EmergencyDependencies) {
        this.dependencies = dependencies
    }
}
