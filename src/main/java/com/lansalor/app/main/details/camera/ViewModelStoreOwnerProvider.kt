/*
 * Wraps an owner-producing lambda as a Function0, calling it again on each invoke.
 */
package com.lansalor.app.main.details.camera

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }

}
