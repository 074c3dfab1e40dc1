/*
 * Runs emergency-location setup, starting on a loading page. When that page opens, a service-plan
 * request starts, and its callback calls onNext whether or not it succeeded. getNextSetupPageModel
 * then ends the flow unless the current plan supports E911. If it does, the flow shows an enable
 * page and then a location page. Choosing the enable page's secondary action sets isCancelled,
 * which ends the flow on every later next request. onEmergencyLocationReady sends the chosen
 * location: success raises a settings-update event and exits the flow, and failure reports a
 * message to the caller's callback.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.fragment.E911LocationSetupFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupLoadingFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.DataModelEventClass;

public class E911SetupFlow extends SetupFlow implements ILoadingFlow {

    //region Fields
    private boolean isCancelled = false;

    /**
     * Holds the plan request started in onLoadingScreenOpened, so onLoadingScreenClosed can cancel
     * it.
     */
    private AsyncTask planTask;
    //endregion

    //region Constructor
    public E911SetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }
    //endregion

    //region Override
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.loading, SetupLoadingFragment.class)
                .create();
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {

        // Once the user put E911 off, every next request returns null and never reaches the base
        // class.
        if(isCancelled) return null;

        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case loading : {
                    // The loading callback calls onNext without checking success, so this reads
                    // whatever plan VuezoneModel holds then. A missing plan, or one without E911,
                    // ends the flow at the loading page.
                    if(VuezoneModel.getCurrentServicePlan() == null ||
                            VuezoneModel.getCurrentServicePlan().isE911() == false) {
                        return null;
                    }

                    // Back navigation is off here. The secondary action on this page is handled in
                    // getSecondaryActionSetupPageModel, not as a page change.
                    return new SetupPageModel.Builder(SetupPageType.e911Enable, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.a132cc3bdf6e8397a5af67c233642eb50))
                            .setDescription(resources.getString(R.string.smart_setup_welcome_info_be_prepared))
                            .setImageResourceId( R.drawable.img_emergency_e911)
                            .setButtonText(resources.getString(R.string.ab22d0921d1837df6c75ead63f4875137))
                            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_maybe_later))
                            .setBackNavigationAvailable(false)
                            .create();
                }
                case e911Enable : {
                    // There is no case for e911Location, so a next request from the location page
                    // falls through to the base class.
                    return new SetupPageModel.Builder(SetupPageType.e911Location, E911LocationSetupFragment.class)
                            .setTitle(resources.getString(R.string.a851f6cf77544835521111a64ed77199f))
                            .setDescription(resources.getString(R.string.aaf85e7a657c97b5bb6bc404b270e4884))
                            .setButtonText(resources.getString(R.string.activity_done))
                            .create();
                }
            }
        }

        // A null current page and page types without a case use the base behaviour.
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case e911Enable : {
                    // The flag is set before returning null, so every later getNextSetupPageModel
                    // also returns null and the flow cannot advance past this page.
                    isCancelled = true;
                    return null;
                }
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return null;
    }
    //endregion

    //region Public methods
    public boolean isCancelled() {
        return isCancelled;
    }

    public void onEmergencyLocationReady(EmergencyLocation emergencyLocation, final OperationCallback opCallback) {
        // Loading is shown before the request, and the callback hides it first on both the success
        // and failure paths.
        opCallback.onLoading(true);

        HttpApi.getInstance().setEmergencyLocation(emergencyLocation, (success, errorCode, errorMessage) -> {
            opCallback.onLoading(false);
            if(!success) {
                // The server's message is preferred; with none, a generic internal-error title
                // from resources is passed instead.
                opCallback.onComplete(false, (errorMessage != null ? errorMessage : resources.getString(R.string.error_internal_title)));
            } else {
                // Listeners of the data model get a settings-update event before the flow exits.
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SETTINGS_UPDATE);

                // exit flow
                setupFlowHandler.exitFlow();
            }
        });
    }
    //endregion

    //region ILoadingFlow
    @Override
    public void onLoadingScreenOpened() {
        // The callback's arguments are ignored, so a failed plan request still moves on, and the
        // plan check above decides the page.
        planTask = HttpApi.getInstance().getCurrentServicePlanLevel((success, errorCode, errorMessage) -> {
            setupFlowHandler.onNext();
        });
    }

    @Override
    public void onLoadingScreenClosed() {
        if (planTask != null) {
            // cancel(true) may interrupt the running task. Resetting to null makes a second close
            // do nothing.
            planTask.cancel(true);
            planTask = null;
        }
    }
    //endregion
}
