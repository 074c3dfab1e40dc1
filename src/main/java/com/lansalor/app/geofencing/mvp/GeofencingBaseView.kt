/*
 * Actions every geofencing screen supports; the host activity asks canBePoppedFromStack before
 * handling back.
 */
package com.lansalor.app.geofencing.mvp

import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler

interface GeofencingBaseView {
    fun goToApp()
    fun showError(errorHandler: GeofencingErrorHandler<*>)
    fun canBePoppedFromStack(): Boolean
}
