package com.lansalor.devices.enums

/**
 * Three silent-mode states, with unknown declared first, so it has ordinal zero.
 */
enum class SilentModeState { unknown, off, on }
