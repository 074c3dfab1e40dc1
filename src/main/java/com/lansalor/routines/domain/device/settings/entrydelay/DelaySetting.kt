/*
 * Groups delay-related settings under one type, adding no members to Setting.
 */
package com.lansalor.routines.domain.device.settings.entrydelay

import com.lansalor.routines.domain.device.settings.Setting

interface DelaySetting<T>: Setting<T>
