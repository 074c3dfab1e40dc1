/*
 * Marks a service method so UnwrappedBaseResponseCallAdapterFactory leaves its declared return
 * type as is; runtime retention lets the factory see it in the annotations array.
 */
package com.lansalor.networking.configurator.retrofit.adapter.factory

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomReturnType
