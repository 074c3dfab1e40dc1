/*
 * Contract for supplying an auth token string to the dashboard network code.
 */
package com.lansalor.dashboard.network

interface DashboardAuthTokenProvider {

    fun getAuthToken() : String
}
