/*
 * Lets the user pick one of up to three camera power-management modes (best video, optimized, best
 * battery life) and sends the choice to the device. onCreateView looks up the camera from the
 * arguments, wires the list to an adapter over the shared mItems list, and calls refresh, which
 * rebuilds the rows from the camera's capabilities and ticks the one matching the stored mode. A
 * tap goes through refreshSelection, which may first ask for confirmation, then
 * processRefreshSelection moves the tick and updateCameraSettings sends the new value. The device
 * reply reaches bsResponseProcessor, which posts refresh and progress hiding onto the list's
 * thread. A note above the list confirms or offers higher recording resolution, based on the
 * camera and the subscription plan.
 */
package com.lansalor.app.settings;

import static com.lansalor.devices.capabilities.DeviceCapabilities.PowerManagementType.best_battery_life;
import static com.lansalor.devices.capabilities.DeviceCapabilities.PowerManagementType.best_video;
import static com.lansalor.devices.capabilities.DeviceCapabilities.PowerManagementType.optimized;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.arlosmart.FeatureModel;
import com.lansalor.app.arlosmart.ImageResolution;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ArloToolbar;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraVideoPowerFragment extends SettingsBaseFragment implements ICheckClickedListener, AdapterView.OnItemClickListener
{
    public  static final String TAG = SettingsCameraVideoPowerFragment.class.getName();

    private CameraInfo mCameraInfo;
    private DeviceCapabilities mDeviceCapabilities;
    /**
     * The same list instance is handed to EntryAdapter, so refresh clears and refills it in place
     * and the adapter sees the new rows.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private ListView mListView = null;
    private TextView mTvExtraNote = null;
    private EntryAdapter mAdapter = null;
    /**
     * Holds the device's numeric powerSaveMode value, not a row index; it is compared against
     * powerManagement.getTypeValue results.
     */
    private int mCurrentMode = 0;
    /**
     * Captured in refresh; updateCameraSettings sends a request only while this is available.
     */
    private IBSNotification.ConnectionState mCurrentConnectionState;
    /**
     * Recreated on every refresh; refreshSelection identifies the tapped row by reference against
     * these three, so they must be the instances placed in mItems.
     */
    private EntryItemCheck mItemBestVideo, mItemOptimized, mItemBestBattery;

    public SettingsCameraVideoPowerFragment()
    {
        super(R.layout.settings_new_camera_video_power);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar)
    {
        super.initArloToolBar(arloToolbar);

        // The toolbar back arrow behaves like the system back action of the hosting activity.
        arloToolbar.setBackClickListener((() -> {
            getLifecycleActivity().onBackPressed();
        }));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        final View view =  super.onCreateView(inflater, container, savedInstanceState);

        // The argument under "com.lansalor.app.UNIQUE_ID" is required. Without it the camera lookup
        // has no id, and mCameraInfo is used without a null check in refresh.
        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        mTvExtraNote = view.findViewById(R.id.settings_video_power_extra_note);
        // A transparent highlight keeps a tap on the link span in the note from drawing a coloured
        // box.
        mTvExtraNote.setHighlightColor(ContextCompat.getColor(getContext(), R.color.arlo_transparent));
        mListView = view.findViewById(R.id.settings_video_power_listview);

        mListView.setBackground(null);
        mListView.setOnItemClickListener(this);
        // The adapter is created once here; refresh only swaps the contents of mItems and re-sets
        // this adapter.
        mAdapter = new EntryAdapter(getLifecycleActivity(), mItems);
        mAdapter.setOnCheckClickedListener(this);

        refresh();

        return view;
    }

    private void refresh()
    {
        // refresh also runs from callbacks posted after a device reply; getString and getContext
        // need an attached fragment, so a detached one does nothing.
        if(!isAdded()) {
            return;
        }

        // Clearing first keeps repeated refresh calls from duplicating rows; the early return
        // below then leaves the list empty.
        mItems.clear();

        final CameraInfo.PropertiesData propertiesData = mCameraInfo.getPropertiesData();
        mDeviceCapabilities = mCameraInfo.getDeviceCapabilities();

        if(propertiesData == null || mDeviceCapabilities == null)
        {
            // Dependency parameters are not present, just return empty screen
            return;
        }

        // Read again on each refresh so a later send uses the latest connection state.
        mCurrentConnectionState = propertiesData.getConnectionState();

        // The note is empty for cameras whose best resolution is neither 2K nor 4K while no
        // premium plan is active.
        final CharSequence extraNote = getPremiumQualityNoteText();
        if(extraNote.length() != 0)
        {
            // Enable it for premium quality feature
            mTvExtraNote.setText(extraNote);
            mTvExtraNote.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            mTvExtraNote.setVisibility(View.GONE);
        }

        // The item is built even when its type is unavailable, so the selection code and the
        // reference checks in refreshSelection can still use it; only available types are added as
        // rows.
        mItemBestVideo = createEntryItemCheck(R.string.best_video, R.string.camera_settings_label_best_video_description);
        if(mDeviceCapabilities != null && mDeviceCapabilities.hasPowerManagement() &&
                mDeviceCapabilities.getPowerManagement().isTypeAvailable(best_video))
        {
            mItems.add(mItemBestVideo);
        }

        mItemOptimized = createEntryItemCheck(R.string.optimized, R.string.camera_settings_label_optimized_description);
        if(mDeviceCapabilities != null && mDeviceCapabilities.hasPowerManagement() &&
                mDeviceCapabilities.getPowerManagement().isTypeAvailable(optimized))
        {
            mItems.add(mItemOptimized);
        }

        mItemBestBattery = createEntryItemCheck(R.string.best_battery_life, R.string.camera_settings_label_best_battery_life_description);
        if(mDeviceCapabilities != null && mDeviceCapabilities.hasPowerManagement() &&
                mDeviceCapabilities.getPowerManagement().isTypeAvailable(best_battery_life))
        {
            mItems.add(mItemBestBattery);
        }

        final DeviceCapabilities.PowerManagement powerManagement = mDeviceCapabilities.getPowerManagement();
        if(powerManagement != null)
        {
            // When the device has not reported powerSaveMode, the capability default is used; for
            // example, with a null mode and a default of 2, mCurrentMode becomes 2, and if
            // getTypeValue(optimized) is 2 the Optimized row is ticked.
            if(propertiesData.getPowerSaveMode() == null)
            {
                mCurrentMode = powerManagement.getDefault();
            }
            else
            {
                mCurrentMode = propertiesData.getPowerSaveMode();
            }

            // At most one row is ticked; a mode matching none of the three type values leaves
            // every row unticked.
            if(mCurrentMode == powerManagement.getTypeValue(best_video))
            {
                mItemBestVideo.setSelected(true);
            }
            else if(mCurrentMode == powerManagement.getTypeValue(optimized))
            {
                mItemOptimized.setSelected(true);
            }
            else if(mCurrentMode == powerManagement.getTypeValue(best_battery_life))
            {
                mItemBestBattery.setSelected(true);
            }
        }

        // Re-setting the adapter makes the list rebind to the refilled mItems.
        mListView.setAdapter(mAdapter);
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(this.getLifecycleActivity());
    }

    private void updateCameraSettings(final int defaultMode)
    {
        // When the camera is not available nothing is sent and no progress is shown, so the tick
        // already moved by processRefreshSelection stays until the next refresh.
        if(mCurrentConnectionState == IBSNotification.ConnectionState.available)
        {
            // One new transaction id per request, shared by the outgoing call and any warning
            // logged for it.
            ArloContext context = ArloContext.withNewTransId();
            try
            {
                getProgressDialogManager().showProgress();
                // The reply arrives in bsResponseProcessor, which is responsible for hiding this
                // progress dialog.
                DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(getNewCameraSettings(defaultMode), context.getTransactionId(), bsResponseProcessor);
            }
            catch(Throwable e)
            {
                // A failure while building or sending the request is logged. No callback will
                // arrive, so the list is rebuilt and the progress dialog is hidden here.
                ArloLog.w(TAG, e.getLocalizedMessage(), e, false, context);
                refresh();
                getProgressDialogManager().hideProgress();
            }
        }
    }

    private JSONObject getNewCameraSettings(final int defaultMode) throws JSONException
    {
        JSONObject properties = new JSONObject();
        // The body carries only the mode, for example {"powerSaveMode":3} for a type value of 3.
        properties.put("powerSaveMode", defaultMode);

        return properties;
    }

    /**
     * Both onSuccess and onError end by posting refresh and hideProgress to the list's queue, so
     * the dialog shown before sending is closed on either reply.
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback()
    {
        @Override
        public void onSuccess(JSONObject jsonObject)
        {
            try
            {
                // A reply without "action" throws JSONException here and is handled by the catch
                // below, which shows the raw JSON in an alert.
                String action = jsonObject.getString("action");

                // Only an "is" action is treated as a state report; any other action counts as a
                // failed operation.
                if(new DeviceActionAdapter().convert(action) == DeviceAction.Is.INSTANCE)
                {
                    //check serial number
                    String resource = jsonObject.getString("resource");
                    String deviceId;
                    // The device id is the text after the first slash, so "cameras/ABC123" gives
                    // "ABC123"; without a slash indexOf returns -1 and the whole string is used.
                    deviceId = resource.substring(resource.indexOf("/") + 1);

                    // A reply for a different device is not applied and is shown as an error
                    // instead.
                    if(deviceId.equals(mCameraInfo.getDeviceId()))
                    {
                        if(jsonObject.has("properties"))
                        {
                            // parse for update

                            mCameraInfo.parsePropertiesJsonObject(jsonObject.getJSONObject("properties"));

                            final CameraInfo.PropertiesData properties = mCameraInfo.getPropertiesData();
                            // If the reply has no powerSaveMode, the previous mCurrentMode is
                            // kept.
                            if(properties != null && properties.getPowerSaveMode() != null)
                            {
                                mCurrentMode = properties.getPowerSaveMode();
                            }

                        }
                    }
                    else
                    {
                        // bs serial number does not match camera serial number
                        OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jsonObject.toString(2), getContext());
                        alertCreator.createAndShowAlert(getLifecycleActivity());
                    }
                }
                else
                {
                    // bs action failed
                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jsonObject.toString(2), getContext());
                    alertCreator.createAndShowAlert(getLifecycleActivity());
                }
            }
            catch(Throwable t)
            {
                // could not parse mode
                ArloLog.e(TAG, "Mode parsing failed", t);
                // toString(2) can itself throw JSONException, so the alert is built inside its own
                // try.
                try
                {
                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jsonObject.toString(2), getContext());
                    alertCreator.createAndShowAlert(getLifecycleActivity());
                }
                catch(JSONException ex)
                {
                    ex.printStackTrace();
                }
            }

            // Posting to the list's queue runs the rebuild and the progress hiding on the UI
            // thread, after the current callback returns.
            mListView.post(() -> {
                refresh();
                getProgressDialogManager().hideProgress();
            });
        }

        @Override
        public void onError(DeviceMessengerException e)
        {
            // mCameraInfo was not updated on error, so refresh puts the tick back on the stored
            // mode before the error is reported.
            mListView.post(() -> {
                refresh();
                VuezoneModel.reportUIError("", e.getMessage());
                getProgressDialogManager().hideProgress();
            });
        }
    };

    /*****ICheckClickedListener*******************************************/

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // position indexes mItems directly because the adapter shows that list in order; only
        // check items react to a tap.
        Item item = mItems.get(position);
        if(item.isCheck())
        {
            refreshSelection((EntryItemCheck) item);
        }
    }

    @Override
    public void onCheckClick(final EntryItemCheck myCheck)
    {
        refreshSelection(myCheck);
    }

    /**
     * Action and category names sent with the tracking event in refreshSelection.
     */
    private static final String PREMIUM_VIDEO_SETTINGS = "PowerManagement";
    private static final String PREMIUM_VIDEO_CATEGORY = "DeviceSettings_VideoSettings";

    private void refreshSelection(final EntryItemCheck myCheck)
    {
        // The event is sent on every tap, including taps on the already selected row.
        AppSingleton.getInstance().sendEventGA(PREMIUM_VIDEO_CATEGORY, PREMIUM_VIDEO_SETTINGS, null);

        DeviceCapabilities.PowerManagement powerManagement = mDeviceCapabilities.getPowerManagement();
        if (powerManagement == null)
        {
            return;
        }

        // Stays 0 if the tapped item is none of the three known rows.
        int adjustedValue = 0;
        if (myCheck == mItemBestVideo)
        {
            adjustedValue = powerManagement.getTypeValue(best_video);
        }
        else if (myCheck == mItemOptimized)
        {
            adjustedValue = powerManagement.getTypeValue(optimized);
        }
        else if (myCheck == mItemBestBattery)
        {
            adjustedValue = powerManagement.getTypeValue(best_battery_life);
        }

        // Tapping the row of the current mode re-ticks it and redraws without sending anything.
        if (mCurrentMode == adjustedValue)
        {
            // Mode unchanged, just keep the item selected
            myCheck.setSelected(true);
            mAdapter.notifyDataSetChanged();
            return;
        }

        final int VideoBestQualityValue = powerManagement.getTypeValue(best_video);
        // Leaving best-video mode while a premium 2K or 4K plan matches the camera needs
        // confirmation; any other change is applied immediately.
        if (mCurrentMode == VideoBestQualityValue && isPremiumVideoSubscriptionActivated())
        {
            final int selectedValue = adjustedValue;
            new ChangeCameraVideoPowerAlertCreator(requireContext(),
                    () ->
                    {
                        // Positive button pressed
                        processRefreshSelection(myCheck, selectedValue);
                        return null;
                    },
                    () ->
                    {
                        // Negative button pressed - restore previous state
                        myCheck.setSelected(false);
                        mAdapter.notifyDataSetChanged();
                        return null;
                    }
            ).createAndShowAlert(this);
        }
        else
        {
            processRefreshSelection(myCheck, adjustedValue);
        }
    }

    private CharSequence getPremiumQualityNoteText()
    {
        // With a matching premium plan the note is a fixed confirmation without a link.
        if(isPremiumVideoSubscriptionActivated())
        {
            return getString(R.string.smart_gen5_status_premium_recording_activated);
        }

        final StatusBitmapCreator.VIDEO_RESOLUTION resolution = mCameraInfo.getBestVideoResolution();

        // Only 4K and 2K cameras get the resolution note; the empty result makes refresh hide the
        // note view.
        switch (resolution)
        {
            case SIZE_4K: return createIncreaseVideoQualityNote(getString(R.string.label_4K));
            case SIZE_2K: return createIncreaseVideoQualityNote(getString(R.string.label_2K));
            default:
                return "";
        }
    }

    private SpannableStringBuilder createIncreaseVideoQualityNote(final String resolution)
    {
        final ClickableString note = new ClickableString();
        // The resolution label is passed as the format argument of the note text.
        note.append(getString(R.string.aff9d4f76adb15832854833789b387d49, resolution));
        note.append("\n");
        note.appendLink((v) -> showLearnMoreKbArticle(), getString(R.string.link_learn_more), AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), false);

        return note.build();
    }

    private void showLearnMoreKbArticle()
    {
        // The popup is shown only after support data is initialised, so getSmartKbArticle can
        // resolve the article.
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable()
        {
            @Override
            public void run()
            {
                PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.HOW_CAMERA_USE_4K.toString()) )
                        .show(getChildFragmentManager(), PopupWebSupportDialog.class.getSimpleName());
            }
        });
    }

    /**
     * True only when the camera's best resolution equals the plan's event recording resolution at
     * 2K or 4K; a 4K camera on a 2K plan gives false, as does a missing plan.
     */
    private boolean isPremiumVideoSubscriptionActivated()
    {
        final StatusBitmapCreator.VIDEO_RESOLUTION cameraResolution = mCameraInfo.getBestVideoResolution();
        final ImageResolution subscriptionResolution = getAvailableVideoResolution();

        return cameraResolution == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K && subscriptionResolution == ImageResolution.RESOLUTION_2K
                || cameraResolution == StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K && subscriptionResolution == ImageResolution.RESOLUTION_4K;
    }

    private ImageResolution getAvailableVideoResolution()
    {
        final ArloSmartModel smart = VuezoneModel.getArloSmart();
        // Each step of the feature lookup is checked for null; any missing step returns null,
        // which counts as no premium plan.
        if(smart != null && smart.getFeatures() != null && smart.getFeatures().getModels() != null && smart.getFeatures().getModels().get(mCameraInfo.getUniqueId()) != null && ((FeatureModel) smart.getFeatures().getModels().get(mCameraInfo.getUniqueId())).getPlanFeatures() != null)
        {
            return ((FeatureModel) smart.getFeatures().getModels().get(mCameraInfo.getUniqueId())).getPlanFeatures().getEventRecordingResolution();
        }
        else
            return null;
    }

    private void processRefreshSelection(EntryItemCheck myCheck, int adjustedValue)
    {
        // Unticking every check row before ticking the chosen one keeps a single selection.
        for(Item item : mItems)
        {
            if(item.isCheck())
            {
                ((EntryItemCheck) item).setSelected(false);
            }
        }
        myCheck.setSelected(true);
        mAdapter.notifyDataSetChanged();
        // Called after the tick moves, so the row shows the choice while the request is pending.
        updateCameraSettings(adjustedValue);
    }

    private String getWarningKbUrl(boolean is4KAvailable)
    {
        String kbArticleUrl;
        // With 4K the compatibility article is returned; otherwise the "smartHub" article of the
        // cameras description, or "" when no description exists.
        if(is4KAvailable)
        {
            kbArticleUrl = DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.ULTRA_BACKWARD_COMPATIBILITY.toString());
        }
        else
        {
            final DeviceSupport.DeviceDescription device = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras);
            kbArticleUrl = device == null ? "" : device.getKbArticleUrl("smartHub");
        }

        return kbArticleUrl;
    }

    /**
     * Rows show a tick only when selected and take title and subtitle colours from the theme's
     * primary and secondary text attributes.
     */
    private EntryItemCheck createEntryItemCheck(@StringRes int title, @StringRes int description)
    {
        final EntryItemCheck item = new EntryItemCheck(getResourceString(title),getResourceString(description));
        item.setTickIcon(true);
        item.setClickable(true);
        item.setTextColorIdOnSelected(null);
        item.setHideTickIfNotSelected(true);
        item.setTitleTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary));
        item.setSubtitleTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
        return item;
    }
}
