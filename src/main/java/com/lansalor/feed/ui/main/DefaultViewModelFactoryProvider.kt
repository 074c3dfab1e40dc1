/*
 * Chooses the view model factory, using the owner's default factory when the owner provides one
 * and the fragment's own default otherwise.
 */
package com.lansalor.feed.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class DefaultViewModelFactoryProvider(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>)
    : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value initialises the lazy owner on the first call.
        return ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory) ?:
        fragment.defaultViewModelProviderFactory
    }
}
