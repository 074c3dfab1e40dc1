/*
 * Shows one siren module's state and lets the user arm or disarm it. refresh picks one of three
 * displays: a base-station-disconnected message, a getting-status message while the module is not
 * ready, or the button showing armed or disarmed, with the triggering camera's name when there is
 * one. A click logs an analytics event and asks the listener for the opposite of the armed state
 * cached by the last refresh, so refresh must run after the module changes for the request to be
 * right. The big flag switches the base class's size callbacks between a 16:9 box plus a bar and a
 * fixed small height, and changes the landscape layout.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

public class SirenWidget extends BaseDeviceWidget implements View.OnClickListener {
    private View mButtonContainer;
    private View mArmedView;
    private View mDisarmedView;
    private View mGettingStatusView;
    private TextView mTextGettingStatus;
    private ArloTextView mTextName;
    private SirenModule mSirenModule;
    /**
     * Cached by refresh and read by onClick to choose between turning on and turning off.
     */
    private boolean isArmed = false;
    private OnSirenWidgetClickedListener mListener;

    private View mTriggeredDefault;
    private View mTriggeredByCameraContainer;
    private ArloTextView mCameraName;
    private View mBellImage;
    private LinearLayout mActionContainer;
    private boolean isBigWidget = false;
    /**
     * Pixel height of the small widget, read once in setup and used both as the small-mode height
     * and by getSmallWidgetHeight.
     */
    private int mSmallWidgetHeight;

    public SirenWidget(Context context) {
        super(context);
        setup(context);
    }

    /**
     * The module and big flag are stored before setup because setup ends with refresh, which reads
     * the module.
     */
    public SirenWidget(Context context, SirenModule sirenModule, boolean isBigWidget) {
        super(context);
        mSirenModule = sirenModule;
        this.isBigWidget = isBigWidget;
        setup(context);
    }

    /**
     * Does not refresh; the caller must call refresh to show the new module.
     */
    public void setSirenModule(SirenModule sirenModule) {
        mSirenModule = sirenModule;
    }

    public interface OnSirenWidgetClickedListener {
        void onSirenWidgetClicked(SirenModule module, boolean turnOn);
    }

    public void setOnSirenClickListener(OnSirenWidgetClickedListener listener) {
        mListener = listener;
    }

    private void setup(final Context context) {
        mSmallWidgetHeight = getResources().getDimensionPixelSize(R.dimen.siren_widget_small_height);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this widget, so the findViewById
        // calls below search them.
        inflater.inflate(R.layout.siren_widget_layout, this, true);
        mButtonContainer = findViewById(R.id.siren_button_container);
        mButtonContainer.setOnClickListener(this);
        mTextName = (ArloTextView) findViewById(R.id.text_siren_name);
        mTextName.setTypeface(AppTypeface.BOLD);
        mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_medium));

        mArmedView = findViewById(R.id.siren_armed_view);
        mDisarmedView = findViewById(R.id.siren_disarmed_view);
        mGettingStatusView = findViewById(R.id.siren_getting_status_view);
        mTextGettingStatus = (TextView) findViewById(R.id.textview_getting_status);

        mTriggeredDefault = findViewById(R.id.siren_widget_triggered_default);
        mTriggeredByCameraContainer = findViewById(R.id.siren_widget_triggered_by_camera);
        mCameraName = (ArloTextView) findViewById(R.id.siren_widget_camera_name);
        mCameraName.setTypeface(AppTypeface.BOLD);
        mBellImage = findViewById(R.id.image_siren_gray_bell);

        mActionContainer = (LinearLayout) findViewById(R.id.siren_action_container);
        // With no module (the one-argument constructor) this refresh leaves the inflated defaults
        // unchanged.
        refresh();
    }

    @Override
    public void refresh() {
        // Without a module or a parent base station, refresh changes nothing and the previous
        // display stays.
        if (mSirenModule != null && mSirenModule.getParentBasestation() != null) {
            mTextName.setText(mSirenModule.getDeviceName());
            // set state
            if (mSirenModule.getParentBasestation().getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.offline) {
                mButtonContainer.setVisibility(View.GONE);
                mGettingStatusView.setVisibility(View.VISIBLE);
                mTextGettingStatus.setText(getContext().getString(com.lansalor.commonresources.R.string.siren_widget_label_basestation_disconnected));
            } else {
                if (mSirenModule.isReady()) {
                    mButtonContainer.setVisibility(View.VISIBLE);
                    // While the module is loading the button ignores taps, so a second toggle
                    // cannot be sent before the first one finishes.
                    mButtonContainer.setClickable(!mSirenModule.isLoading());
                    mGettingStatusView.setVisibility(View.GONE);
                    // Shows the target state during a switch: on but switching to off gives false
                    // (disarmed), off but switching to on gives true (armed).
                    isArmed = (mSirenModule.isOn() && !mSirenModule.isSwitchingToOff()) || mSirenModule.isSwitchingToOn();
                    if (isArmed) {
                        mArmedView.setVisibility(View.VISIBLE);
                        mDisarmedView.setVisibility(View.GONE);
                        // Only the armed view distinguishes a default trigger from a camera
                        // trigger; the disarmed view has no such detail.
                        if (mSirenModule.getTriggeredByCamera() != null) {
                            mTriggeredDefault.setVisibility(View.GONE);
                            mTriggeredByCameraContainer.setVisibility(View.VISIBLE);
                            mCameraName.setText(mSirenModule.getTriggeredByCamera().getDeviceName());
                        } else {
                            mTriggeredByCameraContainer.setVisibility(View.GONE);
                            mTriggeredDefault.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mArmedView.setVisibility(View.GONE);
                        mDisarmedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mButtonContainer.setVisibility(View.GONE);
                    mGettingStatusView.setVisibility(View.VISIBLE);
                    mTextGettingStatus.setText(getContext().getString(com.lansalor.commonresources.R.string.status_label_getting_status));
                }
            }
        }


    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing, and no analytics event is sent either.
        if (v.getId() == R.id.siren_button_container) {
            if (mListener != null) {
                // The label is built from the display order, e.g. order 3 gives "siren<3>".
                AppSingleton.getInstance().sendEventGA("Devices",
                        isArmed ? "Siren_off" : "Siren_on",
                        "siren" + "<" + mSirenModule.getDisplayOrder() + ">");
                // Requests the opposite of the cached state: armed asks for off, disarmed asks for
                // on.
                mListener.onSirenWidgetClicked(mSirenModule, !isArmed);
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The bell image and centered name appear only for a big widget in landscape; every other
        // case hides the bell and aligns the name to the start.
        if (isBigWidget && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTextName.setGravity(Gravity.CENTER_HORIZONTAL);
            mBellImage.setVisibility(VISIBLE);
        } else {
            mTextName.setGravity(Gravity.START);
            mBellImage.setVisibility(GONE);
        }
        this.setGravity(Gravity.CENTER);
        if (isBigWidget && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setPadding(widgetMargin, widgetMargin, widgetMargin, widgetMargin);
            // Raw pixel values, not scaled by screen density.
            mActionContainer.setPadding(20, 0, 20, 0);
        } else {
            this.setPadding(0, 0, 0, 0);
            mActionContainer.setPadding(0, 0, 0, 0);
        }

    }

    public SirenModule getSirenModule() {
        return mSirenModule;
    }

    public void setBigWidget(boolean isBigWidget) {
        // onResize runs only on an actual change, so setting the same value twice does no layout
        // work.
        boolean changed = (isBigWidget != this.isBigWidget);
        this.isBigWidget = isBigWidget;
        if (changed) {
            onResize();
        }
    }

    @Override
    protected int getWidthForHeight(int maxHeight) {
        if (isBigWidget) {
            // Height minus the bar, scaled to 16:9 with integer division: maxHeight 400 and
            // barHeight 40 give 360 * 16 / 9 = 640.
            return (maxHeight - barHeight) * 16 / 9;
        } else {
            // In small mode the width is a constant and does not depend on maxHeight.
            return -20;
        }
    }

    @Override
    protected int getHeightForWidth(int maxWidth) {
        if (isBigWidget) {
            // Inverse of getWidthForHeight: width 640 and barHeight 40 give 640 * 9 / 16 + 40 =
            // 400.
            return maxWidth * 9 / 16 + barHeight;
        } else {
            return mSmallWidgetHeight;
        }
    }

    public int getSmallWidgetHeight() {
        return mSmallWidgetHeight;
    }

}
