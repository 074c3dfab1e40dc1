/*
 * Device widget for a chime that shows its name and at most one of three indicators: an alert
 * icon, an update spinner or a status spinner. setChimeInfo stores the chime, builds a status
 * panel controller for it and calls refresh. refresh derives a single status from the chime and
 * toggles the indicators to match. refresh reads the chime without checking for null, so
 * setChimeInfo must come before any refresh. Taps on the alert icon or the update spinner go to
 * the alert listener, and taps elsewhere on the widget go to the base class's settings
 * notification.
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
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;

public class ChimeWidget extends BaseDeviceWidget {

    private static final String TAG = "ChimeWidget";

    private TextView mNameTextView;
    private ImageView mAlertView;
    private ProgressBar mUpdatingProgressBar;
    private ProgressBar mProgressBar;
    private OnChimeAlertClickListener mAlertListener;
    private ChimeInfo mChimeInfo;
    private DeviceWidgetStatusPanel statusPanel;
    private DeviceStatusPanelController statusPanelController;

    public ChimeWidget(Context context) {
        super(context);
        setup();
    }

    public interface OnChimeAlertClickListener {
        void onChimeAlertClicked(ChimeWidget chimeWidget);
    }

    public ChimeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ChimeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public void setOnChimeAlertClickListener(OnChimeAlertClickListener listener) {
        mAlertListener = listener;
    }

    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.chime_widget, this, true);

        mNameTextView = (TextView) findViewById(R.id.chime_name_tv);
        mNameTextView.setTypeface(AppTypeface.BOLD);

        mAlertView = findViewById(R.id.chime_alert_icon);
        // The alert icon and the update spinner both send this widget to the alert listener, which
        // is called without a null check, so it must be set before the user can tap.
        mAlertView.setOnClickListener(view -> mAlertListener.onChimeAlertClicked(ChimeWidget.this));

        mUpdatingProgressBar = findViewById(R.id.chime_updating_progress_bar);
        // Tints the spinner with the theme's accent color; MULTIPLY blends that color into the
        // drawable's pixels.
        mUpdatingProgressBar.getIndeterminateDrawable().setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);
        mUpdatingProgressBar.setOnClickListener(view -> mAlertListener.onChimeAlertClicked(ChimeWidget.this));

        mProgressBar = findViewById(R.id.chime_progress_bar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);

        statusPanel = findViewById(R.id.chime_status_panel);

        // With attachToRoot true, inflate returns this widget itself, so a tap anywhere outside
        // the child views that handle their own clicks opens settings.
        rootView.setOnClickListener(v -> notifySettingsButtonClick());
    }

    @Override
    public void refresh() {
        mNameTextView.setText(mChimeInfo.getDeviceName());

        DeviceStatus deviceStatus = calculateCurrentDeviceStatus();

        // Each status shows exactly one indicator, except READY_TO_WORK, which hides all three.
        switch (deviceStatus) {
            case UPDATE_AVAILABLE:
            case OFFLINE:
                mAlertView.setVisibility(VISIBLE);
                mUpdatingProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;
            case READY_TO_WORK:
                mAlertView.setVisibility(GONE);
                mUpdatingProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;
            case GETTING_STATUS:
                mAlertView.setVisibility(GONE);
                mUpdatingProgressBar.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case UPDATE_IN_PROGRESS:
                mAlertView.setVisibility(GONE);
                mUpdatingProgressBar.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                break;
        }
        // The controller exists only after setChimeInfo, and it marks the panel active exactly
        // when the chime is online.
        if (statusPanelController != null) {
            statusPanelController.setActive(mChimeInfo.isOnline());
        }
    }

    public void setChimeInfo(ChimeInfo chime) {
        this.mChimeInfo = chime;
        // A new controller is built on each call so the panel follows the chime just set.
        statusPanelController = new DeviceStatusPanelController(statusPanel, mChimeInfo);
        refresh();
    }

    public ChimeInfo getChimeInfo() {
        return mChimeInfo;
    }

    /**
     * Checks run in priority order: offline wins over any update flag, and an available update
     * wins over one in progress. For example, an offline chime with an update available reports
     * OFFLINE. A missing connection state means the status is still being fetched.
     */
    private DeviceStatus calculateCurrentDeviceStatus() {
        if (!mChimeInfo.isOnline())             return DeviceStatus.OFFLINE;
        if (mChimeInfo.isUpdateAvailable())     return DeviceStatus.UPDATE_AVAILABLE;
        if (mChimeInfo.isUpdateInProgress())    return DeviceStatus.UPDATE_IN_PROGRESS;
        if (mChimeInfo.getConnectionState() == null)    return DeviceStatus.GETTING_STATUS;

        return DeviceStatus.READY_TO_WORK;
    }

    @Override
    protected int getWidthForHeight(int height) {
        return -20;
    }

    @Override
    protected int getHeightForWidth(int width) {
        return -20;
    }
}
