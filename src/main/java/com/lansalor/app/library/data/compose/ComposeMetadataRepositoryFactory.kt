/*
 * Picks the metadata backend for a source: a RatlsSource gets the base-station wrapper, and any
 * other source gets the remote one.
 */
package com.lansalor.app.library.data.compose

object ComposeMetadataRepositoryFactory {
    fun create(source: Source): ComposeMetadataRepositoryInterface {
        return if (source is RatlsSource) {
            RatlsMetadataRepositoryWrapper(source)
        } else {
            RemoteMetadataRepositoryWrapper()
        }
    }
}
