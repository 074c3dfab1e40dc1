/*
 * Collects fifteen required views of the product info widget layout into one object. They include
 * a status alert widget, a service banner widget, eight icon image views and a product image. The
 * set also holds an EditTextVerified name field, a LinearLayout holding the icons, a save text
 * view and a layout guideline. Both inflate overloads inflate the layout and pass the root to
 * bind, which callers can also use on a root they already have. bind resolves each child by ID in
 * field order and builds the instance only if every lookup succeeds and the root is a
 * ConstraintLayout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.device.view.DeviceSettingsStatusAlertWidget;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.widget.settings.device.DeviceServiceBannerWidget;
import com.lansalor.ui.view.ArloTextView;

/**
 * Only bind creates instances, after checking every lookup, so none of the public fields can be
 * null on a constructed object.
 */
public final class SettingsProductInfoWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeviceSettingsStatusAlertWidget deviceStatusAlert;

  @NonNull
  public final DeviceServiceBannerWidget falconTrialBanner;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivMotion;

  @NonNull
  public final AppCompatImageView ivNetwork;

  @NonNull
  public final AppCompatImageView ivPower;

  @NonNull
  public final AppCompatImageView ivSilent;

  @NonNull
  public final AppCompatImageView ivSolar;

  @NonNull
  public final AppCompatImageView ivStorage;

  /**
   * A Guideline draws nothing but positions other views; bind still requires it, so deleting it
   * from the layout makes binding throw.
   */
  @NonNull
  public final Guideline productCardViewGuidelineHorizontal;

  @NonNull
  public final AppCompatImageView productImageImageView;

  /**
   * Typed as EditTextVerified, so the layout element with this ID must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final EditTextVerified productNameTextView;

  /**
   * Declared as LinearLayout, and bind casts to that type, so the element with this ID must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rlIcons;

  @NonNull
  public final ArloTextView tvSave;

  /**
   * The eight icon parameters share the type AppCompatImageView, so the order in bind's call is
   * the only thing keeping each icon on its own field.
   */
  private SettingsProductInfoWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeviceSettingsStatusAlertWidget deviceStatusAlert,
      @NonNull DeviceServiceBannerWidget falconTrialBanner, @NonNull AppCompatImageView ivAudio,
      @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivMotion,
      @NonNull AppCompatImageView ivNetwork, @NonNull AppCompatImageView ivPower,
      @NonNull AppCompatImageView ivSilent, @NonNull AppCompatImageView ivSolar,
      @NonNull AppCompatImageView ivStorage,
      @NonNull Guideline productCardViewGuidelineHorizontal,
      @NonNull AppCompatImageView productImageImageView,
      @NonNull EditTextVerified productNameTextView, @NonNull LinearLayout rlIcons,
      @NonNull ArloTextView tvSave) {
    this.rootView = rootView;
    this.deviceStatusAlert = deviceStatusAlert;
    this.falconTrialBanner = falconTrialBanner;
    this.ivAudio = ivAudio;
    this.ivEdit = ivEdit;
    this.ivMotion = ivMotion;
    this.ivNetwork = ivNetwork;
    this.ivPower = ivPower;
    this.ivSilent = ivSilent;
    this.ivSolar = ivSolar;
    this.ivStorage = ivStorage;
    this.productCardViewGuidelineHorizontal = productCardViewGuidelineHorizontal;
    this.productImageImageView = productImageImageView;
    this.productNameTextView = productNameTextView;
    this.rlIcons = rlIcons;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives the ConstraintLayout that bind cast from its argument; callers attach or display this
    // view.
    return rootView;
  }

  @NonNull
  public static SettingsProductInfoWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets layout parameters only when it is
    // later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsProductInfoWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout parameters, and the attach happens just after. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_product_info_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsProductInfoWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID before testing, so a break leaves id set to the first missing view
    // in this order. For example, if ivPower and tvSave are both absent, only ivPower is reported,
    // because the block exits at the first failure.
    missingId: {
      id = R.id.deviceStatusAlert;
      // The lookup searches the root's descendants and assigns the match to this widget type; a
      // differently typed view with this ID raises ClassCastException instead of the missing-view
      // error.
      DeviceSettingsStatusAlertWidget deviceStatusAlert = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusAlert == null) {
        break missingId;
      }

      id = R.id.falconTrialBanner;
      DeviceServiceBannerWidget falconTrialBanner = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialBanner == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivMotion;
      AppCompatImageView ivMotion = ViewBindings.findChildViewById(rootView, id);
      if (ivMotion == null) {
        break missingId;
      }

      id = R.id.ivNetwork;
      AppCompatImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.ivPower;
      AppCompatImageView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.ivSilent;
      AppCompatImageView ivSilent = ViewBindings.findChildViewById(rootView, id);
      if (ivSilent == null) {
        break missingId;
      }

      id = R.id.ivSolar;
      AppCompatImageView ivSolar = ViewBindings.findChildViewById(rootView, id);
      if (ivSolar == null) {
        break missingId;
      }

      id = R.id.ivStorage;
      AppCompatImageView ivStorage = ViewBindings.findChildViewById(rootView, id);
      if (ivStorage == null) {
        break missingId;
      }

      id = R.id.productCardView_guideline_horizontal;
      Guideline productCardViewGuidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (productCardViewGuidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.product_image_image_view;
      AppCompatImageView productImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageImageView == null) {
        break missingId;
      }

      id = R.id.product_name_text_view;
      EditTextVerified productNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.rlIcons;
      LinearLayout rlIcons = ViewBindings.findChildViewById(rootView, id);
      if (rlIcons == null) {
        break missingId;
      }

      id = R.id.tvSave;
      ArloTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout, even when all fifteen
      // children were found.
      return new SettingsProductInfoWidgetBinding((ConstraintLayout) rootView, deviceStatusAlert,
          falconTrialBanner, ivAudio, ivEdit, ivMotion, ivNetwork, ivPower, ivSilent, ivSolar,
          ivStorage, productCardViewGuidelineHorizontal, productImageImageView, productNameTextView,
          rlIcons, tvSave);
    }
    // The numeric ID is converted to its resource name so the message identifies which element of
    // the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
