/*
 * Formats mute durations as "add" phrases by inserting the count into a format string resource;
 * the base class decides whether hours or minutes are used.
 */
package com.lansalor.app.arlosmart.mute;

import android.content.Context;

import com.lansalor.commonresources.R;

public class AddMuteDurationFormatter extends BaseMuteDurationFormatter
{
    @Override
    String getTextRepresentationForHours(Context context, long hours)
    {
        return String.format(context.getString(R.string.settings_mute_notification_add_n_hours), hours);
    }

    @Override
    String getTextRepresentationForMinutes(Context context, long minutes)
    {
        return String.format(context.getString(R.string.settings_mute_notification_add_n_minutes), minutes);
    }
}
