/*
 * Binds a LinearLayout-rooted layout holding a RecyclerView, a MasterSwitchView and an included
 * card whose own views are bound by AlertCardBinding. bind looks up the three children in turn,
 * wrapping the card's view in its nested binding, and throws when any is absent. Callers reach the
 * card's contents through the banner field rather than through a view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.modes.masterswitch.MasterSwitchView;

public final class ModeViewBasestationSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding, not a view. The card's children are reached through it.
   */
  @NonNull
  public final AlertCardBinding banner;

  @NonNull
  public final RecyclerView basestationRecyclerview;

  @NonNull
  public final MasterSwitchView masterSwitch;

  private ModeViewBasestationSelectBinding(@NonNull LinearLayout rootView,
      @NonNull AlertCardBinding banner, @NonNull RecyclerView basestationRecyclerview,
      @NonNull MasterSwitchView masterSwitch) {
    this.rootView = rootView;
    this.banner = banner;
    this.basestationRecyclerview = basestationRecyclerview;
    this.masterSwitch = masterSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeViewBasestationSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeViewBasestationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mode_view_basestation_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeViewBasestationSelectBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.banner;
      // Fetched as a plain View because its contents are resolved by AlertCardBinding.bind on the
      // next line. Any exception that call raises propagates out of this bind before the recycler
      // view and switch are searched.
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      AlertCardBinding bannerBinding = AlertCardBinding.bind(banner);

      id = R.id.basestation_recyclerview;
      // Only searched after the banner and its nested binding succeed. If it is absent, id holds
      // R.id.basestation_recyclerview and master_switch is never searched.
      RecyclerView basestationRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (basestationRecyclerview == null) {
        break missingId;
      }

      id = R.id.master_switch;
      MasterSwitchView masterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitch == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown
      // here.
      return new ModeViewBasestationSelectBinding((LinearLayout) rootView, bannerBinding,
          basestationRecyclerview, masterSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
