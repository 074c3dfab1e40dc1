/*
 * Offers the starting mute periods. On a pick it shows a wait dialog, asks MuteNotificationClient
 * to mute for that many milliseconds, then hides the dialog and closes the sheet.
 */
package com.lansalor.app.arlosmart.mute;

import java.util.List;

import kotlin.Unit;

public class SetMuteNotificationsPresenter extends BaseMuteNotificationsPresenter<MuteNotificationView> {
    @Override
    protected List<Long> getTimePeriods() {
        return MuteNotificationsTimeRepository.getMutePeriods();
    }

    @Override
    public void onOptionClicked(long timerValue) {
        getView().startWaitDialog();
        MuteNotificationClient muteNotificationClient = new MuteNotificationClient();
        muteNotificationClient.muteFor(timerValue, (success, errorCode) -> {
            // The view may have been unbound before the callback runs, hence the null check;
            // success and errorCode are not read, so either outcome closes the sheet.
            MuteNotificationView view = getView();
            if (view != null) {
                view.stopWaitDialog();
                view.finish();
            }
            return Unit.INSTANCE;
        });
    }
}
