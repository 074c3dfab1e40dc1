package com.lansalor.app.feature.ratls.domain

import com.lansalor.app.storage.remote.initialization.OnRatlsInitBaseStationsAmountChangeListener
import com.lansalor.app.storage.remote.initialization.RatlsInitializationManager
import com.lansalor.base.async.Cancellable

/**
 * A domain class used to get on base station ratls init status update by base station initialization interactor.
 *
 * @param callback The callback which is called on ratls initialization bases amount update
 */
class GetRatlsBaseStationInitStatusChangeInteractor(
    private val callback: () -> Unit
) {

    /**
     * The same listener instance is both added and removed, so removal matches the exact object
     * this interactor registered.
     */
    private val listener = object : OnRatlsInitBaseStationsAmountChangeListener {
        override fun onRatlsInitBaseStationsAmountChange() {
            callback.invoke()
        }
    }

    /**
     * Built once per interactor, so every invoke() returns this same object and cancelling it
     * removes the one shared listener.
     */
    private val cancelable = object : Cancellable {
        override fun cancel() {
            RatlsInitializationManager.removeOnRatlsInitBaseStationsAmountChangeListener(listener)
        }
    }

    /**
     * Invokes interactor.
     *
     * @return A [Cancellable] to cancel the operation.
     */
    operator fun invoke(): Cancellable {
        // Each call registers the listener again. The callback keeps firing until the returned
        // object is cancelled.
        RatlsInitializationManager.addOnRatlsInitBaseStationsAmountChangeListener(listener)
        return cancelable
    }
}
