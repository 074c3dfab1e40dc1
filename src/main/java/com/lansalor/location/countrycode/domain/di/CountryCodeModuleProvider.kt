/*
 * Lets an implementer expose a single CountryCodeModule to its callers.
 */
package com.lansalor.location.countrycode.domain.di

interface CountryCodeModuleProvider {
    val countryCodeModule: CountryCodeModule
}
