/*
 * Holds typed references to the views of the light_tutorial layout: a RelativeLayout root with an
 * ArloButton, a LinearLayout and a LightWidget below it. Callers either inflate the layout through
 * one of the inflate overloads or pass an already inflated view to bind, and both paths end in
 * bind. bind looks up each child by id and builds the object only when all three are found.
 * Otherwise it throws NullPointerException naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.ui.view.ArloButton;

public final class LightTutorialBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; the three public fields below are
   * views found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloButton lightTutorialOkButton;

  @NonNull
  public final LinearLayout lightTutorialSwitchTextContainer;

  @NonNull
  public final LightWidget lightTutorialWidget;

  private LightTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloButton lightTutorialOkButton,
      @NonNull LinearLayout lightTutorialSwitchTextContainer,
      @NonNull LightWidget lightTutorialWidget) {
    this.rootView = rootView;
    this.lightTutorialOkButton = lightTutorialOkButton;
    this.lightTutorialSwitchTextContainer = lightTutorialSwitchTextContainer;
    this.lightTutorialWidget = lightTutorialWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container exists to create layout params for the root, so the root's
    // layout_* attributes are not applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params that match
    // the parent's type. Attaching is left to the explicit addView below, so the returned root is
    // the layout's own top view.
    View root = inflater.inflate(R.layout.light_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block works as a forward jump: a failed lookup breaks out with id still set to
    // that lookup, and full success returns from inside.
    missingId: {
      id = R.id.light_tutorial_ok_button;
      ArloButton lightTutorialOkButton = ViewBindings.findChildViewById(rootView, id);
      if (lightTutorialOkButton == null) {
        break missingId;
      }

      id = R.id.light_tutorial_switch_text_container;
      LinearLayout lightTutorialSwitchTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (lightTutorialSwitchTextContainer == null) {
        break missingId;
      }

      id = R.id.light_tutorial_widget;
      LightWidget lightTutorialWidget = ViewBindings.findChildViewById(rootView, id);
      if (lightTutorialWidget == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw ClassCastException
      // even when all children were found.
      return new LightTutorialBinding((RelativeLayout) rootView, lightTutorialOkButton,
          lightTutorialSwitchTextContainer, lightTutorialWidget);
    }
    // Reached only by a break, so id holds the first failing lookup in the order button,
    // container, widget. For example, with both the container and the widget absent, the message
    // names the container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
