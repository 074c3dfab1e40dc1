/*
 * The sheet shown while notifications are muted. Its title shows the remaining mute time, duration
 * rows use the "add" wording, and an extra unmute row comes last. The sentinel ACTION_UNMUTE is
 * appended to the items, rendered by createItem as the unmute label, and routed by onItemClick to
 * the unmute listener instead of the duration listener.
 */
package com.lansalor.app.arlosmart.mute;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lansalor.app.arlosmart.mute.format.MuteRemainingTimeFormat;
import com.lansalor.commonresources.R;

import java.util.List;

public class UpdateMuteNotificationsBottomSheetDialog extends BaseMuteNotificationsBottomSheetDialog implements UnmuteNotificationView {

    /**
     * Sentinel value; the repository's durations are all positive, so it cannot match a real
     * duration.
     */
    private final static long ACTION_UNMUTE = -1;
    private long timeRemaining;
    /**
     * Initialized after the base constructor returns, when getContext is already available.
     */
    private MuteRemainingTimeFormat timeFormat = new MuteRemainingTimeFormat(getContext());
    private OnUnmuteOptionClickedListener onUnmuteOptionClickedListener;

    UpdateMuteNotificationsBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    String getTitle() {
        // timeRemaining is 0 until setTimeRemaining is called, so the title built in onCreate
        // formats 0 unless the presenter sets a value first.
        return getContext().getString(R.string.muteRemainingTitle, timeFormat.format(timeRemaining));
    }

    @Override
    BaseMuteNotificationsPresenter createPresenter() {
        return new UpdateMuteNotificationsPresenter();
    }

    @Override
    public void setTimeRemaining(long timeMs) {
        timeRemaining = timeMs;
        refreshTitle();
    }

    private void refreshTitle() {
        setTitleString(getTitle());
    }

    @Override
    public void setItems(List<Long> items) {
        // Modifies the caller's list, for example [900000] becomes [900000, -1]; an unmodifiable
        // list would throw UnsupportedOperationException.
        items.add(ACTION_UNMUTE);
        super.setItems(items);
    }

    @Override
    void onItemClick(long itemMs) {
        if (itemMs == ACTION_UNMUTE) {
            if (onUnmuteOptionClickedListener != null) {
                onUnmuteOptionClickedListener.onUnmuteOptionClicked();
            }
        } else {
            super.onItemClick(itemMs);
        }
    }

    @Override
    public void setOnUnmuteOptionClickedListener(OnUnmuteOptionClickedListener onUnmuteOptionClickedListener) {
        this.onUnmuteOptionClickedListener = onUnmuteOptionClickedListener;
    }

    @Override
    MuteNotificationItem createItem(long item, boolean asAdding) {
        if (item == ACTION_UNMUTE) {
            return new MuteNotificationItem(getContext().getString(R.string.unmuteOptionTitle));
        } else {
            // Forces asAdding to true, so 900,000 ms is rendered with the add-minutes string.
            return super.createItem(item, true);
        }
    }
}
