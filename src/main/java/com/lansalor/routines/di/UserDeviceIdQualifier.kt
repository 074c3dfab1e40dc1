/*
 * A Dagger qualifier that separates the user device id from other injected String values.
 */
package com.lansalor.routines.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
internal annotation class UserDeviceIdQualifier
