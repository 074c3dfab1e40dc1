/*
 * Gives access to a FeedModule, with its repository, token provider and configuration.
 */
package com.lansalor.app.feed

interface FeedModuleProvider {
    val feedModule: FeedModule
}
