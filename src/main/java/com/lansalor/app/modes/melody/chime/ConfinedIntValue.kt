/*
 * Holds an initial int value and its allowed bounds, as a range or a list.
 */
package com.lansalor.app.modes.melody.chime

sealed class ConfinedIntValue(val value: Int) {
  class Range(value: Int, val min: Int, val max: Int) : ConfinedIntValue(value)
  class Set(value: Int, val values: List<Int>) : ConfinedIntValue(value)
}
