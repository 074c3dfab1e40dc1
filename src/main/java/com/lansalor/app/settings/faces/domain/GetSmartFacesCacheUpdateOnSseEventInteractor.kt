/*
 * Subscribes a callback to label updates the repository reports for the smart faces cache on SSE
 * events; invoking registers this instance's listener, and the returned Cancellable removes it
 * again.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.listeners.OnSmartFacesCacheUpdateOnSseEventListener
import com.lansalor.app.settings.faces.models.LabelUpdateModel
import com.lansalor.base.async.Cancellable

class GetSmartFacesCacheUpdateOnSseEventInteractor(private val callback: (LabelUpdateModel) -> Unit) {

    private val listener = object : OnSmartFacesCacheUpdateOnSseEventListener {
        override fun onSmartFacesCacheUpdateOnSseEvent(labelUpdateModel: LabelUpdateModel) {
            callback.invoke(labelUpdateModel)
        }
    }

    /**
     * The listener is created once per instance, so every invoke registers and every cancel
     * removes the very same object.
     */
    private val cancelable = object : Cancellable {
        override fun cancel() {
            FacesRepository.getInstance().removeOnSmartFacesCacheUpdateOnSseEventListener(listener)
        }
    }


    operator fun invoke(): Cancellable {
        FacesRepository.getInstance().addOnSmartFacesCacheUpdateOnSseEventListener(listener)
        return cancelable
    }
}
