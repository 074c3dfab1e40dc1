/*
 * Runs the Arlo Q setup pages again to move an existing camera, named by uniqueId, onto a
 * different Wi‑Fi network. It reuses the parent flow's page sequence but changes the start, the
 * Wi‑Fi step and the end. startDiscovery builds a CameraChangeNetworkController that waits for the
 * camera to join the chosen SSID, then calls onNext. getNextSetupPageModel reads that controller's
 * result on the discovery page and shows either a failure page or a success page. The success page
 * ends the sequence.
 */
package com.lansalor.app.setup.camera.q;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.CameraChangeNetworkController;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupNewBaseFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;

import kotlin.Unit;

public class ArloQChangeNetworkFlow extends ArloQSetupFlow
{
	/**
	 * Identifies the camera being moved. It is used for the start-page check, the camera lookup
	 * and the discovery parameters, and may be null.
	 */
	private String uniqueId;
	/**
	 * Created lazily by startDiscovery and kept for later calls. The discovery case of
	 * getNextSetupPageModel reads its result.
	 */
	private CameraChangeNetworkController changeNetworkController;
	
	public ArloQChangeNetworkFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler flowHandler, String uniqueId) {
		super(resources, setupSessionModel, flowHandler);
		
		this.uniqueId = uniqueId;
	}
	
	@Override
	public SetupPageModel getNextSetupPageModel() {
		SetupPageModel setupPageModel = null;
		
		if (currentSetupPageModel != null) {
			SetupPageType setupPageType = currentSetupPageModel.getSetupPageType();
			
			switch (setupPageType)
			{
			case discovery:
				SetupPageModel.Builder setupPageModelBuilder = null;
				
				// Needs startDiscovery to have run first, because this field starts out null. Any
				// result other than Success, including no result yet, leads to the failure page.
				if(changeNetworkController.getChangeNetworkResult() != CameraChangeNetworkController.ChangeNetworkResult.Success)
				{
					// The parent maps discoveryFailed back to the connection type page, so "search
					// again" restarts from the connection type choice.
					setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.discoveryFailed,
                            SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_error_aq_couldnt_connect))
                            .setContentDescription(resources.getString(R.string.auto_could_not_connect))
                            .setAnimationResourceId(Integer.valueOf(R.raw.anim_search_negative))
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue));

				}else {

                    setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.connectNetworkSuccess,
                            SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_tittle_q_successfully_connected))
                            .setContentDescription(resources.getString(R.string.auto_connected_to_network))
                            .setAnimationResourceId(Integer.valueOf(R.raw.anim_search_positive))
                            .setButtonText(resources.getString(R.string.bridge_setup_button_finish))
                            .setButtonContentDescription(resources.getString(R.string.auto_finish));


				}
				setupPageModel = setupPageModelBuilder.create();
				break;
			case connectNetworkSuccess:
                // Success is the final page, and this flow returns no page after it.
                setupPageModel = null;
                break;
			case powerDevice:
				// Unlike the parent, the Wi‑Fi branch goes straight to the password page without
				// checking whether the phone has Wi‑Fi.
				if(getConnectionType() == ConnectionType.wifi) {
					setupPageModel = getWiFiSetupPageModel();
				} else {
					setupPageModel = getLEDLightSetupPageModel();
				}
				break;
			default:
				setupPageModel = super.getNextSetupPageModel();
				break;
			}
		} else {
			setupPageModel = super.getNextSetupPageModel();
		}
		
		return setupPageModel;
	}
	
	@Override
    protected SetupPageModel getInitialSetupPageModel() {
		if (uniqueId != null) {
			ArloSmartDevice dev = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ArloSmartDevice.class);
			// Only a known arloq device skips the type choice. Wi‑Fi is set before
			// getStartSetupPageModel because that method switches on the connection type, so it
			// yields the powerDevice page.
			if (dev != null && dev.getDeviceType() == DEVICE_TYPE.arloq) {
				setConnectionType(ConnectionType.wifi);
				return super.getStartSetupPageModel();
			} else {
				return super.getInitialSetupPageModel();
			}
		} else {
			return super.getInitialSetupPageModel();
		}
	}
	
	@Override
	public void startDiscovery(OperationCallback callback) {
		if (changeNetworkController == null) {
			changeNetworkController = new CameraChangeNetworkController();
		}
		
		CameraInfo cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);
		// The callback ignores the connected flag and always advances. The next page then depends
		// only on the controller's result.
		changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, getSsid(), connected -> { onNext(); return Unit.INSTANCE; });
		
		if (callback != null) {
			// Reports success right away, which means only that the wait has started, not that the
			// camera has connected.
			callback.onComplete(true, null);
		}
	}
	
	@Override
	public void stopDiscovery(OperationCallback callback) {
		// The null check lets stopDiscovery run before any startDiscovery.
		if (changeNetworkController != null) {
			changeNetworkController.cancel();
		}
		
		if (callback != null) {
			callback.onComplete(true, null);
		}
	}
	
	@Override
	protected DiscoveryCallParameters createDiscoveryCallParameters() {
		// Discovery targets this one camera by uniqueId instead of the parent's set of model ids.
		return new DiscoveryCallParameters(uniqueId);
	}
	
	@Override
	public Class<? extends SetupNewBaseFragment> getWiFiPasswordFragment() {
		// The parent's getWiFiSetupPageModel builds its password page from this class, so this
		// flow shows the change-password fragment there.
		return ChangeWiFiPasswordFragment.class;
	}
	
	@Override
	public AccountClientFlow getAccountClientFlow() {
		return null;
	}
}
