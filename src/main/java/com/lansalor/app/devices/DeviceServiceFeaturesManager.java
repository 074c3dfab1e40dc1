/*
 * Refreshes service plan data and smart features whenever devices are added after login has
 * finished. The only instance comes from init, and its constructor registers it as a data model
 * listener, so events reach it from then on. Each qualifying event takes one of two plan-refresh
 * paths, depending on whether user locations are enabled, and always requests smart features too.
 */
package com.lansalor.app.devices;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.serviceplan.domain.RefreshServicePlansInteractor;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.logger.ArloLog;

import java.util.EventObject;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

public class DeviceServiceFeaturesManager implements DataModelEventClassListener {

    private static final String TAG = DeviceServiceFeaturesManager.class.getSimpleName();

    /**
     * Created only by init; no getter exposes it, so the field holding it is the only reference
     * kept here.
     */
    private static DeviceServiceFeaturesManager mInstance;

    private DeviceServiceFeaturesManager() {
        VuezoneModel.addDataModelListener(this);
    }

    /**
     * Not synchronized. Later calls do nothing, so the listener is registered once as long as init
     * runs on one thread.
     */
    public static void init(){
        if (mInstance == null){
            mInstance = new DeviceServiceFeaturesManager();
        }
    }

    @Override
    public void handleDataModelChange(EventObject event) {
        // Both conditions are needed: added devices seen before login has finished trigger no
        // refresh.
        if (event.getSource() == DataModelEventClass.ChangeType.DEVICES_ADDED &&
                LoginStateHolder.getCurrentLoginState() == LoginState.FINISHED) {
            refreshServiceFeatures();
        }
    }

    private void refreshServiceFeatures() {
        // The combined callback only logs the outcome; no caller is told whether the refresh
        // worked.
        MultipleAsyncResponseProcessor servicePlansRefreshProcessor = new MultipleAsyncResponseProcessor((success, returnCode, errMessage) ->
                ArloLog.d(TAG, "refreshServiceFeatures: success - " + success));
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            // With locations on, the plan refresh runs as an interactor on the IO dispatcher with
            // empty callbacks, so its result and any failure are ignored, and it adds no response
            // processor.
            new SuspendInteractorWrapper<>(
                    new RefreshServicePlansInteractor(
                            ServicePlanModuleUtilKt.provideServicePlanRepository()
                    ), new Callback<Unit>() {
                @Override
                public void onSuccess(Unit response) {
                }

                @Override
                public void onFailure(Throwable throwable) {
                }
            }, Dispatchers.getIO()).invoke();
        }
        else {
            HttpApi.getInstance().getCurrentServicePlanLevel(servicePlansRefreshProcessor.addResponseProcessor(null));
        }
        // Smart features are requested in both branches.
        HttpApi.getInstance().getArloSmartFeatures(servicePlansRefreshProcessor.addResponseProcessor(null));
    }
}
