/*
 * Gives typed access to the views of the arlo_smart_dialog layout, a RelativeLayout with a close
 * image, nine ArloButton choices, an image, a text view and a title. Callers get a binding through
 * inflate, which builds the layout and calls bind, or by calling bind on a tree they already have.
 * bind checks all thirteen children one after another in a fixed order. The binding is built only
 * if every lookup succeeds. The first child that is missing ends the checks and is named in a
 * thrown NullPointerException.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class ArloSmartDialogBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the received view to RelativeLayout, so any other root class
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, not a button. bind casts the view with this ID to ImageView, so a view of
   * another class throws ClassCastException.
   */
  @NonNull
  public final ImageView actionClose;

  /**
   * First of nine ArloButton fields; each is required, and bind fails if any of them is absent.
   */
  @NonNull
  public final ArloButton arloSmartDialogButtonAllOtherMotion;

  @NonNull
  public final ArloButton arloSmartDialogButtonCoAlarmOtherAudio;

  @NonNull
  public final ArloButton arloSmartDialogButtonOther;

  @NonNull
  public final ArloButton arloSmartDialogButtonOtherAudio;

  @NonNull
  public final ArloButton arloSmartDialogButtonSeeAnimal;

  @NonNull
  public final ArloButton arloSmartDialogButtonSeePackage;

  @NonNull
  public final ArloButton arloSmartDialogButtonSeePerson;

  @NonNull
  public final ArloButton arloSmartDialogButtonSeeSmokeCo;

  @NonNull
  public final ArloButton arloSmartDialogButtonSeeVehicle;

  /**
   * Plain ImageView found under R.id.arlo_smart_dialog_imageview, separate from the close image in
   * actionClose.
   */
  @NonNull
  public final ImageView arloSmartDialogImageview;

  @NonNull
  public final ArloTextView arloSmartDialogText;

  @NonNull
  public final ArloTextView textTitle;

  /**
   * Private, so every instance comes from bind. bind passes the thirteen views in the same order
   * as the parameters here.
   */
  private ArloSmartDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionClose,
      @NonNull ArloButton arloSmartDialogButtonAllOtherMotion,
      @NonNull ArloButton arloSmartDialogButtonCoAlarmOtherAudio,
      @NonNull ArloButton arloSmartDialogButtonOther,
      @NonNull ArloButton arloSmartDialogButtonOtherAudio,
      @NonNull ArloButton arloSmartDialogButtonSeeAnimal,
      @NonNull ArloButton arloSmartDialogButtonSeePackage,
      @NonNull ArloButton arloSmartDialogButtonSeePerson,
      @NonNull ArloButton arloSmartDialogButtonSeeSmokeCo,
      @NonNull ArloButton arloSmartDialogButtonSeeVehicle,
      @NonNull ImageView arloSmartDialogImageview, @NonNull ArloTextView arloSmartDialogText,
      @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.arloSmartDialogButtonAllOtherMotion = arloSmartDialogButtonAllOtherMotion;
    this.arloSmartDialogButtonCoAlarmOtherAudio = arloSmartDialogButtonCoAlarmOtherAudio;
    this.arloSmartDialogButtonOther = arloSmartDialogButtonOther;
    this.arloSmartDialogButtonOtherAudio = arloSmartDialogButtonOtherAudio;
    this.arloSmartDialogButtonSeeAnimal = arloSmartDialogButtonSeeAnimal;
    this.arloSmartDialogButtonSeePackage = arloSmartDialogButtonSeePackage;
    this.arloSmartDialogButtonSeePerson = arloSmartDialogButtonSeePerson;
    this.arloSmartDialogButtonSeeSmokeCo = arloSmartDialogButtonSeeSmokeCo;
    this.arloSmartDialogButtonSeeVehicle = arloSmartDialogButtonSeeVehicle;
    this.arloSmartDialogImageview = arloSmartDialogImageview;
    this.arloSmartDialogText = arloSmartDialogText;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArloSmartDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the returned root is detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArloSmartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated RelativeLayout rather than
    // parent. parent is used only for layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.arlo_smart_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArloSmartDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the thirteen lookups, so a break leaves it on the first view that
    // was missing. Lookups after that point never run. For example, if the see_package button and
    // textTitle are both absent, the seventh step breaks and only
    // R.id.arlo_smart_dialog_button_see_package is reported.
    missingId: {
      id = R.id.actionClose;
      // The result is cast to ImageView on assignment, so a view with this ID of another class
      // throws ClassCastException before the null check.
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_all_other_motion;
      // Each ArloButton lookup casts on assignment the same way. A non-ArloButton view with one of
      // these IDs throws ClassCastException, not the missing-view exception.
      ArloButton arloSmartDialogButtonAllOtherMotion = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonAllOtherMotion == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_co_alarm_other_audio;
      ArloButton arloSmartDialogButtonCoAlarmOtherAudio = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonCoAlarmOtherAudio == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_other;
      ArloButton arloSmartDialogButtonOther = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonOther == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_other_audio;
      ArloButton arloSmartDialogButtonOtherAudio = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonOtherAudio == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_see_animal;
      ArloButton arloSmartDialogButtonSeeAnimal = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonSeeAnimal == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_see_package;
      ArloButton arloSmartDialogButtonSeePackage = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonSeePackage == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_see_person;
      ArloButton arloSmartDialogButtonSeePerson = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonSeePerson == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_see_smoke_co;
      ArloButton arloSmartDialogButtonSeeSmokeCo = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonSeeSmokeCo == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_button_see_vehicle;
      ArloButton arloSmartDialogButtonSeeVehicle = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogButtonSeeVehicle == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_imageview;
      ImageView arloSmartDialogImageview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogImageview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_dialog_text;
      // Cast to ArloTextView on assignment, so a view with this ID of another class throws
      // ClassCastException instead of breaking.
      ArloTextView arloSmartDialogText = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartDialogText == null) {
        break missingId;
      }

      // textTitle is checked last, so it is reported only when all twelve earlier views were
      // found.
      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The arguments follow the constructor's
      // parameter order, so they must be kept in the same order if either one changes.
      return new ArloSmartDialogBinding((RelativeLayout) rootView, actionClose,
          arloSmartDialogButtonAllOtherMotion, arloSmartDialogButtonCoAlarmOtherAudio,
          arloSmartDialogButtonOther, arloSmartDialogButtonOtherAudio,
          arloSmartDialogButtonSeeAnimal, arloSmartDialogButtonSeePackage,
          arloSmartDialogButtonSeePerson, arloSmartDialogButtonSeeSmokeCo,
          arloSmartDialogButtonSeeVehicle, arloSmartDialogImageview, arloSmartDialogText, textTitle);
    }
    // getResourceName turns the failing numeric ID into its resource name, which is added after
    // the fixed message prefix on the next line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
