/*
 * Builds a sensor history payload in memory and runs it through SensorsData.parseHistoryJSON. Each
 * record is 22 bytes: a 4-byte time in seconds, then nine 2-byte values. The records are deflated,
 * Base64-encoded and put in the JSON's "payload" array, next to a "format" object whose layout
 * names the three sensor types. The tests check the decoded points for each type, how gaps are
 * filled for the chart, and how a payload of whole records or one with leftover bytes is cut.
 */
package com.lansalor.app.sensor

import com.lansalor.devices.camera.SensorConfig
import java.nio.ByteBuffer
import java.util.Base64
import java.util.zip.Deflater
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class SensorsDataTest {

    /** One record as the sensor packs it: 4-byte time in seconds, then min/max/mean of 2 bytes per reading. */
    private fun record(buffer: ByteBuffer, seconds: Int, vararg values: Int) {
        // ByteBuffer writes big-endian by default, so the parser has to read that byte order.
        buffer.putInt(seconds)
        // Each value is cut to 16 bits. The nine values go in the order temperature min, max,
        // mean, then humidity, then air quality, as the assertions below read them back.
        values.forEach { buffer.putShort(it.toShort()) }
    }

    @Test
    fun packedHistoryIsDecodedAndGapsBecomeEmptyPoints() {
        val start = (System.currentTimeMillis() / 1000 - 3000).toInt()
        // 3 records × 22 bytes = 66 bytes, with no bytes left over.
        val packed = ByteBuffer.allocate(3 * 22)
        record(packed, start, -200, 200, 100, 40, 60, 50, 1, 3, 2)
        record(packed, start + 900, 210, 230, 220, 41, 61, 51, 4, 6, 5)
        record(packed, start + 1200, 240, 260, 250, 42, 62, 52, 7, 9, 8)
        val deflater = Deflater().apply { setInput(packed.array()); finish() }
        // Deflates into a 256-byte buffer and keeps only the bytes written; 66 input bytes fit
        // easily.
        val zipped = ByteArray(256).let { it.copyOf(deflater.deflate(it)) }
        val base64 = Base64.getEncoder().encodeToString(zipped)
        // The Base64 text is split after 10 characters into two array entries, so the parser must
        // join the entries before decoding; accumInterval is given in seconds.
        val history = JSONObject()
            .put("payload", JSONArray().put(base64.substring(0, 10)).put(base64.substring(10)))
            .put("format", JSONObject().put("accumInterval", 300).put("layout", JSONObject()
                .put("temperature", JSONObject()).put("humidity", JSONObject()).put("airQuality", JSONObject())))

        val data = SensorsData().apply { parseHistoryJSON(history) }

        // 300 s is stored as 300,000 ms.
        assertEquals(300_000L, data.accumInterval)
        val first = data.listTemperature[0]
        // Record times in seconds become millisecond timestamps.
        assertEquals(start * 1000L, first.timestamp)
        assertEquals(listOf(-200, 200, 100), listOf(first.min, first.max, first.mean))
        assertEquals(listOf(40, 60, 50), data.listHumidity[0].let { listOf(it.min, it.max, it.mean) })
        // Index 1 is the second record, the one at start + 900.
        assertEquals(listOf(4, 6, 5), data.listAirQuality[1].let { listOf(it.min, it.max, it.mean) })

        // The records at start and start + 900 are three 300 s intervals apart, so the chart fills
        // the missing slots at +300 and +600 with a mean of -32768 before the real point at +900.
        val chart = data.getListForPeriodWithEmptyItems(3_100_000L, SensorConfig.SENSOR_TYPE.temperature)
        assertEquals(
            listOf(start * 1000L to 100, (start + 300) * 1000L to -32768, (start + 600) * 1000L to -32768, (start + 900) * 1000L to 220),
            chart.take(4).map { it.timestamp to it.mean }
        )
    }

    @Test
    fun aPayloadOfWholeRecordsKeepsItsLastRecordAndDropsATrailingPiece() {
        // This parse gives no accumInterval and a single payload string.
        fun parse(bytes: ByteArray): SensorsData {
            val deflater = Deflater().apply { setInput(bytes); finish() }
            val zipped = ByteArray(256).let { it.copyOf(deflater.deflate(it)) }
            return SensorsData().apply { parseHistoryJSON(JSONObject()
                .put("payload", JSONArray().put(Base64.getEncoder().encodeToString(zipped)))
                .put("format", JSONObject().put("layout", JSONObject()
                    .put("temperature", JSONObject()).put("humidity", JSONObject()).put("airQuality", JSONObject())))) }
        }
        // 2 × 22 + 10 = 54 bytes; the last 10 are zeros that make up only part of a record.
        val packed = ByteBuffer.allocate(2 * 22 + 10)
        record(packed, 1000, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        record(packed, 1300, 11, 12, 13, 14, 15, 16, 17, 18, 19)

        // 22 bytes hold exactly one record: 1000 s becomes 1,000,000 ms.
        assertEquals(listOf(1_000_000L), parse(packed.array().copyOf(22)).listTemperature.map { it.timestamp })
        // At exactly 44 bytes the last whole record is still read.
        val whole = parse(packed.array().copyOf(44))
        assertEquals(listOf(1_000_000L, 1_300_000L), whole.listHumidity.map { it.timestamp })
        assertEquals(19, whole.listAirQuality.last().mean)
        // With the 10 trailing bytes present there are still two points, so the partial record is
        // dropped.
        assertEquals(2, parse(packed.array()).listTemperature.size)
    }
}
