/*
 * Adapts the base-station metadata repository to the shared metadata contract, reading from the
 * base station held by the given RatlsSource.
 */
package com.lansalor.app.library.data.compose

import android.util.Range
import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.data.RatlsMetadataRepository
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.ratls.RatlsMetadataDateRangeFactory
import java.util.Date

class RatlsMetadataRepositoryWrapper(private val ratlsSource: RatlsSource) : ComposeMetadataRepositoryInterface {

    override fun getMetadataWithCache(): Library {
        return RatlsMetadataRepository.getMetadataWithCache(ratlsSource.baseStation)
    }

    override suspend fun getMetadata(cachePolice: CachePolicy): Library {
        // A fresh range is built on each fetch, so the time period is set at call time and the
        // caller does not choose it.
        val dateRange: Range<Date> = RatlsMetadataDateRangeFactory().create()
        return RatlsMetadataRepository.getBaseStationMetadataForTimePeriod(dateRange, ratlsSource.baseStation, cachePolice)
    }
}
