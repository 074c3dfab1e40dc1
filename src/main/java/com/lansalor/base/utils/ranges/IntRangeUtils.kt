package com.lansalor.base.utils.ranges

import kotlin.ranges.IntRange

/**
 * Returns the exclusive version of the receiving [IntRange],
 * omitting first and last value.
 *
 */
fun IntRange.exclusive(): IntRange = (start + 1)..(endInclusive - 1)
