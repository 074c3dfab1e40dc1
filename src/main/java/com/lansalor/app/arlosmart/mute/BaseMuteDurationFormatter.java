/*
 * Turns a millisecond duration into text, choosing between an hours form and a minutes form and
 * leaving the wording to subclasses.
 */
package com.lansalor.app.arlosmart.mute;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public abstract class BaseMuteDurationFormatter
{
    public String getTextRepresentation(Context context, long milliseconds)
    {
        // Both conversions truncate: 5,400,000 ms (90 minutes) gives hours = 1 and is shown as one
        // hour, dropping 30 minutes. Only durations under one hour use minutes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);

        // Every positive hour count, one included, ends up in the hours form.
        if(hours>1)
        {
            return getTextRepresentationForHours(context, hours);
        }
        else if (hours == 0)
        {
            return getTextRepresentationForMinutes(context, minutes);
        }
        else
        {
            // returns if there is a single hour
            return getTextRepresentationForHours(context, hours);
        }
    }

    abstract String getTextRepresentationForHours(Context context, long hours);
    abstract String getTextRepresentationForMinutes(Context context, long minutes);
}
