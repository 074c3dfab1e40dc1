/*
 * Maps seven subsystem names to proto2 wire integers 1 through 7, and fromValue returns null
 * outside that range. The adapter decodes through fromValue and has a null default, so no constant
 * stands for zero.
 */
package com.lansalor.logging.proto

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

public enum class SubSystem(
  override val `value`: Int,
) : WireEnum {
  BE(1),
  XCLOUD(2),
  FW(3),
  ANDROID(4),
  IOS(5),
  SAVANT(6),
  FE(7),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<SubSystem> = object : EnumAdapter<SubSystem>(
      SubSystem::class,
      Syntax.PROTO_2,
      null
    ) {
      public override fun fromValue(`value`: Int): SubSystem? = SubSystem.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): SubSystem? = when(value) {
      1 -> BE
      2 -> XCLOUD
      3 -> FW
      4 -> ANDROID
      5 -> IOS
      6 -> SAVANT
      7 -> FE
      else -> null
    }
  }
}
