/*
 * Runs a multi-step device setup wizard in one activity, keeping a stack of setup flows where each
 * flow hands out page models one at a time and every page is shown as a fragment in a single
 * container. onNext asks the top flow for its next page; when a flow runs out it is popped and the
 * fragment back stack is rewound to the current page of the flow beneath it; when the stack is
 * empty a coordinator picks the next flow from the session state, or the activity exits. Back
 * navigation walks the fragment back stack for a page worth returning to and re-syncs the flow
 * stack and the session model with it. The session model holds the current flow shared with flows
 * and fragments. Calls to onNext made while the activity is stopped are deferred until it resumes.
 */
package com.lansalor.app.setupnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.lansalor.app.R;
import com.lansalor.app.account.session.initializer.AfterSetupInitializer;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.ArloBabySetupFlow;
import com.lansalor.app.setupnew.flow.ArloQSetupFlow;
import com.lansalor.app.setupnew.flow.BaseSelectionSetupFlow;
import com.lansalor.app.setupnew.flow.BaseStationSetupFlow;
import com.lansalor.app.setupnew.flow.BridgeChangeNetworkFlow;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;
import com.lansalor.app.setupnew.flow.CameraSetupFlow;
import com.lansalor.app.setupnew.flow.LightBridgeSelectionFlow;
import com.lansalor.app.setupnew.flow.M1SetupFlow;
import com.lansalor.app.setupnew.flow.MepUnlockFlow;
import com.lansalor.app.setupnew.flow.OrbiSetupFlow;
import com.lansalor.app.setupnew.flow.SetupFlow;
import com.lansalor.app.setupnew.flow.SetupFlowHandler;
import com.lansalor.app.setupnew.flow.SetupFlowProvider;
import com.lansalor.app.setupnew.flow.VideoDoorbellSetupFlow;
import com.lansalor.app.setupnew.flow.go.ArloGoSetupFlow;
import com.lansalor.app.setupnew.flow.rules.FastForward;
import com.lansalor.app.setupnew.flow.rules.NextFlowRule;
import com.lansalor.app.setupnew.flow.rules.SetupFlowCoordinator;
import com.lansalor.app.setupnew.flow.rules.SetupState;
import com.lansalor.app.setupnew.fragments.SetupNewBaseFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.Stack;

public class SetupActivity extends RequestPermissionsCompatActivity implements SetupFlowHandler, SetupFlowProvider {


  private static final String TAG = SetupActivity.class.getSimpleName();

  /**
   * Read from the launch intent in onCreate and null when absent; it is only passed on to the
   * coordinator inside SetupState.
   */
  private FastForward fastForward;

  /**
   * The top flow is the one pages are pulled from; startNewFlow pushes a nested flow over the
   * current one, while startFlow and onFinishFlow discard the whole stack.
   */
  private Stack<SetupFlow> setupFlows = new Stack<>();
  /**
   * Consulted only when the flow stack has emptied, to choose which flow comes next.
   */
  private SetupFlowCoordinator flowCoordinator;

  /**
   * Created in onCreate; holds the current flow, product type and the first-device and
   * account-creation flags that flows read.
   */
  private SetupSessionModel setupSessionModel = null;

  /**
   * When set, it takes over the system back button and onBack is not called from onBackPressed.
   */
  private OnActivityBackPressListener onActivityBackPressListener;

  private static final String FAST_FORWARD = SetupActivity.class.getSimpleName() + ".FAST_FORWARD";
  public static final String FROM_ACCOUNT_CREATION = SetupActivity.class.getSimpleName() + ".FROM_ACCOUNT_CREATION";

  /**
   * Set when onNext is called while stopped; onResume clears it and replays a single onNext.
   */
  private boolean isSetupFlowInterrupted;
  /**
   * True between onStop and the next onStart.
   */
  private boolean isActivityStopped;

  /**
   * Extras are merged after the fast-forward value, so an extras key with the same name would
   * replace it.
   */
  public static Intent fastForward(FastForward fastForward, Context context, Bundle extras) {
    Intent i = new Intent(context, SetupActivity.class);
    i.putExtra(FAST_FORWARD, fastForward);
    if (extras != null) {
      i.putExtras(extras);
    }
    return i;
  }


  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The flag is also written into the activity's own intent because exit and finish read it from
    // getIntent(), not from the session model.
    boolean isFromAccountCreation = intent.getBooleanExtra(FROM_ACCOUNT_CREATION, false);
    if (isFromAccountCreation) {
      setupSessionModel.setFromAccountCreation(true);
      getIntent().putExtra(FROM_ACCOUNT_CREATION, true);
      onNext();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of the saved state keeps the framework from restoring old fragments, so
    // the wizard always starts again from an empty flow stack.
    super.onCreate(null);

    setContentView(R.layout.activity_setup);

    if (getIntent().hasExtra(FAST_FORWARD)) {
      fastForward = (FastForward) getIntent().getSerializableExtra(FAST_FORWARD);
    }

    flowCoordinator = new SetupFlowCoordinator(NextFlowRule.getAllRules());

    setupSessionModel = new SetupSessionModel(null);
    setupSessionModel.setFromAccountCreation(getIntent().getBooleanExtra(FROM_ACCOUNT_CREATION, false));
    // The device counts as the first one when the user owns no ArloSmartDevice yet.
    setupSessionModel.setFirstDevice(DeviceUtils.getInstance().getOwnedDevices(ArloSmartDevice.class).isEmpty());
    // The flow stack is empty here, so this onNext goes straight to goToNextSetupFlow and the
    // coordinator chooses the starting flow.
    onNext();
  }

  @Override
  protected void onStart() {
    super.onStart();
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
   * Clearing the stack means the next flow is chosen by the coordinator rather than resuming any
   * flow beneath.
   */
  public void onFinishFlow() {
    setupFlows.clear();
    goToNextSetupFlow();
  }

  /**
   * A null result from the coordinator ends the wizard through exit.
   */
  private void goToNextSetupFlow() {
    SetupFlow setupFlow = getNextSetupFlow();
    if (setupFlow != null) {
      setupFlows.push(setupFlow);
      setupSessionModel.setSetupFlow(setupFlow);
      onNext();
    } else {
      exit();
    }
  }

  @Override
  public void onBack() {

    // Scans downward from the entry just below the top. With entries A, B, C the loop starts at B
    // and tries A only if B is missing or ignored; if nothing qualifies, or there is at most one
    // entry, the activity finishes.
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      for (int i = getSupportFragmentManager().getBackStackEntryCount() - 2; i >= 0; i--) {

        String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(i).getName();

        SetupNewBaseFragment previousFragmentInStack = (SetupNewBaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (previousFragmentInStack != null && !isPreviousFragmentShouldBeIgnored(previousFragmentInStack)) {

          // The session flow and its current page are set to those of the target fragment so the
          // next onNext continues from that page.
          setupSessionModel.setSetupFlow(previousFragmentInStack.getSetupFlow());
          setupSessionModel.getSetupFlow().setCurrentSetupPageModel(previousFragmentInStack.getSetupPageModel());

          // When the target page belongs to another flow, the top flow is dropped and the target's
          // flow is pushed unless it is already on top after the pop.
          if (!previousFragmentInStack.getSetupFlow().equals(setupFlows.peek())) {
            setupFlows.pop();
            if (setupFlows.isEmpty() || !setupFlows.peek().equals(previousFragmentInStack.getSetupFlow())) {
              setupFlows.push(previousFragmentInStack.getSetupFlow());
            }
          }
          // Flag 0 pops everything above the target entry but keeps the target itself visible.
          getSupportFragmentManager().popBackStackImmediate(getFragmentTransactionTag(previousFragmentInStack.getSetupFlow(), previousFragmentInStack.getSetupPageModel()), 0);

          return;
        }
      }
    }

    finish();
  }

  /**
   * Returns false only when the page's flow is the current session flow or is not marked to be
   * ignored in the stack, and in addition the page asks to stay on the back stack or the page now
   * on top is a help page; every other case is skipped. Leaving a help page thus returns to the
   * page below even if that page is normally not kept.
   */
  private boolean isPreviousFragmentShouldBeIgnored(SetupNewBaseFragment previousFragmentInStack) {
    if (previousFragmentInStack.getSetupFlow().equals(setupSessionModel.getSetupFlow()) || !previousFragmentInStack.getSetupFlow().isIgnoreSetupFlowInStack()) {
      String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
      SetupNewBaseFragment lastFragmentInStack = (SetupNewBaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);

      if (previousFragmentInStack.getSetupPageModel().addToBackStack() || lastFragmentInStack.getSetupPageModel().getSetupPageType().equals(SetupPageType.help)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onNext() {
    if (isActivityStopped) {
      isSetupFlowInterrupted = true;
      return;
    }
    if (!setupFlows.empty()) {
      // A null page means the top flow has no more pages.
      SetupPageModel setupPageModel = setupFlows.peek().getNextSetupPageModel();
      if (setupPageModel == null) {
        setupFlows.pop();
        if (!setupFlows.isEmpty()) {
          SetupFlow setupFlow = setupFlows.peek();
          setupSessionModel.setSetupFlow(setupFlow);
          // Rewinds the fragments to the underlying flow's current page; the recursive onNext
          // below then asks that flow for its next page, repeating until a page is found or the
          // stack empties.
          getSupportFragmentManager().popBackStackImmediate(getFragmentTransactionTag(setupFlow, setupFlow.getCurrentSetupPageModel()), 0);
        }
        onNext();
      } else {
        startNewFragment(setupPageModel);
      }
    } else {
      ArloLog.d(TAG, "Finished with current setup flow", true);
      goToNextSetupFlow();
    }
  }

  protected SetupFlow getNextSetupFlow() {
    // SetupState gives the coordinator the resources, the session model, this activity as handler,
    // the fast-forward value and the launch extras.
    return flowCoordinator.getNextFlow(
            new SetupState(
                    getResources(),
                    setupSessionModel,
                    this,
                    fastForward,
                    getIntent().getExtras()
            )
    );
  }

  @Override
  public void onHelp() {
    // Without a help page from the flow the call does nothing.
    SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getHelpSetupPageModel();
    if (setupPageModel != null) startNewFragment(setupPageModel);

  }

  @Override
  public void onSecondaryAction() {
    // Without a secondary page the whole flow stack is ended and the coordinator picks what
    // follows; the tertiary and tip-text actions behave the same way.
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
  public void onTipTextAction() {
    SetupPageModel setupPageModel = setupSessionModel.getSetupFlow().getTipTextActionSetupPageModel();
    if (setupPageModel != null) {
      startNewFragment(setupPageModel);
    } else {
      onFinishFlow();
    }
  }

  @Override
  public void exit() {
    // The plain finish path is taken only when no add-device run is in progress and the activity
    // was not launched from account creation; otherwise the after-setup initializer runs first.
    if (!VuezoneModel.isStartedAddDevice() && (getIntent() == null || !getIntent().getBooleanExtra(FROM_ACCOUNT_CREATION, false))) {
      // A MEP unlock flow reports its success and cancel state back to the caller as the activity
      // result.
      if(setupSessionModel.getSetupFlow() != null && setupSessionModel.getSetupFlow() instanceof MepUnlockFlow) {
        Intent i = new Intent();
        i.putExtra("com.lansalor.app.SUCCESS", ((MepUnlockFlow)setupSessionModel.getSetupFlow()).isSuccess());
        i.putExtra("com.lansalor.app.CANCELLED", ((MepUnlockFlow)setupSessionModel.getSetupFlow()).isCancelled());
        setResult(RESULT_OK, i);
      }
      //BC flow dismiss
      if (setupSessionModel.getSetupFlow() != null && setupSessionModel.getSetupFlow() instanceof BridgeChangeNetworkFlow) {
        Intent i = new Intent();
        i.putExtra("com.lansalor.app.SUCCESS", ((BridgeChangeNetworkFlow)setupSessionModel.getSetupFlow()).isSuccess());
        setResult(RESULT_OK, i);
      }
      finish();
    } else {
      // The wait dialog stays up until the initializer calls back, and the callback finishes
      // whatever its success value.
      VuezoneModel.setStartedAddDevice(false);
      AppSingleton.getInstance().startWaitDialog(this);
      new AfterSetupInitializer().start((success, errorCode, description) -> {
        AppSingleton.getInstance().stopWaitDialog();
        finish();
      });
    }

  }

  @Override
  public void startPage(SetupPageModel page) {
    startNewFragment(page);
  }

  @Override
  public void exitFlow() {
    // The discovered camera list is emptied before the camera flow is left.
    if (getSetupFlow() instanceof CameraSetupFlow) {
      ((CameraSetupFlow) getSetupFlow()).getDiscoveredCameras().clear();
    }
    if (!setupFlows.isEmpty()) {
      setupFlows.pop();
    }
    // Continues with the next page of the flow beneath, or with the coordinator if the stack is
    // now empty.
    onNext();
  }

  @Override
  public void startFlow(ProductType productType) {
    SetupFlow setupFlow = getSetupFlow(productType);
    // An unsupported product type, or a bridge on a device without Bluetooth LE, yields null and
    // the call does nothing.
    if (setupFlow == null)
      return;

    setupFlows.clear();
    setupFlows.push(setupFlow);
    setupSessionModel.setSetupFlow(setupFlow);
    setupSessionModel.setProductType(productType);
    onNext();
  }

  @Override
  public void startNewFlow(ProductType productType) {
    SetupFlow setupFlow = getSetupFlow(productType);
    if (setupFlow == null)
      return;

    setupFlows.push(setupFlow);
    // The pushed flow's current page is cleared before its first onNext.
    setupFlow.setCurrentSetupPageModel(null);
    setupSessionModel.setSetupFlow(setupFlow);
    setupSessionModel.setProductType(productType);
    onNext();
  }

  private SetupFlow getSetupFlow(ProductType productType) {
    switch (productType) {
      case arloq:
        return new ArloQSetupFlow(getResources(), setupSessionModel, this);
      case arlobaby:
        return new ArloBabySetupFlow(getResources(), setupSessionModel, this);
      case chime:
      case cameras:
      case doorbell:
      case gen5Camera:
      case pro3Camera:
        return BaseSelectionSetupFlow.createInstance(getResources(), setupSessionModel, this, productType);
      case videoDoorbell:
        return new VideoDoorbellSetupFlow(getResources(), setupSessionModel, this);
      case basestation:
        return new BaseStationSetupFlow(getResources(), setupSessionModel, this, null);
      case bridge:
        // hasBLE shows a dialog when Bluetooth LE is missing; the case then breaks and null is
        // returned.
        if (hasBLE()) {
          return new BridgeSetupFlow(getResources(), setupSessionModel, this, false);
        }
        break;
      case routerM1:
        return new M1SetupFlow(getResources(), setupSessionModel, this, null);
      case routerOrbi:
        return new OrbiSetupFlow(getResources(), setupSessionModel, this, null);
      case lights:
        // With no bridge available for lights, the bridge setup flow is started in its light mode;
        // otherwise the user picks an existing bridge.
        if (DeviceUtils.getInstance().getBridgesForLightSetup().count() == 0) {
          return new BridgeSetupFlow(getResources(), setupSessionModel, this, true);
        } else {
          return new LightBridgeSelectionFlow(getResources(), setupSessionModel, this);
        }
      case go:
        return new ArloGoSetupFlow(getResources(), setupSessionModel, this);
      default:
        break;
    }
    return null;
  }

  @Override
  public SetupSessionModel getSetupSessionModel() {
    return setupSessionModel;
  }

  @Override
  public SetupFlow getSetupFlow() {
    return setupSessionModel.getSetupFlow();
  }

  @Override
  public void onBackPressed() {
    // Only one of the listener and onBack runs for a given press.
    if (onActivityBackPressListener != null) {
      onActivityBackPressListener.onActivityBackPressed();
    } else {
      onBack();
    }
  }

  public void startNewFragment(SetupPageModel setupPageModel) {
    SetupNewBaseFragment fragment;
    try {
      // The fragment class is built through its no-argument constructor; if that fails the error
      // is printed and no page is shown.
      fragment = (SetupNewBaseFragment) setupPageModel.getFragmentKlass().newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      e.printStackTrace();
      return;
    }
    // The capacity of 1 is only a hint; the bundle grows when the flow arguments are added.
    Bundle bundle = new Bundle(1);
    bundle.putSerializable("com.lansalor.app.SETUP_PAGE_MODEL", setupPageModel);
    if (setupPageModel.getSetupFlowArgs() != null) {
      bundle.putAll(setupPageModel.getSetupFlowArgs().generateBundle());
    }
    fragment.setArguments(bundle);

    // The current page is recorded before the transaction so back navigation and tag lookups see
    // the page being shown.
    setupSessionModel.getSetupFlow().setCurrentSetupPageModel(setupPageModel);

    FragmentManager fragmentManager = getSupportFragmentManager();
    String fragmentTag = getFragmentTransactionTag(setupSessionModel.getSetupFlow(), setupPageModel);

    // When a clear-stack-top page already has an entry, the stack is popped back to that entry and
    // the fragment built above is discarded.
    if (setupPageModel.isClearStackTop() && fragmentManager.findFragmentByTag(fragmentTag) != null) {
      fragmentManager.popBackStackImmediate(fragmentTag, 0);
    } else {
      fragmentManager.beginTransaction()
              .replace(R.id.fragmentsContainer, fragment, fragmentTag)
              .addToBackStack(fragmentTag)
              .commit();
    }
  }

  /**
   * A flow of class CameraSetupFlow with page tag intro gives CameraSetupFlow_intro; two instances
   * of the same flow class therefore share tags.
   */
  private String getFragmentTransactionTag(SetupFlow setupFlow, SetupPageModel setupPageModel) {
    return setupFlow.getClass().getSimpleName() + "_" + setupPageModel.getTag();
  }

  @SuppressWarnings("unused")
  public void setOnActivityBackPressListener(OnActivityBackPressListener onActivityBackPressListener) {
    this.onActivityBackPressListener = onActivityBackPressListener;
  }

  private boolean hasBLE() {
    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.lights_setup_ble_dialog_title));
      builder.setCancelable(true).setNegativeButton(getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss), (dialog, which) -> {
      });

      builder.setMessage(getString(R.string.lights_setup_ble_dialog_text));
      AlertDialog dialog = builder.create();
      dialog.show();
      VuezoneModel.setArloTheme(dialog);
      return false;
    }
    return true;
  }

  @Override
  public Stack<SetupFlow> getSetupFlows() {
    return setupFlows;
  }

  /**
   * Keeps the screen on while true and removes that flag when false.
   */
  @Override
  public void disableScreenTimeout(boolean disableTimeout) {
    if (disableTimeout) {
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
  public void startBrowser(Uri uri) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
    browserIntent.setData(uri);
    startActivity(browserIntent);
  }

  @Override
  public void finish() {
    VuezoneModel.setStartedAddDevice(false);
    // When launched from account creation, the main screen is opened with CLEAR_TOP before this
    // activity closes.
    if (getIntent() != null && getIntent().getBooleanExtra(FROM_ACCOUNT_CREATION, false)) {
      Intent intent = new Intent(this, MainScreenActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    super.finish();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // From here on, onNext only marks the flow as interrupted.
    isActivityStopped = true;
  }

}
