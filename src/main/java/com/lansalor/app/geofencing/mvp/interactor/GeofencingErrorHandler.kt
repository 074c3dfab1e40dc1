/*
 * Wraps an error of any type behind one mutable error property.
 */
package com.lansalor.app.geofencing.mvp.interactor

interface GeofencingErrorHandler<T> {
    var error: T
}
