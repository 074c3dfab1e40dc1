/*
 * Hosts the settings screens in one activity: content fragments go into a right container and, on
 * tablets, a navigation fragment tagged "SettingsFragmentLeft" goes into a left container. On a
 * fresh start, onCreate picks the first screen from the launch intent in manageScreenToDisplay,
 * and startFastForwardFragment records that screen's class before handing it to nextFragment. Back
 * presses run through onBack, which asks the current flow fragment first, then handles the
 * subscription and fast-forward cases, then uses the back stack count to restore, clear or pop
 * screens. The fields fCurrentFragment, isSettingsFragmentAdded and modifiedFlag are shared by
 * nextFragment and onBack. The static start methods build intents with a FAST_FORWARD extra that
 * manageScreenToDisplay reads.
 */
package com.lansalor.app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.lansalor.logger.utils.TransactionalLogUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lansalor.app.account.Account;
import com.lansalor.app.arlosmart.mute.BaseMuteNotificationsBottomSheetDialog;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.serviceplan.domain.RefreshServicePlansInteractor;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.fastforward.FastForwardFactory;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.fragments.SettingsFragmentFactory;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.GlobalFeaturesUtilsKt;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.utils.swrve.SwrveEventName;
import com.lansalor.app.utils.SwrveUtils;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.entryadapter.ISettingsContainer;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.lansalor.ui.utils.Dialer;
import com.google.android.material.appbar.AppBarLayout;

import javax.annotation.Nullable;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

/**
 * Settings fragments drive this container through the overridden flow methods (nextFragment,
 * clearFragmentsBackStack, setModifiedFlag, the current selection and requireFullScreen), and it
 * keeps the tracked right-hand fragment in fCurrentFragment.
 */
public class SettingsFragmentsActivity extends RequestPermissionsCompatActivity implements IFragmentFlowListener, ISettingsContainer, SplitScreenConfigurable {
    public static final String TAG = "SettingsFragmentsActivity";
    /**
     * Used as the request code when UpdateDeviceList relaunches this same activity with
     * startActivityForResult.
     */
    public static final int RESULT_CODE = 547;

    private DecoratedToolbarController decoratedToolbarController;

    /**
     * Set to true when a SettingsScreen is committed without a back stack entry, or when onBack
     * restores the main screen on a phone in portrait. Set to false when tablet back handling
     * empties the right container. It decides which branch onBack takes when one back stack entry
     * remains.
     */
    private boolean isSettingsFragmentAdded;

    private boolean isTablet;

    /**
     * Class of the screen the activity was fast-forwarded to. A back press while an instance of it
     * is current finishes the activity; resetFastForward clears it.
     */
    private Class<? extends Fragment> mFastForwardFragmentClass;

    /**
     * The right-container fragment as the activity tracks it. nextFragment sets it before
     * committing, and it is read again from the container after pops and after recreation. It is
     * null when nothing is tracked.
     */
    private Fragment fCurrentFragment = null;

    /**
     * Reset to false by every nextFragment call and set through setModifiedFlag; onBack only logs
     * it.
     */
    private boolean modifiedFlag = false;

    private FrameLayout mLeftMenuContainer;

    /**
     * Only changed on tablets; while true, the left menu is removed and its container is hidden.
     */
    private boolean mRequireFullScreen = false;

    /**
     * Selection state kept for the settings menu; onBack clears it when it returns from the last
     * back stack entry.
     */
    private Integer currentSelection;


    @Override
    protected void onCreate(Bundle icicle) {
        // The theme and the no-title feature are applied before super.onCreate and setContentView,
        // because a window feature cannot be requested once content is set. The UX4 interactor
        // chooses between the two settings themes.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_NoActionBar_Settings : R.style.Theme_AppCompat_Arlogreen_NoActionBar_Settings);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);

        // Integrity check of devices data model
        ArloDataModelIntegrityChecker dataModelIntegrityChecker = new ArloDataModelIntegrityChecker();
        // When the integrity check fails, the method returns early, so no layout, toolbar, result
        // listener or initial fragment is set up.
        if (!dataModelIntegrityChecker.checkDataModelIntegrity()) {
            ArloLog.i(TAG, "onCreate. DataModelIntegrityChecker returns false");
            return;
        }

        AppSingleton.getInstance().sendViewGA("Settings");

        AppSingleton.getInstance().setShouldEndModeWizard(true);
        setContentView(com.lansalor.app.R.layout.settings_activity_layout);

        AppBarLayout decoratedToolbarContainer = findViewById(com.lansalor.app.R.id.toolbar_container);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController(decoratedToolbarContainer, this);
        decoratedToolbarController.setup();
        // The observer is added to this activity's lifecycle, so it follows the activity together
        // with the toolbar controller it wraps.
        RefreshDecoratedToolbarAccountObserver refreshDecoratedToolbarAccountObserver = new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(refreshDecoratedToolbarAccountObserver);

        mLeftMenuContainer = findViewById(com.lansalor.app.R.id.settings_frgm_left_container);
        // Read only once. requireFullScreen and configuration changes adjust the left menu only
        // when this is true.
        isTablet = AppSingleton.getInstance().isTablet();

        // On a fresh start the screen comes from the intent. On recreation the fragment manager
        // restores the fragments itself, so only fCurrentFragment is read again, and it stays
        // non-null only if the right container holds a CommonFlowBaseFragment.
        if (icicle == null) {
            manageScreenToDisplay();
            updateHeader();
        } else {
            fCurrentFragment = getRightContainerFragment();
        }
        enableKeyboardHidingOnTouch();
        // Because this activity is passed as the lifecycle owner, the listener is tied to its
        // lifecycle. Whenever a fragment posts this result with a location name, the name is saved
        // in preferences; a null name is ignored. The listener below does the same for a shared
        // location the user left.
        getSupportFragmentManager().setFragmentResultListener("LOCATION_REMOVE_RESULT_REQUEST_KEY", this, (requestKey, bundle) -> {
            String locationName = bundle.getString("REMOVE_LOCATION_NAME_KEY");
            if (locationName != null) {
                PreferencesManagerProvider.getPreferencesManager().setDeletedLocationName(locationName);
            }
        });

        getSupportFragmentManager().setFragmentResultListener("LEAVE_SHARED_LOCATION_RESULT_REQUEST_KEY", this, (requestKey, bundle) -> {
            String locationName = bundle.getString("LEAVE_SHARED_LOCATION_NAME_KEY");
            if (locationName != null) {
                PreferencesManagerProvider.getPreferencesManager().setLeftSharedLocationName(locationName);
            }
        });


         SwrveUtils.sendSwrveEvent(SwrveEventName.SETTINGS_EVENT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doConfigurationChanged();
    }

    @Override
    public void requireFullScreen(boolean required) {
        if (isTablet) {
            mRequireFullScreen = required;
            addNavigationMenuIfRequired();
        }
    }

    /**
     * Refreshes the service plan and smart features, then UpdateDeviceList relaunches this
     * activity. onBack calls it when leaving the subscription fragment. The progress dialog shown
     * here is hidden only in the processor's final callback.
     */
    public void UpdateSettingsAndFinish(final boolean fastForwardToManageCameras) {
        // The final callback only logs a failure and refreshes the device list whatever the
        // outcome. A throwable is caught and is logged only if it has a message.
        MultipleAsyncResponseProcessor multipleHttpResponseProcessor = new MultipleAsyncResponseProcessor(
                (success, errorCode, errorReason) -> {
                    getProgressDialogManager().hideProgress();
                    try {
                        if (!success) {
                            ArloLog.w(TAG, "Error getting service level for refresh", null, false, new ArloContext(getTransactionId(), null));
                        }
                        UpdateDeviceList(fastForwardToManageCameras);
                    } catch (Throwable ev) {
                        if (ev.getMessage() != null) { ArloLog.w(TAG, ev.getMessage(), ev, false, new ArloContext(getTransactionId(), null)); }
                    }
                }
        );

        getProgressDialogManager().showProgress();
        multipleHttpResponseProcessor.setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION);
        // With locations enabled, service plans refresh through the suspend interactor on the IO
        // dispatcher. That call is not added to the response processor, so the final callback does
        // not wait for it. Otherwise, the HTTP service-level request is added to the processor.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            // process Service Plan
            new SuspendInteractorWrapper<Unit>(new RefreshServicePlansInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()), new Callback<Unit>() {
                @Override
                public void onSuccess(@NonNull Unit result) {
                }

                @Override
                public void onFailure(@NonNull Throwable newException) {
                    ArloLog.d(TAG, "Failed getCurrentServicePlanLevel: " + newException.getMessage(), false, new ArloContext(getTransactionId(), null));
                }
            }, Dispatchers.getIO()).invoke();

        } else {
            // get Service Plan
            HttpApi.getInstance().getCurrentServicePlanLevel(multipleHttpResponseProcessor.addResponseProcessor((success, errorCode, errorReason) -> {
                if (!success) {
                    ArloLog.d(TAG, "Failed getCurrentServicePlanLevel: " + errorReason, false, new ArloContext(getTransactionId(), null));
                }

            }));
        }

        // get Arlo Smart features
        HttpApi.getInstance().getArloSmartFeatures(multipleHttpResponseProcessor.addResponseProcessor((success, errorCode, errorReason) -> {
            if (!success) {
                ArloLog.d(TAG, "Failed getArloSmartFeatures: " + errorReason, false, new ArloContext(getTransactionId(), null));
            }
            if (GlobalFeaturesUtilsKt.is911GlobalFeaturePresent() || GlobalFeaturesUtilsKt.is911GlobalFeaturePresentForAnyLocation()) {
                    // get 911 features
                    HttpApi.getInstance().getE911Locations(multipleHttpResponseProcessor.addResponseProcessor(null));
            }
        }));
    }

    /**
     * If the fetch fails, the failure is only logged and the activity stays open. On success it
     * fires a REFRESH_SELECTION event, pops one entry, and starts a new instance of this activity
     * (with TO_MANAGE_CAMERAS when asked) before finishing this one.
     */
    private void UpdateDeviceList(final boolean fastForwardToManageCameras) {
        DevicesFetcher.callGetDevices(true, ((success, errorCode, errorReason) -> {
            if (!success) {
                ArloLog.w(TAG, "Error Getting New Device List after Service Change", null, false, new ArloContext(getTransactionId(), null));
            }
            else {
                try {
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.REFRESH_SELECTION);
                    // getFragments counts every fragment the manager holds, including a tablet's
                    // left menu, not back stack entries.
                    if (getSupportFragmentManager().getFragments().size() > 1) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                    Intent intent = new Intent(this, SettingsFragmentsActivity.class);
                    if (fastForwardToManageCameras) {
                        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_CAMERAS);
                    }
                    startActivityForResult(intent, RESULT_CODE);
                    finish();
                } catch (Throwable ev) {
                    if (ev.getMessage() != null) { ArloLog.w(TAG, ev.getMessage(), ev, false, new ArloContext(getTransactionId(), null)); }
                }
            }
            }));
    }


    /**
     * Back handling runs in a fixed order. First, a flow fragment can block or consume the press.
     * Then leaving the subscription screen triggers a refresh and relaunch, and leaving the
     * fast-forward screen finishes the activity. Otherwise the back stack count decides: one entry
     * restores or clears screens, more than one pops, and none finishes.
     */
    @Override
    public void onBack() {
        // let the current flow fragment block or consume the back press
        if (fCurrentFragment != null && fCurrentFragment instanceof  CommonFlowBaseFragment) {
            if (!((CommonFlowBaseFragment) fCurrentFragment).allowBackPressed()) {
                return;
            }
        }
            // A true return means the fragment handled the press itself, so nothing is popped.
            if (fCurrentFragment != null && fCurrentFragment instanceof CommonFlowBaseFragment) {
                if (((CommonFlowBaseFragment) fCurrentFragment).onBackPressed()) {
                    return;
                }
            }

        final FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Back from the subscription screen does not pop. It reads FAST_FORWARD from the
        // fragment's arguments and runs the refresh-and-relaunch path; with no arguments, it does
        // not fast-forward to camera management.
        if (fCurrentFragment != null && fCurrentFragment instanceof SettingsSubscriptionFragment) {

            Bundle bundle = fCurrentFragment.getArguments();
            boolean fastForwardToManageCameras = false;
            if (bundle != null) {
                Object fastForward = bundle.getSerializable("com.lansalor.app.FAST_FORWARD");
                // Comparing with == works because deserializing an enum constant yields the same
                // constant instance.
                fastForwardToManageCameras = (fastForward == FastForward.TO_MANAGE_CAMERAS);
            }

            UpdateSettingsAndFinish(fastForwardToManageCameras);
            return;
        }

        KeyboardUtils.hideSoftKeyboard(this);

        // Back from the screen the activity was launched into closes the activity instead of
        // showing whatever lies beneath it.
        if (fCurrentFragment != null && mFastForwardFragmentClass != null && mFastForwardFragmentClass.isInstance(fCurrentFragment)) {
            ArloLog.d(TAG, "Back pressed from the fast forward fragment. Finishing.", false, new ArloContext(getTransactionId(), null));
            finish();
            return;
        }

        ArloLog.d("SettingsActivity", "BackStack entry count is " + supportFragmentManager.getBackStackEntryCount() +
                " settingsFragmentAdded - " + isSettingsFragmentAdded, false, new ArloContext(getTransactionId(), null));

        AppSingleton ss = AppSingleton.getInstance();
        // With one entry, a tablet showing a settings screen gets an empty right pane, and a phone
        // in portrait without one gets the main settings screen back. The other combinations fall
        // through to the pop below. For example, on a phone in portrait with
        // isSettingsFragmentAdded true, the entry is popped below, and the next back press, with
        // zero entries, finishes the activity.
        if (supportFragmentManager.getBackStackEntryCount() == 1) {
            fCurrentFragment = null;
            // The left menu's selection is cleared only outside phone portrait, where that menu
            // can exist.
            if (!ss.isPhonePortrait()) {
                final SettingsScreen frg = (SettingsScreen) getSupportFragmentManager().findFragmentByTag("SettingsFragmentLeft");
                if (frg != null) {
                    frg.updateCurrentSelection(false);
                }
            }

            setCurrentSelection(null);

            if (isSettingsFragmentAdded && !ss.isPhonePortrait()) {
                // remove 'right' fragment only on Tab
                clearFragmentsBackStack();
                try {
                    getSupportFragmentManager().beginTransaction()
                            .replace(com.lansalor.app.R.id.settings_frgm_right_container, new SettingsEmptyFragment())
                            .commit();
                } catch (Throwable ev) {
                    ArloLog.w("Fragment error", "Error commiting fragment", ev, false, new ArloContext(getTransactionId(), null));
                    ev.printStackTrace();
                }
                isSettingsFragmentAdded = false;
                return;
            } else if (!isSettingsFragmentAdded && ss.isPhonePortrait()) {
                // restore the main settings screen on Phone
                try {
                    clearFragmentsBackStack();

                    // The restored main screen is committed without a back stack entry under the
                    // tag "SettingsFragment".
                    getSupportFragmentManager().beginTransaction()
                            .replace(com.lansalor.app.R.id.settings_frgm_right_container, new SettingsFragmentFactory(UserLocationsStateUtils.isLocationsEnabled()).create(), null, "SettingsFragment")
                            .commit();
                } catch (Throwable ev) {
                    ArloLog.w("fragment error", "Error commiting fragment", ev, false, new ArloContext(getTransactionId(), null));
                    ev.printStackTrace();
                }

                isSettingsFragmentAdded = true;
                return;
            }
        }

        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            try {
                // The pop is immediate, so the right container can be read synchronously just
                // after it. fCurrentFragment becomes the revealed fragment only if it is a
                // SettingsBaseFragment, and null otherwise.
                supportFragmentManager.popBackStackImmediate();


                Fragment currentFragment = getSupportFragmentManager().findFragmentById(com.lansalor.app.R.id.settings_frgm_right_container);

                if (currentFragment != null && currentFragment instanceof SettingsBaseFragment) {
                    fCurrentFragment = (SettingsBaseFragment)currentFragment;
                }
                else {
                    fCurrentFragment = null;
                }
            }
            catch (Throwable ev) {
                if (ev.getMessage() != null) {
                    ArloLog.w(TAG, ev.getMessage(), ev, false, new ArloContext(getTransactionId(), null));
                    ArloLog.w(TAG, "Handled Exception in popBackStackImmediate()", ev, false, new ArloContext(getTransactionId(), null));
                }
            }


            ArloLog.d(TAG, "modifiedFlag - " + modifiedFlag, false, new ArloContext(getTransactionId(), null));
            // modifiedFlag has no effect here beyond this log line.
            if (!ss.isPhonePortrait()
                    && (modifiedFlag)){
                ArloLog.d(TAG, "update items cameras!", false, new ArloContext(getTransactionId(), null));
            }

        } else {
            // With no entries left, back closes the activity.
            try {
                finish();
            }
            catch (Throwable ev) {
                if (ev.getMessage() != null) { ArloLog.w(TAG, ev.getMessage(), ev, false, new ArloContext(getTransactionId(), null)); }
                ArloLog.w(TAG, "Handled Exception in super.onBackPressed()", ev, false, new ArloContext(getTransactionId(), null));
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item reports as handled by returning true; only the home item leads to back
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void clearFragmentsBackStack() {
        try {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Throwable ev) {
            if (ev.getMessage() != null) {
                ArloLog.w(TAG, ev.getMessage(), ev, false, new ArloContext(getTransactionId(), null));
                ArloLog.w(TAG, "Handled Exception in clearFragmentsBackStack()", ev, false, new ArloContext(getTransactionId(), null));
            }
        }

    }


    @Override
    public void setModifiedFlag(boolean value) {
        modifiedFlag = value;
    }

    @Override
    public void nextFragment(SupportFragmentKlassBundle klassBundle) {
        final Class<?> fragmentClass = klassBundle.getFragmentKlass();
        // A bundle without a class is ignored.
        if (fragmentClass == null) return;

        final Bundle bundle = klassBundle.getArgs();
        final String tag = fragmentClass.getName();
        final boolean isTarget = klassBundle.isSetTargetFragment();

        Fragment fragment;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Throwable ev) {
            ArloLog.e(TAG, "Error instantiating fragment", ev);
            return;
        }

        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        if (isTarget) {
            fragment.setTargetFragment(fCurrentFragment, 103);
        }

        modifiedFlag = false;

        try {
            fCurrentFragment = fragment;
            FragmentTransaction fTrc = getSupportFragmentManager().beginTransaction();
            fTrc.replace(com.lansalor.app.R.id.settings_frgm_right_container, fragment, tag);

            // A SettingsScreen replaces the right pane without a back stack entry and marks the
            // main screen as added. Every other fragment is pushed under its class-name tag, so
            // onBack can pop it.
            if (fragment instanceof SettingsScreen) {
                // if left menu -> save backstack and don't add transaction to backstack
                fTrc.commit();
                isSettingsFragmentAdded = true;
            } else {
                fTrc.addToBackStack(tag).commit();
            }

        } catch (Throwable ev) {
            ArloLog.w("fragment error", "Error committing fragment", ev, false, new ArloContext(getTransactionId(), null));
            ev.printStackTrace();
        }
    }

    /**
     * After this is called, back from the fast-forward screen follows normal back stack handling
     * instead of finishing.
     */
    public void resetFastForward() {
        mFastForwardFragmentClass = null;
    }

    @Override
    public Integer getCurrentSelection() {
        return currentSelection;
    }

    @Override
    public void setCurrentSelection(Integer currentSelection) {
        this.currentSelection = currentSelection;
    }


    @Override
    public void refreshSettingsItems() {
        ArloLog.d(TAG, "Update displayed settings items", false, new ArloContext(getTransactionId(), null));
        if (!AppSingleton.getInstance().isPhonePortrait()) {
            final SettingsScreen frg = (SettingsScreen) getSupportFragmentManager().findFragmentByTag("SettingsFragmentLeft");
            if (frg != null) {
                frg.updateItemFriends();
                frg.updateBSNames();
                frg.updateSelection();
            }
        }
    }

    /**
     * Same tag lookup as above, but the whole left menu is asked to update itself.
     */
    public void updateMainSettingsFragment() {
        if (!AppSingleton.getInstance().isPhonePortrait()) {
            final SettingsScreen frg = (SettingsScreen) getSupportFragmentManager().findFragmentByTag("SettingsFragmentLeft");
            if (frg != null) {
                frg.updateFragment();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (fCurrentFragment != null) {
            fCurrentFragment.onPause();
        }
    }

    @Override
    public boolean isMainFrameSplittable() {
        return true;
    }

    /**
     * The left menu is reapplied only on tablets, while the headers are refreshed on every change.
     */
    private void doConfigurationChanged() {
        if (isTablet) {
            addNavigationMenuIfRequired();
        }
        updateHeader();
    }

    /**
     * The first screen is chosen in priority order: a bundle the factory reads from the intent,
     * then the CAF or mute extras, then the tablet choices, and finally the phone default.
     */
    private void manageScreenToDisplay() {
        FastForwardFactory fastForwardFactory = new FastForwardFactory();
        Intent intent = getIntent();
        SupportFragmentKlassBundle fastForwardFragmentBundle = fastForwardFactory.fromIntent(intent);
        if (fastForwardFragmentBundle != null) {
            startFastForwardFragment(fastForwardFragmentBundle);
        } else if (FastForward.TO_CAF_SETTINGS == intent.getSerializableExtra("com.lansalor.app.FAST_FORWARD")) {
            //handle CAF
            manageCallAFriendMenu(fastForwardFactory);
        } else if (FastForward.TO_MUTE_NOTIFICATIONS == intent.getSerializableExtra("com.lansalor.app.FAST_FORWARD")) {
            //handle MUTE
            manageMuteMenu(fastForwardFactory);
        } else if (isTablet) {
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                startFastForwardFragment(fastForwardFactory.getEmptyKlassBundle());
            } else if (hasOwnDevices()) {
                final SupportFragmentKlassBundle klassBundle = UserLocationsStateUtils.isLocationsEnabled()
                        ? fastForwardFactory.getMyDevicesKlassBundle(getCurrentSelectedLocationId())
                        : fastForwardFactory.getMyDevicesKlassBundle(null);
                startFastForwardFragment(klassBundle);
            } else if (hasSharedDevices()) {
                startFastForwardFragment(fastForwardFactory.getSharedDevicesKlassBundle());
            } else {
                startFastForwardFragment(fastForwardFactory.getEmptyKlassBundle());
            }
        } else startFastForwardFragment(fastForwardFactory.getDefaultKlassBundle());
    }

    /**
     * Returns null when locations are disabled or no selected location is cached.
     */
    private String getCurrentSelectedLocationId() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            final UserLocation userLocation = new GetCurrentSelectedUserLocationFromCacheInteractor(
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                    UserLocationModuleUtilKt.provideUserLocationsRepository()
            ).invoke();
            if (userLocation != null) {
                return userLocation.getLocationId();
            }
        }
        return null;
    }

    private boolean hasOwnDevices() {
        // Counts only provisioned devices whose user role is OWNER.
        return DeviceUtils.getInstance().getDeviceStream()
            .anyMatch(device -> device.getState() == DEVICE_STATE.provisioned && device.getUserRole() == USER_ROLE.OWNER);
    }

    private boolean hasSharedDevices() {
        // Counts provisioned devices that are not owned, excluding base stations and bridges, so a
        // shared hub alone does not count.
        return DeviceUtils.getInstance().getDeviceStream()
            .anyMatch(device -> device.getState() == DEVICE_STATE.provisioned && device.getUserRole() != USER_ROLE.OWNER && !(device instanceof BaseStation) && !(device instanceof BridgeInfo));
    }

    /**
     * The base screen for the form factor is opened first, then the mute bottom sheet is shown
     * over it with the current account's mute configuration.
     */
    private void manageMuteMenu(FastForwardFactory fastForwardFactory) {

        if (isTablet) {
            startFastForwardFragment(fastForwardFactory.getEmptyKlassBundle());

        } else {
            startFastForwardFragment(fastForwardFactory.getDefaultKlassBundle());
        }

        BaseMuteNotificationsBottomSheetDialog.start(this, Account.current().getMuteConfiguration());
    }

    private void manageCallAFriendMenu(FastForwardFactory fastForwardFactory) {
        // If the device can place calls, the CAF screen opens. Otherwise an alert is shown whose
        // dismissal runs onBack. Because this path commits no fragment, the back stack is empty at
        // that point, and onBack finishes the activity.
        if (Dialer.canMakeCall(this)) {
            startFastForwardFragment(fastForwardFactory.getCallFriendKlassBundle());
            return;
        }

        //If we don't have access to the carrier dialer or we are on a device that doesn't have service, don't allow access to CAF.
        AlertModel alertModel = new AlertModel();
        alertModel.setTitle(getResources().getString(R.string.settings_nsp_caf_dialog_title_device_not_support));
        alertModel.setMessage(getResources().getString(R.string.settings_nsp_caf_dialog_text_need_access_carrier));
        alertModel.setOnDismissListener((alert) -> onBack());
        alertModel.setPositiveButton(new AlertButton(getString(R.string.activity_ok_got_it), null));
        new AlertCreator(alertModel).createAndShowAlert(this);
    }

    private void startFastForwardFragment(SupportFragmentKlassBundle bundle) {
        // The class is recorded before nextFragment runs, so it stays set even if that class then
        // fails to instantiate.
        mFastForwardFragmentClass = bundle.getFragmentKlass();
       nextFragment(bundle);
    }

    @Nullable
    private CommonFlowBaseFragment getRightContainerFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.lansalor.app.R.id.settings_frgm_right_container);

        if (fragment instanceof CommonFlowBaseFragment) {
            return ((CommonFlowBaseFragment) fragment);
        } else {
            return null;
        }
    }

    private void updateHeader() {
        // The current fragment gets header and orientation updates only when it is visible and is
        // a flow fragment. On tablets, the left menu found by tag is updated as well.
        if (fCurrentFragment != null && fCurrentFragment.isVisible() && fCurrentFragment instanceof CommonFlowBaseFragment) {
            ((CommonFlowBaseFragment) fCurrentFragment).updateHeader();
            ((CommonFlowBaseFragment) fCurrentFragment).onOrientationChange();
        }

        if (isTablet) {
            SettingsScreen fragment = (SettingsScreen) getSupportFragmentManager().findFragmentByTag("SettingsFragmentLeft");
            if (fragment != null) {
                fragment.updateHeader();
            }
        }
    }

    /**
     * In full-screen mode the left container is hidden and its menu removed. Otherwise a new menu
     * is added only when the check below fails. For example, if the container is GONE while a menu
     * is still attached, the check fails, so a fresh menu replaces it and the container is shown.
     */
    private void addNavigationMenuIfRequired() {
        if (mRequireFullScreen) {
            mLeftMenuContainer.setVisibility(View.GONE);
            removeLeftNavigationMenu();
    } else {
            if (!isNavigationMenuExists()) {
                addLeftNavigationMenu();
                mLeftMenuContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isNavigationMenuExists() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.lansalor.app.R.id.settings_frgm_left_container);
        // Both a SettingsScreen in the left container and a visible container are required for the
        // menu to count as present.
        return fragment instanceof SettingsScreen && mLeftMenuContainer.getVisibility() == View.VISIBLE;
    }

    private void addLeftNavigationMenu() {
        // The replace swaps out any existing left fragment. Other methods look the menu up by the
        // tag "SettingsFragmentLeft".
        getSupportFragmentManager().beginTransaction().replace(com.lansalor.app.R.id.settings_frgm_left_container, new SettingsFragmentFactory(UserLocationsStateUtils.isLocationsEnabled()).create(), null, "SettingsFragmentLeft").commit();
    }

    private void removeLeftNavigationMenu() {
        Fragment navigationFragment = getSupportFragmentManager().findFragmentByTag("SettingsFragmentLeft");
        if (navigationFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(navigationFragment).commit();
        }
    }

    private String getTransactionId() {
        // The transaction id sits in a nested extras bundle. ArloContext takes no null id, so a new
        // one is made when the intent, that bundle or the id is absent; it is used only as log context.
        return getIntent() != null && getIntent().getBundleExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE") != null ? getIntent().getBundleExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE").getString("com.lansalor.app.BUNDLE_TRANSACTION_ID", TransactionalLogUtils.generateTransId()) : TransactionalLogUtils.generateTransId();
    }

    /**
     * Starts the activity with TO_CAF_SETTINGS. manageScreenToDisplay consults
     * FastForwardFactory.fromIntent first, so its CAF branch runs only when that factory returns
     * null for this intent.
     */
    public static void startCafSettings(Context context) {
        Intent callFriendsIntent = new Intent(context, SettingsFragmentsActivity.class);

        callFriendsIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAF_SETTINGS);
        context.startActivity(callFriendsIntent);
    }

    /**
     * Launches the activity with TO_SUBSCRIPTION_SETTINGS as the FAST_FORWARD extra, for
     * manageScreenToDisplay to read.
     */
    public static void startSubscriptionFlow(Context context) {
        Intent subscriptionFlowIntent = new Intent(context, SettingsFragmentsActivity.class);

        subscriptionFlowIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
        context.startActivity(subscriptionFlowIntent);
    }

    /**
     * Along with TO_ENTRY_EXIT_SETTINGS, the location id is sent as the EMERGENCY_LOCATION_ID
     * extra.
     */
    public static void startPanicSettingsFlow(Context context, String locationId) {
        Intent subscriptionFlowIntent = new Intent(context, SettingsFragmentsActivity.class);

        subscriptionFlowIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ENTRY_EXIT_SETTINGS);
        subscriptionFlowIntent.putExtra("com.lansalor.app.EMERGENCY_LOCATION_ID", locationId);
        context.startActivity(subscriptionFlowIntent);
    }

    }
