/*
 * Holds typed references to fourteen required views inside a LinearLayout root. These are a
 * toolbar, a card, three banner views and a bordering view, a settings list, a retry button and
 * six views whose ids begin with ratls. Both inflate overloads feed the new tree into bind, and
 * bind may also be given an existing tree. It runs one ordered lookup pass and throws on the first
 * missing id, so an instance exists only when all fourteen views were found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsStorageNewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout insertBanner;

  @NonNull
  public final TextView insertBannerDescription;

  @NonNull
  public final TextView insertBannerTitle;

  /**
   * Declared as a plain View, so the lookup accepts any widget class under this id and callers get
   * only View methods.
   */
  @NonNull
  public final View insertBannerWarningBorder;

  @NonNull
  public final FrameLayout ratlsContainer;

  @NonNull
  public final LinearLayout ratlsError;

  /**
   * A RecyclerView, unlike settingsListview, which is an auto-height ListView; code filling the
   * two lists works with different list types.
   */
  @NonNull
  public final RecyclerView ratlsListview;

  @NonNull
  public final FrameLayout ratlsNoEvents;

  @NonNull
  public final FrameLayout ratlsProgressbar;

  @NonNull
  public final ArloTextView ratlsSelectedDate;

  @NonNull
  public final AutoHeightListView settingsListview;

  @NonNull
  public final ArloButton tryAgain;

  /**
   * Private; bind is the only caller and supplies the fourteen views already checked against the
   * layout.
   */
  private SettingsStorageNewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull CardView cardView,
      @NonNull FrameLayout insertBanner, @NonNull TextView insertBannerDescription,
      @NonNull TextView insertBannerTitle, @NonNull View insertBannerWarningBorder,
      @NonNull FrameLayout ratlsContainer, @NonNull LinearLayout ratlsError,
      @NonNull RecyclerView ratlsListview, @NonNull FrameLayout ratlsNoEvents,
      @NonNull FrameLayout ratlsProgressbar, @NonNull ArloTextView ratlsSelectedDate,
      @NonNull AutoHeightListView settingsListview, @NonNull ArloButton tryAgain) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.cardView = cardView;
    this.insertBanner = insertBanner;
    this.insertBannerDescription = insertBannerDescription;
    this.insertBannerTitle = insertBannerTitle;
    this.insertBannerWarningBorder = insertBannerWarningBorder;
    this.ratlsContainer = ratlsContainer;
    this.ratlsError = ratlsError;
    this.ratlsListview = ratlsListview;
    this.ratlsNoEvents = ratlsNoEvents;
    this.ratlsProgressbar = ratlsProgressbar;
    this.ratlsSelectedDate = ratlsSelectedDate;
    this.settingsListview = settingsListview;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsStorageNewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes are not resolved until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsStorageNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is the literal false, so the returned view is the layout root even when a
    // parent is given; the parent serves only to build layout params.
    View root = inflater.inflate(R.layout.settings_storage_new_fragment, parent, false);
    // Attaching requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsStorageNewFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The fourteen lookups run in declaration order and the first null breaks out of this block,
    // skipping the rest and the constructor, with id left at the failed lookup.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // Example: if the layout has arlo_toolbar but no cardView, the block exits here with id =
      // R.id.cardView, and insertBanner and every later view are never searched.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.insertBanner;
      FrameLayout insertBanner = ViewBindings.findChildViewById(rootView, id);
      if (insertBanner == null) {
        break missingId;
      }

      id = R.id.insertBannerDescription;
      TextView insertBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (insertBannerDescription == null) {
        break missingId;
      }

      id = R.id.insertBannerTitle;
      TextView insertBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (insertBannerTitle == null) {
        break missingId;
      }

      id = R.id.insertBannerWarningBorder;
      // findChildViewById is assigned to View here, so this step fails only on a truly absent id,
      // never on a type mismatch.
      View insertBannerWarningBorder = ViewBindings.findChildViewById(rootView, id);
      if (insertBannerWarningBorder == null) {
        break missingId;
      }

      id = R.id.ratls_container;
      FrameLayout ratlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratlsContainer == null) {
        break missingId;
      }

      id = R.id.ratls_error;
      LinearLayout ratlsError = ViewBindings.findChildViewById(rootView, id);
      if (ratlsError == null) {
        break missingId;
      }

      id = R.id.ratls_listview;
      RecyclerView ratlsListview = ViewBindings.findChildViewById(rootView, id);
      if (ratlsListview == null) {
        break missingId;
      }

      id = R.id.ratls_no_events;
      FrameLayout ratlsNoEvents = ViewBindings.findChildViewById(rootView, id);
      if (ratlsNoEvents == null) {
        break missingId;
      }

      id = R.id.ratls_progressbar;
      FrameLayout ratlsProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (ratlsProgressbar == null) {
        break missingId;
      }

      id = R.id.ratls_selected_date;
      ArloTextView ratlsSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (ratlsSelectedDate == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.try_again;
      ArloButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Reached only after all fourteen views are found; the cast requires the root given to bind
      // to be a LinearLayout.
      return new SettingsStorageNewFragmentBinding((LinearLayout) rootView, arloToolbar, cardView,
          insertBanner, insertBannerDescription, insertBannerTitle, insertBannerWarningBorder,
          ratlsContainer, ratlsError, ratlsListview, ratlsNoEvents, ratlsProgressbar,
          ratlsSelectedDate, settingsListview, tryAgain);
    }
    // Reports the resource name of whichever lookup triggered the break, which is the first
    // missing view in declaration order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
