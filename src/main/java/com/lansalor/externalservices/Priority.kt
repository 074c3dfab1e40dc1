package com.lansalor.externalservices

/**
 * Used to indicated how important a service provider is,
 * for example when selecting the default implementation of a service
 */
enum class Priority {
    /**
     * Used if there is no preference
     */
    DEFAULT,

    /**
     * Used if you want to be the first selection, among equally-suitable providers,
     * of any available service provider providing a service, other than caching
     */
    MEDIUM,

    /**
     * Used by service providers that are globally-suitable and cannot decide default
     */
    MAX
}
