/*
 * Device card for a doorbell. setup inflates the doorbell_widget layout and tints both spinners
 * with the theme accent colour. It sends taps on the alert icon and the update spinner to the
 * OnDoorbellAlertClickListener, and taps on the rest of the card to the base class's settings
 * notification. setDoorbellInfo must run before refresh, because refresh reads the DoorbellInfo
 * without a null check; it also builds the status panel controller. refresh sets the name, derives
 * one status from the info, shows at most one of the alert icon and the two spinners, and then
 * marks the status panel active only while the doorbell is online.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;

public class DoorbellWidget extends BaseDeviceWidget {

    private static final String TAG = "DoorbellWidget";

    /**
     * Passes the tapped widget itself, so one listener can serve many doorbell cards and still
     * tell which one raised the alert.
     */
    public interface OnDoorbellAlertClickListener {
        void onDoorbellAlertClicked(DoorbellWidget doorbellWidget);
    }

    private OnDoorbellAlertClickListener mAlertListener;
    private ImageView mAlertView;
    private DoorbellInfo mDoorbellInfo;
    private TextView mNameTextView;
    /**
     * Shown while the doorbell is online but its connection state is still unknown.
     */
    private ProgressBar mProgressBar;
    /**
     * Shown while an update is in progress; it is also clickable and reports to the alert
     * listener.
     */
    private ProgressBar mUpdatingProgressBar;
    private DeviceWidgetStatusPanel statusPanel;
    private DeviceStatusPanelController statusPanelController;

    public DoorbellWidget(Context context) {
        super(context);
        setup();
    }

    public DoorbellWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DoorbellWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public void setOnDoorbellAlertClickListener(OnDoorbellAlertClickListener alertListener) {
        mAlertListener = alertListener;
    }

    private void setup() {
        View mainView = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.doorbell_widget, this,
                true);
        mNameTextView = (TextView) findViewById(R.id.doorbell_name_tv);
        mNameTextView.setTypeface(AppTypeface.BOLD);

        mProgressBar = (ProgressBar) findViewById(R.id.doorbell_progress_bar);
        // MULTIPLY with the accent colour tints the indeterminate drawable. The same colour is
        // applied to both bars so they look alike.
        mProgressBar.getIndeterminateDrawable().setColorFilter(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);
        mUpdatingProgressBar = (ProgressBar) findViewById(R.id.doorbell_updating_progress_bar);
        mUpdatingProgressBar.getIndeterminateDrawable().setColorFilter(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);
        // The lambda reads mAlertListener at tap time, so the listener may be set after setup, but
        // it must be set before the user can tap.
        mUpdatingProgressBar.setOnClickListener(v -> mAlertListener.onDoorbellAlertClicked(this));

        mAlertView = (ImageView) findViewById(R.id.doorbell_alert_icon);
        mAlertView.setOnClickListener(v -> mAlertListener.onDoorbellAlertClicked(this));

        // Taps on the card body outside the icon and spinner go through the base class's
        // settings-button notification.
        mainView.setOnClickListener(v -> notifySettingsButtonClick());

        statusPanel = findViewById(R.id.doorbell_status_panel);
    }

    @Override
    public void refresh() {
        mNameTextView.setText(mDoorbellInfo.getDeviceName());

        // Each case below sets all three indicators explicitly, so nothing shown by an earlier
        // refresh stays visible after a status change.
        DeviceStatus deviceStatus = calculateCurrentDeviceStatus();
        switch (deviceStatus) {
            case OFFLINE: {
                mAlertView.setVisibility(VISIBLE);
                mUpdatingProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;
            }

            // The break sits after the block rather than inside it, which has the same effect: no
            // fall-through into GETTING_STATUS.
            case UPDATE_IN_PROGRESS: {
                mAlertView.setVisibility(GONE);
                mUpdatingProgressBar.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
            }
            break;

            case GETTING_STATUS: {
                mAlertView.setVisibility(GONE);
                mUpdatingProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            }

            case READY_TO_WORK: {
                mAlertView.setVisibility(GONE);
                mUpdatingProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;
            }

            default: {
                break;
            }
        }
        // The controller is created in setDoorbellInfo. With a controller in place, the panel
        // follows only the online flag, not the finer status chosen above.
        if (statusPanelController != null) {
            statusPanelController.setActive(mDoorbellInfo.isOnline());
        }
    }

    public void setDoorbellInfo(DoorbellInfo mDoorbellInfo) {
        this.mDoorbellInfo = mDoorbellInfo;
        // A new controller is made on each call and bound to the new info object, so a card that
        // is reused for another doorbell does not keep driving the old one.
        statusPanelController = new DeviceStatusPanelController(statusPanel, mDoorbellInfo);
        refresh();
    }

    public DoorbellInfo getDoorbellInfo() {
        return mDoorbellInfo;
    }

    /**
     * Order decides ties. For example, an offline doorbell that also reports an update in progress
     * returns OFFLINE and shows the alert icon. A null connection state on an online, non-updating
     * doorbell means the status has not arrived yet.
     */
    private DeviceStatus calculateCurrentDeviceStatus() {
        if (!mDoorbellInfo.isOnline()) {
            return DeviceStatus.OFFLINE;
        }

        if (mDoorbellInfo.isUpdateInProgress()) {
            return DeviceStatus.UPDATE_IN_PROGRESS;
        }

        if (mDoorbellInfo.getConnectionState() == null) {
            return DeviceStatus.GETTING_STATUS;
        }

        return DeviceStatus.READY_TO_WORK;
    }

    /**
     * Both size hooks ignore their argument and return the same fixed value.
     */
    @Override
    protected int getHeightForWidth(int width) {
        return -20;
    }

    @Override
    protected int getWidthForHeight(int height) {
        return -20;
    }
}
