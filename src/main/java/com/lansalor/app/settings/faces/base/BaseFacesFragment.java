/*
 * Base fragment for face settings screens that adds a short-lived top notification banner and
 * theme color lookups on top of the settings view fragment. Once the parent has inflated the view,
 * the subclass's layout descriptor gives the id used to find the banner. showTopNotification fills
 * and shows the banner, then schedules a Timer that hides it on the UI thread 1500 ms later. The
 * timer field is shared with onStop, which cancels any pending hide and hides the banner at once.
 */
package com.lansalor.app.settings.faces.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.faces.models.SetupTopNotificationLayout;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFacesFragment extends BaseSettingsViewFragment
        implements BaseFaceView {

    private ArloTextView topNotification;

    /**
     * Holds the single pending hide timer. It is replaced on each new notification and cleared on
     * stop.
     */
    private Timer notificationTimer;

    public BaseFacesFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run after the parent inflates, because the banner is looked up inside the returned
        // view.
        setupTopNotificationView(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (topNotification != null) {
            topNotification.setVisibility(View.GONE);
        }
        if (notificationTimer != null) {
            notificationTimer.cancel();
            notificationTimer = null;
        }
    }

    @Override
    public void showTopNotification(int backgroundColorAttribute, String text) {
        if (topNotification != null) {
            topNotification.setText(text);
            topNotification.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), backgroundColorAttribute));
            topNotification.setVisibility(View.VISIBLE);
            // Cancelling the earlier timer restarts the countdown. A second notification shown
            // 1000 ms after the first stays up the full 1500 ms, rather than vanishing 500 ms
            // later.
            if (notificationTimer != null) {
                notificationTimer.cancel();
                notificationTimer = null;
            }
            notificationTimer = new Timer();
            notificationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so the hide is posted to the activity's UI
                    // thread. A fragment with no activity skips the hide.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> topNotification.setVisibility(View.GONE));
                    }
                }
            }, 1500);
        }
    }

    /**
     * Subclasses may return null when the screen has no banner. The banner field then stays null
     * and showTopNotification does nothing.
     */
    public abstract SetupTopNotificationLayout getSetupTopNotificationView();

    private void setupTopNotificationView(View view) {
        SetupTopNotificationLayout setupTopNotificationLayout = getSetupTopNotificationView();
        if (setupTopNotificationLayout != null) {
            topNotification = view.findViewById(setupTopNotificationLayout.topNotificationXmlId);
        }
    }

    @Override
    public int getColorFromAttr(int attr) {
        return AttrUtil.getColorFromAttr(getContext(), attr);
    }

    @Override
    public int getColorIdFromAttr(int attr) {
        // Returns the resource id the attribute points to, not the resolved color value that
        // getColorFromAttr returns.
        return AttrUtil.getResourceFromAttr(getContext(), attr);
    }
}
