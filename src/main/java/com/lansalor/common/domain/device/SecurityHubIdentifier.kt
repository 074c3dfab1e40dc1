/*
 * Wraps a security hub's string id in its own inline type.
 */
package com.lansalor.common.domain.device

@JvmInline
value class SecurityHubIdentifier(val id: String)
