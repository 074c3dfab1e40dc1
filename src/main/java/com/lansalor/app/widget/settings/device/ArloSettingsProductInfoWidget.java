/*
 * Renders a settings header card for one smart device: its name, large product image, a row of
 * status icons, a service banner and a status alert. The host passes the device to
 * setArloSmartDevice, which calls refresh, and then pushes each status through the individual
 * state setters; setup starts every icon hidden. The name can be edited in place. The edit icon
 * switches into edit mode, and the save label sends a rename request through HttpApi, then on the
 * result either updates the device objects or restores the old text. mProductInfo is shared by
 * refresh, the rename callbacks and the network and power setters, so it has to be set before
 * saving or before passing a non-null network or power state.
 */
package com.lansalor.app.widget.settings.device;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.settings.device.view.DeviceSettingsStatusAlertWidget;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.enums.SilentModeState;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.SolarState;
import com.lansalor.devices.state.StorageIconState;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

/**
 * Inflates its own children into itself, so it works both from XML and from code; each of the
 * three constructors calls setup once after the superclass constructor.
 */
public class ArloSettingsProductInfoWidget extends RelativeLayout {

    private static final String TAG = ArloSettingsProductInfoWidget.class.getSimpleName();

    private View mLayout;

    private DeviceServiceBannerWidget serviceBanner;

    private EditTextVerified mNameTextView;

    private ArloTextView mSaveTextView;

    private AppCompatImageView mProductImage;

    private AppCompatImageView mEditImage;

    private AppCompatImageView mIconAudio;

    private AppCompatImageView mIconMotion;

    private AppCompatImageView mIconSolar;

    private AppCompatImageView mIconStorage;

    private AppCompatImageView mIconPower;

    private AppCompatImageView mIconNetwork;

    private AppCompatImageView mIconSilent;

    private LinearLayout mIconLayout;

    private ArloSmartDevice mProductInfo;

    /**
     * Last name known to match the device; refresh sets it, a successful rename sets it, and a
     * failed rename writes it back into the name field.
     */
    private String mPreviousName;

    /**
     * Optional callback, fired when edit mode starts and again after a rename request succeeds or
     * fails; a null value skips these notifications.
     */
    private ProductInfoCardListener productInfoCardListener;

    private DeviceSettingsStatusAlertWidget statusAlertWidget;

    private final int IMAGE_LEVEL_CAMERA_OFFLINE = 101;

    /**
     * Optional; when null, saving shows no progress indicator, and neither callback tries to hide
     * one.
     */
    private ProgressDialogManager progressDialogManager;

    /**
     * Visibility the icon row returns to when editing ends; the edit click hides the row only if
     * this value is VISIBLE.
     */
    private int mIconPanelVisibility = View.VISIBLE;

    public ArloSettingsProductInfoWidget(Context context) {
        super(context);

        setup();
    }

    public ArloSettingsProductInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public ArloSettingsProductInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup();
    }

    /**
     * Inflates the layout and wires up the views and listeners.
     */
    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become direct children of this widget and
        // the findViewById calls below find them.
        inflater.inflate(R.layout.settings_product_info_widget, this, true);

        // Initialize the widget members.
        // Name.
        mNameTextView = (EditTextVerified) findViewById(R.id.product_name_text_view);
        mNameTextView.setTypeface(AppTypeface.BOLD);
        mNameTextView.setBackgroundResource(0);
        mNameTextView.setBackgroundEnabled(false);
        // The name stays non-focusable until the edit icon is tapped, so touching the text outside
        // edit mode does not open the keyboard.
        mNameTextView.setFocusable(false);



        mSaveTextView = (ArloTextView) findViewById(R.id.tvSave);

        // Device image.
        mProductImage = (AppCompatImageView) findViewById(R.id.product_image_image_view);

        // Edit image.
        mEditImage = (AppCompatImageView) findViewById(R.id.ivEdit);

        mIconAudio = (AppCompatImageView) findViewById(R.id.ivAudio);

        mIconMotion = (AppCompatImageView) findViewById(R.id.ivMotion);

        mIconPower = (AppCompatImageView) findViewById(R.id.ivPower);

        mIconSolar = (AppCompatImageView) findViewById(R.id.ivSolar);

        mIconStorage = (AppCompatImageView) findViewById(R.id.ivStorage);

        mIconNetwork = (AppCompatImageView) findViewById(R.id.ivNetwork);

        mIconSilent = (AppCompatImageView) findViewById(R.id.ivSilent);

        mIconLayout = (LinearLayout) findViewById(R.id.rlIcons);

        serviceBanner = findViewById(R.id.falconTrialBanner);

        statusAlertWidget = findViewById(R.id.deviceStatusAlert);

        // The background comes from the theme's colorPrimary attribute, so it follows whichever
        // theme the context uses.
        setBackgroundResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorPrimary));

        // Setup listeners.
        // Edit click.
        mEditImage.setOnClickListener(view -> {

            // Enters edit mode: makes the field focusable, focuses it and opens the soft keyboard,
            // then puts the cursor at the end and underlines the text to mark it as editable.
            mNameTextView.setFocusableInTouchMode(true);
            mNameTextView.setFocusable(true);
            mNameTextView.requestFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) AppSingleton.getInstance()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mNameTextView, 0);
            mNameTextView.setCursorVisible(true);
            mNameTextView.setSelection(mNameTextView.getText().length());
            mNameTextView.setPaintFlags(mNameTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Swaps the edit icon for the save label; refresh later checks the save label's
            // visibility to tell whether editing is in progress.
            mEditImage.setVisibility(View.GONE);
            mSaveTextView.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the icon row's space so the card does not change
            // height while editing.
            if (mIconPanelVisibility == View.VISIBLE)
                mIconLayout.setVisibility(INVISIBLE);
            if(productInfoCardListener!=null){
                productInfoCardListener.productInfoCardRefreshed();
            }
        });

        // Installs the device-name regular expression from resources; isInputValid, used below,
        // checks the text against it.
        mNameTextView.setRegExp(AppSingleton.getInstance().getApplicationContext()
                .getString(R.string.regexpr_device_name));
        mNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Save is enabled only when the trimmed text is non-empty and passes the regex, so
                // a name of three spaces disables it no matter what the pattern allows.
                mSaveTextView.setEnabled(!(mNameTextView.getText().toString().trim().isEmpty()) && mNameTextView.isInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Save click.
        mSaveTextView.setOnClickListener(view -> {

            // Remove underline from name TextView and apply any progress.
            mNameTextView.setPaintFlags(mNameTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            // Leaves edit mode by undoing each visual change the edit click made, in the reverse
            // direction, and restoring the icon row to mIconPanelVisibility.
            mNameTextView.setSelected(false);
            mNameTextView.setCursorVisible(false);
            mEditImage.setVisibility(View.VISIBLE);
            mSaveTextView.setVisibility(View.GONE);
            mIconLayout.setVisibility(mIconPanelVisibility);
            InputMethodManager inputMethodManager = (InputMethodManager) AppSingleton.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the name field's window token to close the keyboard opened by the edit click.
            inputMethodManager.hideSoftInputFromWindow(mNameTextView.getWindowToken(), 0);

            // Surrounding whitespace is removed before sending, for example "  Garage " becomes
            // "Garage", and the field is rewritten with the trimmed value.
            final String newName = mNameTextView.getText().toString().trim();

                mNameTextView.setText(newName);
            if (progressDialogManager != null)
                progressDialogManager.showProgress();

                // The request runs asynchronously with a new transaction id; mProductInfo must be
                // non-null here because it is both sent and later updated in the callbacks.
                HttpApi.getInstance().renameSmartDevice(newName, mProductInfo,
                        ArloContext.withNewTransId(), new IAsyncResponseCallback() {

                            @Override
                            public void onSuccess(int state) {

                                // Rename smart device.
                                mProductInfo.setDeviceName(newName);
                                mPreviousName = newName;
                                // Copies the new name to every device in the shared device stream
                                // whose unique id matches, so other views of the same device stay
                                // consistent; devices with a null id are skipped.
                                DeviceUtils.getInstance().getDeviceStream()
                                        .filter(device -> device.getUniqueId() != null && device.getUniqueId().equals(mProductInfo.getUniqueId()))
                                        .forEach(device -> device.setDeviceName(newName));

                                if(productInfoCardListener!=null){
                                    productInfoCardListener.productInfoCardRefreshed();
                                }
                                // The progress indicator is hidden on both the success and error
                                // paths, so it cannot stay visible after a reply arrives.
                                if (progressDialogManager != null)
                                    progressDialogManager.hideProgress();
                            }

                            @Override
                            public void onError(int errorCode, String errMessage, String reason) {
                                // Reports the server message, then puts the last confirmed name
                                // back so the field does not show a name the device never
                                // accepted.
                                VuezoneModel.reportUIError(null, errMessage);
                                mNameTextView.setText(mPreviousName);
                                if(productInfoCardListener!=null){
                                    productInfoCardListener.productInfoCardRefreshed();
                                }
                                if (progressDialogManager != null)
                                    progressDialogManager.hideProgress();

                            }
                        });
            // Runs as soon as the request is sent, without waiting for its result, so the field
            // locks again right away.
            mNameTextView.setFocusableInTouchMode(false);
            mNameTextView.setFocusable(false);
        });

        // Starts with every status icon hidden; the null states go through the else branches, so
        // mProductInfo, which is still unset, is never dereferenced.
        setMotionState(null);
        setAudioState(null);
        setStorageState(null);
        setPowerState(null);
        // Solar takes a concrete value instead of null because setSolarState switches on the enum
        // directly, and a switch on a null enum throws NullPointerException.
        setSolarState(SolarState.SolarDisconnected);
        setNetworkState(null);
        setSilentModeState(null);
    }

    public void refresh() {

        // Does nothing until a device has been set.
        if (mProductInfo != null) {
            // Name.
            if(mSaveTextView.getVisibility()!=View.VISIBLE)
            mNameTextView.setText(mProductInfo.getDeviceName());

            // Updated even during editing, so a failed rename falls back to the device's current
            // name rather than an older one.
            mPreviousName = mProductInfo.getDeviceName();

            // Shows the device's large drawable, chosen by the device object itself.
            mProductImage.setImageResource(mProductInfo.getDrawableIdBig());
        }
    }

    /**
     * Stores the device and redraws the name and image at once; the status icons are not touched
     * and need their own setter calls.
     */
    public void setArloSmartDevice(final ArloSmartDevice productInfo) {
        mProductInfo = productInfo;
        refresh();
    }

    public void setProgressDialogManager(ProgressDialogManager progressDialogManager) {
        this.progressDialogManager = progressDialogManager;
    }

    /**
     * Only toggles the edit icon; if edit mode is already open, the save label stays visible.
     */
    public void setEditable(boolean isEditable) {
        if (isEditable) {
            mEditImage.setVisibility(VISIBLE);
        } else {
            mEditImage.setVisibility(GONE);
        }
    }

    public void setNameVisible(boolean isVisible) {
        mNameTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * The banner appears only for a three-month trial or a partner service; a null value or any
     * other service hides it.
     */
    public void setServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfo != null && shouldDisplayServiceInfo(serviceInfo)) {
            serviceBanner.setVisibility(VISIBLE);
            serviceBanner.setServiceInfo(serviceInfo);
        } else {
            serviceBanner.setVisibility(GONE);
        }
    }

    private boolean shouldDisplayServiceInfo(@NonNull ServiceInfo serviceInfo) {
        return isThreeMonthTrial(serviceInfo) || isPartnerService(serviceInfo);
    }

    private boolean isThreeMonthTrial(@NonNull ServiceInfo serviceInfo) {
        // Only ArloServiceInfo can count as a three-month trial; any other ServiceInfo type
        // returns false.
        if (serviceInfo instanceof ArloServiceInfo) {
            return ServiceInfoPredicates.isThreeMonthTrial((ArloServiceInfo) serviceInfo);
        }

        return false;
    }

    private boolean isPartnerService(@NonNull ServiceInfo serviceInfo) {
        return serviceInfo instanceof PartnerServiceInfo;
    }

    /**
     * Expands the status alert with a fixed message tinted with the theme highlight color, and
     * switches the power icon to the yellow charging image; a later setPowerState call can replace
     * that image.
     */
    public void showChargingStatusAlertWidget() {
        statusAlertWidget.expandView();
        statusAlertWidget.setAlert(com.lansalor.commonresources.R.string.a4dea0220683a689a81590c2b402d5210, AttrUtil.getResourceFromAttr(getContext(),
                R.attr.uiColorHighlight));
        mIconPower.setImageResource(R.drawable.ic_battery_charging_yellow);
    }

    /**
     * Changes only the power icon, leaving the status alert as it is.
     */
    public void showWrongChargingstatus(){
        mIconPower.setImageResource(R.drawable.ic_battery_charging_red);

    }
    /**
     * Collapses the alert but does not reset the power icon that showChargingStatusAlertWidget
     * set.
     */
    public void canceStatusAlertWidget() {
        statusAlertWidget.collapseView();

    }

    /**
     * Each of armed, triggered and disarmed sets its own audio icon and shows it; any other value,
     * or null, hides the icon.
     */
    public void setAudioState(final TriggerState state) {
        if (state != null) {

            switch (state) {
                case armed:
                    mIconAudio.setImageResource(R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon);
                    mIconAudio.setVisibility(VISIBLE);
                    break;
                case triggered:
                    mIconAudio.setImageResource(R.drawable.ic_devices_audiodetection_active);
                    mIconAudio.setVisibility(VISIBLE);
                    break;
                case disarmed:
                    mIconAudio.setImageResource(R.drawable.ic_devices_audiodetection_disabled_ui_color_videoview_icon);
                    mIconAudio.setVisibility(VISIBLE);
                    break;
                default:
                    mIconAudio.setVisibility(GONE);
                    break;
            }

        } else {
            mIconAudio.setVisibility(GONE);
        }
    }

    /**
     * Same mapping as setAudioState, using the motion-detection icons.
     */
    public void setMotionState(final TriggerState state) {
        if (state != null) {

            switch (state) {
                case armed:
                    mIconMotion.setImageResource(R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon);
                    mIconMotion.setVisibility(VISIBLE);
                    break;
                case triggered:
                    mIconMotion.setImageResource(R.drawable.ic_devices_motiondetection_active);
                    mIconMotion.setVisibility(VISIBLE);
                    break;
                case disarmed:
                    mIconMotion.setImageResource(R.drawable.ic_devices_motiondetection_disabled_ui_color_videoview_icon);
                    mIconMotion.setVisibility(VISIBLE);
                    break;
                default:
                    mIconMotion.setVisibility(GONE);
                    break;
            }

        } else {
            mIconMotion.setVisibility(GONE);
        }
    }

    /**
     * The storage type picks the icon family, SD or USB, and the state subtype picks the icon
     * inside it; an unknown type or null hides the icon.
     */
    public void setStorageState(final StorageIconState state) {
        if (state != null) {
            switch (state.getStorageType()) {
                case SD:
                    setSdStorageState(state);
                    mIconStorage.setVisibility(VISIBLE);
                    break;
                case USB:
                    setUsbStorageState(state);
                    mIconStorage.setVisibility(VISIBLE);
                    break;
                default:
                    mIconStorage.setVisibility(GONE);
                    break;
            }

        } else {
            mIconStorage.setVisibility(GONE);
        }
    }

    private void setSdStorageState(final StorageIconState state) {
        // Clears any tint first, so a warning or error color from an earlier call does not carry
        // over to an enabled or disabled icon.
        mIconStorage.clearColorFilter();
        int icon;
        if (state instanceof StorageIconState.Enabled) {
            icon = R.drawable.ic_devices_storage_enabled_ui_color_videoview_icon;
        } else if (state instanceof StorageIconState.Disabled) {
            icon = R.drawable.ic_devices_storage_disabled_ui_color_videoview_icon;
        } else if (state instanceof StorageIconState.Warning) {
            icon = R.drawable.ic_devices_storage_enabled_ui_color_videoview_icon;
            // Warning and error reuse the enabled icon and mark the state only with a tint: the
            // highlight color for a warning, the error color for an error.
            mIconStorage.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorHighlight));
        } else if (state instanceof StorageIconState.Error) {
            icon = R.drawable.ic_devices_storage_enabled_ui_color_videoview_icon;
            mIconStorage.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError));
        } else {
            // An unrecognised subtype is logged and falls back to the disabled storage icon
            // instead of leaving the old image.
            ArloLog.d(TAG, "Wrong Storage State =" + state);
            icon = R.drawable.ic_devices_storage_disabled_ui_color_videoview_icon;
        }

        mIconStorage.setImageResource(icon);
    }

    /**
     * Like setSdStorageState, but with USB icons; a warning has its own drawable, and only an
     * error uses a tint.
     */
    private void setUsbStorageState(final StorageIconState state) {
        mIconStorage.clearColorFilter();
        int icon;
        if (state instanceof StorageIconState.Enabled) {
            icon = R.drawable.ic_usb_normal_ui_color_videoview_icon;
        } else if (state instanceof StorageIconState.Disabled) {
            icon = R.drawable.ic_usb_alert_ui_color_videoview_icon;
        } else if (state instanceof StorageIconState.Warning) {
            icon = R.drawable.ic_usb_orange;
        }
        else if (state instanceof StorageIconState.Error) {
            icon = R.drawable.ic_usb_normal_ui_color_videoview_icon;
            mIconStorage.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError));
        } else {
            ArloLog.d(TAG, "Wrong Storage State =" + state);
            // The fallback uses the SD disabled icon, not a USB one.
            icon = R.drawable.ic_devices_storage_disabled_ui_color_videoview_icon;
        }

        mIconStorage.setImageResource(icon);
    }

    /**
     * The icon is shown first and hidden again in any branch that has nothing to draw, so each
     * call leaves it either updated or hidden.
     */
    public void setNetworkState(final NetworkState state) {
        if (state != null) {
            mIconNetwork.setVisibility(VISIBLE);
            // Ethernet has no strength reading, so it shows one fixed icon when connected and
            // hides otherwise.
            if (state instanceof NetworkState.Ethernet) {
                if (state.isConnected()) {
                    mIconNetwork.setImageResource(R.drawable.ic_network_ethernet);
                } else {
                    mIconNetwork.setVisibility(GONE);
                }
            } else if (state instanceof NetworkState.Lte) {
                mIconNetwork.setImageResource(R.drawable.lte_rssi_levels);
                NetworkState.Lte lteState = (NetworkState.Lte) state;
                // For LTE and Wi-Fi the device must be online and connected, with a non-null
                // strength of zero or more; otherwise the icon is hidden.
                if (mProductInfo.isOnline() && lteState.isConnected() &&
                        lteState.getSignalStrength() != null &&
                        lteState.getSignalStrength() >= 0) {
                    // Sets the drawable level to the reported strength, for example 3, so the
                    // level-aware drawable loaded above shows the matching image.
                    mIconNetwork.setImageLevel(lteState.getSignalStrength());
                } else {
                    mIconNetwork.setVisibility(GONE);
                }
            } else if (state instanceof NetworkState.Wifi) {
                mIconNetwork.setImageResource(R.drawable.rssi_levels);
                NetworkState.Wifi wifiState = (NetworkState.Wifi) state;
                if (mProductInfo.isOnline() && wifiState.isConnected() &&
                        wifiState.getSignalStrength() != null &&
                        wifiState.getSignalStrength() >= 0) {
                    mIconNetwork.setImageLevel(wifiState.getSignalStrength());
                } else {
                    mIconNetwork.setVisibility(GONE);
                }
            } else {
                mIconNetwork.setVisibility(GONE);
            }
        } else {
            mIconNetwork.setVisibility(GONE);
        }
    }

    public void setPowerState(final PowerState state) {
        if (state != null) {
            // The power icon is shown only if the device has capabilities that make the power
            // source visible; mProductInfo must already be set.
            if (mProductInfo.getDeviceCapabilities() != null &&
                    mProductInfo.getDeviceCapabilities().isPowerSourceVisible()) {
                mIconPower.setVisibility(VISIBLE);
                if (state instanceof PowerState.OnBattery) {
                    mIconPower.setImageResource(R.drawable.battery_levels);
                    // On battery, the drawable level is set to the battery level, so one drawable
                    // covers the whole charge range.
                    mIconPower.setImageLevel(state.getBatteryLevel());
                } else if (state instanceof PowerState.NotCharging) {
                    mIconPower.setImageResource(R.drawable.ic_battery_charging_red);
                } else if (state instanceof PowerState.AcPowered) {
                    mIconPower.setImageResource(R.drawable.ic_devices_acpowered);
                } else if (state instanceof PowerState.Charging) {
                    // A charging state flagged as charging-only gets the yellow icon, the same
                    // image showChargingStatusAlertWidget uses; otherwise it gets the normal
                    // charging icon.
                    if (((PowerState.Charging)state).isChargingOnly())
                        mIconPower.setImageResource(R.drawable.ic_battery_charging_yellow);
                    else
                        mIconPower.setImageResource(R.drawable.ic_devices_battery_charging_ui_color_videoview_icon);
                } else if (state instanceof PowerState.Charged) {
                    mIconPower.setImageResource(R.drawable.ic_devices_battery_charged_ui_color_videoview_icon);
                } else {
                    // A PowerState subtype not listed here hides the icon.
                    mIconPower.setVisibility(GONE);
                }
            } else {
                mIconPower.setVisibility(GONE);
            }
        } else {
            mIconPower.setVisibility(GONE);
        }
    }

    /**
     * Disconnected hides the icon. Not-charging and charging both show it and differ only in the
     * enabled flag, which the icon's drawable can use to pick its look.
     */
    public void setSolarState(final SolarState state) {
        switch (state) {
            case SolarDisconnected:
                mIconSolar.setVisibility(GONE);
                break;
            case SolarNotCharging:
                mIconSolar.setVisibility(VISIBLE);
                mIconSolar.setEnabled(false);
                break;
            case SolarCharging:
                mIconSolar.setVisibility(VISIBLE);
                mIconSolar.setEnabled(true);
                break;
        }
    }

    public void setSilentModeState(final SilentModeState state) {
        if (state != null) {
            // Shown by default and hidden only for unknown; off and on each set their own image.
            mIconSilent.setVisibility(VISIBLE);
            switch (state) {
                case unknown:
                    mIconSilent.setVisibility(GONE);
                    break;
                case off:
                    mIconSilent.setImageResource(R.drawable.ic_silentmode_off_ui_color_videoview_icon);
                    break;
                case on:
                    mIconSilent.setImageResource(R.drawable.ic_silentmode_on_ui_color_videoview_icon);
                    break;
            }
        } else {
            mIconSilent.setVisibility(GONE);
        }
    }


    /**
     * Stores the single callback; setting a new one replaces the old one.
     */
    public void setProductInfoCardListener(ProductInfoCardListener productInfoCardListener) {
        this.productInfoCardListener = productInfoCardListener;
    }

    /**
     * Tells the host that the card has changed (edit mode started, or a rename finished either
     * way) so it can redraw or re-measure.
     */
    public interface ProductInfoCardListener {
        void productInfoCardRefreshed();
    }

}
