/*
 * Formats durations as a plain count followed by a unit string resource; exactly one hour uses its
 * own string, while 3 hours gives "3 " plus the hours label.
 */
package com.lansalor.app.arlosmart.mute;

import android.content.Context;

import com.lansalor.commonresources.R;

public class MuteDurationFormatter extends BaseMuteDurationFormatter
{
    @Override
    String getTextRepresentationForHours(Context context, long hours)
    {
        // The int is used only for the comparison; the printed number is the original long.
        int nHours = (int) hours;
        return nHours != 1? hours + " " + context.getString(R.string.settings_mute_notifications_hours):
                context.getString(R.string.settings_mute_notifications_one_hour);
    }

    @Override
    String getTextRepresentationForMinutes(Context context, long minutes)
    {
        return minutes + " " + context.getString(R.string.cwc_minutes);
    }
}
