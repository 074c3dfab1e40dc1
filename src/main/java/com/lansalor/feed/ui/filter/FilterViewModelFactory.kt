/*
 * Gives the view-model provider a FilterViewModel built by hand. Each create call wires a new feed
 * API client and database handle, both built from the feed module's configuration and token
 * provider, into a new FilterRepository.
 */
package com.lansalor.feed.ui.filter

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansalor.feed.database.FeedDatabaseFactory
import com.lansalor.feed.data.repository.FilterRepository
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApiFactory

/**
 * Factory for creating a [FilterViewModel] on the feed module's configuration and token.
 */
class FilterViewModelFactory(
    private val application: Application,
    private val feedModule: FeedModuleInstance
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts FilterViewModel and any supertype of it, such as ViewModel
        // itself; any other class reaches the throw below.
        if (modelClass.isAssignableFrom(FilterViewModel::class.java)) {
            val filterRepository = FilterRepository(
                FeedApiFactory(feedModule.configuration, feedModule.tokenProvider).create(),
                FeedDatabaseFactory(application).create(),
                feedModule.configuration
            )
            @Suppress("UNCHECKED_CAST")
            return FilterViewModel(filterRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
