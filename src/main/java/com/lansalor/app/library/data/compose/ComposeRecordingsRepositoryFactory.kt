/*
 * Picks the recordings backend for a source: a RatlsSource maps to the base-station wrapper, and
 * every other source maps to the remote wrapper.
 */
package com.lansalor.app.library.data.compose

object ComposeRecordingsRepositoryFactory {
    fun create(source: Source): ComposeRecordingsRepositoryInterface {
        return if (source is RatlsSource) {
            RatlsRecordingsRepositoryWrapper(source)
        } else {
            RemoteRecordingsRepositoryWrapper()
        }
    }
}
