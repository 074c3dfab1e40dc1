/*
 * Extends gateway selection with a fallback to a Wi-Fi setup path, tracked in flowType. On start
 * it counts eligible gateways: none switches to wifi and offers no page, one is preselected and
 * shown on a detected page, and several give a selection page. In wifi mode getNextSetupPageModel
 * returns null, and the secondary action on either gateway page switches to wifi. Choosing a
 * device switches back to base before the parent checks it.
 */
package com.lansalor.app.setupnew.flow;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupGatewayDetectedFragment;
import com.lansalor.app.setupnew.fragments.SetupGatewaySelectionFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.List;

public class BaseOrWifiSelectionSetupFlow extends BaseSelectionSetupFlow implements IDeviceSelectionFlow {

	public enum FlowType {
		base, wifi
	}

	private static final String TAG = BaseOrWifiSelectionSetupFlow.class.getSimpleName();

	/**
	 * Starts as base. Only getInitialSetupPageModel and the secondary action set wifi, and
	 * onDeviceSelected sets it back to base.
	 */
	private FlowType flowType = FlowType.base;

	public FlowType getFlowType() {
		return flowType;
	}

	public BaseOrWifiSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
		super(resources, setupSessionModel, setupFlowHandler, productType);
	}

	/*
	 * Overridden methods
	 */

	@Override
	protected SetupPageModel getInitialSetupPageModel() {
		List<BaseStation> gatewayDevices = getGatewayDevices();
		// The parent shows an add-gateway stub for an empty list; here an empty list means no
		// gateway page at all.
		if (gatewayDevices.isEmpty()) {
			flowType = FlowType.wifi;
			return null;
		} else if (gatewayDevices.size() == 1) {
			BaseStation baseStation = gatewayDevices.get(0);
			// Preselecting the only gateway means the detected page asks the user for no choice.
			setSelectedDeviceId(baseStation.getDeviceId());
			int imageResId = baseStation.getDrawableIdBig();
			return new SetupPageModel.Builder(SetupPageType.gatewayDetected, SetupGatewayDetectedFragment.class)
					.setTitle(resources.getString(R.string.ad33b50617a07bdfc65a6c31eefe2dd5c))
					.setDescription(resources.getString(R.string.a6acca3a76d0c1f81b268d88f7b1a9f59, baseStation.getDeviceName()))
					.setImageResourceId(imageResId)
					.setButtonText(resources.getString(R.string.activity_continue))
					.setSecondaryActionText(resources.getString(R.string.ade1d251ff52f2fcb2ad2e50ddd97ac7d))
					.create();
		} else {
			return new SetupPageModel.Builder(SetupPageType.gatewaySelection, SetupGatewaySelectionFragment.class)
					.setTitle(resources.getString(R.string.a795d6b0a809a64cab9a41d3b8a29005b))
					.setSecondaryActionText(resources.getString(R.string.ade1d251ff52f2fcb2ad2e50ddd97ac7d))
					.create();
		}
	}

	@Override
	public void onDeviceSelected(ArloSmartDevice device) {
		flowType = FlowType.base;
		super.onDeviceSelected(device);
	}

	@Override
	public SetupPageModel getNextSetupPageModel() {
		if (flowType == FlowType.wifi) {
			return null;
		} else {
			return super.getNextSetupPageModel();
		}
	}

	@Override
	public SetupPageModel getSecondaryActionSetupPageModel() {
		// Returns null for every page, and on the two gateway pages it also switches to the wifi
		// path. The parent's version is not called, so its isNewBaseStation update does not happen
		// here.
		switch (currentSetupPageModel.getSetupPageType()) {
			case gatewayDetected:
			case gatewaySelection:
				flowType = FlowType.wifi;
				return null;
		}

		return null;
	}

	/*
	 * Public methods
	 */

	public AlertModel buildAlertForNonSmartHub(DialogInterface.OnClickListener listener) {
		AlertModel alertModel = new AlertModel();

		alertModel.setTitle(resources.getString(R.string.ade1d251ff52f2fcb2ad2e50ddd97ac7d));
		alertModel.setMessage(resources.getString(R.string.aede96c444d6797848cb335f43bbbc92b));
		// The positive button runs the caller's listener; the cancel button gets no listener.
		alertModel.setPositiveButton(new AlertButton(resources.getString(R.string.activity_continue), listener));
		alertModel.setNegativeButton(new AlertButton(resources.getString(R.string.activity_cancel), null));

		return alertModel;
	}
}
