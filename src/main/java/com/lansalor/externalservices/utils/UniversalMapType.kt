/*
 * Names two map display styles: normal and satellite.
 */
package com.lansalor.externalservices.utils

enum class UniversalMapType {
    NORMAL,
    SATELLITE
}
