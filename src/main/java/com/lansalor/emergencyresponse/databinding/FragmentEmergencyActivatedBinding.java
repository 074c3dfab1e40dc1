/*
 * Wraps the activated-emergency screen layout, a ScrollView root containing TextViews for address,
 * confirming and title, and two EmergencyActionButtons for cancelling and deactivating the siren.
 * inflate builds the tree and hands its root to bind. bind resolves all five children by id and
 * throws naming the first one missing. After a successful bind, all five fields and the root refer
 * to views of one tree.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;
import com.lansalor.ui.presentation.view.EmergencyActionButton;

public final class FragmentEmergencyActivatedBinding implements ViewBinding {
  /**
   * A ScrollView root, so getRoot callers can scroll the screen without casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final EmergencyActionButton cancelAction;

  @NonNull
  public final TextView confirming;

  @NonNull
  public final EmergencyActionButton deactivateSiren;

  @NonNull
  public final TextView title;

  private FragmentEmergencyActivatedBinding(@NonNull ScrollView rootView,
      @NonNull TextView address, @NonNull EmergencyActionButton cancelAction,
      @NonNull TextView confirming, @NonNull EmergencyActionButton deactivateSiren,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.cancelAction = cancelAction;
    this.confirming = confirming;
    this.deactivateSiren = deactivateSiren;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the ScrollView comes back even when parent is given; attachToParent then
    // adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_activated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyActivatedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run address, cancelAction, confirming, deactivateSiren, title; for example a missing
    // confirming leaves the block with id set to R.id.confirming, so deactivateSiren and title are
    // not checked.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.cancelAction;
      // The lookup result is cast to EmergencyActionButton on assignment, so a view of another
      // class under this id fails here with ClassCastException rather than being treated as
      // missing.
      EmergencyActionButton cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.confirming;
      TextView confirming = ViewBindings.findChildViewById(rootView, id);
      if (confirming == null) {
        break missingId;
      }

      id = R.id.deactivateSiren;
      EmergencyActionButton deactivateSiren = ViewBindings.findChildViewById(rootView, id);
      if (deactivateSiren == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five children were found, so a wrong root type is reported
      // only when the layout is otherwise complete.
      return new FragmentEmergencyActivatedBinding((ScrollView) rootView, address, cancelAction,
          confirming, deactivateSiren, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
