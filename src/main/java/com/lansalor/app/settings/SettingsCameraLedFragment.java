/*
 * Shows one camera's LED settings as a list of toggle rows and sends each change to the camera as
 * a JSON properties update. onCreateView finds the camera from the fragment arguments, leaves the
 * screen if the camera is missing or may not change LEDs, then attaches an adapter to the shared
 * mItems list and calls refresh. refresh rebuilds mItems on the UI thread from the camera's cached
 * properties data, picking rows by model and capabilities. onSwitchClick turns the touched row
 * into a JSON object and sends it; a successful reply is written back into the cached properties,
 * and the list is rebuilt again. The static getTitle, getSubtitle and shouldShow let other screens
 * label this entry and decide whether to offer it, without creating the fragment.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraLedFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, ISwitchClicked {

    private static final String TAG = "SettingsCameraLedFragment";

    /**
     * The adapter holds this same list, so refresh clears and refills it in place rather than
     * replacing it.
     */
    private ArrayList<Item> mItems;
    private EntryAdapter mAdapter;
    private DeviceCapabilities mCapabilities;
    private CameraInfo mCamera;

    /**
     * Each switch is assigned only when refresh builds its row, so a field can stay null.
     * onSwitchClick matches clicks against whichever instance the latest refresh stored.
     */
    private EntryItemSwitch mItemSwitchFullyCharged, mItemSwitchStatusLed, mItemSwitchBootLed, mSwitchBatteryStatusLED , mItemSwitchLed;

    public SettingsCameraLedFragment() {
        super(R.layout.settings_default_listview);
    }

    private void refresh() {
        // mAdapter is still null before onCreateView finishes, or when it left early, and the
        // fragment may be detached when a late device reply arrives; in each case there is nothing
        // to rebuild.
        if ((getActivity() == null) || (mAdapter == null) || (!isAdded())) {
            return;
        }

        // The work is posted to the UI thread so refresh can be called from the device reply
        // callback as well as from UI events. The list and the adapter notification are only
        // touched on that thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mItems.clear();

                if (DeviceModelUtils.isLte(mCamera)) {
                    mItemSwitchBootLed = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_camera_led_label_boot_led), null);
                    mItemSwitchBootLed.setSwitchOn(mCamera.getPropertiesData().isBootLedEnabled());
                    mItems.add(mItemSwitchBootLed);
                }

                // Null checks let cameras with no capabilities or no power source info skip the
                // row instead of failing.
                boolean shouldShowFullyChargedStatusLight = (mCapabilities != null && mCapabilities.getPowerSource() != null && mCapabilities.getPowerSource().hasChargeFullIndicator());

                if (shouldShowFullyChargedStatusLight) {
                    //Fully charged status LED
                    mItemSwitchFullyCharged = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.system_settings_camera_status_label_batt_fully_charged), null);
                    mItemSwitchFullyCharged.setSwitchOn(mCamera.getPropertiesData().getChargeNotificationLedEnabled());
                    mItems.add(mItemSwitchFullyCharged);
                }

                if ((mCapabilities != null && mCapabilities.hasStatusLight()) || DeviceModelUtils.isLte(mCamera)) {
                    mItemSwitchStatusLed = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_camera_led_label_status_led), null);

                    boolean statusLedOn;
                    // LTE and GoV2 models keep this state in the statusLed property, and other
                    // models in idleLedEnable. onSwitchClick and getAllSettingsJsonObject use the
                    // same split, so the three places must change together.
                    if (DeviceModelUtils.isLte(mCamera) || DeviceModelUtils.isGoV2(mCamera)) {
                        statusLedOn = mCamera.getPropertiesData().isStatusLedEnabled();
                    } else {
                        statusLedOn = mCamera.getPropertiesData().getIdleLedEnable();
                    }

                    mItemSwitchStatusLed.setSwitchOn(statusLedOn);
                    mItems.add(mItemSwitchStatusLed);

                    // The description row appears only when capabilities are known and report no
                    // privacy shutter.
                    if (mCapabilities != null && !mCapabilities.hasPrivacyShutter()) {
                        mItems.add(new DescriptionItem(getResourceString(com.lansalor.commonresources.R.string.af2892069ad63f669875ba949f867c064)));
                    }
                }

                if (mCamera.getModelId().contentEquals("ABC1000")) {
                    mSwitchBatteryStatusLED = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_low_batt_indicator), null);
                    mSwitchBatteryStatusLED.setSwitchOn(mCamera.getPropertiesData().isLowBatteryLedEnabled());
                    mItems.add(mSwitchBatteryStatusLED);
                }

                // The master switch is added when at least two rows are counted and the model is
                // not ABC1000, or always for GoV2. Example: an LTE camera with a status light gets
                // boot and status rows, so the count is 2 and the master is added. A GoV2 camera
                // gets it even with a single row.
                if ((hasTwoOrMoreActiveItems(mItems) && !mCamera.getModelId().contentEquals("ABC1000")) || DeviceModelUtils.isGoV2(mCamera)) {
                    if (DeviceModelUtils.isGoV2(mCamera)) {
                        mItemSwitchLed = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.settings_led), null);
                    } else {
                        mItemSwitchLed = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.bbc_settings_camera_led_label_led_on_off), null);
                    }
                    // The master row is not in the list yet, so this checks only the child
                    // switches. Example: boot off and status on makes the master on.
                    boolean anyOn = Stream.of(mItems).select(EntryItemSwitch.class).anyMatch(EntryItemSwitch::isSwitchOn);
                    mItemSwitchLed.setSwitchOn(anyOn);
                    // The master row and its separator are inserted at the top after anyOn is
                    // computed, so the master never counts itself.
                    mItems.add(0, mItemSwitchLed);
                    mItems.add(1, new SeparatorItem());
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts the items that are EntryItem or SectionItem instances and returns true for two or
     * more. An empty list or a single match gives false.
     */
    private boolean hasTwoOrMoreActiveItems(final ArrayList<Item> mItems) {
        int activeItemsCount = 0;
        for (Item item : mItems) {
            if (item instanceof EntryItem || item instanceof SectionItem) {
                activeItemsCount++;
            }
        }
        return activeItemsCount > 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Each branch reads the switch's current on state and sends only that row's key. The refresh
     * at the end rebuilds the rows from cached properties that change only when the reply arrives,
     * so until then the rows show the cached values.
     */
    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        if (mySwitch.equals(mItemSwitchBootLed)) {
            try {
                JSONObject object = new JSONObject();
                object.put("bootLed", mItemSwitchBootLed.isSwitchOn());
                sendNewCameraSettings(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mySwitch.equals(mItemSwitchFullyCharged)) {
            try {
                JSONObject object = new JSONObject();
                object.put("chargeNotificationLedEnable", mItemSwitchFullyCharged.isSwitchOn());
                sendNewCameraSettings(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mySwitch.equals(mSwitchBatteryStatusLED)) {
            try {
                JSONObject object = new JSONObject();
                object.put("lowBatteryLedEnable", mSwitchBatteryStatusLED.isSwitchOn());
                sendNewCameraSettings(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mySwitch.equals(mItemSwitchStatusLed)) {
            try {
                JSONObject object = new JSONObject();
                if (DeviceModelUtils.isLte(mCamera) || DeviceModelUtils.isGoV2(mCamera)) {
                    object.put("statusLed", mItemSwitchStatusLed.isSwitchOn());
                } else {
                    object.put("idleLedEnable", mItemSwitchStatusLed.isSwitchOn());
                }

                // On ABC1000, turning the status LED on while the low battery LED is off sends
                // both keys together. Example: status on and low battery off sends idleLedEnable
                // true and lowBatteryLedEnable true, unless the model is LTE or GoV2, which use
                // statusLed.
                if (this.mCamera.getModelId().contentEquals("ABC1000") && mItemSwitchStatusLed.isSwitchOn() && !mSwitchBatteryStatusLED.isSwitchOn()) {
                    try {
                        object.put("lowBatteryLedEnable", true);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendNewCameraSettings(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mySwitch.equals(mItemSwitchLed)) {
            // The master sends its new state as the value for every child row it covers.
            JSONObject object = getAllSettingsJsonObject(mItemSwitchLed.isSwitchOn());
            sendNewCameraSettings(object);
        }

        refresh();
    }

    private void sendNewCameraSettings(final JSONObject object) {
        // The progress indicator stays up until onSuccess or onError hides it. Each request gets
        // its own transaction id.
        getProgressDialogManager().showProgress();
        ArloContext ac = ArloContext.withNewTransId();
        DeviceFirmwareApiUtils.getFirmwareApi(mCamera).setCameraProperties(object, ac.getTransactionId(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(final JSONObject object) {
                ArloLog.d(TAG, "parseJsonResponseObject: " + object.toString());
                // A reply without a properties object changes no cached values and starts no
                // refresh, but still hides the progress indicator.
                if (object.has("properties")) {
                    try {
                        final JSONObject properties = object.getJSONObject("properties");
                        // Only the keys present in the reply are copied into the cached
                        // properties, so values the camera did not report are kept.
                        if (properties.has("chargeNotificationLedEnable")) {
                            final boolean chargeNotificationLedEnable = properties.getBoolean("chargeNotificationLedEnable");
                            mCamera.getPropertiesData().setChargeNotificationLedEnabled(chargeNotificationLedEnable);
                        }

                        if (properties.has("idleLedEnable")) {
                            final boolean idleLedEnable = properties.getBoolean("idleLedEnable");
                            mCamera.getPropertiesData().setIdleLedEnable(idleLedEnable);
                        }

                        if (properties.has("statusLed")) {
                            final boolean statusLedEnable = properties.getBoolean("statusLed");
                            mCamera.getPropertiesData().setStatusLedEnabled(statusLedEnable);
                        }

                        if (properties.has("bootLed")) {
                            final boolean bootLedEnable = properties.getBoolean("bootLed");
                            mCamera.getPropertiesData().setBootLedEnabled(bootLedEnable);
                        }

                        if (properties.has("lowBatteryLedEnable")) {
                            final boolean isLowBatteryLedEnabled = properties.getBoolean("lowBatteryLedEnable");
                            mCamera.getPropertiesData().setLowBatteryLedEnable(isLowBatteryLedEnabled);
                        }

                        // Rebuilds the rows from the newly confirmed values. A JSONException jumps
                        // past this, and the rows keep the old values.
                        refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onError(final DeviceMessengerException e) {
                ArloLog.d(TAG, "onError: " + e);
                getProgressDialogManager().hideProgress();
            }
        });
    }

    @Override
    protected void initArloToolBar(final ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // Looks up the camera with the same UNIQUE_ID argument as onCreateView and stores it in
        // mCamera as a side effect of computing the title.
        final String titleString = getTitle(this.mCamera = DeviceUtils.getInstance().getCameraByUniqueId(this.getArguments().getString("com.lansalor.app.UNIQUE_ID")));
        // For ABC1000 the toolbar uses the camera LED title, not the status light title that
        // getTitle returns for that model. Every other model uses getTitle's camera LED title.
        arloToolbar.setTitle(this.mCamera.getModelId().contentEquals("ABC1000") ? getResourceString(com.lansalor.commonresources.R.string.bbc_settings_camera_led_title_camera_led) : titleString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Reports this screen view under the given name.
        AppSingleton.getInstance().sendViewGA("DeviceSettings_LedSettings");

        mCamera = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        // Leaving early keeps mItems and mAdapter null, which refresh checks for.
        if (mCamera == null || mCamera.getPermissions() == null || !mCamera.getPermissions().canChangeLED()) {
            onBack();
            return view;
        }

        mCapabilities = mCamera.getDeviceCapabilities();

        mItems = new ArrayList<>();

        ListView listview = (ListView) view.findViewById(R.id.settings_listview);

        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnSwitchClickedListener(this);
        listview.setAdapter(mAdapter);

        refresh();

        return view;
    }

    /**
     * Only rows on screen add keys, and the low battery row adds none. Example: an LTE camera
     * showing boot and status rows, with true, gives bootLed true and statusLed true. Any
     * JSONException stops the loop, and the keys added so far are still returned.
     */
    private JSONObject getAllSettingsJsonObject(final boolean isEnabled) {
        final JSONObject jsonObject = new JSONObject();
        try {
            for (final Item item : mItems) {
                if (item.equals(mItemSwitchBootLed)) {
                    jsonObject.put("bootLed", isEnabled);
                } else if (item.equals(this.mItemSwitchFullyCharged)) {
                    jsonObject.put("chargeNotificationLedEnable", isEnabled);
                } else if (item.equals(mItemSwitchStatusLed)) {
                    if (DeviceModelUtils.isLte(mCamera) || DeviceModelUtils.isGoV2(mCamera)) {
                        jsonObject.put("statusLed", isEnabled);
                    } else {
                        jsonObject.put("idleLedEnable", isEnabled);
                    }
                }
            }
        }catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * ABC1000 gets the status light label, and every other model gets the camera LED title.
     */
    public static String getTitle(final CameraInfo cameraInfo) {
        if(cameraInfo.getModelId().equals("ABC1000")) {
            return getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_status_light);
        }
        return getResourceString(com.lansalor.commonresources.R.string.bbc_settings_camera_led_title_camera_led);
    }

    /**
     * Checks run in order: a model-specific status LED or status-light idle LED state gives ON;
     * otherwise ABC1000 shows the low battery label or OFF; otherwise ON if the charge
     * notification LED or a VML4030 boot LED is enabled. Example: ABC1000 with status conditions
     * false and low battery enabled shows the low battery label.
     */
    public static String getSubtitle(final CameraInfo cameraInfo) {
        final DeviceCapabilities deviceCapabilities = cameraInfo.getDeviceCapabilities();
        if ((cameraInfo.getModelId().equals("VML4030") && cameraInfo.getPropertiesData().isStatusLedEnabled()) || (deviceCapabilities != null && deviceCapabilities.hasStatusLight()) && cameraInfo.getPropertiesData().getIdleLedEnable() == Boolean.TRUE) {
            return getResourceString(com.lansalor.commonresources.R.string.status_label_on).toUpperCase();
        }
        if (cameraInfo.getModelId().contentEquals("ABC1000")) {
            return cameraInfo.getPropertiesData().isLowBatteryLedEnabled() ? getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_low_batt_indicator) : getResourceString(com.lansalor.commonresources.R.string.status_label_off).toUpperCase();
        }

        return (cameraInfo.getPropertiesData().getChargeNotificationLedEnabled() == Boolean.TRUE || (cameraInfo.getModelId().equals("VML4030") && cameraInfo.getPropertiesData().isBootLedEnabled())) ? getResourceString(com.lansalor.commonresources.R.string.status_label_on).toUpperCase() : getResourceString(com.lansalor.commonresources.R.string.status_label_off).toUpperCase();
    }

    /**
     * True when the camera has a status light, when it has a charge-full indicator and is not a
     * video doorbell, or when the model is ABC1000 or VML4030.
     */
    public static boolean shouldShow(final CameraInfo cameraInfo) {
        final DeviceCapabilities deviceCapabilities = cameraInfo.getDeviceCapabilities();
        return (deviceCapabilities != null && deviceCapabilities.hasStatusLight()) ||
                (deviceCapabilities != null && deviceCapabilities.getPowerSource() != null && deviceCapabilities.getPowerSource().hasChargeFullIndicator() && !DeviceModelUtils.isVideoDoorbell(cameraInfo)) ||
                cameraInfo.getModelId().equals("ABC1000") || cameraInfo.getModelId().equals("VML4030");
    }
}
