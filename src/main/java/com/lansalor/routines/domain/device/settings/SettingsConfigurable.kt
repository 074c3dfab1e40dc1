/*
 * A marker interface with no members, tagging configurable settings types.
 */
package com.lansalor.routines.domain.device.settings

interface SettingsConfigurable
