/*
 * Returns the ViewModelStore of the lazily resolved owner; the owner is produced on the first
 * invoke and reused afterwards.
 */
package com.lansalor.app.main.details.camera

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}
