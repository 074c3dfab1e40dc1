/*
 * Declares an empty public class with no fields or methods.
 */
package com.lansalor.common.domain.gis.model

public class LatLngExternalSyntheticBackport0 {
}
