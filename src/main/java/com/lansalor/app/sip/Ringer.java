/*
 * Plays a ringtone and a repeating vibration according to the phone's ringer mode, and stops both
 * on request. The constructor resolves the ringtone and system services once; startRinging and
 * stopRinging reuse them, and stopRinging must be called to end the vibration, which otherwise
 * repeats.
 */
package com.lansalor.app.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.lansalor.logger.ArloLog;

public class Ringer {
    private static final String TAG = Ringer.class.getSimpleName();

    /**
     * Vibrator timings in milliseconds: the first value is the pause before vibrating, then on and
     * off durations alternate, e.g. wait 200, buzz 400, pause 200, buzz 400.
     */
    private static final long[] DEFAULT_VIBRATION_PATTERN = { 200, 400, 200, 400, 100, 100, 100, 100, 100, 400 };

    private Context mContext;

    private Ringtone ringtone;
    private Vibrator vibrator;
    private AudioManager audioManager;
    private Uri ringtoneUri;
    private long[] vibrationPattern;

    public Ringer(Context context) {
        this(context, getRingtoneUri(), DEFAULT_VIBRATION_PATTERN);
    }

    public Ringer(Context context, @Nullable Uri customRingtoneUri, long[] vibrationPattern) {
        this.mContext = context;
        ringtoneUri = customRingtoneUri;
        this.vibrationPattern = vibrationPattern;

        // With no URI the ringtone stays null, so only vibration is used.
        if (customRingtoneUri != null) {
            ringtone = RingtoneManager.getRingtone(mContext, customRingtoneUri);
        }

        vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startRinging() {
        switch (audioManager.getRingerMode()) {
            // Normal mode falls through into the vibrate case, so it rings and vibrates; vibrate
            // mode only vibrates; silent mode does neither.
            case AudioManager.RINGER_MODE_NORMAL:
                ArloLog.d(TAG, "startRinging: Ringtone + Vibration");
                if (ringtone != null) {
                    ringtone.play();
                }
                // no break
            case AudioManager.RINGER_MODE_VIBRATE:
                ArloLog.d(TAG, "startRinging: Vibrate only");
                // Repeat index 0 restarts the pattern from its first entry, so vibration continues
                // until stopRinging cancels it.
                vibrator.vibrate(vibrationPattern, 0);
                break;
            default:
                ArloLog.d(TAG, "startRinging: Can't ringing because phone in silent mode");
                break;
        }
    }

    public void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
        }

        vibrator.cancel();
    }

    private static Uri getRingtoneUri() {
        Uri ringtoneUri = null;

        try {
            ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI;
        } catch (Exception e) {
            ArloLog.e(TAG, "Unable to get ringtone URI", e);
        }

        return ringtoneUri;
    }
}
