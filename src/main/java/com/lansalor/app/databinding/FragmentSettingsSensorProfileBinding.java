/*
 * Wraps the views of one inflated settings layout so that callers reach each view through a typed,
 * non-null final field instead of repeated lookups. Callers get an instance from either inflate
 * overload, which inflates the layout and then calls bind. They can also call bind directly on a
 * view that already holds the hierarchy. bind looks up every view by resource ID in a fixed order
 * and stops at the first one that is absent, throwing with that ID's resource name. Only when all
 * views are found does it call the private constructor, so a built instance never holds a null
 * field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.utils.ArloToolbar;

/**
 * Instances cannot change after construction: every field is final and set once by the private
 * constructor, and bind is the only code that calls it.
 */
public final class FragmentSettingsSensorProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only field typed with the app's own toolbar class. bind assigns the lookup result to that
   * type, so the view found at this ID must be an instance of it, or the implicit cast throws
   * ClassCastException.
   */
  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * First of three dividers typed as plain View, so any view class at their IDs passes the lookup.
   */
  @NonNull
  public final View dividerAccessContact;

  @NonNull
  public final View dividerAccessTilt;

  @NonNull
  public final View dividerMotion;

  /**
   * First of four RadioButton fields. The lookup result is cast to RadioButton on assignment, so
   * each of these IDs must name a RadioButton in the layout.
   */
  @NonNull
  public final RadioButton rbAccessSensorContact;

  @NonNull
  public final RadioButton rbAccessSensorTilt;

  @NonNull
  public final RadioButton rbMotion;

  @NonNull
  public final RadioButton rbWaterLeak;

  /**
   * From here every remaining public field is a TextView. bind checks each one for presence in the
   * same way as the others, so a layout that lacks any of them makes bind throw.
   */
  @NonNull
  public final TextView tvAccessContactPlacementTips;

  @NonNull
  public final TextView tvAccessContactState;

  @NonNull
  public final TextView tvAccessContactTamperState;

  @NonNull
  public final TextView tvAccessContactTamperTitle;

  @NonNull
  public final TextView tvAccessContactTitle;

  @NonNull
  public final TextView tvAccessSensorContactTitle;

  @NonNull
  public final TextView tvAccessSensorTiltTitle;

  @NonNull
  public final TextView tvAccessTiltPlacementTips;

  @NonNull
  public final TextView tvAccessTiltTamperState;

  @NonNull
  public final TextView tvAccessTiltTamperTitle;

  @NonNull
  public final TextView tvMotionAmbientLightState;

  @NonNull
  public final TextView tvMotionAmbientLightTitle;

  @NonNull
  public final TextView tvMotionAmbientTempState;

  @NonNull
  public final TextView tvMotionAmbientTempTitle;

  @NonNull
  public final TextView tvMotionPirState;

  @NonNull
  public final TextView tvMotionPirTitle;

  @NonNull
  public final TextView tvMotionPlacementTips;

  @NonNull
  public final TextView tvMotionSmokeCoState;

  @NonNull
  public final TextView tvMotionSmokeCoTitle;

  @NonNull
  public final TextView tvMotionTamperState;

  @NonNull
  public final TextView tvMotionTamperTitle;

  @NonNull
  public final TextView tvMotionTitle;

  /**
   * Fields follow alphabetical order by name, and bind looks them up in that same order. This one
   * therefore sits between the motion and water leak groups.
   */
  @NonNull
  public final TextView tvProfileDesc;

  @NonNull
  public final TextView tvWaterLeakAmbientTempState;

  @NonNull
  public final TextView tvWaterLeakAmbientTempTitle;

  @NonNull
  public final TextView tvWaterLeakPlacementTips;

  @NonNull
  public final TextView tvWaterLeakTamperState;

  @NonNull
  public final TextView tvWaterLeakTamperTitle;

  @NonNull
  public final TextView tvWaterLeakTitle;

  @NonNull
  public final TextView tvWaterLeakWaterPresenceState;

  @NonNull
  public final TextView tvWaterLeakWaterPresenceTitle;

  /**
   * Private, so only bind builds an instance, and only after every argument was found non-null.
   * Many parameters share a type, so a swapped argument in bind's call would still compile but
   * wire the wrong view to a field.
   */
  private FragmentSettingsSensorProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull View dividerAccessContact,
      @NonNull View dividerAccessTilt, @NonNull View dividerMotion,
      @NonNull RadioButton rbAccessSensorContact, @NonNull RadioButton rbAccessSensorTilt,
      @NonNull RadioButton rbMotion, @NonNull RadioButton rbWaterLeak,
      @NonNull TextView tvAccessContactPlacementTips, @NonNull TextView tvAccessContactState,
      @NonNull TextView tvAccessContactTamperState, @NonNull TextView tvAccessContactTamperTitle,
      @NonNull TextView tvAccessContactTitle, @NonNull TextView tvAccessSensorContactTitle,
      @NonNull TextView tvAccessSensorTiltTitle, @NonNull TextView tvAccessTiltPlacementTips,
      @NonNull TextView tvAccessTiltTamperState, @NonNull TextView tvAccessTiltTamperTitle,
      @NonNull TextView tvMotionAmbientLightState, @NonNull TextView tvMotionAmbientLightTitle,
      @NonNull TextView tvMotionAmbientTempState, @NonNull TextView tvMotionAmbientTempTitle,
      @NonNull TextView tvMotionPirState, @NonNull TextView tvMotionPirTitle,
      @NonNull TextView tvMotionPlacementTips, @NonNull TextView tvMotionSmokeCoState,
      @NonNull TextView tvMotionSmokeCoTitle, @NonNull TextView tvMotionTamperState,
      @NonNull TextView tvMotionTamperTitle, @NonNull TextView tvMotionTitle,
      @NonNull TextView tvProfileDesc, @NonNull TextView tvWaterLeakAmbientTempState,
      @NonNull TextView tvWaterLeakAmbientTempTitle, @NonNull TextView tvWaterLeakPlacementTips,
      @NonNull TextView tvWaterLeakTamperState, @NonNull TextView tvWaterLeakTamperTitle,
      @NonNull TextView tvWaterLeakTitle, @NonNull TextView tvWaterLeakWaterPresenceState,
      @NonNull TextView tvWaterLeakWaterPresenceTitle) {
    // Plain assignments with no checks here; the non-null guarantee rests entirely on bind having
    // left early on any missing view.
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.dividerAccessContact = dividerAccessContact;
    this.dividerAccessTilt = dividerAccessTilt;
    this.dividerMotion = dividerMotion;
    this.rbAccessSensorContact = rbAccessSensorContact;
    this.rbAccessSensorTilt = rbAccessSensorTilt;
    this.rbMotion = rbMotion;
    this.rbWaterLeak = rbWaterLeak;
    this.tvAccessContactPlacementTips = tvAccessContactPlacementTips;
    this.tvAccessContactState = tvAccessContactState;
    this.tvAccessContactTamperState = tvAccessContactTamperState;
    this.tvAccessContactTamperTitle = tvAccessContactTamperTitle;
    this.tvAccessContactTitle = tvAccessContactTitle;
    this.tvAccessSensorContactTitle = tvAccessSensorContactTitle;
    this.tvAccessSensorTiltTitle = tvAccessSensorTiltTitle;
    this.tvAccessTiltPlacementTips = tvAccessTiltPlacementTips;
    this.tvAccessTiltTamperState = tvAccessTiltTamperState;
    this.tvAccessTiltTamperTitle = tvAccessTiltTamperTitle;
    this.tvMotionAmbientLightState = tvMotionAmbientLightState;
    this.tvMotionAmbientLightTitle = tvMotionAmbientLightTitle;
    this.tvMotionAmbientTempState = tvMotionAmbientTempState;
    this.tvMotionAmbientTempTitle = tvMotionAmbientTempTitle;
    this.tvMotionPirState = tvMotionPirState;
    this.tvMotionPirTitle = tvMotionPirTitle;
    this.tvMotionPlacementTips = tvMotionPlacementTips;
    this.tvMotionSmokeCoState = tvMotionSmokeCoState;
    this.tvMotionSmokeCoTitle = tvMotionSmokeCoTitle;
    this.tvMotionTamperState = tvMotionTamperState;
    this.tvMotionTamperTitle = tvMotionTamperTitle;
    this.tvMotionTitle = tvMotionTitle;
    this.tvProfileDesc = tvProfileDesc;
    this.tvWaterLeakAmbientTempState = tvWaterLeakAmbientTempState;
    this.tvWaterLeakAmbientTempTitle = tvWaterLeakAmbientTempTitle;
    this.tvWaterLeakPlacementTips = tvWaterLeakPlacementTips;
    this.tvWaterLeakTamperState = tvWaterLeakTamperState;
    this.tvWaterLeakTamperTitle = tvWaterLeakTamperTitle;
    this.tvWaterLeakTitle = tvWaterLeakTitle;
    this.tvWaterLeakWaterPresenceState = tvWaterLeakWaterPresenceState;
    this.tvWaterLeakWaterPresenceTitle = tvWaterLeakWaterPresenceTitle;
  }

  /**
   * Narrows ViewBinding's return type, so callers get the ConstraintLayout without a cast. It is
   * the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot to a container
   * itself. With no parent, the inflater cannot build layout params from the root element's layout
   * attributes.
   */
  @NonNull
  public static FragmentSettingsSensorProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static FragmentSettingsSensorProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching. The parent still supplies layout params for the root,
    // and attaching by hand afterwards makes this call return the layout's own root rather than
    // the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_settings_sensor_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so on a missing view the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required ID, such as one inflated elsewhere from
   * this layout. Each findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static FragmentSettingsSensorProfileBinding bind(@NonNull View rootView) {
    // Assigned just before every lookup so that, on a break, it holds exactly the ID that was not
    // found.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below it. Only a full
    // pass reaches the return inside, so the code after the block runs only on failure.
    missingId: {
      // Worked case: if the toolbar and all three dividers exist but rb_access_sensor_contact does
      // not, the first four checks pass. id is then set to that ID, the lookup returns null, and
      // control jumps to the throw carrying its name.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = rootView.findViewById(R.id.arlo_toolbar);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.divider_access_contact;
      View dividerAccessContact = rootView.findViewById(R.id.divider_access_contact);
      if (dividerAccessContact == null) {
        break missingId;
      }

      id = R.id.divider_access_tilt;
      View dividerAccessTilt = rootView.findViewById(R.id.divider_access_tilt);
      if (dividerAccessTilt == null) {
        break missingId;
      }

      id = R.id.divider_motion;
      View dividerMotion = rootView.findViewById(R.id.divider_motion);
      if (dividerMotion == null) {
        break missingId;
      }

      // Radio button lookups start here. If several views are missing, only the first in this
      // order is reported, so fixing one may reveal the next on the following run.
      id = R.id.rb_access_sensor_contact;
      RadioButton rbAccessSensorContact = rootView.findViewById(R.id.rb_access_sensor_contact);
      if (rbAccessSensorContact == null) {
        break missingId;
      }

      id = R.id.rb_access_sensor_tilt;
      RadioButton rbAccessSensorTilt = rootView.findViewById(R.id.rb_access_sensor_tilt);
      if (rbAccessSensorTilt == null) {
        break missingId;
      }

      id = R.id.rb_motion;
      RadioButton rbMotion = rootView.findViewById(R.id.rb_motion);
      if (rbMotion == null) {
        break missingId;
      }

      id = R.id.rb_water_leak;
      RadioButton rbWaterLeak = rootView.findViewById(R.id.rb_water_leak);
      if (rbWaterLeak == null) {
        break missingId;
      }

      id = R.id.tv_access_contact_placement_tips;
      TextView tvAccessContactPlacementTips = rootView.findViewById(R.id.tv_access_contact_placement_tips);
      if (tvAccessContactPlacementTips == null) {
        break missingId;
      }

      id = R.id.tv_access_contact_state;
      TextView tvAccessContactState = rootView.findViewById(R.id.tv_access_contact_state);
      if (tvAccessContactState == null) {
        break missingId;
      }

      id = R.id.tv_access_contact_tamper_state;
      TextView tvAccessContactTamperState = rootView.findViewById(R.id.tv_access_contact_tamper_state);
      if (tvAccessContactTamperState == null) {
        break missingId;
      }

      id = R.id.tv_access_contact_tamper_title;
      TextView tvAccessContactTamperTitle = rootView.findViewById(R.id.tv_access_contact_tamper_title);
      if (tvAccessContactTamperTitle == null) {
        break missingId;
      }

      id = R.id.tv_access_contact_title;
      TextView tvAccessContactTitle = rootView.findViewById(R.id.tv_access_contact_title);
      if (tvAccessContactTitle == null) {
        break missingId;
      }

      id = R.id.tv_access_sensor_contact_title;
      TextView tvAccessSensorContactTitle = rootView.findViewById(R.id.tv_access_sensor_contact_title);
      if (tvAccessSensorContactTitle == null) {
        break missingId;
      }

      id = R.id.tv_access_sensor_tilt_title;
      TextView tvAccessSensorTiltTitle = rootView.findViewById(R.id.tv_access_sensor_tilt_title);
      if (tvAccessSensorTiltTitle == null) {
        break missingId;
      }

      id = R.id.tv_access_tilt_placement_tips;
      TextView tvAccessTiltPlacementTips = rootView.findViewById(R.id.tv_access_tilt_placement_tips);
      if (tvAccessTiltPlacementTips == null) {
        break missingId;
      }

      id = R.id.tv_access_tilt_tamper_state;
      TextView tvAccessTiltTamperState = rootView.findViewById(R.id.tv_access_tilt_tamper_state);
      if (tvAccessTiltTamperState == null) {
        break missingId;
      }

      id = R.id.tv_access_tilt_tamper_title;
      TextView tvAccessTiltTamperTitle = rootView.findViewById(R.id.tv_access_tilt_tamper_title);
      if (tvAccessTiltTamperTitle == null) {
        break missingId;
      }

      id = R.id.tv_motion_ambient_light_state;
      TextView tvMotionAmbientLightState = rootView.findViewById(R.id.tv_motion_ambient_light_state);
      if (tvMotionAmbientLightState == null) {
        break missingId;
      }

      id = R.id.tv_motion_ambient_light_title;
      TextView tvMotionAmbientLightTitle = rootView.findViewById(R.id.tv_motion_ambient_light_title);
      if (tvMotionAmbientLightTitle == null) {
        break missingId;
      }

      id = R.id.tv_motion_ambient_temp_state;
      TextView tvMotionAmbientTempState = rootView.findViewById(R.id.tv_motion_ambient_temp_state);
      if (tvMotionAmbientTempState == null) {
        break missingId;
      }

      id = R.id.tv_motion_ambient_temp_title;
      TextView tvMotionAmbientTempTitle = rootView.findViewById(R.id.tv_motion_ambient_temp_title);
      if (tvMotionAmbientTempTitle == null) {
        break missingId;
      }

      id = R.id.tv_motion_pir_state;
      TextView tvMotionPirState = rootView.findViewById(R.id.tv_motion_pir_state);
      if (tvMotionPirState == null) {
        break missingId;
      }

      id = R.id.tv_motion_pir_title;
      TextView tvMotionPirTitle = rootView.findViewById(R.id.tv_motion_pir_title);
      if (tvMotionPirTitle == null) {
        break missingId;
      }

      id = R.id.tv_motion_placement_tips;
      TextView tvMotionPlacementTips = rootView.findViewById(R.id.tv_motion_placement_tips);
      if (tvMotionPlacementTips == null) {
        break missingId;
      }

      id = R.id.tv_motion_smoke_co_state;
      TextView tvMotionSmokeCoState = rootView.findViewById(R.id.tv_motion_smoke_co_state);
      if (tvMotionSmokeCoState == null) {
        break missingId;
      }

      id = R.id.tv_motion_smoke_co_title;
      TextView tvMotionSmokeCoTitle = rootView.findViewById(R.id.tv_motion_smoke_co_title);
      if (tvMotionSmokeCoTitle == null) {
        break missingId;
      }

      id = R.id.tv_motion_tamper_state;
      TextView tvMotionTamperState = rootView.findViewById(R.id.tv_motion_tamper_state);
      if (tvMotionTamperState == null) {
        break missingId;
      }

      id = R.id.tv_motion_tamper_title;
      TextView tvMotionTamperTitle = rootView.findViewById(R.id.tv_motion_tamper_title);
      if (tvMotionTamperTitle == null) {
        break missingId;
      }

      id = R.id.tv_motion_title;
      TextView tvMotionTitle = rootView.findViewById(R.id.tv_motion_title);
      if (tvMotionTitle == null) {
        break missingId;
      }

      // Looked up in alphabetical place, so a missing profile description is reported only if all
      // motion views were found first.
      id = R.id.tv_profile_desc;
      TextView tvProfileDesc = rootView.findViewById(R.id.tv_profile_desc);
      if (tvProfileDesc == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_ambient_temp_state;
      TextView tvWaterLeakAmbientTempState = rootView.findViewById(R.id.tv_water_leak_ambient_temp_state);
      if (tvWaterLeakAmbientTempState == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_ambient_temp_title;
      TextView tvWaterLeakAmbientTempTitle = rootView.findViewById(R.id.tv_water_leak_ambient_temp_title);
      if (tvWaterLeakAmbientTempTitle == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_placement_tips;
      TextView tvWaterLeakPlacementTips = rootView.findViewById(R.id.tv_water_leak_placement_tips);
      if (tvWaterLeakPlacementTips == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_tamper_state;
      TextView tvWaterLeakTamperState = rootView.findViewById(R.id.tv_water_leak_tamper_state);
      if (tvWaterLeakTamperState == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_tamper_title;
      TextView tvWaterLeakTamperTitle = rootView.findViewById(R.id.tv_water_leak_tamper_title);
      if (tvWaterLeakTamperTitle == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_title;
      TextView tvWaterLeakTitle = rootView.findViewById(R.id.tv_water_leak_title);
      if (tvWaterLeakTitle == null) {
        break missingId;
      }

      id = R.id.tv_water_leak_water_presence_state;
      TextView tvWaterLeakWaterPresenceState = rootView.findViewById(R.id.tv_water_leak_water_presence_state);
      if (tvWaterLeakWaterPresenceState == null) {
        break missingId;
      }

      // Last check; a null result here still breaks, and passing it is the only way to reach the
      // constructor call.
      id = R.id.tv_water_leak_water_presence_title;
      TextView tvWaterLeakWaterPresenceTitle = rootView.findViewById(R.id.tv_water_leak_water_presence_title);
      if (tvWaterLeakWaterPresenceTitle == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after every lookup succeeded.
      return new FragmentSettingsSensorProfileBinding((ConstraintLayout) rootView, arloToolbar,
          dividerAccessContact, dividerAccessTilt, dividerMotion, rbAccessSensorContact,
          rbAccessSensorTilt, rbMotion, rbWaterLeak, tvAccessContactPlacementTips,
          tvAccessContactState, tvAccessContactTamperState, tvAccessContactTamperTitle,
          tvAccessContactTitle, tvAccessSensorContactTitle, tvAccessSensorTiltTitle,
          tvAccessTiltPlacementTips, tvAccessTiltTamperState, tvAccessTiltTamperTitle,
          tvMotionAmbientLightState, tvMotionAmbientLightTitle, tvMotionAmbientTempState,
          tvMotionAmbientTempTitle, tvMotionPirState, tvMotionPirTitle, tvMotionPlacementTips,
          tvMotionSmokeCoState, tvMotionSmokeCoTitle, tvMotionTamperState, tvMotionTamperTitle,
          tvMotionTitle, tvProfileDesc, tvWaterLeakAmbientTempState, tvWaterLeakAmbientTempTitle,
          tvWaterLeakPlacementTips, tvWaterLeakTamperState, tvWaterLeakTamperTitle,
          tvWaterLeakTitle, tvWaterLeakWaterPresenceState, tvWaterLeakWaterPresenceTitle);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
