/*
 * Binds the setup_vd_intro_3 layout, whose root is a LinearLayout, to a plain View, a FrameLayout
 * and three ArloTextView fields. The inflate overloads inflate the layout and hand the root to
 * bind. bind checks the five ids in order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVdIntro3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View separator2View;

  @NonNull
  public final FrameLayout setupYoutubeLayout;

  @NonNull
  public final ArloTextView tvInstallPowerKit;

  @NonNull
  public final ArloTextView tvReplaceExistingDoorbell;

  @NonNull
  public final ArloTextView tvTapContinue;

  private SetupVdIntro3Binding(@NonNull LinearLayout rootView, @NonNull View separator2View,
      @NonNull FrameLayout setupYoutubeLayout, @NonNull ArloTextView tvInstallPowerKit,
      @NonNull ArloTextView tvReplaceExistingDoorbell, @NonNull ArloTextView tvTapContinue) {
    this.rootView = rootView;
    this.separator2View = separator2View;
    this.setupYoutubeLayout = setupYoutubeLayout;
    this.tvInstallPowerKit = tvInstallPowerKit;
    this.tvReplaceExistingDoorbell = tvReplaceExistingDoorbell;
    this.tvTapContinue = tvTapContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdIntro3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the returned root is detached and its layout attributes have no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdIntro3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies LayoutParams for the root, while attaching is left to the
    // attachToParent check below.
    View root = inflater.inflate(R.layout.setup_vd_intro_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdIntro3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any step skips the rest of the lookups, and id keeps the value of the failed
    // step for the message below. Example: a missing tvTapContinue is found only after the four
    // earlier lookups succeed.
    missingId: {
      id = R.id.separator2View;
      // The variable is typed as plain View, so any view class carrying this id is accepted and
      // callers get only View methods.
      View separator2View = ViewBindings.findChildViewById(rootView, id);
      if (separator2View == null) {
        break missingId;
      }

      id = R.id.setup_youtube_layout;
      // Must be a FrameLayout; a view of another class with this id makes the assignment throw
      // ClassCastException.
      FrameLayout setupYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupYoutubeLayout == null) {
        break missingId;
      }

      id = R.id.tvInstallPowerKit;
      ArloTextView tvInstallPowerKit = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallPowerKit == null) {
        break missingId;
      }

      id = R.id.tvReplaceExistingDoorbell;
      ArloTextView tvReplaceExistingDoorbell = ViewBindings.findChildViewById(rootView, id);
      if (tvReplaceExistingDoorbell == null) {
        break missingId;
      }

      id = R.id.tvTapContinue;
      ArloTextView tvTapContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvTapContinue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SetupVdIntro3Binding((LinearLayout) rootView, separator2View, setupYoutubeLayout,
          tvInstallPowerKit, tvReplaceExistingDoorbell, tvTapContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
