/*
 * Returns the gateway devices as a list, as a plain call rather than a suspend one.
 */
package com.lansalor.migration.domain.device

interface GetArloGatewayDevices {

    operator fun invoke(): List<ArloDevice>
}
