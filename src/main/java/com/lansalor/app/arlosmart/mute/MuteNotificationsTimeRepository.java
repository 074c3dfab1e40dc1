/*
 * Supplies mute durations in milliseconds: one list of choices for starting a mute and another for
 * when a mute is already active.
 */
package com.lansalor.app.arlosmart.mute;

import com.lansalor.app.arlosmart.utils.developer.muteperiod.MutePeriodDevRepository;

import java.util.ArrayList;
import java.util.List;

public class MuteNotificationsTimeRepository {
    /**
     * Computed in int arithmetic; the largest product, 3,600,000 ms per hour, fits easily, and the
     * 3- and 24-hour values are derived from the long hour constant.
     */
    public final static long PERIOD_15_MINUTES = 1000 * 60 * 15;
    public final static long PERIOD_30_MINUTES = 1000 * 60 * 30;
    public final static long PERIOD_1_HOUR = 1000 * 60 * 60;
    public final static long PERIOD_3_HOURS = PERIOD_1_HOUR * 3;
    public final static long PERIOD_24_HOURS = PERIOD_1_HOUR * 24;

    static public List<Long> getMutePeriods() {
        List<Long> periods = new ArrayList<>();
        periods.add(PERIOD_30_MINUTES);
        periods.add(PERIOD_1_HOUR);
        periods.add(PERIOD_3_HOURS);
        periods.add(PERIOD_24_HOURS);

        // For development: add extra period if available
        if (MutePeriodDevRepository.INSTANCE.isSet()) {
            // Treats the development period as minutes; the long cast comes before the
            // multiplication, so the product cannot overflow int. Inserting at index 0 puts it
            // first in the list.
            periods.add(0, (long) MutePeriodDevRepository.INSTANCE.getPeriod() * 60 * 1000);
        }

        return periods;
    }

    /**
     * Returns a new mutable list on each call; UpdateMuteNotificationsBottomSheetDialog appends to
     * it, so a shared or immutable list would not work.
     */
    static public List<Long> getUpdateMutePeriods() {
        List<Long> periods = new ArrayList<>();
        periods.add(PERIOD_15_MINUTES);

        return periods;
    }
}
