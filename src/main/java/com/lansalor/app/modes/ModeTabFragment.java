/*
 * Hosts the Modes tab as a stack of child fragments in R.id.mode_tab_frame_layout. The first
 * resume shows ModeViewSelectBasestationFragment, and a location click replaces it with
 * ModeViewFragment. Back-stack ids kept in the three transaction fields let the settings, add-mode
 * and geo-mode flows pop back inclusively to a known point; each id is reset to -1 once it is
 * used. Back presses go first to ModeViewFragment, then pop one entry while more than the root
 * entry remains. onStart ends the mode wizard when AppSingleton asks for it, unless the top child
 * wants to keep it.
 */
package com.lansalor.app.modes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.MenuExtKt;

import java.util.List;

import kotlin.Unit;

@Deprecated
public class ModeTabFragment extends BaseModeTabFragment implements ILocationItemClicked {

    public static final String TAG = "com.lansalor.app.modes.ModeTabFragment";
    /**
     * Reset in onCreateView so a new view gets its first child on the next onResume; it is set
     * only after the commit succeeds, so a failed commit is retried on the following resume.
     */
    private boolean isInit = false;
    /**
     * Back-stack ids returned by commit, or -1 when there is nothing to pop back to.
     */
    private int id_select_basestation_transaction = -1;
    private int id_add_mode_transaction = -1;
    private int id_geo_mode_transaction = -1;
    Fragment currentFragment;

    /**
     * True between onStop and the next onStart; onGeoModeWizardFinished skips its pop while this
     * is set.
     */
    private boolean isFragmentStopped;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.mode_tab_layout, container, false);

    isInit = false;
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupToolbar();
  }

  private void setupToolbar() {
      // The menu is bound to the view lifecycle at RESUMED; the item lambda returns false for
      // every item.
      MenuExtKt.addMenuProvider(this,
        menu -> {return Unit.INSTANCE;},
        (menu, inflater) -> {
          inflater.inflate(R.menu.mode_menu, menu);
          return Unit.INSTANCE;
        },
        menuItem -> false,
        menu -> Unit.INSTANCE,
        getViewLifecycleOwner(),
        Lifecycle.State.RESUMED);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isInit) {
      try {
        currentFragment = new ModeViewSelectBasestationFragment();
        getChildFragmentManager()
            .beginTransaction()
            .replace(R.id.mode_tab_frame_layout, currentFragment)
            .addToBackStack(currentFragment.getTag())
            .commit();

        isInit = true;
      } catch (Throwable t) {
        ArloLog.e("fragment error", "Error committing fragment", t);
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
      isFragmentStopped = false;

      @NonNull List<Fragment> fragments = getChildFragmentManager().getFragments();
      // The last element of getFragments is taken as the top child; a SteadyWizard there can block
      // ending the wizard by returning true from shouldKeepWizardOnReturn.
      boolean keepWizardOnReturn = !fragments.isEmpty() && fragments.get(fragments.size()-1) instanceof SteadyWizard && ((SteadyWizard)fragments.get(fragments.size()-1)).shouldKeepWizardOnReturn();

    // The AppSingleton flag is cleared only when the wizard is ended here, so while it is blocked
    // the flag stays set for a later onStart.
    if (isInit && AppSingleton.getInstance().shouldEndModeWizard() && !keepWizardOnReturn) {
      onModeWizardFinished();
      AppSingleton.getInstance().setShouldEndModeWizard(false);
    }
  }

  @Override
  public void onLocationClicked(BaseLocation location) {
    try {

      currentFragment = new ModeViewFragment();
      Bundle args = new Bundle();

        // A BaseStation is passed by its gateway unique id; any other location is cast to
        // ArloLocation and passed by its location id under a different key.
        if(location instanceof BaseStation) {
            args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayUniqueId());
        } else {
            args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
        }

      currentFragment.setArguments(args);
      // commit returns this transaction's back-stack id, which clearBackStack later pops to
      // inclusively, removing ModeViewFragment and anything above it.
      id_select_basestation_transaction =
          getChildFragmentManager()
              .beginTransaction()
              .replace(R.id.mode_tab_frame_layout, currentFragment)
              .addToBackStack(ModeViewFragment.TAG)
              .commit();
    } catch (Throwable t) {
      ArloLog.e(TAG, "Caught throwable on BS item click: ", t);
    }
  }

  @Override
  public Fragment getCurrentFragment() {
    return currentFragment;
  }

  @Override
  public void onSettingsClicked() {
    clearBackStack();
  }

  @Override
  public boolean onBackPressed() {
    try {
      boolean isHandled = false;
      if (currentFragment instanceof ModeViewFragment) {

        isHandled = ((ModeViewFragment) currentFragment).onBackPressed();
      }

      if (isHandled) {
        return true;
      } else if (getChildFragmentManager().getBackStackEntryCount() > 1) {
        getChildFragmentManager().popBackStack();
        return true;
      }
    } catch (Throwable t) {
      ArloLog.e(TAG, "Throwable caught in ModeTabFragment onBackPressed: ", t);
    }
    return false;
  }

  private void clearBackStack() {
    if (id_select_basestation_transaction != -1) {
      if (getChildFragmentManager().getBackStackEntryCount() > 1) {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the stored transaction itself is
        // popped too.
        getChildFragmentManager()
            .popBackStack(id_select_basestation_transaction, 1);
        id_select_basestation_transaction = -1;
      }
    }
  }

  @Override
  public void setIdAddModeTransaction(int id_add_mode_transaction) {
    this.id_add_mode_transaction = id_add_mode_transaction;
  }

  @Override
  public void onModeWizardFinished() {
    if (id_add_mode_transaction != -1) {
      // The pop runs only with more than two back-stack entries; otherwise the id is kept for a
      // later call.
      if (getChildFragmentManager().getBackStackEntryCount() > 2) {
        getChildFragmentManager()
            .popBackStack(id_add_mode_transaction, 1);
        id_add_mode_transaction = -1;
      }
    }
  }

  @Override
  public void setIdGeoModeTransaction(int id_geo_mode_transaction) {
    this.id_geo_mode_transaction = id_geo_mode_transaction;
  }

  @Override
  public void onGeoModeWizardFinished() {
    if (id_geo_mode_transaction != -1) {
      // While stopped, the pop is skipped and the id kept, since FragmentManager rejects
      // back-stack changes after its state is saved.
      if (!isFragmentStopped) {
        getChildFragmentManager()
                .popBackStack(id_geo_mode_transaction, 1);
        id_geo_mode_transaction = -1;
      }
    }
  }

  @Override
  public void onTabSelected() {
    super.onTabSelected();
    AppSingleton.getInstance().sendViewGA("Modes");
    // Only the selection fragment gets the auto-select call; any exception from it is printed, not
    // propagated.
    if (currentFragment instanceof ModeViewSelectBasestationFragment) {
      try {
        ((ModeViewSelectBasestationFragment) currentFragment).autoSelectIfOneBsAndFirstLaunch();
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentStopped = true;
    }
}
