/*
 * Defines actions that return a result directly or report it to a callback.
 */
package com.lansalor.app.geofencing.mvp.interactor

interface GeofencingBaseInteractor<C> {

    fun execute(): C

    fun execute(callback: InteractorCallback<C>)

    interface InteractorCallback<T> {
        fun onSuccess(result: T)

        fun onError(errorHandler: GeofencingErrorHandler<*>)
    }
}
