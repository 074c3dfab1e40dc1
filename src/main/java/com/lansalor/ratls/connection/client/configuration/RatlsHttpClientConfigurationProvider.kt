/*
 * Single-method interface that returns a RatlsHttpClientConfiguration, so a Kotlin lambda can
 * implement it.
 */
package com.lansalor.ratls.connection.client.configuration

fun interface RatlsHttpClientConfigurationProvider {

    fun getConfiguration(): RatlsHttpClientConfiguration
}
