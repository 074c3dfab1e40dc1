/*
 * Geofencing state as a Mode subtype that carries no data.
 */
package com.lansalor.app.arlosmart.widget.model

class GeofencingMode : Mode()
