/*
 * Carries an Android string resource id as its error value.
 */
package com.lansalor.app.geofencing.mvp.interactor

class GeofencingResourceErrorHandler(override var error: Int) : GeofencingErrorHandler<Int>
