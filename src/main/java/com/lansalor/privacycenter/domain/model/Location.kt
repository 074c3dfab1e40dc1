/*
 * Holds an optional country, region, city and IP address, each nullable.
 */
package com.lansalor.privacycenter.domain.model

data class Location(val country: String?, val region: String?, val city: String?, val ip: String?)
