/*
 * Binds fragment_partners, a layout whose root is a ScrollView, to fields for its banner, titles,
 * description note, learn-more button, connected-accounts row and content container. bind finds
 * each child by id in field order, except the scroll view, which is the root itself and is
 * obtained by a cast. The first lookup that returns null aborts construction with an exception
 * naming that id. Both inflate methods end in bind, so every field of an instance is always set.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentPartnersBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final LinearLayout connectedAccountsButton;

  @NonNull
  public final TextView connectedTitle;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Points to the same object as rootView, so getRoot() and contentScroll return one and the same
   * view.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView descriptionNote;

  @NonNull
  public final Button learnMore;

  @NonNull
  public final TextView title;

  private FragmentPartnersBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView banner, @NonNull LinearLayout connectedAccountsButton,
      @NonNull TextView connectedTitle, @NonNull ConstraintLayout contentContainer,
      @NonNull ScrollView contentScroll, @NonNull TextView descriptionNote,
      @NonNull Button learnMore, @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.connectedAccountsButton = connectedAccountsButton;
    this.connectedTitle = connectedTitle;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.descriptionNote = descriptionNote;
    this.learnMore = learnMore;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. With attachToParent true and a null parent, the
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_partners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartnersBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.connectedAccountsButton;
      LinearLayout connectedAccountsButton = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccountsButton == null) {
        break missingId;
      }

      id = R.id.connectedTitle;
      TextView connectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectedTitle == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      // Here it is a ConstraintLayout, while the overview layout uses a LinearLayout under the
      // same id; each binding casts to the type its own layout declares.
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // There is no lookup and no null check: the scroll view is the root, which a search of the
      // root's children would not return. This step sets no id, so a later failure still reports
      // the lookup that actually failed.
      ScrollView contentScroll = (ScrollView) rootView;

      id = R.id.descriptionNote;
      TextView descriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNote == null) {
        break missingId;
      }

      id = R.id.learnMore;
      Button learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for rootView. A non-ScrollView root has already thrown
      // ClassCastException at the contentScroll cast, before the remaining lookups ran.
      return new FragmentPartnersBinding((ScrollView) rootView, banner, connectedAccountsButton,
          connectedTitle, contentContainer, contentScroll, descriptionNote, learnMore, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
