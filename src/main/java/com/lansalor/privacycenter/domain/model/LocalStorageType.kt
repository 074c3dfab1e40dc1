/*
 * Names the two local storage media kinds, USB and SD.
 */
package com.lansalor.privacycenter.domain.model

enum class LocalStorageType { USB, SD }
