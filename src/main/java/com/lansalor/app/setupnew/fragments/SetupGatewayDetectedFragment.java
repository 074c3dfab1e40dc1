/*
 * Informational setup page about a detected gateway that will not move on while the selected base
 * station is offline. The base station is looked up in onCreate, only for a BaseSelectionSetupFlow
 * on a gatewayDetected page. Between onStart and onStop the fragment listens for SSE notifications
 * and data model changes, and it rechecks status on the UI thread when one concerns that base
 * station. checkBaseStationStatus shows an offline alert at most once until it is dismissed, and
 * it gates Next.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.BaseOrWifiSelectionSetupFlow;
import com.lansalor.app.setupnew.flow.BaseSelectionSetupFlow;
import com.lansalor.app.setupnew.flow.IDeviceSelectionFlow;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.EventObject;

public class SetupGatewayDetectedFragment extends SetupInformationalFragment implements INotificationListener, DataModelEventClassListener {

    /**
     * Null when the flow or page type does not match, or when no device has the selected id; every
     * status check then passes.
     */
    private BaseStation mBaseStation;

    /**
     * True from the moment the offline alert is shown until it is dismissed, so repeated
     * notifications do not stack dialogs.
     */
    private boolean mIsAlertShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSetupFlow() instanceof BaseSelectionSetupFlow && setupPageModel.getSetupPageType() == SetupPageType.gatewayDetected) {
            mBaseStation = DeviceUtils.getInstance().getDeviceByDeviceId(((BaseSelectionSetupFlow) getSetupFlow()).getSelectedDeviceId(), BaseStation.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SseUtils.addSSEListener(this);
        VuezoneModel.addDataModelListener(this);
        // Checking on start makes an offline base station show the alert right away rather than
        // waiting for an event.
        checkBaseStationStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        SseUtils.removeSSEListener(this);
        VuezoneModel.removeDataModelListener(this);
    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Matches when the notification's gateway is this base station, or its smart device is the
        // base station or has it as parent. isAdded and the activity null check skip events that
        // arrive while the fragment is detached.
        if (mBaseStation != null && isAdded() && ((notification.getGatewayDevice() != null && mBaseStation.getDeviceId().equals(notification.getGatewayDevice().getDeviceId())) || (notification.getSmartDevice() != null && (mBaseStation.getDeviceId().equals(notification.getSmartDevice().getDeviceId()) || mBaseStation.getDeviceId().equals(notification.getSmartDevice().getParentId()))))) {
            if(getActivity() != null)
                getActivity().runOnUiThread(this::checkBaseStationStatus);
        }
    }

    @Override
    public void handleDataModelChange(EventObject event) {
        if (mBaseStation != null && isAdded()) {
            DataModelEventClass dataModelEventClass = (DataModelEventClass) event;
            // Only BASESTATION_CHANGE events whose device id equals this base station's id trigger
            // a recheck.
            if (dataModelEventClass.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE && dataModelEventClass.getDeviceID() != null && dataModelEventClass.getDeviceID().equals(mBaseStation.getDeviceId())) {
                if(getActivity() != null)
                    getActivity().runOnUiThread(this::checkBaseStationStatus);
            }
        }
    }

    @Override
    protected void onNextClick() {
        // While the base station is offline, Next only raises the alert (if not already shown) and
        // stays on this page.
        if (checkBaseStationStatus()) {
            if (setupFlow instanceof IDeviceSelectionFlow) {
                ((IDeviceSelectionFlow) setupFlow).onDeviceSelected(mBaseStation);
            } else {
                setupFlow.getFlowHandler().onNext();
            }
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        // For a video doorbell in a BaseOrWifiSelectionSetupFlow, the user must confirm through
        // the flow's alert first; the base secondary action then runs from that alert's button
        // listener.
        if(setupFlow instanceof BaseOrWifiSelectionSetupFlow && setupFlow.getProductType() == ProductType.videoDoorbell){
            AlertModel alertModel = ((BaseOrWifiSelectionSetupFlow)setupFlow).buildAlertForNonSmartHub((dialog, which) -> SetupGatewayDetectedFragment.super.onSecondaryActionClick());
            setupFlow.getFlowHandler().showDialog(alertModel);
        } else {
            super.onSecondaryActionClick();
        }
    }

    /**
     * Returns true when there is no base station or its status is online; any other status returns
     * false.
     */
    private boolean checkBaseStationStatus() {
        if (mBaseStation != null) {
            if (mBaseStation.getConnectivityStatus() != GatewayArloSmartDevice.ConnectivityStatus.online) {
                if (!mIsAlertShown) {
                    AlertModel alertModel = new AlertModel();
                    alertModel.setTitle(getString(R.string.camera_state_device_offline_due_to_bs_offline_header));
                    alertModel.setMessage(getString(R.string.camera_state_device_offline_due_to_bs_offline_text));
                    alertModel.setPositiveButton(new AlertButton(getString(R.string.activity_ok), null));
                    // Clearing the flag on dismiss lets a later offline check show the alert
                    // again.
                    alertModel.setOnDismissListener((dialog) -> {
                        mIsAlertShown = false;
                    });
                    setupFlow.getFlowHandler().showDialog(alertModel);
                    mIsAlertShown = true;
                }
                return false;
            }
        }
        return true;
    }
}
