/*
 * Wraps the cancel-confirmation screen layout, a LinearLayout root holding two
 * EmergencyActionButtons, one to cancel and one to confirm, plus a title TextView. inflate passes
 * the new root to bind. bind resolves the three children in order and throws a
 * NullPointerException with the first missing id's resource name.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;
import com.lansalor.ui.presentation.view.EmergencyActionButton;

public final class FragmentEmergencyCancelBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout so callers can use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmergencyActionButton cancelAction;

  @NonNull
  public final EmergencyActionButton confirmAction;

  @NonNull
  public final TextView title;

  private FragmentEmergencyCancelBinding(@NonNull LinearLayout rootView,
      @NonNull EmergencyActionButton cancelAction,
      @NonNull EmergencyActionButton confirmAction, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.confirmAction = confirmAction;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated LinearLayout, not parent, because attach is false; attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_emergency_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyCancelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancelAction;
      EmergencyActionButton cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      // Both buttons share the EmergencyActionButton type, so only their ids tell them apart;
      // swapping the ids in the layout would swap the fields without any error.
      id = R.id.confirmAction;
      EmergencyActionButton confirmAction = ViewBindings.findChildViewById(rootView, id);
      if (confirmAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If cancelAction and confirmAction exist but title does not, id holds R.id.title and the
      // message names title; a non-LinearLayout root fails at this cast instead.
      return new FragmentEmergencyCancelBinding((LinearLayout) rootView, cancelAction,
          confirmAction, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
