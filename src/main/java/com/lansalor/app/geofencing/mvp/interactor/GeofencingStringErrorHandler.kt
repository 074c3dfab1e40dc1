package com.lansalor.app.geofencing.mvp.interactor

/**
 * The error is a message text, such as the one a failed save reports.
 */
class GeofencingStringErrorHandler(override var error: String) : GeofencingErrorHandler<String>
