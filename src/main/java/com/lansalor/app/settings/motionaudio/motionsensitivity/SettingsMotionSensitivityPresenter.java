/*
 * Presenter for a device's motion settings screen: it shows the rule's motion sensitivity and, on
 * cameras that support activity-zone automation, the list of zones with their selection. Each user
 * edit is stored as a pending change, merged into a temporary rule built by createTempRule and
 * submitted to the device. On success the pending change is copied into the device's local rule
 * and the screen is redrawn. On failure the view is reset from the local rule. The two pending
 * fields are shared by the listener callbacks, createTempRule and onSyncSuccessful, and the
 * capability flag is set in the constructor before any bind.
 */
package com.lansalor.app.settings.motionaudio.motionsensitivity;

import androidx.core.util.Pair;

import com.annimon.stream.Stream;
import com.lansalor.app.modes.motion.ModeWizardMotionView;
import com.lansalor.app.settings.devicezones.view.SettingsDeviceZonesFragment;
import com.lansalor.app.settings.motionaudio.BaseSettingsMotionAudioPresenter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor;
import com.lansalor.device.zones.domain.interactors.GetCloudActivityZonesInteractor;
import com.lansalor.device.zones.domain.interactors.GetFirmwareActivityZonesInteractor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class SettingsMotionSensitivityPresenter
    extends BaseSettingsMotionAudioPresenter<ArloSmartDevice, ModeWizardMotionView>
    implements ModeWizardMotionView.OnMotionSensitivityChangeListener,
    ModeWizardMotionView.OnActivityZoneEditClickListener,
    ModeWizardMotionView.OnActivityZoneCheckListener,
    ModeWizardMotionView.OnRestoreDefaultsClickListener {

  /**
   * Used only when the capabilities report neither a PIR nor an IV motion trigger; the same holds
   * for the min and max below.
   */
  private static final int DEFAULT_PIR_SENSITIVITY_VALUE = 80;

  private static final int MIN_PIR_SENSITIVITY_VALUE = 1;
  private static final int MAX_PIR_SENSITIVITY_VALUE = 100;
  /**
   * Set once by setup(); it stays false when the device has no capabilities object, which keeps
   * the zone list hidden.
   */
  private boolean isActivityZonesAutomationSupported = false;


  /**
   * Pending zone edit. A null zone means "everywhere" (an empty zone list in the rule); otherwise
   * the Boolean is the new checked state. Cleared only after a successful sync.
   */
  private Pair<ActivityZone, Boolean> activityZoneToSync;
  /**
   * Pending slider value; null means no sensitivity change has been made yet on this screen.
   */
  private Integer motionSensitivityToSync;

  private GetActivityZonesInteractor getActivityZonesInteractor;

  public SettingsMotionSensitivityPresenter(ArloSmartDevice device, ArloContext arloContext, GetActivityZonesInteractor getActivityZonesInteractor) {
    super(device, arloContext);
    this.getActivityZonesInteractor = getActivityZonesInteractor;
    // Must run here because bind() calls refresh(), which reads the capability flag.
    setup();
  }

  @Override
  public void bind(ModeWizardMotionView view) {
    super.bind(view);

    view.setOnMotionSensitivityChangeListener(this);
    view.setRestoreDefaultsButtonVisible(false);
    view.setOnRestoreDefaultsClickListener(this);

    view.setOnActivityZoneEditClickListener(this);
    view.setOnActivityZoneCheckListener(this);

    // The rule's own range is set only when states and rule exist; the capability-derived range is
    // set right after in every case.
    if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
      view.setMotionSensitivityRange(getDevice().getStates().getRule().getMinMotionSensitivity(), getDevice().getStates().getRule().getMaxMotionSensitivity());
    }
    view.setMotionSensitivityRange(getMinSensitivity(), getMaxSensitivity());
    refresh();
  }

  /**
   * Redraws from the local rule, so it is also how successful syncs and device notifications reach
   * the screen. Zones are shown and loaded only when the flag and isActivityZonesAvailable() both
   * hold; the hint is cleared either way.
   */
  protected void refresh() {
    getView().setMotionSensitivity(getCurrentSensitivity());

    if (isActivityZonesAutomationSupported && isActivityZonesAvailable()) {
      getView().setActivityZonesHint(null);
      getView().setActivityZonesVisible(true);
      loadZones();
    } else {
      getView().setActivityZonesHint(null);
      getView().setActivityZonesVisible(false);
    }
  }

  private void updateWithZones(Map<String, ActivityZone> mapActivityZones) {

    // The rule receives the map exactly as passed, including null from the cloud failure path,
    // before the null check below.
    getDevice().getStates().getRule().refreshZonesList(mapActivityZones);

    if (mapActivityZones == null) {
      mapActivityZones = new HashMap<>();
    }

    // Only the map values are used, in the map's iteration order; a null map gives an empty list.
    List<ActivityZone> itemsActivityZones = Stream.of(mapActivityZones).map(Map.Entry::getValue).toList();

    ModeWizardMotionView view = getView();
    view.setActivityZones(itemsActivityZones);
    // The rule works out which of these zones are selected.
    view.setSelectedActivityZoneIds(getDevice().getStates().getRule().getItemsActivityZones(mapActivityZones));
  }

  /**
   * The cast holds because refresh() calls this only after isActivityZonesAvailable() has
   * confirmed a CameraInfo. Migrated devices load zones from the cloud repository through an async
   * callback; others read them straight from firmware state.
   */
  private void loadZones() {
    CameraInfo device = (CameraInfo) getDevice();
    if (device.isActivityZonesMigrated()) {
      new SuspendInteractorWrapper<>(new GetCloudActivityZonesInteractor(device.getUniqueId(),
          AppSingleton.getInstance().getModuleProvider().getDeviceZonesModule().getActivityZonesRepository()),
          new Callback<Map<String, ? extends ActivityZone>>() {
        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Map<String, ? extends ActivityZone> result) {
          updateWithZones((Map<String, ActivityZone>) result);
        }

        @Override
        public void onFailure(Throwable throwable) {
          // A null message shows no error, but the list is still cleared through
          // updateWithZones(null).
          if (throwable.getMessage() != null) {
            getView().displayError(throwable.getMessage());
          }
          updateWithZones(null);
        }
      }).invoke();
    } else {
      updateWithZones(new GetFirmwareActivityZonesInteractor().invoke(device));
    }

  } private void setup() {
    DeviceCapabilities deviceCapabilities = getDevice().getDeviceCapabilities();
    if (deviceCapabilities != null) {
      isActivityZonesAutomationSupported = deviceCapabilities.hasActivityZonesAutomationSupport();
    }
  }

  /**
   * Falls back to the capability default when the device has no states or no rule yet.
   */
  private int getCurrentSensitivity() {
    if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
      return getDevice().getStates().getRule().getMotionSensitivity();
    } else {
      return getDefaultSensitivity();
    }
  }

  /**
   * A PIR trigger wins over an IV trigger. With neither, the range is 1 to 100 and the default is
   * 80.
   */
  protected int getMinSensitivity() {
    if (getCapabilities().hasPIRMotionDetectionTrigger()) {
      return getCapabilities().getPIRMotionDetectionTrigger().getMin();
    } else if (getCapabilities().hasIVMotionDetectionTrigger()) {
      return getCapabilities().getIVMotionDetectionTrigger().getMin();
    }
    return MIN_PIR_SENSITIVITY_VALUE;
  }

  protected int getMaxSensitivity() {
    if (getCapabilities().hasPIRMotionDetectionTrigger()) {
      return getCapabilities().getPIRMotionDetectionTrigger().getMax();
    } else if (getCapabilities().hasIVMotionDetectionTrigger()) {
      return getCapabilities().getIVMotionDetectionTrigger().getMax();
    }
    return MAX_PIR_SENSITIVITY_VALUE;
  }

  protected int getDefaultSensitivity() {
    if (getCapabilities().hasPIRMotionDetectionTrigger()) {
      return getCapabilities().getPIRMotionDetectionTrigger().getDefault();
    } else if (getCapabilities().hasIVMotionDetectionTrigger()) {
      return getCapabilities().getIVMotionDetectionTrigger().getDefault();
    }
    return DEFAULT_PIR_SENSITIVITY_VALUE;
  }

  @Override
  public void onNotification(DeviceNotification notification) {
    // Matches the device by its smart-device id, by the notification's unique id, or by the
    // gateway id against this device's parent id; any match redraws the screen.
    if ((notification.getSmartDevice() != null && notification.getSmartDevice().getUniqueId().equals(getDevice().getUniqueId()))
        || (notification.getUniqueId() != null && notification.getUniqueId().equals(getDevice().getUniqueId()))
        || (notification.getGatewayDevice() != null && notification.getGatewayDevice().getDeviceId().equals(getDevice().getParentId()))
    ) {
      // The redraw is posted through the view rather than run in the notification callback.
      getView().post(() -> {
        refresh();
        return Unit.INSTANCE;
      });
    }
  }

  @Override
  public void onActivityZoneEditClicked() {
    getView().getNavigator().startFragment(SettingsDeviceZonesFragment.bundleForDevice(getDevice(), arloContext.getTransactionId()));
  }

  @Override
  public void onActivityZoneChecked(ActivityZone zone, boolean isChecked) {
    // The pending zone is reset after a successful sync; the pending sensitivity is not, so every
    // later temp rule re-applies the last sensitivity too.
    activityZoneToSync = new Pair<>(zone, isChecked);
    syncChangesWithFirmware();
  }

  @Override
  public void onActivityZoneEverywhereChecked() {
    // Both values null mark the "everywhere" choice, which createTempRule turns into an empty zone
    // list.
    activityZoneToSync = new Pair<>(null, null);
    syncChangesWithFirmware();
  }

  @Override
  public void onMotionSensitivityChanged(int sensitivity) {
    motionSensitivityToSync = sensitivity;
    syncChangesWithFirmware();
  }

  @Override
  public void onRestoreDefaultsClick() {
    // Nothing is submitted here; only the local rule and the view change, and the zone selection
    // is cleared in the view.
    getDevice().getStates().getRule().setMotionSensitivity(getDevice().getStates().getRule().getDefaultMotionSensitivity());
    getView().setMotionSensitivity(getDevice().getStates().getRule().getMotionSensitivity());

    if (isActivityZonesAutomationSupported && isActivityZonesAvailable()) {
      getView().setSelectedActivityZoneIds(null);
    }
  }

  private boolean isActivityZonesAvailable() {
    return getDevice() != null
        && getDevice() instanceof CameraInfo
        && (getDevice().getDeviceCapabilities() != null)
        && (getDevice().getDeviceCapabilities().hasActivityZonesAutomationSupport());
  }

  private void syncChangesWithFirmware() {

    // Loading is stopped on both outcomes, inside the posted block.
    getView().startLoading();

    submitTempRule(createTempRule(), arloContext.getTransactionId(), (success, resultCode, resultMessage) ->

      getView().post(() -> {
        if (success) {
          onSyncSuccessful();
          getView().stopLoading();
        } else {
          // The rollback needs a CameraInfo for the zone interactor; the slider is rolled back for
          // every device. The local rule still holds the last synced values, because only
          // onSyncSuccessful writes to it.
          if (getDevice() instanceof CameraInfo) {
            getView().setSelectedActivityZoneIds(getDevice().getStates().getRule().getItemsActivityZones(getActivityZonesInteractor.invoke((CameraInfo) getDevice())));
          }
          getView().setMotionSensitivity(getDevice().getStates().getRule().getMotionSensitivity());
          getView().stopLoading();
          getView().displayError(resultMessage);
        }
        return Unit.INSTANCE;
      }));
  }

  /**
   * Creates temporary rule for specific mode by applying required changes.
   *
   * @return new temporary rule of specified mode
   */
  @Override
  protected ArloRule createTempRule() {
    // The base class supplies the rule to edit; pending changes are applied on top of it.
    ArloRule arloRule = super.createTempRule();

    // check if activity zone to sync is available
    if (activityZoneToSync != null) {
      ActivityZone zone = activityZoneToSync.first;
      if (zone == null) {
        arloRule.setItemsActivityZones(new ArrayList<>()); // list empty -> everywhere
      } else {
        boolean isChecked = Objects.requireNonNull(activityZoneToSync.second);
        // The current ids are read from the temp rule against the zone list from the interactor,
        // so this path also casts the device to CameraInfo.
        ArrayList<String> activeZonesIds = arloRule.getItemsActivityZones(getActivityZonesInteractor.invoke((CameraInfo) getDevice()));
        if(activeZonesIds == null) activeZonesIds = new ArrayList<>();

        // Example: active ids [a, b]; checking c gives [a, b, c], unchecking b gives [a]. add()
        // does not look for an id already in the list, and remove() drops only the first match.
        if (isChecked) {
          activeZonesIds.add(zone.getId());
        } else {
          activeZonesIds.remove(zone.getId());
        }

        arloRule.setItemsActivityZones(activeZonesIds);
      }
    }

    // Applied on every sync once set, including syncs started by zone edits.
    if (motionSensitivityToSync != null) {
      arloRule.setMotionSensitivity(motionSensitivityToSync);
    }

    return arloRule;
  }

  /**
   * On success sync of mode rules with firmware.
   */
  private void onSyncSuccessful() {

    // The pending zone is cleared after it is applied, so the next sync starts from the updated
    // local rule instead of toggling the same zone again.
    if (activityZoneToSync != null) {
      ActivityZone zone = activityZoneToSync.first;
      Boolean checked = activityZoneToSync.second;
      if (zone == null) {
        getDevice().getStates().getRule().setItemsActivityZones(new ArrayList<>());
        refresh();
      } else {
        setActivityZoneChecked(zone, Objects.requireNonNull(checked));
      }
      activityZoneToSync = null;
    }

    // No refresh here, since the slider already shows this value.
    if (motionSensitivityToSync != null) {
      setMotionSensitivityChanged(motionSensitivityToSync);
    }
  }

  /**
   * Sets activity zone as checked or unchecked in current local rule.
   */
  private void setActivityZoneChecked(ActivityZone zone, boolean checked) {
    // Edits go to a fresh list, which is then set on the rule; a null result from the rule starts
    // from an empty list.
    ArrayList<String> activeZonesIds = getDevice().getStates().getRule().getItemsActivityZones(getActivityZonesInteractor.invoke((CameraInfo) getDevice()));
    ArrayList<String> lActiveZonesIds = new ArrayList<>();
    if(activeZonesIds != null) lActiveZonesIds.addAll(activeZonesIds);

    if (checked) {
      lActiveZonesIds.add(zone.getId());
      getDevice().getStates().getRule().setItemsActivityZones(lActiveZonesIds);
    } else {
      lActiveZonesIds.remove(zone.getId());
      getDevice().getStates().getRule().setItemsActivityZones(lActiveZonesIds);
    }
    // Redraws and reloads the zones so the view's checked state follows the updated local rule.
    refresh();
  }

  /**
   * Sets motion sensitivity changed in current local rule.
   */
  private void setMotionSensitivityChanged(int sensitivity) {
    getDevice().getStates().getRule().setMotionSensitivity(sensitivity);
    // The last argument passes the screen's logging context to the logger.
    ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed.", false, arloContext);
  }
}
