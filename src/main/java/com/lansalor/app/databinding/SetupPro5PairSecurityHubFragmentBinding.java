/*
 * Binds the security hub pairing screen layout: four bullet images with four title text views, a
 * description text and one more image, all under a NestedScrollView root. inflate produces the
 * view tree and hands it to bind. bind resolves all ten children by id before building the holder,
 * so a returned binding always has every field set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * Instances exist only through bind, since the constructor is private. The fields are final and
 * refer to views inside the inflated tree.
 */
public final class SetupPro5PairSecurityHubFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView bullet1;

  @NonNull
  public final ImageView bullet2;

  @NonNull
  public final ImageView bullet3;

  @NonNull
  public final ImageView bullet4;

  @NonNull
  public final ArloTextView bulletTitle1;

  @NonNull
  public final ArloTextView bulletTitle2;

  @NonNull
  public final ArloTextView bulletTitle3;

  @NonNull
  public final ArloTextView bulletTitle4;

  @NonNull
  public final ArloTextView description;

  @NonNull
  public final ImageView securelink;

  private SetupPro5PairSecurityHubFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView bullet1, @NonNull ImageView bullet2, @NonNull ImageView bullet3,
      @NonNull ImageView bullet4, @NonNull ArloTextView bulletTitle1,
      @NonNull ArloTextView bulletTitle2, @NonNull ArloTextView bulletTitle3,
      @NonNull ArloTextView bulletTitle4, @NonNull ArloTextView description,
      @NonNull ImageView securelink) {
    this.rootView = rootView;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.bullet4 = bullet4;
    this.bulletTitle1 = bulletTitle1;
    this.bulletTitle2 = bulletTitle2;
    this.bulletTitle3 = bulletTitle3;
    this.bulletTitle4 = bulletTitle4;
    this.description = description;
    this.securelink = securelink;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPro5PairSecurityHubFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, which leaves the
    // root without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupPro5PairSecurityHubFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params for the root, while the false flag
    // keeps it detached until the explicit addView.
    View root = inflater.inflate(R.layout.setup_pro5_pair_security_hub_fragment, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPro5PairSecurityHubFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The ten lookups run images first, then titles, then description and securelink. If bullet3
      // and bulletTitle2 are both absent, id holds bullet3's id when the block exits, so that name
      // is reported.
      id = R.id.bullet1;
      ImageView bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet2;
      ImageView bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet3;
      ImageView bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      id = R.id.bullet4;
      ImageView bullet4 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4 == null) {
        break missingId;
      }

      id = R.id.bulletTitle1;
      ArloTextView bulletTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (bulletTitle1 == null) {
        break missingId;
      }

      id = R.id.bulletTitle2;
      ArloTextView bulletTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (bulletTitle2 == null) {
        break missingId;
      }

      id = R.id.bulletTitle3;
      ArloTextView bulletTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (bulletTitle3 == null) {
        break missingId;
      }

      id = R.id.bulletTitle4;
      ArloTextView bulletTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (bulletTitle4 == null) {
        break missingId;
      }

      id = R.id.description;
      ArloTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every argument to the constructor call is
      // non-null.
      id = R.id.securelink;
      ImageView securelink = ViewBindings.findChildViewById(rootView, id);
      if (securelink == null) {
        break missingId;
      }

      // The cast assumes a NestedScrollView root. Another root type fails with ClassCastException
      // instead of the missing-view exception.
      return new SetupPro5PairSecurityHubFragmentBinding((NestedScrollView) rootView, bullet1,
          bullet2, bullet3, bullet4, bulletTitle1, bulletTitle2, bulletTitle3, bulletTitle4,
          description, securelink);
    }
    // The local named missingId shares its name with the block label without clashing, because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
