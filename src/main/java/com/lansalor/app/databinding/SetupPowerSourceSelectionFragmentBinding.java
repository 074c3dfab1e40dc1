/*
 * Binds a layout whose root view is itself the RecyclerView for the power source selection list.
 * No child lookup takes place, and the one exposed list field refers to the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class SetupPowerSourceSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView powerSourceSelectionList;

  private SetupPowerSourceSelectionFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView powerSourceSelectionList) {
    this.rootView = rootView;
    this.powerSourceSelectionList = powerSourceSelectionList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPowerSourceSelectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupPowerSourceSelectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attaching is requested, it is done by the addView call below rather than by the
    // inflater.
    View root = inflater.inflate(R.layout.setup_power_source_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPowerSourceSelectionFragmentBinding bind(@NonNull View rootView) {
    // With no child lookup, this check is the only thing that rejects a null root; the message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root; a root of any other type fails here with a
    // ClassCastException.
    RecyclerView powerSourceSelectionList = (RecyclerView) rootView;

    return new SetupPowerSourceSelectionFragmentBinding((RecyclerView) rootView,
        powerSourceSelectionList);
  }
}
