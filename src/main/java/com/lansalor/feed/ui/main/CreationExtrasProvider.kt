/*
 * Picks view model creation extras: an explicit producer first, else the owner's defaults, else
 * empty extras.
 */
package com.lansalor.feed.ui.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                      private val owner: Lazy<ViewModelStoreOwner>)
    : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading owner.value forces the lazy owner, and an owner without a default factory yields
        // CreationExtras.Empty.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
