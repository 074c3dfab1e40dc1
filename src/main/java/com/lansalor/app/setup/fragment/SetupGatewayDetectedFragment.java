/*
 * Confirms that the gateway chosen in a selection flow is online before setup continues past the
 * gateway-detected page. The gateway is looked up once when the fragment is created. Its status is
 * then checked again on start, on each matching push notification or data-model change, and on
 * Next. While the gateway is offline, Next does nothing and one alert at a time is shown.
 * Listeners are registered in onStart and removed in onStop, so updates arrive only while the page
 * is visible.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;

import com.lansalor.app.setup.flow.BaseSelectionSetupFlow;
import com.lansalor.app.setup.flow.IDeviceSelectionFlow;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.EventObject;

public class SetupGatewayDetectedFragment extends SetupInformationalFragment implements INotificationListener,
        DataModelEventClassListener {

    private BaseStation mBaseStation;
    private boolean mIsAlertShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gateway is resolved only for a BaseSelectionSetupFlow on a gatewayDetected page. In
        // any other case mBaseStation stays null and every status check passes.
        if (getSetupFlow() instanceof BaseSelectionSetupFlow
                && setupPageModel.getSetupPageType() == SetupPageType.gatewayDetected) {
            mBaseStation = DeviceUtils.getInstance().getDeviceByDeviceId(
                    ((BaseSelectionSetupFlow) getSetupFlow()).getSelectedDeviceId(), BaseStation.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SseUtils.addSSEListener(this);
        VuezoneModel.addDataModelListener(this);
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
        // Only notifications about the gateway itself, or about a smart device whose own id or
        // parent id is the gateway's, lead to a new check. isAdded and getActivity guard against
        // events that arrive after the fragment is detached.
        if (mBaseStation != null && isAdded()
                && ((notification.getGatewayDevice() != null
                && mBaseStation.getDeviceId().equals(notification.getGatewayDevice().getDeviceId()))
                || (notification.getSmartDevice() != null
                        && (mBaseStation.getDeviceId().equals(notification.getSmartDevice().getDeviceId())
                        || mBaseStation.getDeviceId().equals(notification.getSmartDevice().getParentId()))))
                && getActivity() != null) {
            getActivity().runOnUiThread(this::checkBaseStationStatus);
        }
    }

    @Override
    public void handleDataModelChange(EventObject e) {
        if (mBaseStation != null && isAdded()) {
            // The cast assumes every data-model event delivered to this listener is a
            // DataModelEventClass.
            DataModelEventClass dmec = (DataModelEventClass) e;
            if (dmec.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE
                    && dmec.getDeviceID() != null && dmec.getDeviceID().equals(mBaseStation.getDeviceId())
                    && getActivity() != null) {
                getActivity().runOnUiThread(this::checkBaseStationStatus);
            }
        }
    }

    @Override
    protected void onNextClick() {
        // Continuing is blocked while the gateway is offline. Selection flows get the gateway
        // itself; other flows simply advance.
        if (checkBaseStationStatus()) {
            if (setupFlow instanceof IDeviceSelectionFlow) {
                ((IDeviceSelectionFlow) setupFlow).onDeviceSelected(mBaseStation);
            } else {
                setupFlow.onNext();
            }
        }
    }

    /**
     * Returns true when there is no gateway to check or it is online. mIsAlertShown is cleared
     * only by the dialog's dismiss listener, so repeated notifications do not stack alerts.
     */
    private boolean checkBaseStationStatus() {
        if (mBaseStation != null
                && mBaseStation.getConnectivityStatus() != GatewayArloSmartDevice.ConnectivityStatus.online) {
            if (!mIsAlertShown) {
                AlertModel model = new AlertModel();
                model.setTitle(getString(R.string.camera_state_device_offline_due_to_bs_offline_header));
                model.setMessage(getString(R.string.camera_state_device_offline_due_to_bs_offline_text));
                model.setPositiveButton(new AlertButton(getString(R.string.general_common_ok), null));
                model.setOnDismissListener((dialog) -> mIsAlertShown = false);
                setupFlow.getFlowHandler().showDialog(model);
                mIsAlertShown = true;
            }
            return false;
        } else {
            return true;
        }
    }
}
