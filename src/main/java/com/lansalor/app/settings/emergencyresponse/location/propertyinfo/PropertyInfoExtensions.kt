/*
 * Reports whether property info exists and has a non-blank access code or note.
 */
package com.lansalor.app.settings.emergencyresponse.location.propertyinfo

import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo

fun PropertyInfo?.isConfigured() = this != null && (!buildingAccessCode.isNullOrBlank() || !additionalNote.isNullOrBlank())
