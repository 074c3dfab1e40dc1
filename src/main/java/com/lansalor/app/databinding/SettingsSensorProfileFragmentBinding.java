/*
 * Wraps one inflated settings_sensor_profile_fragment layout and exposes its toolbar, three
 * CardView items and their image and text views as typed, final public fields, so callers need no
 * lookups of their own. An instance comes from inflate, which builds the view tree and hands its
 * root to bind, or from bind called directly on a tree that already exists. bind looks up each
 * required id in a fixed order and passes every view it finds to the private constructor, which
 * only stores them. One absent id stops the whole binding with a NullPointerException, so an
 * instance never holds a partial set of views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsSensorProfileFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top-level element must be one or the cast throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once, in the constructor, from a lookup that bind has
   * already checked for null. It therefore stays non-null and refers to the same view for the life
   * of the binding.
   */
  @NonNull
  public final TextView accessState;

  @NonNull
  public final TextView accessTitle;

  /**
   * Typed as ArloToolbar, so the arlo_toolbar id in the layout must refer to that class or a
   * subclass.
   */
  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView motion;

  @NonNull
  public final TextView motionAmbientLightState;

  @NonNull
  public final TextView motionAmbientLightTitle;

  @NonNull
  public final TextView motionAmbientTempState;

  @NonNull
  public final TextView motionAmbientTempTitle;

  @NonNull
  public final ImageView motionArrow;

  @NonNull
  public final CardView motionItem;

  @NonNull
  public final TextView motionSenseState;

  @NonNull
  public final TextView motionSenseTitle;

  @NonNull
  public final TextView motionState;

  @NonNull
  public final TextView motionTitle;

  @NonNull
  public final ImageView openClose;

  @NonNull
  public final ImageView openCloseArrow;

  @NonNull
  public final CardView openCloseItem;

  @NonNull
  public final TextView openCloseState;

  @NonNull
  public final TextView openCloseTitle;

  @NonNull
  public final TextView placementTips;

  @NonNull
  public final TextView profileDesc;

  @NonNull
  public final ImageView waterleak;

  @NonNull
  public final TextView waterleakAmbientTempState;

  @NonNull
  public final TextView waterleakAmbientTempTitle;

  @NonNull
  public final ImageView waterleakArrow;

  @NonNull
  public final CardView waterleakItem;

  @NonNull
  public final TextView waterleakSenseState;

  @NonNull
  public final TextView waterleakSenseTitle;

  @NonNull
  public final TextView waterleakState;

  @NonNull
  public final TextView waterleakTitle;

  /**
   * Private, so instances are built only by bind after every argument has passed its null check.
   * Most arguments share the type TextView, so swapping two in the call from bind would still
   * compile but bind the wrong views; keep both argument lists in the same order.
   */
  private SettingsSensorProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessState, @NonNull TextView accessTitle,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView motion,
      @NonNull TextView motionAmbientLightState, @NonNull TextView motionAmbientLightTitle,
      @NonNull TextView motionAmbientTempState, @NonNull TextView motionAmbientTempTitle,
      @NonNull ImageView motionArrow, @NonNull CardView motionItem,
      @NonNull TextView motionSenseState, @NonNull TextView motionSenseTitle,
      @NonNull TextView motionState, @NonNull TextView motionTitle, @NonNull ImageView openClose,
      @NonNull ImageView openCloseArrow, @NonNull CardView openCloseItem,
      @NonNull TextView openCloseState, @NonNull TextView openCloseTitle,
      @NonNull TextView placementTips, @NonNull TextView profileDesc, @NonNull ImageView waterleak,
      @NonNull TextView waterleakAmbientTempState, @NonNull TextView waterleakAmbientTempTitle,
      @NonNull ImageView waterleakArrow, @NonNull CardView waterleakItem,
      @NonNull TextView waterleakSenseState, @NonNull TextView waterleakSenseTitle,
      @NonNull TextView waterleakState, @NonNull TextView waterleakTitle) {
    this.rootView = rootView;
    this.accessState = accessState;
    this.accessTitle = accessTitle;
    this.arloToolbar = arloToolbar;
    this.motion = motion;
    this.motionAmbientLightState = motionAmbientLightState;
    this.motionAmbientLightTitle = motionAmbientLightTitle;
    this.motionAmbientTempState = motionAmbientTempState;
    this.motionAmbientTempTitle = motionAmbientTempTitle;
    this.motionArrow = motionArrow;
    this.motionItem = motionItem;
    this.motionSenseState = motionSenseState;
    this.motionSenseTitle = motionSenseTitle;
    this.motionState = motionState;
    this.motionTitle = motionTitle;
    this.openClose = openClose;
    this.openCloseArrow = openCloseArrow;
    this.openCloseItem = openCloseItem;
    this.openCloseState = openCloseState;
    this.openCloseTitle = openCloseTitle;
    this.placementTips = placementTips;
    this.profileDesc = profileDesc;
    this.waterleak = waterleak;
    this.waterleakAmbientTempState = waterleakAmbientTempState;
    this.waterleakAmbientTempTitle = waterleakAmbientTempTitle;
    this.waterleakArrow = waterleakArrow;
    this.waterleakItem = waterleakItem;
    this.waterleakSenseState = waterleakSenseState;
    this.waterleakSenseTitle = waterleakSenseTitle;
    this.waterleakState = waterleakState;
    this.waterleakTitle = waterleakTitle;
  }

  /**
   * Returns the exact view bind received, typed as ConstraintLayout through the covariant return
   * that ViewBinding.getRoot allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout parameters and is attached nowhere, so
   * the caller must add getRoot to a container itself.
   */
  @NonNull
  public static SettingsSensorProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must not be null when attachToParent is true, because it then receives addView; a null
   * parent with a true flag fails with NullPointerException.
   */
  @NonNull
  public static SettingsSensorProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent; parent is still passed so the root gets layout parameters that suit it.
    View root = inflater.inflate(R.layout.settings_sensor_profile_fragment, parent, false);
    // Attaching here, after inflation, keeps root as the value handed to bind. Inflating with
    // attachToRoot true would return parent instead, and bind would cast and search the wrong
    // view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id, in declaration order, and fails fast on the
   * first one that is absent. Example: if access_state is found but access_title is not, id holds
   * R.id.access_title when the block is left and the exception names that resource. Later ids are
   * never looked up, so only the first missing view is reported.
   */
  @NonNull
  public static SettingsSensorProfileFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so on break it names the view whose lookup just returned
    // null. The labelled block lets every failure share the single throw below.
    missingId: {
      id = R.id.access_state;
      // findChildViewById is generic, so the view found under this id is cast to the declared type
      // at this assignment. A view of another class with the same id throws ClassCastException
      // instead of reaching the null check.
      TextView accessState = ViewBindings.findChildViewById(rootView, id);
      if (accessState == null) {
        break missingId;
      }

      id = R.id.access_title;
      TextView accessTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessTitle == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.motion;
      ImageView motion = ViewBindings.findChildViewById(rootView, id);
      if (motion == null) {
        break missingId;
      }

      id = R.id.motion_ambient_light_state;
      TextView motionAmbientLightState = ViewBindings.findChildViewById(rootView, id);
      if (motionAmbientLightState == null) {
        break missingId;
      }

      id = R.id.motion_ambient_light_title;
      TextView motionAmbientLightTitle = ViewBindings.findChildViewById(rootView, id);
      if (motionAmbientLightTitle == null) {
        break missingId;
      }

      id = R.id.motion_ambient_temp_state;
      TextView motionAmbientTempState = ViewBindings.findChildViewById(rootView, id);
      if (motionAmbientTempState == null) {
        break missingId;
      }

      id = R.id.motion_ambient_temp_title;
      TextView motionAmbientTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (motionAmbientTempTitle == null) {
        break missingId;
      }

      id = R.id.motion_arrow;
      ImageView motionArrow = ViewBindings.findChildViewById(rootView, id);
      if (motionArrow == null) {
        break missingId;
      }

      id = R.id.motion_item;
      CardView motionItem = ViewBindings.findChildViewById(rootView, id);
      if (motionItem == null) {
        break missingId;
      }

      id = R.id.motion_sense_state;
      TextView motionSenseState = ViewBindings.findChildViewById(rootView, id);
      if (motionSenseState == null) {
        break missingId;
      }

      id = R.id.motion_sense_title;
      TextView motionSenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (motionSenseTitle == null) {
        break missingId;
      }

      id = R.id.motion_state;
      TextView motionState = ViewBindings.findChildViewById(rootView, id);
      if (motionState == null) {
        break missingId;
      }

      id = R.id.motion_title;
      TextView motionTitle = ViewBindings.findChildViewById(rootView, id);
      if (motionTitle == null) {
        break missingId;
      }

      id = R.id.open_close;
      ImageView openClose = ViewBindings.findChildViewById(rootView, id);
      if (openClose == null) {
        break missingId;
      }

      id = R.id.open_close_arrow;
      ImageView openCloseArrow = ViewBindings.findChildViewById(rootView, id);
      if (openCloseArrow == null) {
        break missingId;
      }

      id = R.id.open_close_item;
      CardView openCloseItem = ViewBindings.findChildViewById(rootView, id);
      if (openCloseItem == null) {
        break missingId;
      }

      id = R.id.open_close_state;
      TextView openCloseState = ViewBindings.findChildViewById(rootView, id);
      if (openCloseState == null) {
        break missingId;
      }

      id = R.id.open_close_title;
      TextView openCloseTitle = ViewBindings.findChildViewById(rootView, id);
      if (openCloseTitle == null) {
        break missingId;
      }

      id = R.id.placement_tips;
      TextView placementTips = ViewBindings.findChildViewById(rootView, id);
      if (placementTips == null) {
        break missingId;
      }

      id = R.id.profile_desc;
      TextView profileDesc = ViewBindings.findChildViewById(rootView, id);
      if (profileDesc == null) {
        break missingId;
      }

      id = R.id.waterleak;
      ImageView waterleak = ViewBindings.findChildViewById(rootView, id);
      if (waterleak == null) {
        break missingId;
      }

      id = R.id.waterleak_ambient_temp_state;
      TextView waterleakAmbientTempState = ViewBindings.findChildViewById(rootView, id);
      if (waterleakAmbientTempState == null) {
        break missingId;
      }

      id = R.id.waterleak_ambient_temp_title;
      TextView waterleakAmbientTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (waterleakAmbientTempTitle == null) {
        break missingId;
      }

      id = R.id.waterleak_arrow;
      ImageView waterleakArrow = ViewBindings.findChildViewById(rootView, id);
      if (waterleakArrow == null) {
        break missingId;
      }

      id = R.id.waterleak_item;
      CardView waterleakItem = ViewBindings.findChildViewById(rootView, id);
      if (waterleakItem == null) {
        break missingId;
      }

      id = R.id.waterleak_sense_state;
      TextView waterleakSenseState = ViewBindings.findChildViewById(rootView, id);
      if (waterleakSenseState == null) {
        break missingId;
      }

      id = R.id.waterleak_sense_title;
      TextView waterleakSenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (waterleakSenseTitle == null) {
        break missingId;
      }

      id = R.id.waterleak_state;
      TextView waterleakState = ViewBindings.findChildViewById(rootView, id);
      if (waterleakState == null) {
        break missingId;
      }

      id = R.id.waterleak_title;
      TextView waterleakTitle = ViewBindings.findChildViewById(rootView, id);
      if (waterleakTitle == null) {
        break missingId;
      }

      // Reached only when all 30 lookups returned non-null. The rootView cast comes last, so a
      // layout whose root is not a ConstraintLayout fails here even though every child was found.
      return new SettingsSensorProfileFragmentBinding((ConstraintLayout) rootView, accessState,
          accessTitle, arloToolbar, motion, motionAmbientLightState, motionAmbientLightTitle,
          motionAmbientTempState, motionAmbientTempTitle, motionArrow, motionItem,
          motionSenseState, motionSenseTitle, motionState, motionTitle, openClose, openCloseArrow,
          openCloseItem, openCloseState, openCloseTitle, placementTips, profileDesc, waterleak,
          waterleakAmbientTempState, waterleakAmbientTempTitle, waterleakArrow, waterleakItem,
          waterleakSenseState, waterleakSenseTitle, waterleakState, waterleakTitle);
    }
    // Runs only on the failure path. getResourceName turns the int id into its full
    // package:type/entry name, so the message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers that catch
    // failures of bind must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
