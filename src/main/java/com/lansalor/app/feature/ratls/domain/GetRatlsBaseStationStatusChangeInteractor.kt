package com.lansalor.app.feature.ratls.domain

import com.lansalor.app.storage.remote.status.OnRatlsBaseStationsStatusChangeListener
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.base.async.Cancellable

/**
 * A domain class used to get on base station ratls status update by base station initialization interactor.
 *
 * @param callback The callback which is called on ratls base stations status update
 */
class GetRatlsBaseStationStatusChangeInteractor(
    private val callback: () -> Unit
) {

    /**
     * One listener instance per interactor. Removal in cancel() relies on passing the identical
     * object that was added.
     */
    private val listener = object : OnRatlsBaseStationsStatusChangeListener {
        override fun onRatlsBaseStationsStatusChange() {
            callback.invoke()
        }
    }

    /**
     * Shared by all invoke() calls. Cancelling it unregisters the single listener of this
     * interactor.
     */
    private val cancelable = object : Cancellable {
        override fun cancel() {
            RatlsStatusRepo.removeOnRatlsBaseStationsStatusChangeListener(listener)
        }
    }

    /**
     * Invokes interactor.
     *
     * @return A [Cancellable] to cancel the operation.
     */
    operator fun invoke(): Cancellable {
        // The callback runs on every status change until the returned object is cancelled.
        RatlsStatusRepo.addOnRatlsBaseStationsStatusChangeListener(listener)
        return cancelable
    }
}
