/*
 * Gives typed access to the views of the settings_call_a_friend layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, and callers holding an already inflated
 * view can call bind directly. bind looks up seven child views by ID and passes them to the
 * private constructor. If any ID is absent it throws a NullPointerException that names that
 * resource, so a caller never gets a partly filled binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsCallAFriendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton settingsCallAFriendChooseFromContacts;

  @NonNull
  public final LinearLayout settingsCallAFriendContainer;

  @NonNull
  public final ArloTextView settingsCallAFriendInformation;

  @NonNull
  public final ArloTextView settingsCallAFriendSnackbar;

  @NonNull
  public final LinearLayout settingsCallAFriendTopSection;

  @NonNull
  public final LinearLayout settingsCallAFriendTopSectionChooseFromContacts;

  /**
   * Private so every instance goes through bind's lookups; it stores each argument as given and
   * checks nothing itself.
   */
  private SettingsCallAFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton settingsCallAFriendChooseFromContacts,
      @NonNull LinearLayout settingsCallAFriendContainer,
      @NonNull ArloTextView settingsCallAFriendInformation,
      @NonNull ArloTextView settingsCallAFriendSnackbar,
      @NonNull LinearLayout settingsCallAFriendTopSection,
      @NonNull LinearLayout settingsCallAFriendTopSectionChooseFromContacts) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsCallAFriendChooseFromContacts = settingsCallAFriendChooseFromContacts;
    this.settingsCallAFriendContainer = settingsCallAFriendContainer;
    this.settingsCallAFriendInformation = settingsCallAFriendInformation;
    this.settingsCallAFriendSnackbar = settingsCallAFriendSnackbar;
    this.settingsCallAFriendTopSection = settingsCallAFriendTopSection;
    this.settingsCallAFriendTopSectionChooseFromContacts = settingsCallAFriendTopSectionChooseFromContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCallAFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCallAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true: parent only supplies
    // layout params while inflating, and attaching happens as a separate step below.
    View root = inflater.inflate(R.layout.settings_call_a_friend, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCallAFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        // The first missing view ends the checks, so only the earliest absent ID in this order is
        // reported; for example, if both the toolbar and the snackbar are missing, the message
        // names arlo_toolbar, because the snackbar lookup never runs.
        break missingId;
      }

      id = R.id.settings_call_a_friend_choose_from_contacts;
      ArloButton settingsCallAFriendChooseFromContacts = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallAFriendChooseFromContacts == null) {
        break missingId;
      }

      id = R.id.settings_call_a_friend_container;
      LinearLayout settingsCallAFriendContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallAFriendContainer == null) {
        break missingId;
      }

      id = R.id.settings_call_a_friend_information;
      ArloTextView settingsCallAFriendInformation = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallAFriendInformation == null) {
        break missingId;
      }

      id = R.id.settings_call_a_friend_snackbar;
      ArloTextView settingsCallAFriendSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallAFriendSnackbar == null) {
        break missingId;
      }

      id = R.id.settings_call_a_friend_top_section;
      LinearLayout settingsCallAFriendTopSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallAFriendTopSection == null) {
        break missingId;
      }

      id = R.id.settings_call_a_friend_top_section_choose_from_contacts;
      LinearLayout settingsCallAFriendTopSectionChooseFromContacts = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallAFriendTopSectionChooseFromContacts == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even though every lookup succeeded.
      return new SettingsCallAFriendBinding((ConstraintLayout) rootView, arloToolbar,
          settingsCallAFriendChooseFromContacts, settingsCallAFriendContainer,
          settingsCallAFriendInformation, settingsCallAFriendSnackbar, settingsCallAFriendTopSection,
          settingsCallAFriendTopSectionChooseFromContacts);
    }
    // Reached only through a break, when id still holds the failed lookup; getResourceName turns
    // it into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
