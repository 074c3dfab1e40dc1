package com.lansalor.app.setupnew.args;

import android.os.Bundle;

import com.lansalor.app.setupnew.enums.ProductType;

import java.util.ArrayList;

/**
 * Adds the selection options to the product type bundle built by the parent class, under keys that
 * subclasses can read too.
 */
public class CameraSelectionSetupFlowArgs extends GatewaySelectionSetupFlowArgs {

    protected static final String CAN_MULTISELECT = "CAN_MULTISELECT";
    protected static final String CAN_SELECT_EMPTY_LIST = "CAN_SELECT_EMPTY_LIST";
    private static final String SHOW_ARROW = "SHOW_ARROW";
    protected static final String SELECTED_DEVICES_IDS = "SELECTED_DEVICES_IDS";

    private boolean isMultiselect;
    private boolean isSelectEmptyList;
    private boolean isShowArrow;

    /**
     * The ids of the doorbells passed on as the selected devices.
     */
    private ArrayList<String> associatedDoorbellsIds;

    /**
     * Constructor.
     * @param isMultiselect             whether multiple items can be selected.
     * @param isShowArrow               whether the arrow is shown.
     * @param isSelectEmptyList         whether an empty list can be selected.
     * @param selectableProductTypes    The product type.
     * @param associatedDoorbells       The ids of the associated doorbells, may be null.
     */
    public CameraSelectionSetupFlowArgs(boolean isMultiselect, boolean isShowArrow, boolean isSelectEmptyList,
                                        ProductType selectableProductTypes, ArrayList<String> associatedDoorbells) {
        // The parent stores the product type, and its generateBundle creates the bundle this class
        // extends.
        super(selectableProductTypes);
        this.isMultiselect = isMultiselect;
        this.isShowArrow = isShowArrow;
        this.isSelectEmptyList = isSelectEmptyList;
        this.associatedDoorbellsIds = associatedDoorbells;
    }

    @Override
    public Bundle generateBundle() {
        // Starts from the parent bundle so PRODUCT_TYPE sits next to the keys added here.
        final Bundle bundle = super.generateBundle();

        bundle.putBoolean(CAN_MULTISELECT, isMultiselect);
        bundle.putBoolean(CAN_SELECT_EMPTY_LIST, isSelectEmptyList);
        bundle.putBoolean(SHOW_ARROW, isShowArrow);
        // A null list is put into the bundle as is, so readers of SELECTED_DEVICES_IDS have to
        // handle a missing list.
        bundle.putStringArrayList(SELECTED_DEVICES_IDS, associatedDoorbellsIds);
        return bundle;
    }
}
