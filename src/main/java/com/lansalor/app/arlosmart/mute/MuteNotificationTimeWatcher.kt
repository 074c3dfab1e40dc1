/*
 * Keeps a listener told how much time is left in the current account's mute window. start
 * registers for configuration changes on the current account and for account switches, then
 * evaluates the current configuration; stop removes both registrations and cancels the countdown.
 * Each evaluation may start, stop or restart a countdown that ticks once a minute, and each tick
 * reports the stored configuration's remaining time. finishMillis, not timer, marks whether a
 * countdown is active.
 */
package com.lansalor.app.arlosmart.mute

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.utils.OnTimeLeftChangeListener
import com.lansalor.app.utils.SimpleCountDownTimer
import com.lansalor.base.observable.Observer
import java.util.concurrent.TimeUnit

class MuteNotificationTimeWatcher(
    private var configuration: MuteConfiguration,
    private val listener: OnMuteNotificationTimeLeftListener) : OnTimeLeftChangeListener {

    /**
     * Handles three cases: idle and muted starts, running and unmuted stops, and running with a
     * different finish time restarts. In every other case the listener is not notified.
     */
    private val configurationChangedListener = Observer<MuteConfiguration> { muteConfiguration ->
        this.configuration = muteConfiguration
        if (!isTimerRunning() && muteConfiguration.isMuted()) {
            startTimer()
            notifyListeners(muteConfiguration)
        }
        else if (isTimerRunning() && !muteConfiguration.isMuted()) {
            stopTimer()
            notifyListeners(muteConfiguration)
        }
        else if (isTimerRunning() && muteConfiguration.finishMillis != finishMillis) {
            restartTimer()
            notifyListeners(muteConfiguration)
        }
    }

    /**
     * Re-evaluates the new account's configuration before moving the change registration to it.
     */
    private val accountChangedListener = Observer<Account> { account ->
        val muteConfiguration = account.muteConfiguration
        this.configuration = muteConfiguration
        configurationChangedListener.onChanged(muteConfiguration)
        // Moving the registration from the observed account keeps a single one on the current account.
        observedAccount?.removeMuteConfigurationChangedObserver(configurationChangedListener)
        account.addMuteConfigurationChangedObserver(configurationChangedListener)
        observedAccount = account
    }

    private var observedAccount: Account? = null

    private var timer: CountDownTimer? = null
    /**
     * Finish time of the active countdown, or INVALID (-1) when none is active.
     */
    private var finishMillis: Long = INVALID

    fun start() {
        observedAccount = Account.current()
        Account.current().addMuteConfigurationChangedObserver(configurationChangedListener)
        Account.addObserver(accountChangedListener)
        configurationChangedListener.onChanged(Account.current().muteConfiguration)
    }

    fun stop() {
        // The safe call lets stop run when no account is observed.
        observedAccount?.removeMuteConfigurationChangedObserver(configurationChangedListener)
        observedAccount = null
        Account.removeObserver(accountChangedListener)
        stopTimer()
    }

    /**
     * Ignores millisLeft and recomputes the remaining time from the stored configuration.
     */
    override fun onTimeLeftChange(millisLeft: Long) {
        notifyListeners(configuration)
    }

    private fun isTimerRunning() : Boolean {
        return finishMillis != INVALID
    }

    private fun startTimer() {
        finishMillis = configuration.finishMillis

        // The timer is created on the main looper. Until the posted block runs, timer stays null
        // while isTimerRunning already returns true.
        val target = finishMillis
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            // Skips creation if the countdown was stopped or restarted before this block ran.
            // Example: started for finish 5000, then stopped, finishMillis is -1, which is not
            // 5000, so no timer is created.
            if (finishMillis != target || timer != null) return@post
            // Counts down from the configuration's remaining time at the moment the block runs.
            timer = SimpleCountDownTimer(
                configuration.getTimeLeft(),
                TimeUnit.SECONDS.toMillis(INTERVAL_SECONDS),
                this).start()
        }
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null

        finishMillis = INVALID
    }

    private fun restartTimer() {
        stopTimer()
        startTimer()
    }

    private fun notifyListeners(configuration: MuteConfiguration) {
        listener.onMuteNotificationTimeLeftChange(configuration, configuration.getTimeLeft())
    }

    companion object {
        private const val INTERVAL_SECONDS = 60L
        private const val INVALID = -1L
    }
}
