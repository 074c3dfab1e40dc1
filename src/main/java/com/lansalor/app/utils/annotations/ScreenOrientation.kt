/*
 * Marker annotation with no members, kept only in source code.
 */
package com.lansalor.app.utils.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ScreenOrientation
