package com.lansalor.app.settings.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.ScrollViewBlocker;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Abstract class for common behaviour and widgets in all device cards.
 */
public abstract class DeviceCardFragment<V extends ArloSmartDevice> extends CommonFlowBaseFragment implements ScrollViewBlocker {

    private BlockableScrollView scrollView;
    private ArloTextView statusTextView;
    private View statusPanelContainer;
    private DeviceStatusPanelController statusPanelController;
    private FrameLayout fragmentContainer;

    /**
     * OK is the only status that hides the status text and activates the status panel.
     */
    public enum Status {CONNECTING, OFFLINE, UPDATING, OK}

    private V device;
    public DeviceCardFragment() {
        super(R.layout.fragment_device_card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The subclass looks the device up. The device stays null when there are no arguments
            // or the lookup finds nothing.
            device = findDevice(arguments);
        }

        if (device == null) {
            // Without a device the card closes itself instead of showing.
            delayedFinish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout deviceContainer = v.findViewById(R.id.device_card_widget_container);
        // The subclass widget goes into the base layout's container. This runs before the shared
        // views are looked up.
        onCreateDeviceWidget(inflater, deviceContainer);
        statusTextView = v.findViewById(R.id.device_card_status_textview);
        statusPanelContainer = v.findViewById(R.id.device_card_sensor_container);
        fragmentContainer = v.findViewById(R.id.device_card_fragment_container);
        scrollView = v.findViewById(R.id.device_card_scrollview);
        DeviceCardStatusPanel statusPanel = v.findViewById(R.id.device_card_status_panel);
        // The controller takes the device resolved in onCreate, which the fragment lifecycle runs
        // before this method.
        statusPanelController = new DeviceStatusPanelController(statusPanel, device);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first refresh runs once the status views exist. Later refreshes come from matching
        // notifications.
        refresh();
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);
        toolbar.setTitle(device.getDeviceName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is paired with removal in onStop, so notifications arrive only while the
        // fragment is started.
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SseUtils.removeSSEListener(this);
    }

    /**
     * Updates all widgets according to the status of the device.
     */
    protected void refresh() {
        Status status = getStatus();
        refreshStatus(status);
        refreshStateIcons(status);
    }

    /**
     * Updates the status text according to the status.
     * @param status the status of the device.
     */
    protected void refreshStatus(Status status) {
        switch (status) {
            case OFFLINE:
                statusTextView.setText(getString(R.string.status_label_offline));
                statusTextView.setVisibility(View.VISIBLE);
                break;
            case UPDATING:
                statusTextView.setText(getString(com.lansalor.commonresources.R.string.app_tv_cam_state_fw_update_in_progress));
                statusTextView.setVisibility(View.VISIBLE);
                break;
            case CONNECTING:
                statusTextView.setText(getString(com.lansalor.commonresources.R.string.status_label_getting_status));
                statusTextView.setVisibility(View.VISIBLE);
                break;
            // OK ends up here. It hides the status text.
            default:
                statusTextView.setVisibility(View.GONE);

        }
    }

    /**
     * Updates the status panel widgets according to the status of the device.
     * @param status the status of the device.
     */
    protected void refreshStateIcons(Status status) {
        statusPanelController.setActive(status == Status.OK);
    }

    /**
     * Displays a fragment in the fragment container.
     * @param fragment the fragment to display.
     */
    protected void displayFragment(Fragment fragment, String tag) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.device_card_fragment_container, fragment, tag)
                .commit();
    }

    /**
     * @see com.lansalor.app.utils.ScrollViewBlocker
     */
    @Override
    public void requestScrollViewBlock(String tag) {
        // The tag is ignored, so blocks are not counted. A single release enables scrolling again,
        // however many blocks were requested.
        scrollView.setScrollable(false);
    }

    /**
     * @see com.lansalor.app.utils.ScrollViewBlocker
     */
    @Override
    public void releaseScrollViewBlock(String tag) {
        scrollView.setScrollable(true);
    }

    /**
     * Method that must return the current status of the device. The status will be used to update the status
     * text and the status widgets.
     */
    protected abstract Status getStatus();

    /**
     * Method that must find the device that will be represented by this fragment.
     */
    protected abstract V findDevice(Bundle arguments);

    /**
     * Abstract method to display in the top of the card.
     * @param inflater the inflater for easy adding.
     * @param container the widget container.
     */
    protected abstract void onCreateDeviceWidget(LayoutInflater inflater, FrameLayout container);

    /**
     * Set the fragment container visible or not.
     * @param visible true to show it, false to hide it.
     */
    protected void setFragmentContainerVisible(boolean visible) {
        fragmentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected V getDevice() {
        return device;
    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Notifications can arrive after the fragment is detached. With no activity there is
        // nothing to post the refresh to.
        if (getActivity() == null) {
            return;
        }

        // The cast means every notification delivered here must be a DeviceNotification. Any other
        // type throws.
        DeviceNotification deviceNotification = (DeviceNotification) notification;
        // Refreshes when the notification names this device, either by its smart device or by
        // unique id. It also refreshes when the notification's gateway device id equals this
        // device's parent id.
        if ((deviceNotification.getSmartDevice() != null
                && deviceNotification.getSmartDevice().getUniqueId().equals(getDevice().getUniqueId()))
                || deviceNotification.getUniqueId() != null && deviceNotification.getUniqueId().equals(getDevice().getUniqueId())
                || deviceNotification.getGatewayDevice() != null
                && deviceNotification.getGatewayDevice().getDeviceId().equals(getDevice().getParentId())) {
            // Notifications may arrive off the main thread, so the view update is posted to the UI
            // thread.
            getActivity().runOnUiThread(this::refresh);
        }
    }
}
