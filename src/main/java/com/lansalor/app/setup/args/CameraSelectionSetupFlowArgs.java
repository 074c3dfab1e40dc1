/*
 * Extends the gateway arguments with camera-picker options: multiselect, whether an empty
 * selection is allowed, whether to show an arrow, and a list of preselected device ids. Each is
 * written into the Bundle built by the parent, so the PRODUCT_TYPE entry is carried along as well.
 */
package com.lansalor.app.setup.args;

import android.os.Bundle;

import com.lansalor.devices.setup.enums.ProductType;

import java.util.ArrayList;

public class CameraSelectionSetupFlowArgs extends GatewaySelectionSetupFlowArgs {

    private boolean isMultiselect;
    private boolean isShowArrow;
    private boolean isSelectEmptyList;
    private ArrayList<String> associatedDoorbellsIds;


    public CameraSelectionSetupFlowArgs(boolean isMultiselect, boolean isShowArrow, boolean isSelectEmptyList, ProductType productType, ArrayList<String> associatedDoorbellsIds) {
        super(productType);
        this.isMultiselect = isMultiselect;
        this.isShowArrow = isShowArrow;
        this.isSelectEmptyList = isSelectEmptyList;
        this.associatedDoorbellsIds = associatedDoorbellsIds;
    }

    @Override
    public Bundle generateBundle() {
        // The parent builds the Bundle and puts PRODUCT_TYPE in it; the camera keys are then added
        // on top of it.
        Bundle bundle = super.generateBundle();
        bundle.putBoolean("CAN_MULTISELECT", isMultiselect);
        bundle.putBoolean("CAN_SELECT_EMPTY_LIST", isSelectEmptyList);
        bundle.putBoolean("SHOW_ARROW", isShowArrow);
        // The doorbell id list is stored under SELECTED_DEVICES_IDS, so the receiving screen reads
        // these ids as its current selection.
        bundle.putStringArrayList("SELECTED_DEVICES_IDS", associatedDoorbellsIds);
        return bundle;
    }
}
