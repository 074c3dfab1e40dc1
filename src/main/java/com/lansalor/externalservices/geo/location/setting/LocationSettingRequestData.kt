/*
 * Message and positive/negative button texts for a location-setting request.
 */
package com.lansalor.externalservices.geo.location.setting

data class LocationSettingRequestData(val messageText: String,
                                      val positiveButtonText: String,
                                      val negativeButtonText: String)
