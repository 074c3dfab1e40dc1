/*
 * Runs a setup wizard as a stack of flows. A SetupFlowCoordinator picks the next SetupFlow from
 * the session state, and that flow is pushed on setupFlows and made the session's current flow.
 * onNext then asks the top flow for its next page model, and startNewFragment shows it as a
 * fragment tagged by flow class and page tag. A flow that returns no page is popped, and control
 * goes back to the flow beneath, or back to the coordinator once the stack is empty; when the
 * coordinator returns null, exit runs. onNext calls made while stopped are replayed in onResume,
 * and finish resets shared setup state and either returns a result or reopens the main screen.
 */
package com.lansalor.app.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.lansalor.app.R;
import com.lansalor.app.account.session.initializer.AfterSetupInitializer;
import com.lansalor.app.communication.HttpModule;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.setup.bridge.BridgeChangeNetworkFlow;
import com.lansalor.app.setup.camera.CameraSetupFlow;
import com.lansalor.app.setup.flow.MepUnlockFlow;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.flow.SetupFlowProvider;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.setup.flow.rules.NextFlowRule;
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator;
import com.lansalor.app.setup.flow.rules.SetupState;
import com.lansalor.app.setup.fragment.SetupNewBaseFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.setup.DevicesWithSetupActiveProvider;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.base.clean.ui.BaseView;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.lansalor.ui.utils.AttrUtil;
import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.NotNull;

import java.util.Stack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SetupActivity extends RequestPermissionsCompatActivity
        implements SetupFlowHandler, SetupFlowProvider, NetworkConnectionsManager, ActivityResultHandler, BaseView {

    /**
     * Extra holding a Serializable FastForward; onCreate reads it and hands it to every SetupState
     * built for the coordinator.
     */
    public static final String FAST_FORWARD = "SetupActivity.FAST_FORWARD";
    /**
     * When true in the current intent, exit runs the after-setup initializer before finishing and
     * finish opens the main screen, unless SHOULD_RETURN_RESULT is also set.
     */
    public static final String FROM_ACCOUNT_CREATION = "SetupActivity.FROM_ACCOUNT_CREATION";
    /**
     * Key of the boolean in the result intent that finish sets, carrying
     * successfullyCompletedSetup.
     */
    public static final String RESULT_SUCCESSFUL = "SetupActivity.RESULT_SUCCESSFUL";

    /**
     * Checked before FROM_ACCOUNT_CREATION in finish, so when both are true a result is returned
     * and no main screen is started.
     */
    public static final String SHOULD_RETURN_RESULT = "SetupActivity.SHOULD_RETURN_RESULT";

    /**
     * Extras from input are copied after FAST_FORWARD, so an input key with the same name replaces
     * the destination; a null input adds nothing.
     */
    public static Intent fastForward(FastForward destination, Context context, Bundle input) {
        Intent intent = new Intent(context, SetupActivity.class);
        intent.putExtra(FAST_FORWARD, destination);
        if (input != null) {
            intent.putExtras(input);
        }
        return intent;
    }

    private static final String TAG = "SetupActivity";

    /**
     * The top flow is the one asked for pages, and parent flows wait beneath it; getSetupFlows
     * returns this same object, not a copy.
     */
    private Stack<SetupFlow> setupFlows = new Stack<>();
    private SetupPresenter presenter;
    private FastForward fastForward;
    private DecoratedToolbarController decoratedToolbarController;
    /**
     * True between onStop and the next onStart; onNext checks it so no fragment transaction is
     * committed while the activity is stopped.
     */
    private boolean isActivityStopped;
    /**
     * Records that an onNext arrived while stopped, so onResume replays it exactly once.
     */
    private boolean isSetupFlowInterrupted;

    /**
     * Holds one pending callback only: a second startActivityForResult before the first result
     * arrives replaces it, and only the latest callback is invoked.
     */
    private Function1<? super ActivityResult, Unit> intentActivityResultLauncherCallback;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; the callback is cleared after each result.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
                if (intentActivityResultLauncherCallback != null) {
                    intentActivityResultLauncherCallback.invoke(result);
                }
                intentActivityResultLauncherCallback = null;
            });

    /**
     * Built once with every rule from NextFlowRule; each call to getNextFlow gets a fresh
     * SetupState.
     */
    private SetupFlowCoordinator flowCoordinator = new SetupFlowCoordinator(NextFlowRule.getAllRules());

    /**
     * Stays null until onCreate passes the data model integrity check.
     */
    private SetupSessionModel setupSessionModel = null;
    /**
     * Set by flows through setSuccessfullyCompletedSetup and read only by finish when
     * SHOULD_RETURN_RESULT is true.
     */
    private boolean successfullyCompletedSetup = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not replace getIntent, so the flag is copied into the original intent
        // as well; exit and finish read it from there.
        if (intent.getBooleanExtra(FROM_ACCOUNT_CREATION, false)) {
            setupSessionModel.setFromAccountCreation(true);
            getIntent().putExtra(FROM_ACCOUNT_CREATION, true);
            onNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the window extend past the screen edges, and is set before super.onCreate builds
        // the decor.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Passing null instead of savedInstanceState stops the fragment manager from restoring old
        // pages, so setup always restarts from the coordinator.
        super.onCreate(null);

        ArloDataModelIntegrityChecker integrityChecker = new ArloDataModelIntegrityChecker();
        // On failure the method returns before the layout, session model and presenter exist,
        // leaving presenter null, which onDestroy allows for.
        if (!integrityChecker.checkDataModelIntegrity()) {
            ArloLog.i(TAG, "onCreate. DataModelIntegrityChecker returns false");
            return;
        }

        setContentView(R.layout.activity_setup);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController((AppBarLayout) findViewById(R.id.toolbar_container), this);
        decoratedToolbarController.setup();
        RefreshDecoratedToolbarAccountObserver refreshDecoratedToolbarHelper = new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(refreshDecoratedToolbarHelper);

        if (getIntent().hasExtra(FAST_FORWARD)) {
            fastForward = (FastForward) getIntent().getSerializableExtra(FAST_FORWARD);
        }

        setupSessionModel = new SetupSessionModel(null, AppSingleton.getInstance().getModuleProvider().getOnboardingFlowTrackingModule().getOnboardingFlowTrackingRepo(),
                UserLocationModuleUtilKt.provideUserLocationsRepository(),
                UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
        // firstDevice is true when the user owns no device of the ArloSmartDevice class.
        setupSessionModel.setFromAccountCreation(getIntent().getBooleanExtra(FROM_ACCOUNT_CREATION, false));
        setupSessionModel.setFirstDevice(DeviceUtils.getInstance().getOwnedDevices(ArloSmartDevice.class).isEmpty());
        presenter = new SetupPresenter();
        presenter.bind(this);
        // The flow stack is empty here, so onNext goes straight to goToNextSetupFlow and the
        // coordinator picks the first flow.
        onNext();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only clears the stop flag; a deferred onNext waits until onResume, when the fragments
        // can be changed again.
        isActivityStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isSetupFlowInterrupted) {
            isSetupFlowInterrupted = false;
            onNext();
        }
    }

    /**
     * Clearing the whole stack also drops parent flows, so the coordinator, not a parent, decides
     * what follows; the fragment back stack is left as it is.
     */
    public void onFinishFlow() { //called on completing the current flow
        // clear all sub flows
        setupFlows.clear();
        goToNextSetupFlow();
    }

    private void goToNextSetupFlow() {
        SetupFlow nextSetupFlow = getNextSetupFlow();
        if (nextSetupFlow != null) {
            ArloLog.d(TAG, "Starting next flow: " + nextSetupFlow.getClass().getSimpleName());
            setupFlows.push(nextSetupFlow);
            // The session flow is set before onNext so startNewFragment records the page on this
            // flow and tags it with its class name.
            setupSessionModel.setSetupFlow(nextSetupFlow);
            onNext();
        } else {
            exit();
        }
    }

    @Override
    public void onBack() {

        // Skips the top entry, which is the page showing, and walks down to the first page that is
        // not ignored; with entries [A1, A2, B1], A2 is checked first, then A1; with one entry or
        // none, the activity finishes.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            int idx = getSupportFragmentManager().getBackStackEntryCount() - 2;
            for (int i = idx; i >= 0; i--) {

                String fragmentFragmentTransactionTag = getSupportFragmentManager().getBackStackEntryAt(i).getName();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentFragmentTransactionTag);
                // The casts rely on every back-stack fragment being a SetupNewBaseFragment, as
                // startNewFragment adds them.
                if (fragment != null && !isPreviousFragmentShouldBeIgnored((SetupNewBaseFragment) fragment)) {
                    setupSessionModel.setSetupFlow(((SetupNewBaseFragment) fragment).getSetupFlow());

                    setupSessionModel.getSetupFlow().setCurrentSetupPageModel(((SetupNewBaseFragment) fragment).getSetupPageModel());

                    //if the fragment's flow is a different one than the one on top of the stack
                    if (!((SetupNewBaseFragment) fragment).getSetupFlow().equals(setupFlows.peek())) {
                        // Only the top flow is popped: with stack [P, S] and a page from P, S is
                        // popped and nothing is pushed; with a page from flow X that is not below
                        // S, the stack becomes [P, X].
                        setupFlows.pop();
                        //push the fragment's flow unless it is already on top after popping
                        if (setupFlows.isEmpty() || !setupFlows.peek().equals(((SetupNewBaseFragment) fragment).getSetupFlow())) {
                            setupFlows.push(((SetupNewBaseFragment) fragment).getSetupFlow());
                        }
                    }
                    // Flags 0 pop the entries above the named one and leave the target page
                    // showing; the IllegalStateException thrown after state is saved is logged and
                    // the flow changes above are kept.
                    try {
                        getSupportFragmentManager().popBackStackImmediate(getFragmentTransactionTag(((SetupNewBaseFragment) fragment).getSetupFlow(),
                                ((SetupNewBaseFragment) fragment).getSetupPageModel()), 0);
                    } catch (IllegalStateException e) {
                        ArloLog.e(TAG, "Handled Exception in popBackStackImmediate() during lifecycle: " + getLifecycle().getCurrentState().name(), e, false);
                    }
                    return;
                }

            }
        }

        finish();
    }

    /**
     * Returns true to skip a page: first when its flow differs from the current flow and is marked
     * as ignored in the stack, otherwise when the page was not meant for the back stack, unless
     * the showing page is a help page, in which case nothing is skipped.
     */
    private boolean isPreviousFragmentShouldBeIgnored(SetupNewBaseFragment prviousFragment) {
        boolean result = true;

        //The previous fragment belongs to the current flow
        if (prviousFragment.getSetupFlow().equals(setupSessionModel.getSetupFlow())) {
            result = false;
        } else if (!prviousFragment.getSetupFlow().isIgnoreSetupFlowInStack()) {
            //The previous fragment is from a different flow that is not ignored from the stack (history)
            result = false;
        }

        if (result) {
            return true; //fragments of flows ignored from the stack are skipped
        }

        //Skip pages not added to the back stack, unless the top page is a help page
        int parentFragmentIdx = getSupportFragmentManager().getBackStackEntryCount() - 1;
        String fragmentFragmentTransactionTag = getSupportFragmentManager().getBackStackEntryAt(parentFragmentIdx).getName();
        SetupNewBaseFragment parentFragment = (SetupNewBaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentFragmentTransactionTag);
        return !(
                prviousFragment.getSetupPageModel().addToBackStack() ||
                        parentFragment.getSetupPageModel().getSetupPageType().equals(SetupPageType.help)
        );
    }

    @Override
    public void onNext() {

        // Deferring here keeps fragment commits out of the stopped state; onResume calls onNext
        // again.
        if (isActivityStopped) {
            isSetupFlowInterrupted = true;
            return;
        }

        if (!setupFlows.empty()) {
            // A null page model means the top flow has no pages left.
            SetupPageModel nextSetupPageModel = setupFlows.peek().getNextSetupPageModel();
            if (nextSetupPageModel == null) {
                setupFlows.pop();

                if (!setupFlows.isEmpty()) {
                    SetupFlow poppedSetupFlow = setupFlows.peek();
                    setupSessionModel.setSetupFlow(poppedSetupFlow);
                    // The parent flow becomes current again and the fragments are popped back to
                    // its last shown page, dropping the finished child's pages.
                    getSupportFragmentManager().popBackStackImmediate(getFragmentTransactionTag(poppedSetupFlow,
                            poppedSetupFlow.getCurrentSetupPageModel()), 0);
                }
                // Recurses until some flow yields a page or the stack is empty, which hands
                // control to goToNextSetupFlow.
                onNext();
            } else {
                startNewFragment(nextSetupPageModel);
            }
        } else {
            ArloLog.d(TAG, "Finished with current setup flow", true);
            goToNextSetupFlow();
        }
    }

    protected SetupFlow getNextSetupFlow() {
        // A new SetupState on each call gives the rules current values: resources, session,
        // fastForward, the current intent's extras, and this activity passed in four places.
        return flowCoordinator.getNextFlow(new SetupState(getResources(), setupSessionModel, this, fastForward, getIntent().getExtras(), this, this, this));
    }

    @Override
    protected void onDestroy() {
        // Each remaining flow, from the top down, is told it was interrupted before the presenter
        // is unbound.
        while (!setupFlows.isEmpty()) {
            SetupFlow setupFlow = setupFlows.pop();
            setupFlow.onInterrupted();
        }

        if (presenter != null) {
            presenter.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onHelp() {
        // Does nothing when the current flow has no help page.
        SetupPageModel helpSetupPageModel = setupSessionModel.getSetupFlow().getHelpSetupPageModel();
        if (helpSetupPageModel != null) {
            startNewFragment(helpSetupPageModel);
        }
    }

    @Override
    public void onHelpForCarouselPage(int pageNum) {
        // Falls back to the flow's general help when the carousel page has none of its own.
        SetupPageModel helpSetupPageModel = setupSessionModel.getSetupFlow().getHelpForPageSetupPageModel(pageNum);
        if (helpSetupPageModel != null) {
            startNewFragment(helpSetupPageModel);
        } else {
            onHelp();
        }
    }

    @Override
    public void onSecondaryAction() {
        // With no page for the action, the action ends the whole flow through onFinishFlow; the
        // tertiary and top-content actions below behave the same way.
        SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getSecondaryActionSetupPageModel();
        if (setupPageModel != null) {
            startNewFragment(setupPageModel);
        } else {
            onFinishFlow();
        }
    }

    @Override
    public void onTertiaryAction() {
        SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getTertiaryActionSetupPageModel();
        if (setupPageModel != null) {
            startNewFragment(setupPageModel);
        } else {
            onFinishFlow();
        }
    }

    @Override
    public void onTopContentAction() {
        SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getTopContentActionSetupPageModel();
        if (setupPageModel != null) {
            startNewFragment(setupPageModel);
        } else {
            onFinishFlow();
        }
    }

    @Override
    public void onTipTextAction() {
        // Unlike the secondary actions, a tip text with no page does nothing.
        SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getTipTextActionSetupPageModel();
        if (setupPageModel != null) {
            startNewFragment(setupPageModel);
        }
    }

    @Override
    public void onCarouselTipTextAction(int pageNum) {
        SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getCarouselTipTextActionSetupPageModel(pageNum);
        if (setupPageModel != null) {
            startNewFragment(setupPageModel);
        }
    }

    @Override
    public void exit() {
        // The add-device flag is cleared first; the initializer runs behind a progress spinner,
        // and finish follows whether it succeeds or not, with failures only logged.
        if (VuezoneModel.isStartedAddDevice() ||
                (getIntent() != null && getIntent().getBooleanExtra(FROM_ACCOUNT_CREATION, false))) {
            VuezoneModel.setStartedAddDevice(false);
            startLoading();
            new AfterSetupInitializer(
                    ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    OffersModuleUtilKt.provideOffersRepository())
                    .start((isSuccess, errorCode, errorDescription) -> {
                        if (!isSuccess) {
                            ArloLog.e(TAG, "AfterSetupInitializer has failed with error " + errorDescription, null, true);
                        }
                        stopLoading();
                        finish();
                    });
        } else {
            // For the unlock and bridge network flows, their outcome goes back as RESULT_OK
            // extras; finish overwrites this result when SHOULD_RETURN_RESULT is set.
            if (setupSessionModel.getSetupFlow() != null) {
                if (setupSessionModel.getSetupFlow() instanceof MepUnlockFlow) {
                    Intent intent = new Intent();
                    intent.putExtra("com.lansalor.app.SUCCESS", ((MepUnlockFlow) setupSessionModel.getSetupFlow()).isSuccess());
                    intent.putExtra("com.lansalor.app.CANCELLED", ((MepUnlockFlow) setupSessionModel.getSetupFlow()).isCancelled());
                    setResult(Activity.RESULT_OK, intent);
                }
                if (setupSessionModel.getSetupFlow() instanceof BridgeChangeNetworkFlow) {
                    Intent intent = new Intent();
                    intent.putExtra("com.lansalor.app.SUCCESS", ((BridgeChangeNetworkFlow) setupSessionModel.getSetupFlow()).isSuccess());
                    setResult(Activity.RESULT_OK, intent);
                }
            }

            finish();
        }
    }

    @Override
    public void startPage(SetupPageModel setupPageModel) {
        startNewFragment(setupPageModel);
    }

    @Override
    public void exitFlow() {
        // The camera flow's discovered camera list is emptied before the flow is dropped.
        if (getSetupFlow() instanceof CameraSetupFlow) {
            ((CameraSetupFlow) getSetupFlow()).getDiscoveredCameras().clear();
        }

        if (!setupFlows.isEmpty()) {
            // Only the flow is popped and its fragments stay; onNext then asks the flow beneath
            // for its next page, or the coordinator if none is left.
            setupFlows.pop();
        }
        onNext();
    }

    @Override
    public SetupSessionModel getSetupSessionModel() {
        return setupSessionModel;
    }

    @Override
    public SetupFlow getSetupFlow() {
        return setupSessionModel.getSetupFlow();
    }

    /**
     * When set, it takes over back presses entirely; null restores onBack.
     */
    private OnActivityBackPressListener onActivityBackPressListener;

    @Override
    public void onBackPressed() {
        if (onActivityBackPressListener != null) {
            onActivityBackPressListener.onActivityBackPressed();
            return;
        }
        onBack();
    }

    /**
     * Starts a new fragment defined by the SetupPageModel argument.
     *
     * @param newSetupPageModel specifies the content we need to display inside the new fragment
     */
    public void startNewFragment(SetupPageModel newSetupPageModel) {
        // The page's fragment class must have an accessible no-argument constructor; if
        // instantiation fails, the error is printed and nothing is shown.
        SetupNewBaseFragment fragment = null;
        try {
            fragment = (SetupNewBaseFragment) newSetupPageModel.getFragmentKlass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        // The initial capacity of one only sizes the bundle, which grows when flow arguments are
        // merged in.
        Bundle args = new Bundle(1);
        args.putSerializable("com.lansalor.app.SETUP_PAGE_MODEL", newSetupPageModel);
        if (newSetupPageModel.getSetupFlowArgs() != null) {
            args.putAll(newSetupPageModel.getSetupFlowArgs().generateBundle());
        }
        fragment.setArguments(args);
        // The page is recorded on the current flow before the commit so the pop paths in onNext
        // and onBack can return to it.
        setupSessionModel.getSetupFlow().setCurrentSetupPageModel(newSetupPageModel);
        FragmentManager manager = getSupportFragmentManager();
        String fragmentFragmentTransactionTag = getFragmentTransactionTag(setupSessionModel.getSetupFlow(), newSetupPageModel);
        // A clear-stack-top page whose tag is already present pops back to that existing fragment,
        // and the new instance is discarded.
        if (newSetupPageModel.isClearStackTop() && (manager.findFragmentByTag(fragmentFragmentTransactionTag) != null)) {
            manager.popBackStackImmediate(fragmentFragmentTransactionTag, 0);
        } else {
            // A finish page without back navigation first empties the back stack, so it ends up as
            // the only entry and onBack then finishes the activity.
            if (newSetupPageModel.getSetupPageType() == SetupPageType.finish && !newSetupPageModel.isBackNavigationAvailable()) {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // commit throws once state is saved; the stop check in onNext keeps page changes from
            // reaching here while stopped.
            manager.beginTransaction()
                    .replace(R.id.fragmentsContainer,
                            fragment,
                            fragmentFragmentTransactionTag)
                    .addToBackStack(fragmentFragmentTransactionTag)
                    .commit();
        }
    }

    /**
     * Combines flow class name and page tag, for example CameraSetupFlow with tag x gives
     * CameraSetupFlow_x, so two instances of the same flow class share tags.
     */
    private String getFragmentTransactionTag(SetupFlow setupFlow, SetupPageModel setupPageModel) {
        return setupFlow.getClass().getSimpleName() + "_" + setupPageModel.getTag();
    }

    public void setOnActivityBackPressListener(OnActivityBackPressListener onActivityBackPressListener) {
        this.onActivityBackPressListener = onActivityBackPressListener;
    }

    /**
     * Shows an explanatory dialog and returns false when the device lacks Bluetooth LE; the
     * dismiss button only closes it.
     */
    private boolean hasBLE(){
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(com.lansalor.commonresources.R.string.lights_setup_ble_dialog_title));
            builder.setCancelable(true).setNegativeButton(getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss), (dialogInterface, i) -> {
            });
            builder.setMessage(getString(com.lansalor.commonresources.R.string.lights_setup_ble_dialog_text));
            AlertDialog dialog = builder.create();
            dialog.show();
            VuezoneModel.setArloTheme(dialog, AttrUtil.getColorFromAttr(this, R.attr.colorAccent));
            return false;
        }

        return true;
    }

    @Override
    public Stack<SetupFlow> getSetupFlows() {
        return setupFlows;
    }

    /**
     * Keeps the screen on while true, and clears the flag when false.
     */
    @Override
    public void disableScreenTimeout(boolean disable) {
        if(disable){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void showDialog(AlertModel alertModel) {
        new AlertCreator(alertModel).createAndShowAlert(this);
    }

    @Override
    @MainThread
    public void startBrowser(Uri uri){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        startActivity(i);
    }

    @Override
    public void finish() {
        setNetworkConnectionsDisallowed(false);
        DevicesWithSetupActiveProvider.INSTANCE.reset();
        VuezoneModel.setStartedAddDevice(false);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra(SHOULD_RETURN_RESULT, false)) {
                Intent data = new Intent();
                data.putExtra(RESULT_SUCCESSFUL, successfullyCompletedSetup);
                setResult(successfullyCompletedSetup ? RESULT_OK : RESULT_CANCELED, data);
            } else if (intent.getBooleanExtra(FROM_ACCOUNT_CREATION, false)) {
                // Return to the main screen
                Intent startMainScreenActivityIntent = new Intent(SetupActivity.this, MainScreenActivity.class);
                // CLEAR_TOP brings an existing main screen forward and removes the activities
                // stacked above it.
                startMainScreenActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMainScreenActivityIntent);
            }
        }
        super.finish();
    }

    @Override
    public boolean post(@NonNull Function0<Unit> runnable) {
        runOnUiThread(() -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                runnable.invoke();
            } else {
                ArloLog.w(TAG, "post called after view destroyed");
            }
        });
        return true;
    }

    @Override
    public void startLoading() {
        getProgressDialogManager().showProgress();
    }

    @Override
    public void stopLoading() {
        getProgressDialogManager().hideProgress();
    }

    @Override
    public void startActivityForResult(@NotNull Intent intent, @NotNull Function1<? super ActivityResult, Unit> callback) {
        // The callback is stored before launch so the field launcher can pass the result to it.
        this.intentActivityResultLauncherCallback = callback;
        this.intentActivityResultLauncher.launch(intent);
    }

    /**
     * A result for a request that an outside API opened on this activity (the pay client's pass
     * save, whose page waits for it in its own onActivityResult) goes to the page that shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page in the container gets the result, not pages further down the back stack.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set after super.onStop, which runs first.
        isActivityStopped = true;
    }

    @Override
    public void setNetworkConnectionsDisallowed(boolean isDisallowed) {
        // Disallowing also turns off logout when the server is unreachable and lost-connection
        // errors; finish always calls this with false.
        HttpModule httpModule = AppSingleton.getInstance().getModuleProvider().getHttpModule();
        httpModule.setShouldLogoutIfArloUnreachable(!isDisallowed);
        httpModule.setShouldShowConnectionLostErrors(!isDisallowed);

        if (isDisallowed) {
            httpModule.disallowConnections();
        } else {
            httpModule.allowConnections();
        }
    }

    @Override
    public void setSuccessfullyCompletedSetup(boolean isSuccessfullyCompletedSetup) {
        this.successfullyCompletedSetup = isSuccessfullyCompletedSetup;
    }
}
