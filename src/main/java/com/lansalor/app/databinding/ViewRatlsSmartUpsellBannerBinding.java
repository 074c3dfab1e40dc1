/*
 * Binds the smart upsell banner, a LinearLayout root that is exposed both through getRoot and as
 * ratlsRecLinearLayoutLearnMoreContainer, plus an ArloTextView learnMoreButton found by id.
 * inflate routes through bind, where the button lookup is the only step that can fail by id. The
 * container needs no lookup because it is the root itself, so the binding's two LinearLayout
 * references always name the same view.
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
import com.lansalor.ui.view.ArloTextView;

public final class ViewRatlsSmartUpsellBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView learnMoreButton;

  @NonNull
  public final LinearLayout ratlsRecLinearLayoutLearnMoreContainer;

  private ViewRatlsSmartUpsellBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView learnMoreButton,
      @NonNull LinearLayout ratlsRecLinearLayoutLearnMoreContainer) {
    this.rootView = rootView;
    this.learnMoreButton = learnMoreButton;
    this.ratlsRecLinearLayoutLearnMoreContainer = ratlsRecLinearLayoutLearnMoreContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatlsSmartUpsellBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatlsSmartUpsellBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the banner root rather than parent; attach is done separately below.
    View root = inflater.inflate(R.layout.view_ratls_smart_upsell_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRatlsSmartUpsellBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      // This is the only id checked, so any missing-view error from this bind names
      // learnMoreButton.
      id = R.id.learnMoreButton;
      ArloTextView learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      // The cast comes after the lookup: if the button is missing, the method throws the
      // missing-view error before the root's type is checked.
      LinearLayout ratlsRecLinearLayoutLearnMoreContainer = (LinearLayout) rootView;

      return new ViewRatlsSmartUpsellBannerBinding((LinearLayout) rootView, learnMoreButton,
          ratlsRecLinearLayoutLearnMoreContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
