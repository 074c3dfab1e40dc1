/*
 * Picks the bridge that a new light will join. The first page depends on how many bridges are
 * available for light setup. Exactly one gives a bridge-detected page that names it; any other
 * count gives a page listing bridges to choose from. Both pages offer adding a new bridge as the
 * secondary action. The choice is kept as a serial number for later steps to read through
 * getSerialNumber, and then the handler advances.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupBridgeDetectedFragment;
import com.lansalor.app.setupnew.fragments.SetupSelectBridgeFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;

import java.util.List;

public class LightBridgeSelectionFlow extends SetupFlow {

    /**
     * Serial number of the chosen bridge. It is null before any choice and after the user picks
     * the add-new-bridge path.
     */
    private String serialNumber;

    public LightBridgeSelectionFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        List<BridgeInfo> bridges = DeviceUtils.getInstance().getBridgesForLightSetup().toList();
        // Zero bridges, or two or more, fall through to the selection page below.
        if (bridges.size() == 1) {
            BridgeInfo bridgeInfo = bridges.get(0);
            return new SetupPageModel.Builder(SetupPageType.bridgeDetected, SetupBridgeDetectedFragment.class)
                    .setTitle(resources.getString(R.string.bridge_setup_title_arlo_bridge_detected))
                    .setDescription(resources.getString(R.string.bridge_setup_info_add_your_device, bridgeInfo.getDeviceName()))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setSecondaryActionText(resources.getString(R.string.bridge_setup_activity_add_new_bridge))
                    .setImageResourceId(R.drawable.img_onboarding_bridge2)
                    .create();
        }

        return new SetupPageModel.Builder(SetupPageType.selectBridge, SetupSelectBridgeFragment.class)
                .setTitle(resources.getString(R.string.setup_bridge_title_select_arlo_bridge))
                .setDescription(resources.getString(R.string.bridge_setup_info_choose_bridge))
                .setSecondaryActionText(resources.getString(R.string.bridge_setup_activity_add_new_bridge))
                .create();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.lights;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void onBridgeSelected(String serialNumber) {
        // The serial number is stored before onNext, so it is already set when the next step is
        // built.
        this.serialNumber = serialNumber;
        setupFlowHandler.onNext();
    }

    public void onAddNewBridge() {
        // Null marks the new-bridge choice and also clears any earlier selection so it is not
        // reused.
        this.serialNumber = null;
        setupFlowHandler.onNext();
    }
}
