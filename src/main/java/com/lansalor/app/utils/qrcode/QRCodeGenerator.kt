/*
 * Builds text payloads for Wi-Fi and LTE device setup and renders them into QR code bitmaps
 * without blocking the caller. Each public builder either passes one literal string to
 * generateQRCode or passes a key/value map to generateQRCodes, where format may split it into
 * several SEG-tagged strings before generateQRCodeArray renders them. Rendering runs in this
 * instance's Default-dispatcher scope, and the result is handed to the callback on the Main
 * dispatcher. Bitmap size comes from qrCodeSize, given directly or read from a dimension resource.
 */
package com.lansalor.app.utils.qrcode

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import com.lansalor.devices.enums.AuthenticationType
import com.lansalor.logger.ArloLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.security.SecureRandom
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRCodeGenerator(private val qrCodeSize: Int) {

    companion object {

        val TAG = QRCodeGenerator::class.java.name

        @JvmStatic
        fun getRandomHexNum(length: Int): String {
            val generator: Random = SecureRandom()
            val s: StringBuilder = StringBuilder()
            while (s.length < length) {
                s.append(Integer.toHexString(generator.nextInt()))
            }
            s.setLength(length)
            return s.toString().uppercase()
        }

        /**
         * Colon and semicolon separate keys, values and entries in format's payload, so a
         * backslash is put before each one found in a key or value.
         */
        fun escapeCharacters(text: String): String {
            var text = text
            text = text.replace(":".toRegex(), "\\:")
            text = text.replace(";".toRegex(), "\\;")
            return text
        }

        /**
         * Each entry becomes KEY:value; in map iteration order, with the key uppercased. Lengths
         * are counted in UTF-16 chars, not encoded bytes. Any exception is printed and the strings
         * collected so far are returned, which can be an empty list.
         */
        fun format(prefix: String, data: Map<String, String>, byteLimit: Int): List<String> {
            var prefix: String = prefix
            if (!prefix.endsWith(":")) prefix += ":"
            prefix = prefix.uppercase()
            val formattedUrls: MutableList<String> = ArrayList()

            try {
                val sb = StringBuilder()
                for ((key, value) in data) {
                    sb.append(escapeCharacters(key.uppercase())).append(":")
                            .append(escapeCharacters(value)).append(";")
                }

                if (sb.length > byteLimit) {
                    // Split the payload into segments, each tagged with its position as SEG:n/total
                    val prefixLength: Int = prefix.length + 1 + 8
                    // When byteLimit is too small to leave room, the slice length falls back to
                    // prefixLength, so the step is still positive and the loop ends.
                    var segmentLength: Int = if (byteLimit > prefixLength) byteLimit - prefixLength else prefixLength

                    var ptr: Int = 0
                    while (ptr < sb.length) {
                        // The final slice is shortened to whatever remains.
                        if (ptr + segmentLength > sb.length) {
                            segmentLength = sb.length - ptr
                        }
                        // Slices other than the last get an extra semicolon. A placeholder tag is
                        // added because the total segment count is not known until the loop ends.
                        val format: String = prefix + sb.subSequence(ptr, ptr + segmentLength) +
                                (if (ptr + segmentLength < sb.length) ";" else "") + "SEG:0/0;"
                        formattedUrls.add(format)
                        ptr += segmentLength
                    }

                    for ((index, formattedUrl) in formattedUrls.withIndex()) {
                        // Now that the total is known, each placeholder is rewritten as
                        // SEG:position/total, counting from 1.
                        formattedUrls[index] = formattedUrl.replace("SEG:0/0;", "SEG:${index + 1}/${formattedUrls.size}")
                    }
                } else {
                    // A payload within the limit becomes one string with no SEG tag, for example
                    // LTE:V:1;RST:1;.
                    sb.insert(0, prefix)
                    formattedUrls.add(sb.toString())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return formattedUrls
        }
    }

    /**
     * Reads the pixel size from a dimension resource.
     */
    constructor(resources: Resources, qrCodeSizeDimenRes: Int) : this(resources.getDimensionPixelSize(qrCodeSizeDimenRes))

    /**
     * Every render launched by this instance runs in this scope on the Default dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Builds one WIFI:S:ssid;P:password; string. The P field is left out when the password is null
     * or empty.
     */
    fun generateWiFiQRCode(ssid: String, password: String?, callback: QRCodeGeneratorCallback?) {
        val adapter = QrCodeGeneratorAdapter()
        var validWIFI = "WIFI:S:" + adapter.insertEscapeCharacter(ssid) +
                ";"
        validWIFI = if (password == null || password.isEmpty()) {
            validWIFI
        } else {
            "${validWIFI}P:" + adapter.insertEscapeCharacter(password) +
                    ";"
        }

        generateQRCode(validWIFI, callback)
    }

    /**
     * The mutable map keeps insertion order, so the payload lists V, S, the optional P, then an
     * empty RM. Results go through the segmented path with an 80-char limit.
     */
    fun generateKingfisherQRCodePostOnboarding(ssid: String, password: String?, callback: QRCodeGeneratorCallback?) {
        val adapter = QrCodeGeneratorAdapter()
        val mapData = mutableMapOf("V" to "1",
                "S" to adapter.insertEscapeCharacter(ssid))
        if (!password.isNullOrEmpty()) {
            mapData["P"] = adapter.insertEscapeCharacter(password)
        }
        mapData["RM"] = ""
        generateQRCodes("LTE",mapData, 80, callback)
    }

    /**
     * P is appended last, and only for a non-null password, so an empty password still yields an
     * empty P field. The discovery token skips insertEscapeCharacter, but format still escapes it.
     */
    fun generateWiFiQRCodeWithDiscoveryToken(ssid: String, password: String?, discoveryToken: String, callback: QRCodeGeneratorCallback?) {
        val adapter = QrCodeGeneratorAdapter()
        val mapData = mapOf("V" to "1",
                "S" to adapter.insertEscapeCharacter(ssid),
                "A" to discoveryToken)
                .run {
                    password?.let {
                        plus("P" to adapter.insertEscapeCharacter(it))
                    } ?: run {
                        this
                    }
                }
        generateQRCodes("LTE",mapData, 80, callback)
    }

    /**
     * Same payload as the discovery-token variant but without A. A null password omits P.
     */
    fun generateChangeWifiQRCodeForLteDevice(ssid: String, password: String?, callback: QRCodeGeneratorCallback?) {
        val adapter = QrCodeGeneratorAdapter()
        val mapData = mapOf("V" to "1",
                "S" to adapter.insertEscapeCharacter(ssid))
        val passwordMapData = mapData.run {
            password?.let {
                plus("P" to adapter.insertEscapeCharacter(it))
            } ?: run {
                this
            }
        }
        generateQRCodes("LTE",passwordMapData, 80, callback)
    }

    /**
     * A fixed reset payload rendered as a single code.
     */
    fun generateLTEResetQRCode(callback: QRCodeGeneratorCallback?) {
        generateQRCode("LTE:V:1;RST:1;", callback)
    }

    /**
     * With an APN, the fields, including AU from the enum's string form, go through segmentation.
     * Without one, a single LTE:V:1;A:token; string is rendered directly and bypasses format.
     */
    fun generateLteQRCodeWithDiscoveryToken(
            discoveryToken: String,
            apn: String? = null,
            username: String = "",
            password: String = "",
            apnAuthenticationType: AuthenticationType = AuthenticationType.NONE,
            callback: QRCodeGeneratorCallback?
    ) {
        apn?.let { validAPN ->
            val qrCodeMap = mutableMapOf("V" to "1",
                    "A" to discoveryToken,
                    "APN" to QrCodeGeneratorAdapter().insertEscapeCharacter(validAPN),
                    "AU" to "$apnAuthenticationType",
                    "UN" to QrCodeGeneratorAdapter().insertEscapeCharacter(username),
                    "PWD" to QrCodeGeneratorAdapter().insertEscapeCharacter(password))
            generateQRCodes("LTE", qrCodeMap, 80, callback)
        } ?: run {
            generateQRCode("LTE:V:1;A:${QrCodeGeneratorAdapter().insertEscapeCharacter(discoveryToken)};", callback)
        }
    }

    /**
     * Without an APN, a fixed string with empty APN, UN and PWD and AU:NONE is rendered as a
     * single code.
     */
    fun generateLteQRCodePostOnboarding(
            apn: String? = null,
            username: String = "",
            password: String = "",
            apnAuthenticationType: AuthenticationType = AuthenticationType.NONE,
            callback: QRCodeGeneratorCallback?
    ) {
        apn?.let { validAPN ->
            val qrCodeMap = mutableMapOf("V" to "1",
                    "APN" to QrCodeGeneratorAdapter().insertEscapeCharacter(validAPN),
                    "AU" to "$apnAuthenticationType",
                    "UN" to QrCodeGeneratorAdapter().insertEscapeCharacter(username),
                    "PWD" to QrCodeGeneratorAdapter().insertEscapeCharacter(password),
                    "RM" to "")
            generateQRCodes("LTE", qrCodeMap, 80, callback)
        } ?: run {
            generateQRCode("LTE:V:1;APN:;UN:;PWD:;AU:NONE;RM:;", callback)
        }
    }

    /**
     * Adds RSR:1 to the APN payload. Without an APN, only the restriction flag and an empty RM are
     * sent.
     */
    fun generateLteRemoveRestrictionQRCode(
        apn: String? = null,
        username: String = "",
        password: String = "",
        apnAuthenticationType: AuthenticationType = AuthenticationType.NONE,
        callback: QRCodeGeneratorCallback?
    ) {
        apn?.let { validAPN ->
            val qrCodeMap = mutableMapOf("V" to "1",
                    "RSR" to "1",
                    "APN" to QrCodeGeneratorAdapter().insertEscapeCharacter(validAPN),
                    "AU" to "$apnAuthenticationType",
                    "UN" to QrCodeGeneratorAdapter().insertEscapeCharacter(username),
                    "PWD" to QrCodeGeneratorAdapter().insertEscapeCharacter(password),
                    "RM" to "")
            generateQRCodes("LTE", qrCodeMap, 80, callback)
        } ?: run {
            generateQRCode("LTE:V:1;RSR:1;RM:;", callback)
        }
    }

    /**
     * The bitmap is built even when callback is null. A null bitmap from a failed encode is
     * reported through onFail.
     */
    private fun generateQRCode(qrCodeString: String, callback: QRCodeGeneratorCallback?) {
        scope.launch {
            val bitmap = generateQRCodeBitmap(qrCodeString)

            withContext(Dispatchers.Main) {
                callback?.apply {
                    bitmap?.let {
                        onSuccess(it)
                    } ?: run {
                        onFail()
                    }
                }
            }
        }
    }

    private fun generateQRCodeArray(arrQRCodeString: Array<String>, callback: QRCodeGeneratorCallback?) {
        scope.launch {
            val arrBitmap = ArrayList<Bitmap?>()
            for (qrCodeString in arrQRCodeString) {
                val bitmap = generateQRCodeBitmap(qrCodeString)
                arrBitmap.add(bitmap)
            }

            for (index in arrQRCodeString.indices) {
                arrBitmap[index] = generateQRCodeBitmap(arrQRCodeString[index])
            }

            withContext(Dispatchers.Main) {
                callback?.apply {
                    // Succeeds if at least one bitmap was produced. Failed ones are dropped, so
                    // the array can be shorter than the input and later codes shift position.
                    // Empty input reaches onFail.
                    if (arrBitmap.any { it != null }) {
                        onSuccess(arrBitmap.filterNotNull().toTypedArray())
                    } else {
                        onFail()
                    }
                }
            }
        }
    }

    /**
     * The bitmap takes the matrix's own width and height rather than qrCodeSize directly. Each
     * module is painted black or white on an RGB_565 bitmap. Encoding errors, such as content too
     * long for a QR code, are logged and return null.
     */
    internal fun generateQRCodeBitmap(qrCodeString: String): Bitmap? {
        return try {
            val writer = QRCodeWriter()

            val bitMatrix: BitMatrix = writer.encode(qrCodeString, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bmp
        } catch (ex: Exception) {
            ArloLog.e(TAG, "Exception in generateQRCodeBitmap(...)", ex)
            null
        }
    }

    /**
     * Public entry point for map payloads, which are always delivered through the array form of
     * onSuccess.
     */
    fun generateQRCodes(prefix: String, data: Map<String, String>, byteLimit: Int, callback: QRCodeGeneratorCallback?) {
        val formattedUrls = format(prefix, data, byteLimit)
        generateQRCodeArray(formattedUrls.toTypedArray(), callback)
    }

    /**
     * The single-bitmap onSuccess is used by generateQRCode and the array form by
     * generateQRCodeArray. All three methods are invoked on the Main dispatcher.
     */
    interface QRCodeGeneratorCallback {
        fun onSuccess(bitmap: Bitmap)
        fun onSuccess(arrBitmap: Array<Bitmap>)
        fun onFail()
    }
}
