package com.lansalor.devices.security.siren

/**
 * Declaration order fixes the ordinals, so PCM is 0 and Tone is 1.
 */
enum class Type { PCM, Tone }
