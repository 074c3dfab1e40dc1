/*
 * Single-page setup flow that asks for a location name and stores it in the session before
 * advancing. Its first page is the location-name page, and its product type is always notSelected.
 * onLocationNameSelected writes the name into the session's setup location, creating one when the
 * session holds none, then calls onNext.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.automation.LocationInfo;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.fragment.SetupLocationNameFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

public class LocationSetupFlow extends SetupFlow {
    public LocationSetupFlow(final Resources resources, final SetupSessionModel setupSessionModel, final SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.locationName, SetupLocationNameFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a875af6a196e29b2b02f69a5bd9e0c322))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_start_your_smart_home))
                .setContentDescription(resources.getString(R.string.auto_create_location))
                .create();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.notSelected;
    }

    /**
     * Reuses an existing setup location so only its name changes; a new LocationInfo is stored in
     * the session before naming, so later steps read the same object that receives the name.
     */
    public void onLocationNameSelected(final String locationName) {
        LocationInfo locationInfo = setupSessionModel.getSetupLocation();

        if( locationInfo == null ) {
            locationInfo = new LocationInfo();
            setupSessionModel.setSetupLocation(locationInfo);
        }

        locationInfo.setLocationName(locationName);

        // Advances only after the name is stored, so the next page can read it from the session.
        onNext();
    }
}
