package com.lansalor.app.settings.faces

/**
 * How a faces read uses the in-memory cache: CACHE answers from it only, DEFAULT fetches while it
 * is empty, REFRESH and UPDATE always fetch and store the answer.
 */
enum class CachePolicy {
    CACHE,
    DEFAULT,
    REFRESH,
    UPDATE
}
