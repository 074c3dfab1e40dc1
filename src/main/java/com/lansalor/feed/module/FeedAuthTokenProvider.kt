package com.lansalor.feed.module

/**
 * Provides the authentication token used by the feed module.
 */
interface FeedAuthTokenProvider {
    /**
     * FeedModuleInstance's implementation reads dataProvider on every call, so the token is never
     * cached.
     */
    fun getAuthToken(): String
}
