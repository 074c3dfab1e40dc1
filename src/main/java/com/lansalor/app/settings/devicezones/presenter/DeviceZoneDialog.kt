/*
 * Marker interface with no members, which the dialog state classes implement so they can be
 * handled as one type.
 */
package com.lansalor.app.settings.devicezones.presenter

interface DeviceZoneDialog
