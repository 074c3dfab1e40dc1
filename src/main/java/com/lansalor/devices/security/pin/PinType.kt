/*
 * Kinds a SecurityPin's type can take: primary, secondary or duress.
 */
package com.lansalor.devices.security.pin

enum class PinType { Primary, Secondary, Duress }
