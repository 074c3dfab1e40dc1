package com.lansalor.app.utils.extension.ranges

/**
 * Exclude first and last number
 */
fun IntRange.exclusive(): IntRange = IntRange(this.start.inc(), this.endInclusive.dec())
