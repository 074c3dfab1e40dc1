/*
 * Gives typed access to the views of the settings_motion_audio layout. Both inflate overloads
 * build the tree and pass its root to bind. bind looks up each required child by id and calls the
 * private constructor only once all nine are found, so every public field is non-null. Code
 * holding an already inflated tree can call bind directly, and getRoot returns the same
 * LinearLayout that bind received.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.motionaudio.activemode.SettingsMotionAudioActiveModeWidget;
import com.lansalor.app.widget.entry.EntryItemCheckView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsMotionAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ArloTextView actionHeaderTextView;

  @NonNull
  public final SettingsMotionAudioActiveModeWidget activeModeWidget;

  @NonNull
  public final ArloTextView addEventButton;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EntryItemCheckView notificationEmailView;

  @NonNull
  public final EntryItemCheckView notificationPushView;

  @NonNull
  public final EntryItemCheckView triggerAudioItemView;

  @NonNull
  public final EntryItemCheckView triggerMotionItemView;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private SettingsMotionAudioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull ArloTextView actionHeaderTextView,
      @NonNull SettingsMotionAudioActiveModeWidget activeModeWidget,
      @NonNull ArloTextView addEventButton, @NonNull ArloToolbar arloToolbar,
      @NonNull EntryItemCheckView notificationEmailView,
      @NonNull EntryItemCheckView notificationPushView,
      @NonNull EntryItemCheckView triggerAudioItemView,
      @NonNull EntryItemCheckView triggerMotionItemView) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.actionHeaderTextView = actionHeaderTextView;
    this.activeModeWidget = activeModeWidget;
    this.addEventButton = addEventButton;
    this.arloToolbar = arloToolbar;
    this.notificationEmailView = notificationEmailView;
    this.notificationPushView = notificationPushView;
    this.triggerAudioItemView = triggerAudioItemView;
    this.triggerMotionItemView = triggerMotionItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMotionAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back detached and has no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMotionAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root. Attach is forced off
    // here and done by addView below when asked for.
    View root = inflater.inflate(R.layout.settings_motion_audio, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so a missing child throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static SettingsMotionAudioBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Every step sets id before its lookup, so a break leaves id on the view that was absent.
    // Lookups run in the order written, and only the first absent one is reported.
    missingId: {
      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.actionHeaderTextView;
      ArloTextView actionHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionHeaderTextView == null) {
        break missingId;
      }

      id = R.id.activeModeWidget;
      SettingsMotionAudioActiveModeWidget activeModeWidget = ViewBindings.findChildViewById(rootView, id);
      if (activeModeWidget == null) {
        break missingId;
      }

      id = R.id.addEventButton;
      ArloTextView addEventButton = ViewBindings.findChildViewById(rootView, id);
      if (addEventButton == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.notificationEmailView;
      EntryItemCheckView notificationEmailView = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmailView == null) {
        break missingId;
      }

      id = R.id.notificationPushView;
      EntryItemCheckView notificationPushView = ViewBindings.findChildViewById(rootView, id);
      if (notificationPushView == null) {
        break missingId;
      }

      id = R.id.triggerAudioItemView;
      EntryItemCheckView triggerAudioItemView = ViewBindings.findChildViewById(rootView, id);
      if (triggerAudioItemView == null) {
        break missingId;
      }

      id = R.id.triggerMotionItemView;
      EntryItemCheckView triggerMotionItemView = ViewBindings.findChildViewById(rootView, id);
      if (triggerMotionItemView == null) {
        break missingId;
      }

      // The root is cast only after all children resolve. A root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new SettingsMotionAudioBinding((LinearLayout) rootView, actionContainer,
          actionHeaderTextView, activeModeWidget, addEventButton, arloToolbar,
          notificationEmailView, notificationPushView, triggerAudioItemView, triggerMotionItemView);
    }
    // Example: if triggerAudioItemView is absent, the seven lookups before it succeed and id stays
    // at R.id.triggerAudioItemView. The message then ends with its full resource name, in
    // package:id/triggerAudioItemView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
