/*
 * Holds a list of Log messages plus any unrecognised wire bytes, and serialises both through the
 * companion ADAPTER under field tag 1. Decoding appends each tag-1 entry in the order it is read
 * and keeps every other tag as unknownFields, which encoding writes back. Redaction redacts each
 * Log and drops the unknown bytes.
 */
package com.lansalor.logging.proto

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import okio.ByteString

/**
 * Root proto
 */
public class Logs(
  Messages: List<Log> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Logs, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "com.lansalor.logging.proto.Log#ADAPTER",
    label = WireField.Label.REPEATED,
  )
  /**
   * Repeated field tag 1, so each element is written as its own tag-1 record rather than as one
   * packed block.
   */
  public val Messages: List<Log> = immutableCopyOf("Messages", Messages)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws AssertionError and is hidden from Kotlin callers, so changed messages are built
   * with copy.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Logs) return false
    // Retained unknown bytes count toward equality, so two Logs with equal messages can still
    // differ.
    if (unknownFields != other.unknownFields) return false
    if (Messages != other.Messages) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in the base class, where zero means not yet computed, so a hash that
    // works out to zero is recomputed on every call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + Messages.hashCode()
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (Messages.isNotEmpty()) result += """Messages=$Messages"""
    return result.joinToString(prefix = "Logs{", separator = ", ", postfix = "}")
  }

  public fun copy(Messages: List<Log> = this.Messages, unknownFields: ByteString = this.unknownFields): Logs = Logs(Messages, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Logs> = object : ProtoAdapter<Logs>(
      FieldEncoding.LENGTH_DELIMITED, 
      Logs::class, 
      "type.googleapis.com/com.lansalor.logging.proto.Logs", 
      Syntax.PROTO_2, 
      null, 
      "transactional_log.proto"
    ) {
      public override fun encodedSize(`value`: Logs): Int {
        var size = value.unknownFields.size
        size += Log.ADAPTER.asRepeated().encodedSizeWithTag(1, value.Messages)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: Logs) {
        Log.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.Messages)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills from the end, so the unknown bytes are written first here in
      // order to land after the messages, as in the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: Logs) {
        writer.writeBytes(value.unknownFields)
        Log.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.Messages)
      }

      public override fun decode(reader: ProtoReader): Logs {
        val Messages = mutableListOf<Log>()
        // forEachTag returns the bytes of every tag passed to readUnknownField, and these become
        // the result's unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> Messages.add(Log.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return Logs(
          Messages = Messages,
          unknownFields = unknownFields
        )
      }

      public override fun redact(`value`: Logs): Logs = value.copy(
        Messages = value.Messages.redactElements(Log.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
