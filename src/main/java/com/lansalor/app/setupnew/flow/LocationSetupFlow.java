/*
 * Asks for a location name on its only page. The name is written to the session's setup location,
 * which is created and attached to the session on first use, and then the handler advances. The
 * flow has no product type selected.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.automation.LocationInfo;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupLocationNameFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;

public class LocationSetupFlow extends SetupFlow {
    public LocationSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.locationName, SetupLocationNameFragment.class)
                .setTitle(resources.getString(R.string.cam_setup_tittle_create_location))
                .setDescription(resources.getString(R.string.setup_cam_tittle_start_your_smart_home))
                .create();
    }


    @Override
    public ProductType getProductType() {
        return ProductType.notSelected;
    }


    public void onLocationNameSelected(String locationName) {
        LocationInfo location = setupSessionModel.getSetupLocation();
        // The location is created only when missing, so a later call renames the same object
        // instead of replacing it.
        if (location == null) {
            location = new LocationInfo();
            setupSessionModel.setSetupLocation(location);
        }
        location.setLocationName(locationName);

        // The name is stored before onNext, so the next step sees it on the session.
        setupFlowHandler.onNext();
    }
}
