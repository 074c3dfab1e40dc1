/*
 * Holds typed references to the views of the emergency_overlay layout: four buttons, an icon, four
 * text views and a divider, plus the root ConstraintLayout. A caller gets an instance in one of
 * two ways: by inflating the layout through an inflate overload, or by passing an already inflated
 * root to bind. Both routes end in bind, which looks up every child by id and stops at the first
 * one that is absent. The fields are public and final, so a binding keeps the same view objects
 * for its whole life.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class EmergencyOverlayBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is the same object that bind stores in
   * emergencyOverlay.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEmergencyCancelSiren;

  @NonNull
  public final Button buttonEmergencyOverlayCancelEmergencyResponse;

  @NonNull
  public final Button buttonEmergencyOverlayMinimise;

  @NonNull
  public final Button buttonEmergencyOverlayShowEmergencyMenu;

  /**
   * This is not found by a child lookup: bind assigns the root view itself here, so this field and
   * getRoot() refer to one object.
   */
  @NonNull
  public final ConstraintLayout emergencyOverlay;

  @NonNull
  public final ImageView iconEmergencyOverlay;

  @NonNull
  public final TextView textViewEmergencyOverlayMainTitle;

  @NonNull
  public final TextView textViewEmergencyOverlaySubtitle;

  @NonNull
  public final TextView textViewEmergencyOverlayUserMessage;

  @NonNull
  public final TextView textViewLocationName;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private EmergencyOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonEmergencyCancelSiren,
      @NonNull Button buttonEmergencyOverlayCancelEmergencyResponse,
      @NonNull Button buttonEmergencyOverlayMinimise,
      @NonNull Button buttonEmergencyOverlayShowEmergencyMenu,
      @NonNull ConstraintLayout emergencyOverlay, @NonNull ImageView iconEmergencyOverlay,
      @NonNull TextView textViewEmergencyOverlayMainTitle,
      @NonNull TextView textViewEmergencyOverlaySubtitle,
      @NonNull TextView textViewEmergencyOverlayUserMessage,
      @NonNull TextView textViewLocationName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.buttonEmergencyCancelSiren = buttonEmergencyCancelSiren;
    this.buttonEmergencyOverlayCancelEmergencyResponse = buttonEmergencyOverlayCancelEmergencyResponse;
    this.buttonEmergencyOverlayMinimise = buttonEmergencyOverlayMinimise;
    this.buttonEmergencyOverlayShowEmergencyMenu = buttonEmergencyOverlayShowEmergencyMenu;
    this.emergencyOverlay = emergencyOverlay;
    this.iconEmergencyOverlay = iconEmergencyOverlay;
    this.textViewEmergencyOverlayMainTitle = textViewEmergencyOverlayMainTitle;
    this.textViewEmergencyOverlaySubtitle = textViewEmergencyOverlaySubtitle;
    this.textViewEmergencyOverlayUserMessage = textViewEmergencyOverlayUserMessage;
    this.textViewLocationName = textViewLocationName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters cannot be resolved against a container and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent is used only to build the root's layout params,
    // and addView below does the attaching. This keeps bind receiving the layout root rather than
    // the parent. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.emergency_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order: the four buttons, then the icon, the four text views
   * and the divider. Each lookup is generic, so a view with the right id but the wrong class fails
   * with a ClassCastException at its assignment.
   */
  @NonNull
  public static EmergencyOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    missingId: {
      id = R.id.buttonEmergencyCancelSiren;
      Button buttonEmergencyCancelSiren = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmergencyCancelSiren == null) {
        break missingId;
      }

      id = R.id.buttonEmergencyOverlayCancelEmergencyResponse;
      Button buttonEmergencyOverlayCancelEmergencyResponse = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmergencyOverlayCancelEmergencyResponse == null) {
        break missingId;
      }

      id = R.id.buttonEmergencyOverlayMinimise;
      Button buttonEmergencyOverlayMinimise = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmergencyOverlayMinimise == null) {
        break missingId;
      }

      id = R.id.buttonEmergencyOverlayShowEmergencyMenu;
      Button buttonEmergencyOverlayShowEmergencyMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmergencyOverlayShowEmergencyMenu == null) {
        break missingId;
      }

      // Casts rootView itself, so a root that is not a ConstraintLayout throws ClassCastException
      // here even when every child exists.
      ConstraintLayout emergencyOverlay = (ConstraintLayout) rootView;

      id = R.id.iconEmergencyOverlay;
      ImageView iconEmergencyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (iconEmergencyOverlay == null) {
        break missingId;
      }

      id = R.id.textViewEmergencyOverlayMainTitle;
      TextView textViewEmergencyOverlayMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmergencyOverlayMainTitle == null) {
        break missingId;
      }

      id = R.id.textViewEmergencyOverlaySubtitle;
      TextView textViewEmergencyOverlaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmergencyOverlaySubtitle == null) {
        break missingId;
      }

      id = R.id.textViewEmergencyOverlayUserMessage;
      TextView textViewEmergencyOverlayUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmergencyOverlayUserMessage == null) {
        break missingId;
      }

      id = R.id.textViewLocationName;
      TextView textViewLocationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocationName == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, which is what lets the constructor's
      // NonNull parameters hold.
      return new EmergencyOverlayBinding((ConstraintLayout) rootView, buttonEmergencyCancelSiren,
          buttonEmergencyOverlayCancelEmergencyResponse, buttonEmergencyOverlayMinimise,
          buttonEmergencyOverlayShowEmergencyMenu, emergencyOverlay, iconEmergencyOverlay,
          textViewEmergencyOverlayMainTitle, textViewEmergencyOverlaySubtitle,
          textViewEmergencyOverlayUserMessage, textViewLocationName, viewDivider);
    }
    // Reached only through a break, so id still holds the id of the lookup that failed. For
    // example, if both the minimise button and the divider are absent, the minimise lookup runs
    // first and breaks. Only its name, in getResourceName's package:type/entry form, reaches the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
