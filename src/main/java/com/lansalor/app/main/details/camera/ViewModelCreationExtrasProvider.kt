/*
 * Resolves the CreationExtras for creating a ViewModel, preferring an explicit producer over the
 * owner's defaults.
 */
package com.lansalor.app.main.details.camera

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * ownerDelegate is read only when extrasProducer is null, so the lazy owner is not resolved
 * otherwise.
 */
class ViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {

    // Falls back to the owner's default extras, then to empty extras
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

}
