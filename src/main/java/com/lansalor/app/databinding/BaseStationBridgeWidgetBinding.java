/*
 * Binds the base_station_bridge_widget layout, whose root must be a CardView, to four typed child
 * views. inflate creates the tree and hands its root to bind. bind looks up the two LinearLayouts
 * and two ImageViews by id, then either builds the binding or throws naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class BaseStationBridgeWidgetBinding implements ViewBinding {
  /**
   * Root stored with the CardView type from bind's cast and returned unchanged by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout baseStationBridgeActions;

  @NonNull
  public final LinearLayout baseStationBridgeLayout;

  @NonNull
  public final ImageView baseStationBridgeLocalStorage;

  @NonNull
  public final ImageView baseStationBridgeSettingGear;

  /**
   * Only bind calls this, after confirming that none of the four views is null.
   */
  private BaseStationBridgeWidgetBinding(@NonNull CardView rootView,
      @NonNull LinearLayout baseStationBridgeActions,
      @NonNull LinearLayout baseStationBridgeLayout,
      @NonNull ImageView baseStationBridgeLocalStorage,
      @NonNull ImageView baseStationBridgeSettingGear) {
    this.rootView = rootView;
    this.baseStationBridgeActions = baseStationBridgeActions;
    this.baseStationBridgeLayout = baseStationBridgeLayout;
    this.baseStationBridgeLocalStorage = baseStationBridgeLocalStorage;
    this.baseStationBridgeSettingGear = baseStationBridgeSettingGear;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseStationBridgeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseStationBridgeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and never attaches during inflation, so the returned view
    // is always the card itself.
    View root = inflater.inflate(R.layout.base_station_bridge_widget, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four ids are tried in the order actions, layout, local storage, setting gear, and the
   * first absent one is reported. The CardView cast is applied only once all four are found.
   */
  @NonNull
  public static BaseStationBridgeWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.base_station_bridge_actions;
      LinearLayout baseStationBridgeActions = ViewBindings.findChildViewById(rootView, id);
      if (baseStationBridgeActions == null) {
        break missingId;
      }

      id = R.id.base_station_bridge_layout;
      LinearLayout baseStationBridgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseStationBridgeLayout == null) {
        break missingId;
      }

      id = R.id.base_station_bridge_local_storage;
      ImageView baseStationBridgeLocalStorage = ViewBindings.findChildViewById(rootView, id);
      if (baseStationBridgeLocalStorage == null) {
        break missingId;
      }

      id = R.id.base_station_bridge_setting_gear;
      ImageView baseStationBridgeSettingGear = ViewBindings.findChildViewById(rootView, id);
      if (baseStationBridgeSettingGear == null) {
        break missingId;
      }

      return new BaseStationBridgeWidgetBinding((CardView) rootView, baseStationBridgeActions,
          baseStationBridgeLayout, baseStationBridgeLocalStorage, baseStationBridgeSettingGear);
    }
    // Runs only after a break, when id holds the id that could not be found; e.g. a layout without
    // base_station_bridge_setting_gear yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
