/*
 * Lets the user pick an existing base station, or start a new one, before setting up a product
 * that attaches to it. createInstance chooses the class for the product type. getGatewayDevices
 * lists the owned, provisioned gateways that support that product, and getInitialSetupPageModel
 * picks a stub, a detected page or a selection page from how many there are. The flow's own pages
 * yield no next page. Instead, getNextSetupPageModel and the secondary action record in
 * isNewBaseStation whether a new gateway is to be added, after the parent has had the first chance
 * to supply a page.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.enums.extension.ProductTypeKt;
import com.lansalor.app.setupnew.fragments.SetupFragmentStub;
import com.lansalor.app.setupnew.fragments.SetupGatewayDetectedFragment;
import com.lansalor.app.setupnew.fragments.SetupGatewaySelectionFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.List;

public class BaseSelectionSetupFlow extends PrecedingProductSetupFlow {

	private static final String TAG = BaseSelectionSetupFlow.class.getSimpleName();

	/**
	 * True when the user goes on to add a new gateway, from the stub or from the secondary action.
	 * False when the user continues with an existing one.
	 */
	private boolean isNewBaseStation;

	public static BaseSelectionSetupFlow createInstance(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
		// Product types not listed get null, so callers must handle a missing flow.
		switch (productType) {
			case chime:
				return new ChimeBaseSelectionSetupFlow(resources, setupSessionModel, setupFlowHandler, productType);
			case doorbell:
				return new DoorBellBaseSelectionSetupFlow(resources, setupSessionModel, setupFlowHandler, productType);
			case cameras:
			case gen5Camera:
			case pro3Camera:
				return new BaseSelectionSetupFlow(resources, setupSessionModel, setupFlowHandler, productType);
			default:
				return null;
		}
	}

	protected BaseSelectionSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
		super(resources, setupSessionModel, setupFlowHandler, productType);
	}

	/*
	 * Overridden methods
	 */

	@Override
	protected SetupPageModel getInitialSetupPageModel() {
		List<BaseStation> gatewayDevices = getGatewayDevices();

		if (gatewayDevices.isEmpty()) {
			// No matching gateway: a stub page, kept out of the back stack, stands for adding one.
			return new SetupPageModel.Builder(SetupPageType.addGatewayStub, SetupFragmentStub.class)
					.setAddToBackStack(false)
					.create();
		} else if (gatewayDevices.size() == 1) {
			BaseStation baseStation = gatewayDevices.get(0);
			setSelectedDeviceId(baseStation.getDeviceId());
			// The smart hub check picks the title, description and secondary-action strings. The
			// description is formatted with the device name.
			int titleResId = baseStation.isSmartHub(baseStation.getModelId()) ? R.string.ad33b50617a07bdfc65a6c31eefe2dd5c : R.string.bs_setup_title_arlo_bs_detected;
			int descriptionResId = baseStation.isSmartHub(baseStation.getModelId()) ? R.string.ad28ff8cd325787d77372108777dfc37a : R.string.bs_setup_info_add_your_device;
			int imageResId = baseStation.getDrawableIdBig();
			int secondaryActionResId = baseStation.isSmartHub(baseStation.getModelId()) ? R.string.a02a570fe5aa1763425f69589720c78f2 : R.string.system_setup_cam_button_add_new_base_station;
			return new SetupPageModel.Builder(SetupPageType.gatewayDetected, SetupGatewayDetectedFragment.class)
					.setTitle(resources.getString(titleResId))
					.setDescription(resources.getString(descriptionResId, baseStation.getDeviceName()))
					.setImageResourceId(imageResId)
					.setButtonText(resources.getString(R.string.activity_continue))
					.setSecondaryActionText(resources.getString(secondaryActionResId))
					.setSecondaryImageResourceId(R.drawable.ic_add_green)
					.create();
		} else {
			return new SetupPageModel.Builder(SetupPageType.gatewaySelection, SetupGatewaySelectionFragment.class)
					.setTitle(resources.getString(R.string.a185e81580e85504e5eba2d23dba8bea1))
					.setDescription(resources.getString(R.string.aa41cf3f7f1abafc96983e75945e76ee3))
					.setSecondaryImageResourceId(R.drawable.ic_add_green)
					.setSecondaryActionText(resources.getString(R.string.a02a570fe5aa1763425f69589720c78f2))
					.create();
		}
	}

	@Override
	public SetupPageModel getNextSetupPageModel() {
		// The parent gets the first say. Only when it returns no page does this flow record the
		// user's choice, and it then returns null as well.
		SetupPageModel rootSetupPageModel = super.getNextSetupPageModel();

		if (rootSetupPageModel != null) {
			return rootSetupPageModel;
		} else if (currentSetupPageModel == null){
			return null;
		}

		switch (currentSetupPageModel.getSetupPageType()) {
			case addGatewayStub:
				isNewBaseStation = true;
				break;
			case gatewaySelection:
				isNewBaseStation = false;
				break;
			case gatewayDetected:
				// The preselected gateway joins the discovered list once; the contains check stops
				// a duplicate when this page is passed again.
				if (! getDiscoveredDevices().contains(getSelectedBaseStation())) {
					getDiscoveredDevices().add(getSelectedBaseStation());
				}
				isNewBaseStation = false;
				break;
		}

		return null;
	}

	@Override
	public SetupPageModel getSecondaryActionSetupPageModel() {
		if (currentSetupPageModel == null) return null;

		// Both gateway pages treat the secondary action as adding a new base station. No page is
		// returned for any page type.
		switch (currentSetupPageModel.getSetupPageType()) {
			case gatewaySelection:
			case gatewayDetected:
				isNewBaseStation = true;
		}

		return null;
	}

	@Override
	public ProductType getProductType() {
		return getInitialFollowingProductType();
	}

	@Override
	public void onDeviceSelected(ArloSmartDevice device) {
		// Devices other than BaseStation are ignored. An online gateway goes to the parent. Any
		// other status goes to showGatewayOfflineDialog, which alerts only for offline, so other
		// statuses change nothing.
		if (device instanceof BaseStation) {

			BaseStation baseStation = (BaseStation) device;

			if (baseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online) {
				super.onDeviceSelected(device);
			} else {
				showGatewayOfflineDialog(baseStation);
			}
		}
	}

	/*
	 * Public methods
	 */

	public boolean isNewBaseStation() {
		return isNewBaseStation;
	}

	public List<BaseStation> getGatewayDevices() {
		// Keeps gateways the user owns that are provisioned and whose supported devices include a
		// model id of the following product type. The null checks guard the chained capability
		// calls.
		return DeviceUtils.getInstance().getGatewayDevices()
				.filter(baseStation -> baseStation.isOwnerRole()
						&& baseStation.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
						&& baseStation.getDeviceCapabilities() != null
						&& baseStation.getDeviceCapabilities().getSupportedDevices() != null
						&& baseStation.getDeviceCapabilities().getSupportedDevices().hasAtLeastOneModelIdFrom(ProductTypeKt.getMatchingModelIds(getInitialFollowingProductType())))
				.toList();
	}

	/*
	 * Protected methods
	 */

	protected boolean showGatewayOfflineDialog(GatewayArloSmartDevice gatewayToSetup) {

		// Returns whether the alert was shown; the OK button carries no listener.
		if (! shouldShowGatewayOfflineDialog(gatewayToSetup))
			return false;

		AlertModel alertModel = new AlertModel();

		alertModel.setTitle(resources.getString(R.string.camera_state_device_offline_due_to_bs_offline_header));
		alertModel.setMessage(resources.getString(R.string.camera_state_device_offline_due_to_bs_offline_text));

		alertModel.setPositiveButton(new AlertButton(resources.getString(R.string.activity_ok), null));

		setupFlowHandler.showDialog(alertModel);

		return true;
	}

	/*
	 * Private methods
	 */

	private boolean shouldShowGatewayOfflineDialog(GatewayArloSmartDevice baseStation) {

		return baseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.offline;
	}

	@Override
	protected DiscoveryCallParameters createDiscoveryCallParameters() {
		// This flow supplies no discovery parameters.
		return null;
	}
}
