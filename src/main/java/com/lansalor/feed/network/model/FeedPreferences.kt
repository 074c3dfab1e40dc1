/*
 * Response wrapper pairing a success flag with nullable PreferenceData.
 */
package com.lansalor.feed.network.model

data class FeedPreferences(
    val data: PreferenceData?,
    val success: Boolean
)
