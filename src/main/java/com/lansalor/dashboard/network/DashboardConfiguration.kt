/*
 * Immutable settings: base URL, language, user id and uuid.
 */
package com.lansalor.dashboard.network

data class DashboardConfiguration(
    val baseUrl: String,
    val language: String,
    val userId: String,
    val uuid: String
)
