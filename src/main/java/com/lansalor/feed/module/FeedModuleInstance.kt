/*
 * Keeps one process-wide feed module instance that feed code reads through instance, which is null
 * until create is first called. Each create call builds a new instance under a lock on the
 * companion and replaces the one held before, and the volatile field lets other threads see the
 * newest one. The token provider and refreshCurrentLocation both read through the data provider
 * given at creation. The listener is supplied separately, so callers must handle it being null.
 */
package com.lansalor.feed.module

import com.lansalor.feed.network.FeedConfiguration

@Deprecated(
    message =
        "Don't add new dependencies here. Create FeedApiInverseComponent instead." +
            "Usage allowed only inside feed module - outside use FeedApiPublicComponent instead.",
)
class FeedModuleInstance private constructor(
    override val dataProvider: FeedDataProvider,
    override val viewClipProvider: FeedViewClipProvider,
    override val configuration: FeedConfiguration,
    override val devicesInteractorFactory: () -> UpdateNumberOfNewFeedsForDevicesInteractorFactory,
) : FeedModuleInterface {
    // set after the module is created, through setListener
    private var _listener: FeedModuleListener? = null

    val tokenProvider: FeedAuthTokenProvider =
        object : FeedAuthTokenProvider {
            // The token is read from the data provider on every call, not cached, so later changes
            // there are seen.
            override fun getAuthToken(): String = dataProvider.authToken
        }

    val listener: FeedModuleListener?
        get() = _listener

    fun setListener(listener: FeedModuleListener) {
        _listener = listener
    }

    fun refreshCurrentLocation() {
        // This writes into the shared configuration object; a null location ID or time zone
        // becomes an empty string.
        configuration.locationId = dataProvider.currentLocationId ?: ""
        configuration.locationTimeZone = dataProvider.currentLocationTimeZone ?: ""
    }

    companion object {
        @Volatile
        private var _instance: FeedModuleInstance? = null

        val instance: FeedModuleInstance?
            get() = _instance

        fun create(
            dataProvider: FeedDataProvider,
            viewClipProvider: FeedViewClipProvider,
            configuration: FeedConfiguration,
            devicesInteractorFactory: () -> UpdateNumberOfNewFeedsForDevicesInteractorFactory,
        ): FeedModuleInstance =
            synchronized(this) {
                val instance =
                    FeedModuleInstance(
                        dataProvider = dataProvider,
                        viewClipProvider = viewClipProvider,
                        configuration = configuration,
                        devicesInteractorFactory = devicesInteractorFactory,
                    )

                // Any instance held before is replaced, so earlier references keep the old data
                // provider and configuration.
                _instance = instance
                instance
            }
    }
}
