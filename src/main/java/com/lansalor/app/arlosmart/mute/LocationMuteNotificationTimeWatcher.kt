/*
 * Follows the mute state of one location and reports its remaining mute time to a listener on the
 * main looper. Reports come when a configuration change matters and on each tick of a countdown
 * with 60-second intervals. start registers observers on the current account's map and on account
 * switches, then evaluates the current map once; stop undoes both registrations and cancels the
 * countdown. The countdown is created in a posted runnable, so timer stays null until that
 * runnable runs.
 */
package com.lansalor.app.arlosmart.mute

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration
import com.lansalor.app.utils.OnTimeLeftChangeListener
import com.lansalor.app.utils.SimpleCountDownTimer
import com.lansalor.base.observable.Observer
import java.util.concurrent.TimeUnit

class LocationMuteNotificationTimeWatcher(configuration: Map<String, LocationsMuteConfiguration>,
                                          locationId: String,
                                          private val listener: OnLocationsMuteNotificationTimeLeftListener) : OnTimeLeftChangeListener {

    private var configuration: Map<String, LocationsMuteConfiguration> = configuration
    private var locationId: String = locationId
    private var timer: CountDownTimer? = null
    private var observedAccount: Account? = null
    /**
     * Reads the time left when it runs, not when it is posted; a missing entry gives a zero-length
     * countdown. Passing this as the listener routes each tick to onTimeLeftChange.
     */
    private val startTimerRunnable = Runnable {
        val millisLeft = this.configuration[this.locationId]?.getTimeLeft() ?: 0L
        timer = SimpleCountDownTimer(millisLeft, TimeUnit.SECONDS.toMillis(INTERVAL_SECONDS), this).start()
    }
    /**
     * Finish time of the running countdown, or INVALID when none runs; it is compared against new
     * configurations to detect a changed finish.
     */
    private var finishMillis: Long = INVALID
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Throws on a null map. The listener is only notified when the timer changes: a muted entry
     * with no timer starts one, a running timer for an unmuted or missing entry stops, and a
     * changed finish restarts it (running with finish 5000, a new finish of 7000 restarts).
     */
    private val configurationChangedListener = Observer<Map<String, LocationsMuteConfiguration>> {
        this@LocationMuteNotificationTimeWatcher.configuration = it!!
        val locationConfiguration = it[locationId]
        if (locationConfiguration != null) {
            if (!isTimerRunning() && locationConfiguration.isMuted()) {
                startTimer()
                notifyListeners(it)
            } else if (isTimerRunning() && !locationConfiguration.isMuted()) {
                stopTimer()
                notifyListeners(it)
            } else if (isTimerRunning() && locationConfiguration.finishMillis != finishMillis) {
                restartTimer()
                notifyListeners(it)
            }
        } else {
            stopTimer()
            notifyListeners(it)
        }
    }

    /**
     * Evaluates the new account's map first, then moves the registration to it.
     */
    private val accountChangedListener = Observer<Account> {
        this@LocationMuteNotificationTimeWatcher.configuration = it.locationsMuteConfiguration
        configurationChangedListener.onChanged(it.locationsMuteConfiguration)
        // Removing from the previous account before adding keeps exactly one registration on the new current account.
        observedAccount?.removeLocationsMuteConfigurationChangedObserver(configurationChangedListener)
        Account.current().addLocationsMuteConfigurationChangedObserver(configurationChangedListener)
        observedAccount = Account.current()
    }

    fun start() {
        Account.current().addLocationsMuteConfigurationChangedObserver(configurationChangedListener)
        observedAccount = Account.current()
        Account.addObserver(accountChangedListener)
        // Reports immediately only if a case applies: a muted entry starts the timer, and a
        // missing entry is reported. A present but unmuted entry gives no initial report.
        configurationChangedListener.onChanged(Account.current().locationsMuteConfiguration)
    }

    fun stop() {
        // The observed account can be null here, so removal is skipped in that case.
        observedAccount?.removeLocationsMuteConfigurationChangedObserver(configurationChangedListener)
        observedAccount = null
        Account.removeObserver(accountChangedListener)
        stopTimer()
    }

    private fun isTimerRunning() = timer != null


    private fun startTimer() {
        finishMillis = configuration[locationId]?.finishMillis ?: INVALID
        // Removing a pending start before posting keeps two rapid starts from creating two
        // countdowns.
        handler.removeCallbacks(startTimerRunnable)
        handler.post(startTimerRunnable)
    }

    private fun stopTimer() {
        // Dropping a pending start means a stop issued before the runnable runs leaves no timer
        // behind.
        handler.removeCallbacks(startTimerRunnable)
        timer?.cancel()
        timer = null
        finishMillis = INVALID
    }

    private fun restartTimer() {
        stopTimer()
        startTimer()
    }


    /**
     * The listener always runs on the main looper. A missing entry is reported as an empty (not
     * muted) configuration of the location with INVALID (-1).
     */
    private fun notifyListeners(pConfiguration: Map<String, LocationsMuteConfiguration>): Boolean {
        // Posts the map passed in rather than the field, so the listener sees the map of this
        // change. Callers ignore the returned post result.
        return handler.post {
            val locationConfiguration = pConfiguration[locationId]
            if (locationConfiguration != null) {
                listener.onMuteNotificationTimeLeftChange(locationConfiguration, locationConfiguration.getTimeLeft())
            } else {
                listener.onMuteNotificationTimeLeftChange(LocationsMuteConfiguration(locationId = locationId), INVALID)
            }
        }
    }

    override fun onTimeLeftChange(millisLeft: Long) {
        // The tick's millisLeft is ignored; time left is recomputed from the stored configuration.
        notifyListeners(configuration)
    }

    companion object {
        private const val INTERVAL_SECONDS = 60L
        private const val INVALID = -1L
    }
}
