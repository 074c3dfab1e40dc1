/*
 * Shows and edits a doorbell's silent mode and its per-call and per-chime silent flags, and keeps
 * them in step with the device. The two controllers built in onCreateView report user toggles
 * through lambdas. These lambdas build a "silentMode" JSON payload and send it through the
 * firmware API. When the device replies, the module is updated from the returned properties and
 * the controllers are redrawn from it. Device notifications and base station data-model changes
 * also trigger that redraw, but only between onStart and onStop, while the listeners are
 * registered.
 */
package com.lansalor.app.settings.doorbell.card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.settings.doorbell.SettingsSilentModeBottomSheetFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.doorbell.card.DoorbellCardChimeSettingsController;
import com.lansalor.app.widget.doorbell.card.DoorbellCardChimeSettingsWidget;
import com.lansalor.app.widget.doorbell.card.DoorbellCardSilentModeController;
import com.lansalor.app.widget.doorbell.card.DoorbellCardSilentModeWidget;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.EventObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellCardCustomizeFragment extends SettingsBaseFragment implements INotificationListener, DataModelEventClassListener, SettingsSilentModeBottomSheetFragment.SilentModeBottomSheetListener {
    private static final String TAG = DoorbellCardCustomizeFragment.class.getSimpleName();

    /**
     * Stays null when the device lookup in onCreateView fails; refresh, onNotification and
     * handleDataModelChange check for that before using it.
     */
    private DoorbellModule mDoorbellModule;
    /**
     * Defaults to false in the constructor, so the toolbar stays hidden unless the arguments ask
     * for it.
     */
    private boolean shouldShowTitleBar;

    private DoorbellCardSilentModeWidget mSilentModeWidget;
    private DoorbellCardSilentModeController mSilentModeController;

    private DoorbellCardChimeSettingsWidget mChimeSettingsWidget;
    private DoorbellCardChimeSettingsController mChimeSettingsController;

    public DoorbellCardCustomizeFragment() {
        super(R.layout.fragment_doorbell_card_customize);
        shouldShowTitleBar = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The title bar flag is read only when a unique id is also present in the arguments.
        if (args != null && args.containsKey("com.lansalor.app.UNIQUE_ID")) {
            if (args.containsKey("com.lansalor.app.SHOULD_SHOW_TITLE_BAR")) {
                shouldShowTitleBar = args.getBoolean("com.lansalor.app.SHOULD_SHOW_TITLE_BAR");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");

        ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, new Class[]{DoorbellModule.class});
        // With no matching doorbell, the screen closes and no controllers are built, so refresh
        // later does nothing.
        if (device == null) {
            delayedFinish();
            return view;
        }
        mDoorbellModule = device.getDoorbellModule();

        ArloTextView manageTextView = view.findViewById(R.id.doorbell_card_customize_textview);
        manageTextView.setTypeface(AppTypeface.MEDIUM);

        // Silent Mode widget initialization
        mSilentModeWidget = view.findViewById(R.id.doorbell_card_silent_mode_widget);
        // If the silent mode controller cannot be built, the view is returned before the chime
        // controller and every listener are set up.
        try {
            mSilentModeController = new DoorbellCardSilentModeController(mSilentModeWidget, device, mDoorbellModule);
        } catch (Exception ex) {
            ex.printStackTrace();
            return view;
        }
        mSilentModeController.setOnSilentModeChangedListener((silentModeChangedWidget, isSilent) -> {
            // Toggles are ignored until the module holds silent mode data, because the payload
            // builders read chimes from it.
            if (mDoorbellModule != null && mDoorbellModule.getSilentMode() != null) {
                setSilentMode(isSilent);
            }
        });

        // Chime Settings widget initialization
        mChimeSettingsWidget = view.findViewById(R.id.doorbell_card_chime_settings_widget);
        mChimeSettingsController = new DoorbellCardChimeSettingsController(mChimeSettingsWidget, device, mDoorbellModule);
        mChimeSettingsController.setOnIncomingCallChangedListener(
                (callChangedWidget, isCallEnabled) -> {
                    if ((mDoorbellModule != null) && (mDoorbellModule.getSilentMode() != null)) {
                        // The widget reports "enabled", but the controller stores "silent", so the
                        // value is inverted before the full settings are sent.
                        mChimeSettingsController.setIncomingCallSilent(!isCallEnabled);
                        updateDoorbellSettings(ArloContext.withNewTransId());
                    }
                }
        );
        mChimeSettingsController.setOnChimeChangedListener(
                (chimeChangedWidget, chimeId, isChimeEnabled) -> {
                    if ((mDoorbellModule != null) && (mDoorbellModule.getSilentMode() != null)) {
                        // Only this chime's flag changes locally, but updateDoorbellSettings still
                        // sends the call flag and every chime together.
                        mChimeSettingsController.putChimeIsSilent(chimeId, !isChimeEnabled);
                        updateDoorbellSettings(ArloContext.withNewTransId());
                    }
                }
        );

        return view;
    }

    /**
     * Logs a user engagement event with the model and On/Off, then updates the controller before
     * building the payload. The payload's "active" value is read back from the controller, so this
     * order matters. Both the toggle listener and turnOffSilentMode come through here.
     */
    private void setSilentMode(boolean isSilent) {
        EventProperties properties = new EventProperties();
        properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, mDoorbellModule.getModelId());
        properties.addPropertyEnumValue(EventProperties.EventPropertyName.Silent_Mode, isSilent ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off);
        ArloContext arloContext = ArloContext.withNewTransId();
        ArloLog.i(AnyKt.getTAG(this), "Doorbell silent mode changed.", false, arloContext);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Doorbell_Silent_Mode_Changed, properties);
        mSilentModeController.setSilentModeEnabled(isSilent);
        updateDoorbellSettingsAfterSilentModeChanged(isSilent, arloContext);
    }

    /**
     * Sends the call and chime silent settings to the device. Silent mode is turned off when the call
     * and every counted chime are not silent.
     */
    private void updateDoorbellSettings(ArloContext arloContext) {
        try {
            JSONObject silentModeObj = new JSONObject();
            JSONObject chimesObj = new JSONObject();

            // add call setting
            silentModeObj.put("call", mChimeSettingsController.isIncomingSilent());

            // stays true only while the call and all counted chimes are not silent
            boolean hasSilentModeChanged = !mChimeSettingsController.isIncomingSilent();

            // the traditional chime only counts when it exists and is turned on
            boolean isRealTraditionalChimeOn = (mDoorbellModule.getTraditionalChimeType() != DoorbellModule.TraditionalChimeType.none
                    && mDoorbellModule.getTraditionalChime());

            // add chime settings to the chimes object
            if ((mDoorbellModule.getSilentMode() != null) && (mDoorbellModule.getSilentMode().getChimes() != null)) {
                for (String key : mChimeSettingsController.getChimesIsSilent().keySet()) {
                    // Every chime's flag is written to the payload, including an unused
                    // traditional chime; the skip below only keeps it out of the flag.
                    chimesObj.put(key, mChimeSettingsController.getChimesIsSilent().get(key));

                    // skip the traditional chime when it is not in use
                    if (key.equalsIgnoreCase(mDoorbellModule.getTraditionalChimeId()) && !isRealTraditionalChimeOn) {
                        continue;
                    }

                    hasSilentModeChanged = hasSilentModeChanged && (!mChimeSettingsController.getChimesIsSilent().get(key));
                }
            }
            silentModeObj.put("chimes", chimesObj);

            // When nothing is left silent, silent mode is reported as off, and the save is posted
            // to the main thread 300 ms later rather than sent at once.
            if (hasSilentModeChanged) {
                silentModeObj.put("active", false);

                // save after a short delay
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    try {
                        saveSilentModeChanges(silentModeObj, arloContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, 300);
            } else {
                // keep the current silent mode state
                silentModeObj.put("active", mSilentModeController.isSilentModeEnabled());
                saveSilentModeChanges(silentModeObj, arloContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning silent mode on marks the call and every chime silent, both in the controller and in
     * the payload. Example: chimes {a:false, b:true} give {"active":true, "call":true,
     * "chimes":{"a":true, "b":true}}. Turning it off sends only "active", so the call and chime
     * flags keep their values on the device.
     */
    private void updateDoorbellSettingsAfterSilentModeChanged(boolean isSilent, ArloContext arloContext) {
        try {
            JSONObject silentModeObj = new JSONObject();
            JSONObject chimesObj = new JSONObject();

            silentModeObj.put("active", mSilentModeController.isSilentModeEnabled());

            // add chime settings to the chimes object
            if (isSilent) {
                // update all of the chime settings
                mChimeSettingsController.setIncomingCallSilent(isSilent);
                silentModeObj.put("call", isSilent);

                // mark every chime as silent
                if (mChimeSettingsController != null) {
                    if (mChimeSettingsController.getChimesIsSilent() != null) {
                        for (String key : mChimeSettingsController.getChimesIsSilent().keySet()) {
                            if (mChimeSettingsController.getChimesIsSilent().containsKey(key)) {
                                mChimeSettingsController.putChimeIsSilent(key, isSilent);
                                chimesObj.put(key, isSilent);
                            }
                        }
                    }
                }
                // Call and chime controls are enabled only while silent mode is on, matching what
                // refresh sets from isSilentModeEnabled.
                mChimeSettingsController.setCallAndChimeEnabled(true);
                silentModeObj.put("chimes", chimesObj);
            } else {
                mChimeSettingsController.setCallAndChimeEnabled(false);
            }

            // saving the silent mode toggle change
            saveSilentModeChanges(silentModeObj, arloContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both payload builders end here. The settings are wrapped under "silentMode", the progress
     * dialog is shown, and the transaction id is passed so device logs can be matched to this
     * change.
     */
    private void saveSilentModeChanges(JSONObject silentObj, ArloContext arloContext) throws JSONException {
        JSONObject requestObj = new JSONObject();
        requestObj.put("silentMode", silentObj);

        // save settings to device
        getProgressDialogManager().showProgress();
        DeviceFirmwareApiUtils.getFirmwareApi(mDoorbellModule).setDoorbell(requestObj, arloContext.getTransactionId(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject properties) {
                try {
                    // The reply's "properties" object, when present, is parsed back into the
                    // module, so the refresh below shows the device's state rather than the local
                    // guesses.
                    if (properties.has("properties")) {
                        mDoorbellModule.parsePropertiesJsonObject(properties.getJSONObject("properties"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                getProgressDialogManager().hideProgress();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> refresh());
                }
            }

            @Override
            public void onError(DeviceMessengerException exception) {
                // Errors change nothing locally; the refresh redraws the controls from the module,
                // so they return to the last state the device confirmed.
                if (isAdded() && getActivity() != null) {
                    getProgressDialogManager().hideProgress();
                    getActivity().runOnUiThread(() -> {
                        refresh();
                    });
                }
            }
        });
    }

    /**
     * Redraws only once the module has silent mode data and both controllers exist. The silent
     * mode controller is refreshed first, so isSilentModeEnabled reflects the module before the
     * chime controls are enabled or disabled.
     */
    private void refresh() {
        if ((mDoorbellModule != null) && (mDoorbellModule.getSilentMode() != null)
                && (mSilentModeController != null) && (mChimeSettingsController != null)) {
            mSilentModeController.refresh();
            mChimeSettingsController.setCallAndChimeEnabled(mSilentModeController.isSilentModeEnabled());
            mChimeSettingsController.refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SseUtils.addSSEListener(this);
        VuezoneModel.addDataModelListener(this);
        // Refreshes on start, because changes that arrived while stopped were not received.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        SseUtils.removeSSEListener(this);
        VuezoneModel.removeDataModelListener(this);
    }

    @Override
    public void handleDataModelChange(EventObject e) {
        DataModelEventClass dmec = (DataModelEventClass) e;

        // Only base station changes for this doorbell's parent trigger a redraw, and the redraw
        // runs on the UI thread.
        if (dmec.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
            if (dmec.getDeviceID() != null && mDoorbellModule != null) {
                if (dmec.getDeviceID().equals(mDoorbellModule.getParentId())) {
                    getActivity().runOnUiThread(this::refresh);
                }
            }
        }
    }

    @Override
    public void turnOffSilentMode() {
        // Called by the silent mode bottom sheet; it takes the same path as switching the toggle
        // off.
        setSilentMode(false);
    }

    /**
     * This shape matches the lambda passed to the silent mode controller.
     */
    public interface OnSilentModeChangedListener {
        void onSilentModeChanged(DoorbellCardSilentModeWidget widget, boolean isSilent);
    }

    public interface OnIncomingCallChangedListener {
        void OnIncomingCallChanged(DoorbellCardChimeSettingsWidget widget, boolean isCallEnabled);
    }

    public interface OnChimeChangedListener {
        void OnChimeChanged(DoorbellCardChimeSettingsWidget widget, String chimeId, boolean isChimeEnabled);
    }

    @Override
    public void onNotification(final IBSNotification notification) {
        if (getActivity() == null || mDoorbellModule == null) {
            return;
        }

        // Matches either the doorbell itself by unique id or its parent gateway by device id.
        if (((notification.getSmartDevice() != null) && notification.getSmartDevice().getUniqueId().equals(mDoorbellModule.getUniqueId()))
                || ((notification.getGatewayDevice() != null) && notification.getGatewayDevice().getDeviceId().equals(mDoorbellModule.getParentId()))) {
            getActivity().runOnUiThread(this::refresh);
        }
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setVisibility(shouldShowTitleBar ? View.VISIBLE : View.GONE);
    }

}
