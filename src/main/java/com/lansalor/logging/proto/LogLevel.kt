/*
 * Maps the five log levels to proto2 wire integers 0 through 4 and back. The adapter decodes
 * through fromValue, which returns null for any other integer, and uses ERROR as the default
 * value.
 */
package com.lansalor.logging.proto

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

public enum class LogLevel(
  override val `value`: Int,
) : WireEnum {
  ERROR(0),
  WARN(1),
  INFO(2),
  DEBUG(3),
  TRACE(4),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<LogLevel> = object : EnumAdapter<LogLevel>(
      LogLevel::class,
      Syntax.PROTO_2,
      ERROR
    ) {
      public override fun fromValue(`value`: Int): LogLevel? = LogLevel.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): LogLevel? = when(value) {
      0 -> ERROR
      1 -> WARN
      2 -> INFO
      3 -> DEBUG
      4 -> TRACE
      else -> null
    }
  }
}
