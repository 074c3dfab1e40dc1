/*
 * Sealed, serializable root for the two kinds of group key.
 */
package com.lansalor.app.settings.faces.domain.objects

import java.io.Serializable

sealed class SmartFaceGroupId : Serializable
