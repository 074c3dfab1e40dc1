/*
 * Maps locations between network and domain form, copying the fields one by one.
 */
package com.lansalor.privacycenter.data.activesessions.remote

/**
 * Converts retrofit entity back and forth
 */
class LocationRetrofitConverter {


    /**
     * A null network location yields a domain location with all four fields null, so the result is
     * never null.
     */
    fun convert(retrofitLocation: Location?): com.lansalor.privacycenter.domain.model.Location =
            com.lansalor.privacycenter.domain.model.Location(
                    country = retrofitLocation?.country,
                    city = retrofitLocation?.city,
                    ip = retrofitLocation?.ip,
                    region = retrofitLocation?.region
            )

    /**
     * Likewise, a null domain location gives a network location whose fields are all null.
     */
    fun convertBack(location: com.lansalor.privacycenter.domain.model.Location?) =
            Location(
                    country = location?.country,
                    city = location?.city,
                    ip = location?.ip,
                    region = location?.region
            )
}
