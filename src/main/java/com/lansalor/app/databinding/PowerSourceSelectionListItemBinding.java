/*
 * Binds the power-source list item card, exposing ten child views (text, bullet and image views)
 * as final fields. The inflate overloads create the CardView tree and pass it to bind. bind
 * resolves the children in a fixed order and either builds the binding with all of them or throws,
 * naming the first one not found. The binding holds only references and sets no text or images
 * itself.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class PowerSourceSelectionListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ArloTextView desc1;

  @NonNull
  public final ArloTextView desc2;

  @NonNull
  public final ArloTextView desc3;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ArloTextView subtitle;

  @NonNull
  public final ArloTextView textViewBullet1;

  @NonNull
  public final ArloTextView textViewBullet2;

  @NonNull
  public final ArloTextView textViewBullet3;

  @NonNull
  public final ArloTextView title;

  private PowerSourceSelectionListItemBinding(@NonNull CardView rootView,
      @NonNull ArloTextView desc1, @NonNull ArloTextView desc2, @NonNull ArloTextView desc3,
      @NonNull ImageView icon, @NonNull ImageView listItemImageNext,
      @NonNull ArloTextView subtitle, @NonNull ArloTextView textViewBullet1,
      @NonNull ArloTextView textViewBullet2, @NonNull ArloTextView textViewBullet3,
      @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.icon = icon;
    this.listItemImageNext = listItemImageNext;
    this.subtitle = subtitle;
    this.textViewBullet1 = textViewBullet1;
    this.textViewBullet2 = textViewBullet2;
    this.textViewBullet3 = textViewBullet3;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerSourceSelectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the card root are not turned into layout params
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerSourceSelectionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view the CardView root, which
    // bind casts; attaching is then done separately by addView.
    View root = inflater.inflate(R.layout.power_source_selection_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerSourceSelectionListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and id is rewritten before each one, so on
    // a break it names the view that failed and not an earlier one.
    missingId: {
      id = R.id.desc1;
      ArloTextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc2;
      ArloTextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.desc3;
      ArloTextView desc3 = ViewBindings.findChildViewById(rootView, id);
      if (desc3 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ArloTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textViewBullet1;
      ArloTextView textViewBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBullet1 == null) {
        break missingId;
      }

      id = R.id.textViewBullet2;
      ArloTextView textViewBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBullet2 == null) {
        break missingId;
      }

      id = R.id.textViewBullet3;
      ArloTextView textViewBullet3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBullet3 == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views, which matches the @NonNull
      // fields; the cast throws ClassCastException if the root is not a CardView.
      return new PowerSourceSelectionListItemBinding((CardView) rootView, desc1, desc2, desc3,
          icon, listItemImageNext, subtitle, textViewBullet1, textViewBullet2, textViewBullet3,
          title);
    }
    // Example: a layout lacking textViewBullet2 stops after seven successful lookups with id set
    // to R.id.textViewBullet2, so the message reports that name and textViewBullet3 is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
