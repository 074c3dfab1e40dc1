/*
 * The view contract that the mute presenters drive: items are durations in milliseconds, and the
 * selected one comes back through onOptionClicked.
 */
package com.lansalor.app.arlosmart.mute;

import com.lansalor.base.clean.ui.BaseView;

import java.util.List;

public interface MuteNotificationView extends BaseView {
    void setItems(List<Long> values);
    void startWaitDialog();
    void stopWaitDialog();
    void finish();

    void setOnOptionClickedListener(OnOptionClickedListener o);

    interface OnOptionClickedListener {
        void onOptionClicked(long timerValue);
    }
}
