/*
 * Base for started services that run one suspend job per start command while in the foreground.
 * Each start enters the foreground, launches doWork on a background coroutine, and stops with that
 * start's id when the work ends or throws.
 */
package com.lansalor.app.utils

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class SuspendWorkService : Service() {
    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 20000
    }

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    protected abstract suspend fun doWork(intent: Intent)

    protected abstract fun createForegroundNotification(): Notification

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(FOREGROUND_NOTIFICATION_ID, createForegroundNotification())
        // A null intent is stopped at once, but the foreground call above still runs first.
        if (intent == null) {
            stopSelf(startId)
            return START_STICKY
        }
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // stopSelf with a start id stops the service only if no newer start has arrived since.
            stopSelf(startId)
        }
        scope.launch(exceptionHandler) {
            doWork(intent)
            stopSelf(startId)
        }
        return START_STICKY
    }
}
