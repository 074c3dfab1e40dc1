/*
 * Presenter for a screen where the user extends or ends an active notification mute. On bind it
 * shows the time left from the current account's mute configuration, registers itself as the
 * unmute-option listener and builds a time watcher. The watcher runs only while the view is
 * visible, and its callbacks are posted to the main looper so the countdown label changes on the
 * UI thread. Both option clicks show a wait dialog, send a request through MuteNotificationClient,
 * and close the view when the reply arrives.
 */
package com.lansalor.app.arlosmart.mute;

import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.account.Account;
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;

import java.util.List;

import kotlin.Unit;

public class UpdateMuteNotificationsPresenter extends BaseMuteNotificationsPresenter<UnmuteNotificationView>
        implements UnmuteNotificationView.OnUnmuteOptionClickedListener, OnMuteNotificationTimeLeftListener {

    /**
     * Main-looper handler for countdown updates; unbind removes every queued one so none runs
     * against a detached view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MuteNotificationTimeWatcher timeWatcher;

    @Override
    public void bind(UnmuteNotificationView view) {
        super.bind(view);
        MuteConfiguration muteConfiguration = Account.current().getMuteConfiguration();
        getView().setTimeRemaining(muteConfiguration.getTimeLeft());
        getView().setOnUnmuteOptionClickedListener(this);
        // The watcher is created but not started here; onViewVisible starts it, so bind must come
        // before the view becomes visible.
        timeWatcher = new MuteNotificationTimeWatcher(muteConfiguration, this);
    }

    @Override
    public void unbind() {
        super.unbind();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected List<Long> getTimePeriods() {
        return MuteNotificationsTimeRepository.getUpdateMutePeriods();
    }

    @Override
    public void onOptionClicked(long duration) {
        MuteNotificationClient client = new MuteNotificationClient();

        getView().startWaitDialog();
        // The reply closes the screen whether or not success is true; the view may be gone by
        // then, hence the null check.
        client.muteExtend(duration, (success, unmuteNotifications) -> {
            UnmuteNotificationView view = getView();
            if (view != null) {
                view.stopWaitDialog();
                view.finish();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onUnmuteOptionClicked() {
        MuteNotificationClient client = new MuteNotificationClient();

        getView().startWaitDialog();
        client.unmute((success, unmuteNotifications) -> {
            UnmuteNotificationView view = getView();
            if (view != null) {
                view.stopWaitDialog();
                view.finish();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewVisible() {
        super.onViewVisible();
        timeWatcher.start();
    }

    @Override
    public void onViewInvisible() {
        super.onViewInvisible();
        timeWatcher.stop();
    }

    @Override
    public void onMuteNotificationTimeLeftChange(MuteConfiguration muteConfiguration, long timeLeftMillis) {
        // Posting keeps setTimeRemaining on the UI thread whichever thread the watcher calls from.
        handler.post(() -> {
            UnmuteNotificationView view = getView();
            if (view != null) {
                view.setTimeRemaining(timeLeftMillis);
            }
        });
    }
}
