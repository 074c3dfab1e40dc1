/*
 * Wraps a shortcut's string identifier in its own Serializable type, distinct from plain strings.
 */
package com.lansalor.routines.domain.shortcuts

import java.io.Serializable

@JvmInline
value class ShortcutId(val value: String) : Serializable
