/*
 * Passes a CountDownTimer's remaining time to a listener as whole minutes plus leftover seconds,
 * and signals the end with -1, -1. Without a listener both callbacks do nothing.
 */
package com.lansalor.app.utils;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public abstract class SirenCountDownTimer extends CountDownTimer {

    private SirenCountDownTimerListener mListener;

    public SirenCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setSirenCountDownTimerListener(SirenCountDownTimerListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener == null)
            return;
        long minus = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        // These are the seconds left after whole minutes: 125500 ms gives 2 minutes and 125 - 120
        // = 5 seconds.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
        mListener.onTick(minus, seconds);
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onTick(-1, -1);
        }
    }

    /**
     * Returns this so creation, listener setup and start can be chained.
     */
    public SirenCountDownTimer startTimer() {
        super.start();
        return this;
    }

    public interface SirenCountDownTimerListener {
        void onTick(long minus, long seconds);
    }


}
