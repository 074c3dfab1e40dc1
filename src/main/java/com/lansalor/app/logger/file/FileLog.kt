/*
 * Writes log events to a text file named by its creation time under the app cache's "logs"
 * directory, on IO coroutines. Each sendLog call either queues its event or writes it directly,
 * depending on streamStatus, which moves from IDLE to IN_PROGRESS to COMPLETED. The first caller
 * to claim IDLE opens the file, starts a purge of files older than seven days, and drains the
 * shared queue before and after switching to COMPLETED. When a write throws IOException, the event
 * is requeued and the status drops back to IN_PROGRESS. A cleanup coroutine then deletes old
 * files, or stops file logging by setting OUT_OF_MEMORY, before draining again.
 */
package com.lansalor.app.logger.file

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object FileLog {
    private const val LOG_SUBDIRECTORY_NAME = "logs"
    /**
     * The same pattern names new files and parses existing names back to dates, so only files
     * whose names parse with it can ever count as expired.
     */
    private const val FILE_NAME_FORMAT_PATTERN = "dd.MM.yyyy-HHmmss"
    private const val DAYS_TO_LOG_EXPIRE = 7

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Assigned only in prepareFileOutput.
     */
    private lateinit var writer: FileOutputStream
    /**
     * Shared by every coroutine that queues or drains events.
     */
    private val logQueue = LinkedBlockingDeque<LogData>()

    /**
     * Computed once when the object initialises, so all events in a process go to one file;
     * deleteAllOldFiles keeps it.
     */
    private var fileName: String = createLogNameFile()
    /**
     * Read without a lock in sendLog; only the IDLE to IN_PROGRESS claim is synchronized.
     */
    @Volatile
    private var streamStatus: OpenResourceStatus = OpenResourceStatus.IDLE
    @Volatile
    private var writeFailed = false

    fun sendLog(level: Int, tag: String, message: String?, throwable: Throwable? = null): Job {
        return scope.launch {
            val logData = LogData(
                time = getLogEventTime(),
                level = level,
                tag = tag,
                message = message,
                throwable = throwable
            )

            when (streamStatus) {
                OpenResourceStatus.IDLE -> {
                    // Queue first so the event is written once the file is ready
                    logQueue.add(logData)
                    // Only the caller that wins the claim opens the file. A loser re-checks for
                    // COMPLETED because the opener may have finished after this coroutine read
                    // IDLE.
                    if (claimFileOutput()) prepareFileOutput(AppSingleton.getInstance())
                    else if (streamStatus == OpenResourceStatus.COMPLETED) logEventsFromQueue()
                }
                OpenResourceStatus.IN_PROGRESS -> {
                    logQueue.add(logData)
                    // If the opener reached COMPLETED after the status was read, its second drain
                    // may already have run, so this coroutine drains the event itself.
                    if (streamStatus == OpenResourceStatus.COMPLETED) logEventsFromQueue()
                }
                OpenResourceStatus.COMPLETED -> writeLog(writer, logData)
                // Once file logging has stopped, events are dropped.
                OpenResourceStatus.OUT_OF_MEMORY -> return@launch
            }
        }
    }

    private fun claimFileOutput(): Boolean = synchronized(this) {
        if (streamStatus != OpenResourceStatus.IDLE) return false
        streamStatus = OpenResourceStatus.IN_PROGRESS
        true
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    @WorkerThread
    internal suspend fun prepareFileOutput(context: Context) =
        withContext(Dispatchers.IO) {
            // Set here as well because prepareFileOutput can be called directly, bypassing
            // claimFileOutput.
            streamStatus = OpenResourceStatus.IN_PROGRESS
            val cacheDir = getLogDir(context)

            // withContext waits for this child, so the purge runs alongside opening and draining,
            // and prepareFileOutput returns only after it ends.
            this.launch {
                val expiredList = getExpiredFileNameList(cacheDir, DAYS_TO_LOG_EXPIRE)
                deleteExpiredFiles(cacheDir, expiredList)
            }

            val logFile = File(cacheDir, "$fileName.txt")
            // Creates the file, or truncates an existing file of the same name.
            writer = FileOutputStream(logFile)

            // Sent accumulated list of logs
            logEventsFromQueue()
            streamStatus = OpenResourceStatus.COMPLETED
            // Write events queued after the first pass.
            logEventsFromQueue()
        }

    @Suppress("BlockingMethodInNonBlockingContext")
    internal fun writeLog(writer: FileOutputStream, logData: LogData) {
        try {
            writer.writeToFile(
                logData.time,
                logData.level,
                logData.tag,
                logData.message,
                logData.throwable
            )
        } catch (e: IOException) {
            // Returning to IN_PROGRESS makes new sendLog calls queue their events. writeFailed
            // ends the current drain loop, and the failed event goes to the tail of the queue.
            streamStatus = OpenResourceStatus.IN_PROGRESS
            writeFailed = true
            logQueue.add(logData)

            // Clear cache from old logs files first
            clearExistingLogFiles()
        }
    }

    private fun clearExistingLogFiles(): Job {
        return scope.launch {
            val context = AppSingleton.getInstance()
            val cacheDir = getLogDir(context)
            val expiredList = withContext(Dispatchers.Default) {
                // With 1, the cutoff is yesterday at midnight, so a file from two days ago is
                // expired while one from yesterday afternoon is kept.
                getExpiredFileNameList(cacheDir, 1)
            }

            when {
                expiredList.isNotEmpty() -> {
                    Log.i(TAG, "No space to log! Remove log files older than today")
                    deleteExpiredFiles(cacheDir, expiredList)
                }
                // More than one entry means files besides the current one remain. If only the
                // current file is left, nothing more can be freed.
                cacheDir.list().size != 1 -> {
                    Log.i(TAG, "No space to log! Remove log files except current")
                    deleteAllOldFiles(cacheDir)
                }
                else -> {
                    Log.i(TAG, "No space to log! Stop logging events into file")
                    stopLogIntoFile()
                }
            }

            // Reopens the direct-write path and drains the queue, including the event whose write
            // failed.
            streamStatus = OpenResourceStatus.COMPLETED
            logEventsFromQueue()
        }
    }

    internal fun getExpiredFileNameList(cacheDir: File, daysToExpire: Int): List<String> {
        // list() returns null when the directory can't be read, which yields an empty list.
        val names: Array<String>? = cacheDir.list()

        return if (names != null) {
            val startExpirationDay = getStartExpirationDay(daysToExpire)
            names.asSequence().filter { isFileExpired(it, startExpirationDay) }.toList()
        } else {
            emptyList()
        }
    }

    internal fun isFileExpired(name: String, startExpirationDay: Calendar): Boolean {
        val calendar = name.mapToCalendar()
        // Names that fail to parse return null and are never treated as expired.
        return calendar != null && calendar.timeInMillis < startExpirationDay.timeInMillis
    }

    internal fun getLogDir(context: Context): File {
        val file = File(context.cacheDir, LOG_SUBDIRECTORY_NAME)
        if (!file.exists() || !file.isDirectory) file.mkdirs()
        return file
    }

    internal fun logEventsFromQueue() {
        // writeLog sets writeFailed on an IOException, which stops this loop so the requeued event
        // isn't retried at once.
        writeFailed = false
        while (!writeFailed && logQueue.isNotEmpty()) {
            // poll can return null if another drain took the last event after the emptiness check.
            val logEvent: LogData? = logQueue.poll()
            logEvent?.let { writeLog(writer, it) }
        }
    }

    internal fun stopLogIntoFile() {
        scope.cancel()
        writer.run {
            flush()
            close()
        }
        // From here on, sendLog drops every event.
        streamStatus = OpenResourceStatus.OUT_OF_MEMORY
        logQueue.clear()
    }

    internal fun deleteExpiredFiles(cacheDir: File, expiredFilesList: List<String>) {
        expiredFilesList
            .map { File(cacheDir, it) }
            .forEach { it.delete() }
    }

    internal fun deleteAllOldFiles(cacheDir: File) {
        cacheDir.list()
            .asSequence()
            .filter { it != "$fileName.txt" }
            .map { File(cacheDir, it) }
            .forEach { it.delete() }
    }

    private fun createLogNameFile() : String {
        val logDate = Calendar.getInstance().time
        return SimpleDateFormat(FILE_NAME_FORMAT_PATTERN, Locale.US).format(logDate)
    }

    /**
     * Each line holds tab-terminated fields for time, level name, tag, then the message and the
     * throwable's stack frames when present, followed by a newline.
     */
    private fun FileOutputStream.writeToFile(
        time: String,
        level: Int,
        tag: String,
        msg: String?,
        throwable: Throwable?
    ) {
        StringBuilder().apply {
            append(time + "\t")
            append(level.parseLogLevel() + "\t")
            append(tag + "\t")
            msg?.let { append(it + "\t") }
            // Only the stack frames are written, one per line, not the throwable's own message.
            throwable?.stackTrace?.let { append(it.joinToString("\n") + "\t") }
            appendLine()
        }
            .toString()
            .toByteArray()
            .also { write(it) }
    }

    /**
     * With daysToExpire = 7, the cutoff is midnight seven days back. Files
     * stamped before it count as expired.
     */
    private fun getStartExpirationDay(daysToExpire: Int): Calendar {
        val startExpirationDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            add(Calendar.DAY_OF_YEAR, daysToExpire * -1)
        }
        return startExpirationDay
    }

    private fun String.mapToCalendar(): Calendar? {
        return try {
            val format = SimpleDateFormat(FILE_NAME_FORMAT_PATTERN, Locale.US)
            Calendar.getInstance().apply {
                // DateFormat.parse(String) needs only the start of the text to match, so the
                // ".txt" suffix doesn't stop parsing. A failure throws ParseException rather than
                // returning null.
                time = format.parse(this@mapToCalendar)!!
            }
        } catch (e: ParseException) {
            null
        }
    }

    internal fun getLogEventTime(): String {
        Calendar.getInstance().apply {
            // HOUR is the 12-hour field and values are not zero-padded, so 14:05:09.007 becomes
            // "2:5:9:7".
            return "${get(Calendar.HOUR)}:" +
                   "${get(Calendar.MINUTE)}:" +
                   "${get(Calendar.SECOND)}:" +
                   "${get(Calendar.MILLISECOND)}"
        }
    }

    private fun Int.parseLogLevel(): String {
        // For example, 3 maps to "INFO"; values outside 0 to 5 map to "WTF".
        return when(this) {
            0 -> "ASSERT"
            1 -> "ERROR"
            2 -> "WARNING"
            3 -> "INFO"
            4 -> "DEBUG"
            5 -> "VERBOSE"
            else -> "WTF"
        }
    }
}
