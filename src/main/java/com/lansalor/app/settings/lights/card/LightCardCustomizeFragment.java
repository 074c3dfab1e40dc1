package com.lansalor.app.settings.lights.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.ScrollViewBlocker;
import com.lansalor.app.widget.light.card.LightCardColorController;
import com.lansalor.app.widget.light.card.LightCardColorWidget;
import com.lansalor.app.widget.light.card.LightCardDurationController;
import com.lansalor.app.widget.light.card.LightCardDurationWidget;
import com.lansalor.app.widget.light.card.LightCardFlashController;
import com.lansalor.app.widget.light.card.LightCardFlashWidget;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customize LightWidget fragment
 */
public class LightCardCustomizeFragment extends Fragment
    implements LightCardDurationController.OnDurationChangedListener,
    LightCardFlashController.OnFlashChangedListener,
    LightCardColorController.OnColorSelectedListener,
    LightCardColorController.OnColorModeChangedListener,
    LightCardColorController.OnPatternChangedListener,
    LightCardColorController.OnMultiColorClickListener {
  /**
   * Identifies this fragment to the ScrollViewBlocker, so a release matches the block it
   * requested.
   */
  private static final String TAG = "LightCardCustomizeFragment";
  private ProgressDialogManager progressDialogManager;
  
  // Current light
  private LightInfo mLightInfo;
  
  /** Scroll view blocker continues to work with the hierarchy while device card customize fragment is a grand child */
  private ScrollViewBlocker mScrollViewBlocker;
  
  /** Widget and controller to control light indicator duration */
  private LightCardDurationWidget mDurationWidget;
  private LightCardDurationController mDurationController;
  
  /** Widget and controller to control light indicator flash */
  private LightCardFlashWidget mFlashWidget;
  private LightCardFlashController mFlashController;
  
  /** Widget and controller to control light indicator color */
  private LightCardColorWidget mColorWidget;
  private LightCardColorController mColorController;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Light
    if (getArguments() != null && getArguments().containsKey("com.lansalor.app.UNIQUE_ID")) {
      // mLightInfo stays null unless the arguments carry the device id. Everything below assumes
      // it was found.
      mLightInfo = DeviceUtils.getInstance().getDeviceByUniqueId(getArguments()
          .getString("com.lansalor.app.UNIQUE_ID"), LightInfo.class);
    }
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Created on attach so it exists before any send. The host must be an AppCompatActivity.
    progressDialogManager = new ProgressDialogManager((AppCompatActivity) requireActivity());
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater_, ViewGroup container, Bundle savedInstanceState) {
    // Inflate
    View view = inflater_.inflate(R.layout.fragment_light_card_customize, null);
    
    // Scroll view blocker. If parent fragment implements a ScrollViewBlocker, save it. Or save null if parent fragment
    // does not implement it.
    if (getParentFragment() != null && getParentFragment() instanceof ScrollViewBlocker) {
      // A null blocker means touching the color circle never stops the surrounding scroll.
      mScrollViewBlocker = (ScrollViewBlocker) getParentFragment();
    } else {
      mScrollViewBlocker = null;
    }
    
    // Duration widget and controller
    mDurationWidget = view.findViewById(R.id.light_card_customize_duration_widget);
    mDurationController = new LightCardDurationController(mDurationWidget, mLightInfo);
    mDurationController.setOnDurationChangedListener(this);
    
    // Flash widget and controller
    mFlashWidget = view.findViewById(R.id.light_card_customize_flash_widget);
    mFlashController = new LightCardFlashController(mFlashWidget, mLightInfo);
    mFlashController.setOnFlashChangedListener(this);
    
    // Color widget and controller
    mColorWidget = view.findViewById(R.id.light_card_customize_color_widget);
    // While a finger is on the color circle, the parent scroll is blocked so the drag picks a
    // color instead of scrolling.
    mColorWidget.setOnColorCircleTouchedListener((colorWidget, isTouched) -> {
      if (mScrollViewBlocker != null) {
        if (isTouched) {
          mScrollViewBlocker.requestScrollViewBlock(TAG);
        } else {
          mScrollViewBlocker.releaseScrollViewBlock(TAG);
        }
      }
    });
    mColorController = new LightCardColorController(getActivity(), mColorWidget, mLightInfo);
    mColorController.setOnColorSelectedListener(this);
    mColorController.setOnModeChangedListener(this);
    mColorController.setOnPatternChangedListener(this);
    mColorController.setOnMultiColorClickListener(this);
    
    // Refresh
    refresh();
    return view;
  }
  
  /** Refresh the customization rows */
  private void refresh() {
    mDurationController.refresh();
    mFlashController.refresh();
    mColorController.refresh();
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Refreshes again on start so the rows show any LightInfo change made while the fragment was
    // stopped.
    refresh();
  }
  
  /**
   * Receives: duration has changed
   *
   * @param controller  this
   * @param newDuration new duration value
   */
  @Override
  public void onDurationChanged(LightCardDurationController controller, final int newDuration) {
    // Backup
    final int durationBackup = mLightInfo.getDuration();
    
    // Sync
    try {
      // If building the params throws, nothing is sent and no progress is shown.
      final JSONObject params = new JSONObject();
      params.put("duration", newDuration);
  
      // On failure, mLightInfo gets back the duration read on entry and the row is redrawn. On
      // success this handler leaves mLightInfo as it is.
      sendLightSettings(params, (success, httpCode, httpBody) -> {
        if (success) return;
        
        // HTTP action failed, recover the previous Warton state
        mLightInfo.setDuration(durationBackup);
  
        // Refresh
        mDurationController.refresh();
      });
    } catch (JSONException e) {
      // nothing to do
    }
  }
  
  /**
   * Receives: flash has changed
   *
   * @param controller this
   * @param newFlash   new flash value
   */
  @Override
  public void onFlashChanged(LightCardFlashController controller, final LightInfo.Flash newFlash) {
    // Backup
    final LightInfo.Flash flashBackup = mLightInfo.getFlash();
  
    // Sync
    try {
      final JSONObject params = new JSONObject();
      // The enum constant name is the value sent, so renaming a Flash constant changes what the
      // device receives.
      params.put("flash", newFlash.name());
    
      sendLightSettings(params, (success, httpCode, httpBody) -> {
        if (success) return;
      
        // HTTP action failed, recover the previous Warton state
        mLightInfo.setFlash(flashBackup);
      
        // Refresh
        mFlashController.refresh();
      });
    } catch (JSONException e) {
      // nothing to do
    }
  }
  
  /**
   * Receives: color has changed
   *
   * @param controller this
   * @param newColor   new selected color
   */
  @Override
  public void onColorSelected(LightCardColorController controller, final int newColor) {
    // Backup
    final int colorBackup = mLightInfo.getSingleColor();
    
    // Sync
    try {
      final JSONObject params = new JSONObject();
      params.put("single", LightTextUtils.formatColor(newColor));
      // Choosing a single color also switches the mode to single in the same request.
      params.put("colorMode", LightInfo.ColorMode.single.name());
      
      // On failure only the color is restored, not the mode sent with it.
      sendLightSettings(params, (success, httpCode, httpBody) -> {
        if (success) return;
        
        // HTTP action failed, recover the previous Warton state
        mLightInfo.setSingleColor(colorBackup);
        
        // Refresh
        mColorController.refresh();
      });
    } catch (JSONException e) {
      // nothing to do
    }
  }
  
  /**
   * Receives: color mode has changed
   *
   * @param controller this
   * @param newMode    new mode
   */
  @Override
  public void onColorModeChanged(LightCardColorController controller, final LightInfo.ColorMode newMode) {
    // Backup
    final LightInfo.ColorMode modeBackup = mLightInfo.getColorMode();
    
    // Sync
    try {
      final JSONObject params = new JSONObject();
      params.put("colorMode", newMode.name());
  
      sendLightSettings(params, (success, httpCode, httpBody) -> {
        if (success) return;
  
        // HTTP action failed, recover the previous Warton state
        mLightInfo.setColorMode(modeBackup);
  
        // Refresh
        mColorController.refresh();
      });
    } catch (JSONException e) {
      // nothing to do
    }
  }
  
  /**
   * Receives: pattern has changed
   *
   * @param controller this
   * @param newPattern new pattern
   */
  @Override
  public void onPatternChanged(LightCardColorController controller, final LightInfo.Pattern newPattern) {
    // Backup
    final LightInfo.Pattern patternBackup = mLightInfo.getPattern();
    
    // Sync
    try {
      final JSONObject params = new JSONObject();
      params.put("pattern", newPattern.name());
      // A pattern change sends the current duration and color mode along with the pattern.
      params.put("duration", mLightInfo.getDuration());
      params.put("colorMode", mLightInfo.getColorMode().name());
      
      sendLightSettings(params, (success, httpCode, httpBody) -> {
        if (success) return;
        
        // HTTP action failed, recover the previous Warton state
        mLightInfo.setPattern(patternBackup);
        
        // Refresh
        mColorController.refresh();
      });
    } catch (JSONException e) {
      // nothing to do
    }
  }
  
  /**
   * The multi-color button has been clicked
   *
   * @param controller this
   */
  @Override
  public void onMultiColorClicked(LightCardColorController controller) {
    Fragment parentFragment = getParentFragment();
    // The multi-color screen can only be opened through a CommonFlowBaseFragment parent. With any
    // other parent the click does nothing.
    if (parentFragment == null || !(parentFragment instanceof CommonFlowBaseFragment)) {
      return;
    }
    
    // Go to multi-color customization fragment
    Bundle args = new Bundle();
    args.putString("com.lansalor.app.UNIQUE_ID", mLightInfo.getUniqueId());
    SupportFragmentKlassBundle b = new SupportFragmentKlassBundle(args, LightCardMultiColorFragment.class);
    ((CommonFlowBaseFragment)parentFragment).startNextFragment(b);
  }
  
  /**
   * Send a modification of LightInfo to be synced with device.
   * @param params    JSON parameters
   * @param listener  a call back to receive HTTP response
   */
  private void sendLightSettings(JSONObject params, final IAsyncResponseProcessor listener) {
    // Progress is hidden only in a callback that finds the fragment still attached. After detach,
    // neither the hide nor the listener runs.
    progressDialogManager.showProgress();
    DeviceFirmwareApiUtils.getFirmwareApi(mLightInfo).setLight(params, true, new DeviceMessageCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        if (isAdded() && getActivity() != null) {
          if (listener != null) {
            // The listener is posted to the UI thread because it redraws controller rows. httpCode
            // is always 0 here, and the body is null on success and the error message on failure.
            getActivity().runOnUiThread(() -> listener.onHttpFinished(true, 0, null));
          }
          progressDialogManager.hideProgress();
        }
      }
      
      @Override
      public void onError(DeviceMessengerException e) {
        if (isAdded() && getActivity() != null) {
          if (listener != null) {
            getActivity().runOnUiThread(() -> listener.onHttpFinished(false, 0, e.getMessage()));
          }
          progressDialogManager.hideProgress();
        }
      }
    });
  }
}
