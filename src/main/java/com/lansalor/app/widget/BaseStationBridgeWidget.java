/*
 * Device widget for base stations and bridges, with a click target for the whole row and a
 * separate local storage icon. setup inflates the layout, routes both clicks to the listener and
 * runs refresh once. refresh gathers the owned gateways that are not security hubs and, when
 * locations are enabled, narrows them to the selected location. It then asks each BaseStation
 * whether it is initialized for local storage and shows the icon only while at least one answer
 * has been yes.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.devices.security.hub.SecurityHubUtilsKt;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.FilterGatewayArloSmartDevicesForLocationInteractor;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;

import java.util.ArrayList;
import java.util.List;

public class BaseStationBridgeWidget extends BaseDeviceWidget {
    private static final String TAG = "BaseStationBridgeWidget";

    private ImageView mIvLocalStorage;
    private OnBaseStationBridgeWidgetClickedListener mListener;

    public interface OnBaseStationBridgeWidgetClickedListener{
        void onBaseStationBridgeWidgetClickedListener();
        void onBaseStationBridgeWidgetLocalStorageClickedListener();
    }

    public BaseStationBridgeWidget(Context context) {
        super(context);
        setup();
    }

    public BaseStationBridgeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BaseStationBridgeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_station_bridge_widget, this, true);

        // The listener can be set after setup, so each click checks for it at the moment of the
        // tap.
        findViewById(R.id.base_station_bridge_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onBaseStationBridgeWidgetClickedListener();
                }
            }
        });

        mIvLocalStorage = (ImageView) findViewById(R.id.base_station_bridge_local_storage);
        mIvLocalStorage.setOnClickListener(v -> {
            if (mListener != null){
                mListener.onBaseStationBridgeWidgetLocalStorageClickedListener();
            }
        });
        // Runs during construction so the icon's visibility is decided from the start.
        refresh();
    }

    @Override
    public void refresh(){
        List<GatewayArloSmartDevice> baseStations = SecurityHubUtilsKt.getOwnedNonSecurityHubGateways();
        if(UserLocationsStateUtils.isLocationsEnabled()) {
            // The cached selected location id decides which gateways the filter keeps.
            String selectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();

            baseStations = new FilterGatewayArloSmartDevicesForLocationInteractor(baseStations, selectedLocationId,
                    UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke();
        }

        // Shared by all callbacks from this refresh, so visibility reflects every positive answer
        // gathered so far; each refresh starts again with an empty list.
        List<BaseStation> ratlsInitBasestations = new ArrayList<>();
        // Gateways that are not BaseStation instances are never checked. If no gateway is checked,
        // the icon is hidden.
        boolean anyChecked = false;
        for (final GatewayArloSmartDevice baseStation:baseStations){
            if (baseStation instanceof BaseStation) {
                anyChecked = true;
                // Each BaseStation gets its own status check. For example, with two stations, a
                // true from the first makes the list size 1 and shows the icon, and a later
                // failure from the second leaves it visible.
                new SuspendInteractorWrapper<>(new GetRatlsBaseStationInitStatusInteractor((BaseStation) baseStation), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isRatlsInit) {
                        if (isRatlsInit) {
                            ratlsInitBasestations.add((BaseStation) baseStation);
                        }
                        if (ratlsInitBasestations.isEmpty()) {
                            mIvLocalStorage.setVisibility(GONE);
                        } else {
                            mIvLocalStorage.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed check adds nothing but reapplies visibility from the answers
                        // already gathered, so if every check fails the icon ends up GONE.
                        if (ratlsInitBasestations.isEmpty()) {
                            mIvLocalStorage.setVisibility(GONE);
                        } else {
                            mIvLocalStorage.setVisibility(VISIBLE);
                        }
                    }
                }).invoke();
            }
        }
        // Handles the case where no callback is ever requested, such as an empty gateway list or
        // one without any BaseStation.
        if (!anyChecked) {
            mIvLocalStorage.setVisibility(GONE);
        }
    }

    public void setListener(OnBaseStationBridgeWidgetClickedListener listener) {
        this.mListener = listener;
    }
}
