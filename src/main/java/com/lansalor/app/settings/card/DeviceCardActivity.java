/*
 * Shows one device card in a full-screen activity. It looks up the device named by the unique-id
 * extra and picks a card fragment by device type, either light or doorbell. It finishes early when
 * the device is not found or has no card. Later screens in the card flow arrive through
 * nextFragment, which creates the fragment class by reflection and swaps it into the content area
 * on the back stack. onBack hands back requests to the normal back handling. Every path through
 * onCreate also sets up the decorated toolbar and registers a lifecycle observer for it.
 */
package com.lansalor.app.settings.card;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.settings.IFragmentFlowListener;
import com.lansalor.app.settings.SplitScreenConfigurable;
import com.lansalor.app.settings.doorbell.card.DoorbellCardFragment;
import com.lansalor.app.settings.lights.card.LightCardFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.google.android.material.appbar.AppBarLayout;

public class DeviceCardActivity extends RequestPermissionsCompatActivity implements IFragmentFlowListener, SplitScreenConfigurable {

    private static final String TAG = DeviceCardActivity.class.getSimpleName();
    private DecoratedToolbarController decoratedToolbarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so that inflated
        // views use it. The UX4 flag picks one of two translucent action-bar themes.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_card);

        String uniqueId = getIntent().getStringExtra("com.lansalor.app.UNIQUE_ID");
        // The lookup accepts any ArloSmartDevice; the concrete type is checked later in
        // createFragment.
        ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ArloSmartDevice.class);

        // Calling finish does not leave onCreate, so the toolbar setup below still runs on this
        // path and on the unsupported-device path.
        if (device == null) {
            ArloLog.w(TAG, "Couldn't find device with uniqueId=" + uniqueId);
            finish();
        } else {
            Fragment fragment = createFragment(device);
            // Null means the device is neither a LightInfo nor a DoorbellInfo.
            if (fragment == null) {
                ArloLog.w(TAG, device.getClass().getSimpleName() + " not supported by DeviceCardActivity");
                finish();
            } else if (savedInstanceState == null) {
                // After a recreation the fragment manager restores the card, so none is added.
                getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, fragment, fragment.getClass().getSimpleName()).commit();
            }
        }

        // This relies on setContentView above having inflated toolbar_decoration_container,
        // because it runs on every branch, including the finishing ones.
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController((AppBarLayout) findViewById(R.id.toolbar_decoration_container), this);
        decoratedToolbarController.setup();
        RefreshDecoratedToolbarAccountObserver observer = new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(observer);
    }

    @Override
    public void nextFragment(final SupportFragmentKlassBundle from) {
        Class fragmentKlass = from.getFragmentKlass();
        // A bundle without a fragment class is ignored, and the current screen stays.
        if (fragmentKlass == null) {
            return;
        }

        Bundle args = from.getArgs();
        // getName returns the fully qualified class name, which becomes the back-stack entry name.
        // Pushing the same class twice gives two entries with the same name.
        String simpleName = fragmentKlass.getName();
        final Fragment newFragment;
        try {
            // This needs an accessible no-argument constructor. The cast is inside the try, so a
            // class that is not a Fragment is caught too. Any failure is printed and the
            // navigation is dropped with no feedback.
            newFragment = (Fragment) fragmentKlass.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        if (args != null) {
            newFragment.setArguments(args);
        }
        // replace together with addToBackStack lets back restore the previous card screen rather
        // than close the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, newFragment).addToBackStack(simpleName).commit();
    }

    @Override
    public void clearFragmentsBackStack() {
        // Not clear the stack in our case
    }

    /**
     * Each card receives only the device's unique id and looks the device up again itself. Any
     * other device type returns null, which onCreate handles by finishing.
     */
    private Fragment createFragment(@NonNull ArloSmartDevice device) {
        if (device instanceof LightInfo) {
            LightInfo lightInfo = (LightInfo) device;
            Bundle args = new Bundle(1);
            args.putString("com.lansalor.app.UNIQUE_ID", lightInfo.getUniqueId());
            LightCardFragment fragment = new LightCardFragment();
            fragment.setArguments(args);
            return fragment;
        } else if (device instanceof DoorbellInfo) {
            DoorbellInfo doorbellInfo = (DoorbellInfo) device;
            Bundle args = new Bundle(1);
            args.putString("com.lansalor.app.UNIQUE_ID", doorbellInfo.getUniqueId());
            DoorbellCardFragment fragment = new DoorbellCardFragment();
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    @Override
    public boolean isMainFrameSplittable() {
        // Tells SplitScreenConfigurable callers that this activity's main frame must not be split.
        return false;
    }

    @Override
    public void onBack() {
        // Goes through onBackPressed, so a fragment pushed by nextFragment is popped before the
        // activity itself is finished.
        onBackPressed();
    }
}
