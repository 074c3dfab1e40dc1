package com.lansalor.app.feature.ratls.utils

/**
 * How a repository read treats its cache.
 */
enum class CachePolicy {
    /** Cached data when present, else the source. */
    DEFAULT,

    /** Only the cached data. */
    CACHE,

    /** Read from the source and refresh the cache. */
    REFRESH,

    /** Update the cache from the source in the background. */
    UPDATE
}
