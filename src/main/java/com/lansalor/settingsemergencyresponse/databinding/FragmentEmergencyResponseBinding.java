/*
 * Holds typed references to the fragment_emergency_response layout: a toolbar and five
 * EntryItemView rows for phone number, location information, emergency contacts, video
 * verification and information for responders. The inflate overloads inflate the layout and pass
 * its root to bind. bind resolves the six children in declaration order. It returns a binding only
 * when every one of them exists, and otherwise throws a NullPointerException naming the first
 * absent view. What each row shows or does when tapped is set up by the caller.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;
import com.lansalor.ui.listview.EntryItemView;

/**
 * Binding for fragment_emergency_response.
 */
public final class FragmentEmergencyResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EntryItemView phoneNumber;

  @NonNull
  public final EntryItemView locationInformation;

  @NonNull
  public final EntryItemView emergencyContacts;

  @NonNull
  public final EntryItemView videoVerification;

  @NonNull
  public final EntryItemView informationForResponders;

  /**
   * Private, so a binding exists only after bind has found all six children.
   */
  private FragmentEmergencyResponseBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull EntryItemView phoneNumber, @NonNull EntryItemView locationInformation, @NonNull EntryItemView emergencyContacts, @NonNull EntryItemView videoVerification, @NonNull EntryItemView informationForResponders) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.phoneNumber = phoneNumber;
    this.locationInformation = locationInformation;
    this.emergencyContacts = emergencyContacts;
    this.videoVerification = videoVerification;
    this.informationForResponders = informationForResponders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: the parent, which may be null, contributes layout
    // parameters, and attaching is done on request just below.
    View root = inflater.inflate(R.layout.fragment_emergency_response, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyResponseBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the block with id naming the view that was being sought.
    // Example: if toolbar, phoneNumber and locationInformation are found but emergencyContacts is
    // not, id equals R.id.emergencyContacts and the later rows are not searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EntryItemView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.locationInformation;
      EntryItemView locationInformation = ViewBindings.findChildViewById(rootView, id);
      if (locationInformation == null) {
        break missingId;
      }

      id = R.id.emergencyContacts;
      EntryItemView emergencyContacts = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContacts == null) {
        break missingId;
      }

      id = R.id.videoVerification;
      EntryItemView videoVerification = ViewBindings.findChildViewById(rootView, id);
      if (videoVerification == null) {
        break missingId;
      }

      id = R.id.informationForResponders;
      EntryItemView informationForResponders = ViewBindings.findChildViewById(rootView, id);
      if (informationForResponders == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so the layout's root must be of that type or a
      // ClassCastException is thrown.
      return new FragmentEmergencyResponseBinding((LinearLayout) rootView, toolbar, phoneNumber, locationInformation, emergencyContacts, videoVerification, informationForResponders);
    }
    // Reached only via break; the numeric id is turned into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
