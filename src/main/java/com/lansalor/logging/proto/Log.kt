/*
 * Defines Log, an immutable proto2 message with three required fields (tags 1 to 3) and eighteen
 * optional ones, together with the ProtoAdapter that turns it into protobuf bytes and back. The
 * constructor holds the values; equals, hashCode and toString compare, hash and print them, and
 * copy builds changed instances. ADAPTER in the companion object is passed to the Message
 * superclass, so every encode and decode goes through it. encodedSize sums each field's tagged
 * size; both encode methods put tags 1 to 21 first and any unknown bytes last; decode reads tags
 * in any order into locals and then builds a Log. Tags the adapter does not recognize are kept in
 * unknownFields, so they survive a decode and re-encode.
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
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * [Log] a class representation of the Log fields to interface with the Proto class
 */
class Log(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        label = WireField.Label.REQUIRED,
    )
    val Timestamp: Long,
    @field:WireField(
        tag = 2,
        adapter = "com.lansalor.logging.proto.LogLevel#ADAPTER",
        label = WireField.Label.REQUIRED,
        declaredName = "LogLevel",
    )
    val com_lansalor_logging_proto_LogLevel: LogLevel,
    @field:WireField(
        tag = 3,
        adapter = "com.lansalor.logging.proto.SubSystem#ADAPTER",
        label = WireField.Label.REQUIRED,
        declaredName = "SubSystem",
    )
    val com_lansalor_logging_proto_SubSystem: SubSystem,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val TransactionID: String? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val SoftwareVersion: String? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val HardwarePlatform: String? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val HardwareVersion: String? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val OSVersion: String? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val ThreadName: String? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val CustomerID: String? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val SerialNumber: String? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val EventType: String? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val CustomerSupportCaseID: String? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val RequestURL: String? = null,
    @field:WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val RequestIP: String? = null,
    @field:WireField(
        tag = 16,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
    )
    val ResultCode: Int? = null,
    @field:WireField(
        tag = 17,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    )
    val TimeToExecute: Int? = null,
    @field:WireField(
        tag = 18,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    )
    val ResponseSize: Int? = null,
    @field:WireField(
        tag = 19,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val Message: String? = null,
    @field:WireField(
        tag = 20,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
    )
    val DeviceID: String? = null,
    @field:WireField(
        tag = 21,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
    )
    val TimestampBE: Long? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Log, Nothing>(ADAPTER, unknownFields) {

    // Hidden from Kotlin callers, so the throwing override below cannot be called from Kotlin
    // source; new values come from the constructor or copy instead.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // Always throws AssertionError, so no builder exists for this message; Nothing as the builder
    // type matches the Message<Log, Nothing> supertype.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Field-by-field equality over all 21 fields plus the preserved unknown bytes, returning false
    // at the first mismatch; two Logs that differ only in unrecognized tags are therefore unequal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Log) return false
        // Compared first because ByteString equality is cheap when either side is empty, and it
        // lets decoded messages carrying different extra tags fail fast.
        if (unknownFields != other.unknownFields) return false
        if (Timestamp != other.Timestamp) return false
        if (com_lansalor_logging_proto_LogLevel != other.com_lansalor_logging_proto_LogLevel) return false
        if (com_lansalor_logging_proto_SubSystem != other.com_lansalor_logging_proto_SubSystem) return false
        if (TransactionID != other.TransactionID) return false
        if (SoftwareVersion != other.SoftwareVersion) return false
        if (HardwarePlatform != other.HardwarePlatform) return false
        if (HardwareVersion != other.HardwareVersion) return false
        if (OSVersion != other.OSVersion) return false
        if (ThreadName != other.ThreadName) return false
        if (CustomerID != other.CustomerID) return false
        if (SerialNumber != other.SerialNumber) return false
        if (EventType != other.EventType) return false
        if (CustomerSupportCaseID != other.CustomerSupportCaseID) return false
        if (RequestURL != other.RequestURL) return false
        if (RequestIP != other.RequestIP) return false
        if (ResultCode != other.ResultCode) return false
        if (TimeToExecute != other.TimeToExecute) return false
        if (ResponseSize != other.ResponseSize) return false
        if (Message != other.Message) return false
        if (DeviceID != other.DeviceID) return false
        if (TimestampBE != other.TimestampBE) return false
        return true
    }

    // Hash is computed once and cached in the superclass's hashCode slot; any change to the fields
    // compared in equals must be mirrored here to keep equal objects hashing equally.
    override fun hashCode(): Int {
        // Zero means "not yet computed"; a message whose real hash happens to be 0 is simply
        // recomputed on every call, which gives the same result each time.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies by 37 and adds the next field's hash, so field order matters:
            // if the running value is 2 and Timestamp hashes to 5, the result is 2 * 37 + 5 = 79.
            result = result * 37 + Timestamp.hashCode()
            result = result * 37 + com_lansalor_logging_proto_LogLevel.hashCode()
            result = result * 37 + com_lansalor_logging_proto_SubSystem.hashCode()
            // A null optional field adds 0, so an absent field and one whose hash is 0 contribute
            // the same amount; equals still tells them apart.
            result = result * 37 + (TransactionID?.hashCode() ?: 0)
            result = result * 37 + (SoftwareVersion?.hashCode() ?: 0)
            result = result * 37 + (HardwarePlatform?.hashCode() ?: 0)
            result = result * 37 + (HardwareVersion?.hashCode() ?: 0)
            result = result * 37 + (OSVersion?.hashCode() ?: 0)
            result = result * 37 + (ThreadName?.hashCode() ?: 0)
            result = result * 37 + (CustomerID?.hashCode() ?: 0)
            result = result * 37 + (SerialNumber?.hashCode() ?: 0)
            result = result * 37 + (EventType?.hashCode() ?: 0)
            result = result * 37 + (CustomerSupportCaseID?.hashCode() ?: 0)
            result = result * 37 + (RequestURL?.hashCode() ?: 0)
            result = result * 37 + (RequestIP?.hashCode() ?: 0)
            result = result * 37 + (ResultCode?.hashCode() ?: 0)
            result = result * 37 + (TimeToExecute?.hashCode() ?: 0)
            result = result * 37 + (ResponseSize?.hashCode() ?: 0)
            result = result * 37 + (Message?.hashCode() ?: 0)
            result = result * 37 + (DeviceID?.hashCode() ?: 0)
            result = result * 37 + (TimestampBE?.hashCode() ?: 0)
            // Writing the value back is what makes later calls take the fast path; the object is
            // immutable, so the cached hash cannot go stale.
            super.hashCode = result
        }
        return result
    }

    // Lists the three required fields always and each optional field only when it is non-null, in
    // tag order. With only the required fields and ResultCode = 200 set, the output ends in ",
    // ResultCode=200}".
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """Timestamp=$Timestamp"""
        result += """com_lansalor_logging_proto_LogLevel=$com_lansalor_logging_proto_LogLevel"""
        result += """com_lansalor_logging_proto_SubSystem=$com_lansalor_logging_proto_SubSystem"""
        // String values go through sanitize before they are joined, while numeric fields below are
        // printed raw, because only free text can contain the separator characters.
        if (TransactionID != null) result += """TransactionID=${sanitize(TransactionID)}"""
        if (SoftwareVersion != null) result += """SoftwareVersion=${sanitize(SoftwareVersion)}"""
        if (HardwarePlatform != null) result += """HardwarePlatform=${sanitize(HardwarePlatform)}"""
        if (HardwareVersion != null) result += """HardwareVersion=${sanitize(HardwareVersion)}"""
        if (OSVersion != null) result += """OSVersion=${sanitize(OSVersion)}"""
        if (ThreadName != null) result += """ThreadName=${sanitize(ThreadName)}"""
        if (CustomerID != null) result += """CustomerID=${sanitize(CustomerID)}"""
        if (SerialNumber != null) result += """SerialNumber=${sanitize(SerialNumber)}"""
        if (EventType != null) result += """EventType=${sanitize(EventType)}"""
        if (CustomerSupportCaseID != null) result += """CustomerSupportCaseID=${sanitize(CustomerSupportCaseID)}"""
        if (RequestURL != null) result += """RequestURL=${sanitize(RequestURL)}"""
        if (RequestIP != null) result += """RequestIP=${sanitize(RequestIP)}"""
        if (ResultCode != null) result += """ResultCode=$ResultCode"""
        if (TimeToExecute != null) result += """TimeToExecute=$TimeToExecute"""
        if (ResponseSize != null) result += """ResponseSize=$ResponseSize"""
        if (Message != null) result += """Message=${sanitize(Message)}"""
        if (DeviceID != null) result += """DeviceID=${sanitize(DeviceID)}"""
        if (TimestampBE != null) result += """TimestampBE=$TimestampBE"""
        // Entries are joined with ", " inside "Log{" and "}", so a message is printed on one line.
        return result.joinToString(prefix = "Log{", separator = ", ", postfix = "}")
    }

    // Returns a new Log in which every parameter defaults to this instance's value, so callers
    // name only the fields they want changed; unknownFields is carried over unless it is
    // overridden, which redact below relies on.
    fun copy(
        Timestamp: Long = this.Timestamp,
        com_lansalor_logging_proto_LogLevel: LogLevel = this.com_lansalor_logging_proto_LogLevel,
        com_lansalor_logging_proto_SubSystem: SubSystem = this.com_lansalor_logging_proto_SubSystem,
        TransactionID: String? = this.TransactionID,
        SoftwareVersion: String? = this.SoftwareVersion,
        HardwarePlatform: String? = this.HardwarePlatform,
        HardwareVersion: String? = this.HardwareVersion,
        OSVersion: String? = this.OSVersion,
        ThreadName: String? = this.ThreadName,
        CustomerID: String? = this.CustomerID,
        SerialNumber: String? = this.SerialNumber,
        EventType: String? = this.EventType,
        CustomerSupportCaseID: String? = this.CustomerSupportCaseID,
        RequestURL: String? = this.RequestURL,
        RequestIP: String? = this.RequestIP,
        ResultCode: Int? = this.ResultCode,
        TimeToExecute: Int? = this.TimeToExecute,
        ResponseSize: Int? = this.ResponseSize,
        Message: String? = this.Message,
        DeviceID: String? = this.DeviceID,
        TimestampBE: Long? = this.TimestampBE,
        unknownFields: ByteString = this.unknownFields,
    ): Log = Log(
        Timestamp, com_lansalor_logging_proto_LogLevel, com_lansalor_logging_proto_SubSystem, TransactionID,
        SoftwareVersion, HardwarePlatform, HardwareVersion, OSVersion, ThreadName, CustomerID, SerialNumber,
        EventType, CustomerSupportCaseID, RequestURL, RequestIP, ResultCode, TimeToExecute, ResponseSize,
        Message, DeviceID, TimestampBE, unknownFields
    )

    // ADAPTER is needed by the superclass constructor call above, so it must stay a companion
    // member that exists before any Log is built.
    companion object {
        // Exposes ADAPTER to Java as a static field rather than through a getter on the companion.
        @JvmField
        val ADAPTER: ProtoAdapter<Log> = object : ProtoAdapter<Log>(
            FieldEncoding.LENGTH_DELIMITED, 
            Log::class, 
            "type.googleapis.com/com.lansalor.logging.proto.Log", 
            Syntax.PROTO_2, 
            null, 
            "transactional_log.proto"
        ) {
            // Must give exactly the byte count the encode methods produce for the same value,
            // because ProtoWriter callers use it to size length prefixes.
            override fun encodedSize(value: Log): Int {
                // Starts from the raw length of the preserved unknown bytes, which both encode
                // methods copy out verbatim.
                var size = value.unknownFields.size
                // A field's tagged size is its key varint plus its value. For Timestamp = 1, the
                // key (1 << 3 = 8) takes one byte and the value takes one byte, giving 2; a
                // negative INT64 always needs a 10-byte varint.
                size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.Timestamp)
                size += LogLevel.ADAPTER.encodedSizeWithTag(2, value.com_lansalor_logging_proto_LogLevel)
                size += SubSystem.ADAPTER.encodedSizeWithTag(3, value.com_lansalor_logging_proto_SubSystem)
                // For a null optional field the library's encodedSizeWithTag returns 0, matching
                // encodeWithTag, which writes nothing for null.
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.TransactionID)
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.SoftwareVersion)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.HardwarePlatform)
                size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.HardwareVersion)
                size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.OSVersion)
                size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.ThreadName)
                size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.CustomerID)
                size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.SerialNumber)
                size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.EventType)
                size += ProtoAdapter.STRING.encodedSizeWithTag(13, value.CustomerSupportCaseID)
                size += ProtoAdapter.STRING.encodedSizeWithTag(14, value.RequestURL)
                size += ProtoAdapter.STRING.encodedSizeWithTag(15, value.RequestIP)
                // Tags 16 and above need a two-byte key: 16 << 3 = 128, which no longer fits in a
                // single varint byte. A negative ResultCode under INT32 is sign-extended to a
                // 10-byte varint.
                size += ProtoAdapter.INT32.encodedSizeWithTag(16, value.ResultCode)
                // UINT32 treats the Int's 32 bits as unsigned, so a negative Kotlin value is
                // written as a large positive number (-1 is written as 4294967295).
                size += ProtoAdapter.UINT32.encodedSizeWithTag(17, value.TimeToExecute)
                size += ProtoAdapter.UINT32.encodedSizeWithTag(18, value.ResponseSize)
                size += ProtoAdapter.STRING.encodedSizeWithTag(19, value.Message)
                size += ProtoAdapter.STRING.encodedSizeWithTag(20, value.DeviceID)
                size += ProtoAdapter.INT64.encodedSizeWithTag(21, value.TimestampBE)
                return size
            }

            // The forward writer emits fields in ascending tag order with the unknown bytes last;
            // the reverse encoder below must produce the same bytes.
            override fun encode(writer: ProtoWriter, value: Log) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.Timestamp)
                LogLevel.ADAPTER.encodeWithTag(writer, 2, value.com_lansalor_logging_proto_LogLevel)
                SubSystem.ADAPTER.encodeWithTag(writer, 3, value.com_lansalor_logging_proto_SubSystem)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.TransactionID)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.SoftwareVersion)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.HardwarePlatform)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.HardwareVersion)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.OSVersion)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.ThreadName)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.CustomerID)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.SerialNumber)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.EventType)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.CustomerSupportCaseID)
                ProtoAdapter.STRING.encodeWithTag(writer, 14, value.RequestURL)
                ProtoAdapter.STRING.encodeWithTag(writer, 15, value.RequestIP)
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.ResultCode)
                ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.TimeToExecute)
                ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.ResponseSize)
                ProtoAdapter.STRING.encodeWithTag(writer, 19, value.Message)
                ProtoAdapter.STRING.encodeWithTag(writer, 20, value.DeviceID)
                ProtoAdapter.INT64.encodeWithTag(writer, 21, value.TimestampBE)
                // Re-emits tags that decode did not recognize, so a message passing through this
                // code keeps fields added by newer schemas.
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end toward the front, so the calls run
            // in the opposite order: unknown bytes first, then tags 21 down to 1. The finished
            // bytes match the forward encode. Adding a field means inserting it in both methods at
            // mirrored positions.
            override fun encode(writer: ReverseProtoWriter, value: Log) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT64.encodeWithTag(writer, 21, value.TimestampBE)
                ProtoAdapter.STRING.encodeWithTag(writer, 20, value.DeviceID)
                ProtoAdapter.STRING.encodeWithTag(writer, 19, value.Message)
                ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.ResponseSize)
                ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.TimeToExecute)
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.ResultCode)
                ProtoAdapter.STRING.encodeWithTag(writer, 15, value.RequestIP)
                ProtoAdapter.STRING.encodeWithTag(writer, 14, value.RequestURL)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.CustomerSupportCaseID)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.EventType)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.SerialNumber)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.CustomerID)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.ThreadName)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.OSVersion)
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.HardwareVersion)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.HardwarePlatform)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.SoftwareVersion)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.TransactionID)
                SubSystem.ADAPTER.encodeWithTag(writer, 3, value.com_lansalor_logging_proto_SubSystem)
                LogLevel.ADAPTER.encodeWithTag(writer, 2, value.com_lansalor_logging_proto_LogLevel)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.Timestamp)
            }

            // Reads tags in whatever order and repetition the input holds; for a repeated scalar
            // tag the later value overwrites the earlier one, because each branch below is a plain
            // assignment.
            override fun decode(reader: ProtoReader): Log {
                // Every local starts as null, even the ones for required fields, so the code can
                // tell after the loop whether a required tag was seen at all.
                var Timestamp: Long? = null
                var com_lansalor_logging_proto_LogLevel: LogLevel? = null
                var com_lansalor_logging_proto_SubSystem: SubSystem? = null
                var TransactionID: String? = null
                var SoftwareVersion: String? = null
                var HardwarePlatform: String? = null
                var HardwareVersion: String? = null
                var OSVersion: String? = null
                var ThreadName: String? = null
                var CustomerID: String? = null
                var SerialNumber: String? = null
                var EventType: String? = null
                var CustomerSupportCaseID: String? = null
                var RequestURL: String? = null
                var RequestIP: String? = null
                var ResultCode: Int? = null
                var TimeToExecute: Int? = null
                var ResponseSize: Int? = null
                var Message: String? = null
                var DeviceID: String? = null
                var TimestampBE: Long? = null
                // forEachTag loops until the message ends and returns the bytes of every field
                // passed to readUnknownField or addUnknownField, which become the new Log's
                // unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // INT64 decodes to a Long; a value encoded as a 10-byte varint still comes
                        // back negative.
                        1 -> Timestamp = ProtoAdapter.INT64.decode(reader)
                        // An enum number that LogLevel.ADAPTER cannot map throws
                        // EnumConstantNotFoundException; the catch keeps the raw number as an
                        // unknown varint field, so re-encoding still writes it under tag 2.
                        2 -> try {
                            com_lansalor_logging_proto_LogLevel = LogLevel.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            // The field itself stays null in that case, so unless a later tag-2
                            // value is recognized, building the Log below fails with the
                            // missing-required-field error.
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        3 -> try {
                            // Same handling as LogLevel: an unmapped SubSystem number is kept as
                            // unknown tag-3 bytes and leaves the required field null.
                            com_lansalor_logging_proto_SubSystem = SubSystem.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        4 -> TransactionID = ProtoAdapter.STRING.decode(reader)
                        5 -> SoftwareVersion = ProtoAdapter.STRING.decode(reader)
                        6 -> HardwarePlatform = ProtoAdapter.STRING.decode(reader)
                        7 -> HardwareVersion = ProtoAdapter.STRING.decode(reader)
                        8 -> OSVersion = ProtoAdapter.STRING.decode(reader)
                        9 -> ThreadName = ProtoAdapter.STRING.decode(reader)
                        10 -> CustomerID = ProtoAdapter.STRING.decode(reader)
                        11 -> SerialNumber = ProtoAdapter.STRING.decode(reader)
                        12 -> EventType = ProtoAdapter.STRING.decode(reader)
                        13 -> CustomerSupportCaseID = ProtoAdapter.STRING.decode(reader)
                        14 -> RequestURL = ProtoAdapter.STRING.decode(reader)
                        15 -> RequestIP = ProtoAdapter.STRING.decode(reader)
                        16 -> ResultCode = ProtoAdapter.INT32.decode(reader)
                        // UINT32 comes back as a signed Int, so an encoded 4294967295 decodes to
                        // -1; TimeToExecute and ResponseSize share this mapping.
                        17 -> TimeToExecute = ProtoAdapter.UINT32.decode(reader)
                        18 -> ResponseSize = ProtoAdapter.UINT32.decode(reader)
                        19 -> Message = ProtoAdapter.STRING.decode(reader)
                        20 -> DeviceID = ProtoAdapter.STRING.decode(reader)
                        21 -> TimestampBE = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Each required field that is still null throws the exception built by
                // missingRequiredFields. The error uses the declared names LogLevel and SubSystem,
                // not the Kotlin property names, so an input missing Timestamp, LogLevel or
                // SubSystem never yields a Log.
                return Log(
                    Timestamp = Timestamp ?: throw missingRequiredFields(Timestamp, "Timestamp"),
                    com_lansalor_logging_proto_LogLevel = com_lansalor_logging_proto_LogLevel ?: throw missingRequiredFields(com_lansalor_logging_proto_LogLevel, "LogLevel"),
                    com_lansalor_logging_proto_SubSystem = com_lansalor_logging_proto_SubSystem ?: throw missingRequiredFields(com_lansalor_logging_proto_SubSystem, "SubSystem"),
                    TransactionID = TransactionID,
                    SoftwareVersion = SoftwareVersion,
                    HardwarePlatform = HardwarePlatform,
                    HardwareVersion = HardwareVersion,
                    OSVersion = OSVersion,
                    ThreadName = ThreadName,
                    CustomerID = CustomerID,
                    SerialNumber = SerialNumber,
                    EventType = EventType,
                    CustomerSupportCaseID = CustomerSupportCaseID,
                    RequestURL = RequestURL,
                    RequestIP = RequestIP,
                    ResultCode = ResultCode,
                    TimeToExecute = TimeToExecute,
                    ResponseSize = ResponseSize,
                    Message = Message,
                    DeviceID = DeviceID,
                    TimestampBE = TimestampBE,
                    unknownFields = unknownFields
                )
            }

            // Returns a copy with only the unknown bytes removed; every declared field is kept
            // unchanged, since none is marked for redaction in its WireField annotation.
            override fun redact(value: Log): Log = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Fixed Java serialization version for this class; Message supports Java serialization,
        // and changing this value would reject objects serialized under the old value.
        private const val serialVersionUID: Long = 0L
    }
}
