/*
 * Holds typed references to the views of the R.layout.history_layout resource, so callers reach
 * them through final fields instead of repeated id lookups. A caller either inflates the layout
 * through one of the two inflate methods or passes an already inflated tree to bind. Both paths
 * end in bind, which looks up 30 views by id in a fixed order and only then runs the private
 * constructor. If any lookup finds nothing, bind throws instead of returning a partial object, so
 * every public field of a returned instance refers to a view. The root is kept private and reached
 * only through getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.RecordActionBar;
import com.lansalor.app.widget.autolabel.LabelGroup;
import com.lansalor.ui.view.ArloTextView;
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

/**
 * Implements ViewBinding so an instance can be handled through getRoot wherever a generic binding
 * is expected. Instances come only from the static factories, because the constructor is private.
 */
public final class HistoryLayoutBinding implements ViewBinding {
    /**
     * The top of the inflated tree. bind casts the view it receives to RelativeLayout, so a root
     * of any other type fails there with a ClassCastException before this field is ever set.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under the root by R.id.fast_scroll. Like every public field here, it is assigned once
     * and stays non-null for the life of the object.
     */
    @NonNull
    public final RecyclerViewFastScroller fastScroll;

    @NonNull
    public final LinearLayout historyLayoutCalendarLayout;

    @NonNull
    public final RelativeLayout historyLayoutDateControlsLayout;

    @NonNull
    public final LinearLayout historyLayoutFailedLoadingRecordingsLayout;

    /**
     * Typed as the app's LabelGroup. The lookup in bind casts to this type at the assignment, so a
     * different view class under that id fails with a ClassCastException there.
     */
    @NonNull
    public final LabelGroup historyLayoutFilterAutolabel;

    @NonNull
    public final HorizontalScrollView historyLayoutFilterAutolabelContainer;

    @NonNull
    public final ImageView historyLayoutNextMonthImageview;

    @NonNull
    public final ArloTextView historyLayoutNoRecordingsTextview;

    @NonNull
    public final ImageView historyLayoutPreviousMonthImageview;

    @NonNull
    public final ArloTextView historyLayoutSelectedMonthTextview;

    @NonNull
    public final ImageView historyLayoutSourceArrowImage;

    @NonNull
    public final CardView historyLayoutSourceContainer;

    @NonNull
    public final LinearLayout historyLayoutSourceNotification;

    @NonNull
    public final ImageView historyLayoutSourceNotificationCloseButton;

    @NonNull
    public final ImageView historyLayoutSourceSelectionImage;

    @NonNull
    public final LinearLayout historyLayoutSourceSelectionLayout;

    @NonNull
    public final ArloTextView historyLayoutSourceSelectionText;

    /**
     * Declared only as View, so bind accepts any view class under R.id.history_layout_stroke, and
     * callers get only View methods on it.
     */
    @NonNull
    public final View historyLayoutStroke;

    @NonNull
    public final SwipeRefreshLayout historyLayoutSwipeRefreshLayout;

    @NonNull
    public final Button historyLayoutTryAgainButton;

    @NonNull
    public final TextView libraryCloudDismissButton;

    @NonNull
    public final RelativeLayout libraryCloudLayout;

    @NonNull
    public final TextView libraryCloudMessage;

    @NonNull
    public final TextView libraryCloudSignupButton;

    @NonNull
    public final TextView libraryCloudTitle;

    /**
     * Only the reference is stored. Adapter, layout manager and scrolling setup are all left to
     * callers.
     */
    @NonNull
    public final RecyclerView libraryLayoutRecordingsRecyclerView;

    /**
     * Typed as the app's RecordActionBar. As with the other custom types, the cast happens at the
     * lookup's assignment in bind.
     */
    @NonNull
    public final RecordActionBar librarySelectActionBar;

    @NonNull
    public final LinearLayout librarySelectActionBarWrapperLayout;

    @NonNull
    public final ArloTextView librarySelectedRecordingsNumTextview;

    @NonNull
    public final RelativeLayout librarySelectedRecordingsRelativelayout;

    private HistoryLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerViewFastScroller fastScroll,
            @NonNull LinearLayout historyLayoutCalendarLayout,
            @NonNull RelativeLayout historyLayoutDateControlsLayout,
            @NonNull LinearLayout historyLayoutFailedLoadingRecordingsLayout,
            @NonNull LabelGroup historyLayoutFilterAutolabel,
            @NonNull HorizontalScrollView historyLayoutFilterAutolabelContainer,
            @NonNull ImageView historyLayoutNextMonthImageview,
            @NonNull ArloTextView historyLayoutNoRecordingsTextview,
            @NonNull ImageView historyLayoutPreviousMonthImageview,
            @NonNull ArloTextView historyLayoutSelectedMonthTextview,
            @NonNull ImageView historyLayoutSourceArrowImage,
            @NonNull CardView historyLayoutSourceContainer,
            @NonNull LinearLayout historyLayoutSourceNotification,
            @NonNull ImageView historyLayoutSourceNotificationCloseButton,
            @NonNull ImageView historyLayoutSourceSelectionImage,
            @NonNull LinearLayout historyLayoutSourceSelectionLayout,
            @NonNull ArloTextView historyLayoutSourceSelectionText,
            @NonNull View historyLayoutStroke,
            @NonNull SwipeRefreshLayout historyLayoutSwipeRefreshLayout,
            @NonNull Button historyLayoutTryAgainButton,
            @NonNull TextView libraryCloudDismissButton,
            @NonNull RelativeLayout libraryCloudLayout,
            @NonNull TextView libraryCloudMessage,
            @NonNull TextView libraryCloudSignupButton,
            @NonNull TextView libraryCloudTitle,
            @NonNull RecyclerView libraryLayoutRecordingsRecyclerView,
            @NonNull RecordActionBar librarySelectActionBar,
            @NonNull LinearLayout librarySelectActionBarWrapperLayout,
            @NonNull ArloTextView librarySelectedRecordingsNumTextview,
            @NonNull RelativeLayout librarySelectedRecordingsRelativelayout) {
        // Plain reference assignments with no checks. The views stay owned by the inflated tree,
        // and this object only points at them.
        this.rootView = rootView;
        this.fastScroll = fastScroll;
        this.historyLayoutCalendarLayout = historyLayoutCalendarLayout;
        this.historyLayoutDateControlsLayout = historyLayoutDateControlsLayout;
        this.historyLayoutFailedLoadingRecordingsLayout = historyLayoutFailedLoadingRecordingsLayout;
        this.historyLayoutFilterAutolabel = historyLayoutFilterAutolabel;
        this.historyLayoutFilterAutolabelContainer = historyLayoutFilterAutolabelContainer;
        this.historyLayoutNextMonthImageview = historyLayoutNextMonthImageview;
        this.historyLayoutNoRecordingsTextview = historyLayoutNoRecordingsTextview;
        this.historyLayoutPreviousMonthImageview = historyLayoutPreviousMonthImageview;
        this.historyLayoutSelectedMonthTextview = historyLayoutSelectedMonthTextview;
        this.historyLayoutSourceArrowImage = historyLayoutSourceArrowImage;
        this.historyLayoutSourceContainer = historyLayoutSourceContainer;
        this.historyLayoutSourceNotification = historyLayoutSourceNotification;
        this.historyLayoutSourceNotificationCloseButton = historyLayoutSourceNotificationCloseButton;
        this.historyLayoutSourceSelectionImage = historyLayoutSourceSelectionImage;
        this.historyLayoutSourceSelectionLayout = historyLayoutSourceSelectionLayout;
        this.historyLayoutSourceSelectionText = historyLayoutSourceSelectionText;
        this.historyLayoutStroke = historyLayoutStroke;
        this.historyLayoutSwipeRefreshLayout = historyLayoutSwipeRefreshLayout;
        this.historyLayoutTryAgainButton = historyLayoutTryAgainButton;
        this.libraryCloudDismissButton = libraryCloudDismissButton;
        this.libraryCloudLayout = libraryCloudLayout;
        this.libraryCloudMessage = libraryCloudMessage;
        this.libraryCloudSignupButton = libraryCloudSignupButton;
        this.libraryCloudTitle = libraryCloudTitle;
        this.libraryLayoutRecordingsRecyclerView = libraryLayoutRecordingsRecyclerView;
        this.librarySelectActionBar = librarySelectActionBar;
        this.librarySelectActionBarWrapperLayout = librarySelectActionBarWrapperLayout;
        this.librarySelectedRecordingsNumTextview = librarySelectedRecordingsNumTextview;
        this.librarySelectedRecordingsRelativelayout = librarySelectedRecordingsRelativelayout;
    }

    /**
     * Returns the exact RelativeLayout passed to bind. The narrowed return type saves callers a
     * cast from View.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that passes a null parent and false. The root therefore gets no layout params from
     * a parent, and the caller must attach it.
     */
    @NonNull
    public static HistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is used for
     * addView. A null parent with true fails with a NullPointerException at that step.
     */
    @NonNull
    public static HistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can build layout params for the root from its layout_
        // attributes. Attaching is always false, so the returned view is the layout's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.history_layout, parent, false);
        // Attaching happens here, after inflation, by addView with the layout params built above.
        // bind runs after the add, so a missing view is reported only once the root is already in
        // the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads and direct callers of bind share this single lookup path.
        return bind(root);
    }

    /**
     * Works on a view tree that already exists and checks it against the layout's ids; it creates
     * no views.
     */
    @NonNull
    public static HistoryLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block gives every failed lookup one exit: each null result breaks out with
        // id still holding the id that failed. The block's only other way out is the return, so
        // reaching the code after it always means a view was missing.
        missingId: {
            // id is set before each lookup, not after, because it must already hold the failing id
            // when the following break runs.
            id = R.id.fast_scroll;
            // Looks the id up among the views inside rootView. The generic result is cast to the
            // declared type at this assignment.
            RecyclerViewFastScroller fastScroll = ViewBindings.findChildViewById(rootView, id);
            if (fastScroll == null) {
                // Stops at the first missing view, and later ids are not checked. When several
                // views are missing, only the earliest in this order is reported.
                break missingId;
            }

            id = R.id.history_layout_calendar_layout;
            LinearLayout historyLayoutCalendarLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutCalendarLayout == null) {
                // Example: if fast_scroll is present but history_layout_calendar_layout is absent,
                // id ends as R.id.history_layout_calendar_layout and the 28 lookups after it never
                // run.
                break missingId;
            }

            id = R.id.history_layout_date_controls_layout;
            RelativeLayout historyLayoutDateControlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutDateControlsLayout == null) {
                break missingId;
            }

            id = R.id.history_layout_failed_loading_recordings_layout;
            LinearLayout historyLayoutFailedLoadingRecordingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutFailedLoadingRecordingsLayout == null) {
                break missingId;
            }

            id = R.id.history_layout_filter_autolabel;
            LabelGroup historyLayoutFilterAutolabel = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutFilterAutolabel == null) {
                break missingId;
            }

            id = R.id.history_layout_filter_autolabel_container;
            HorizontalScrollView historyLayoutFilterAutolabelContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutFilterAutolabelContainer == null) {
                break missingId;
            }

            id = R.id.history_layout_next_month_imageview;
            ImageView historyLayoutNextMonthImageview = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutNextMonthImageview == null) {
                break missingId;
            }

            id = R.id.history_layout_no_recordings_textview;
            ArloTextView historyLayoutNoRecordingsTextview = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutNoRecordingsTextview == null) {
                break missingId;
            }

            id = R.id.history_layout_previous_month_imageview;
            ImageView historyLayoutPreviousMonthImageview = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutPreviousMonthImageview == null) {
                break missingId;
            }

            id = R.id.history_layout_selected_month_textview;
            ArloTextView historyLayoutSelectedMonthTextview = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSelectedMonthTextview == null) {
                break missingId;
            }

            id = R.id.history_layout_source_arrow_image;
            ImageView historyLayoutSourceArrowImage = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceArrowImage == null) {
                break missingId;
            }

            id = R.id.history_layout_source_container;
            CardView historyLayoutSourceContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceContainer == null) {
                break missingId;
            }

            id = R.id.history_layout_source_notification;
            LinearLayout historyLayoutSourceNotification = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceNotification == null) {
                break missingId;
            }

            id = R.id.history_layout_source_notification_close_button;
            ImageView historyLayoutSourceNotificationCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceNotificationCloseButton == null) {
                break missingId;
            }

            id = R.id.history_layout_source_selection_image;
            ImageView historyLayoutSourceSelectionImage = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceSelectionImage == null) {
                break missingId;
            }

            id = R.id.history_layout_source_selection_layout;
            LinearLayout historyLayoutSourceSelectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceSelectionLayout == null) {
                break missingId;
            }

            id = R.id.history_layout_source_selection_text;
            ArloTextView historyLayoutSourceSelectionText = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSourceSelectionText == null) {
                break missingId;
            }

            id = R.id.history_layout_stroke;
            View historyLayoutStroke = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutStroke == null) {
                break missingId;
            }

            id = R.id.history_layout_swipe_refresh_layout;
            SwipeRefreshLayout historyLayoutSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutSwipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.history_layout_try_again_button;
            Button historyLayoutTryAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (historyLayoutTryAgainButton == null) {
                break missingId;
            }

            id = R.id.library_cloud_dismiss_button;
            TextView libraryCloudDismissButton = ViewBindings.findChildViewById(rootView, id);
            if (libraryCloudDismissButton == null) {
                break missingId;
            }

            id = R.id.library_cloud_layout;
            RelativeLayout libraryCloudLayout = ViewBindings.findChildViewById(rootView, id);
            if (libraryCloudLayout == null) {
                break missingId;
            }

            id = R.id.library_cloud_message;
            TextView libraryCloudMessage = ViewBindings.findChildViewById(rootView, id);
            if (libraryCloudMessage == null) {
                break missingId;
            }

            id = R.id.library_cloud_signup_button;
            TextView libraryCloudSignupButton = ViewBindings.findChildViewById(rootView, id);
            if (libraryCloudSignupButton == null) {
                break missingId;
            }

            id = R.id.library_cloud_title;
            TextView libraryCloudTitle = ViewBindings.findChildViewById(rootView, id);
            if (libraryCloudTitle == null) {
                break missingId;
            }

            // From here to the end the same pattern repeats. The order of these blocks decides
            // which id a failure names.
            id = R.id.library_layout_recordings_recycler_view;
            RecyclerView libraryLayoutRecordingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (libraryLayoutRecordingsRecyclerView == null) {
                break missingId;
            }

            id = R.id.library_select_action_bar;
            RecordActionBar librarySelectActionBar = ViewBindings.findChildViewById(rootView, id);
            if (librarySelectActionBar == null) {
                break missingId;
            }

            id = R.id.library_select_action_bar_wrapper_layout;
            LinearLayout librarySelectActionBarWrapperLayout = ViewBindings.findChildViewById(rootView, id);
            if (librarySelectActionBarWrapperLayout == null) {
                break missingId;
            }

            id = R.id.library_selected_recordings_num_textview;
            ArloTextView librarySelectedRecordingsNumTextview = ViewBindings.findChildViewById(rootView, id);
            if (librarySelectedRecordingsNumTextview == null) {
                break missingId;
            }

            // Last of the 30 lookups. Control reaches the return below only when this one also
            // succeeds.
            id = R.id.library_selected_recordings_relativelayout;
            RelativeLayout librarySelectedRecordingsRelativelayout = ViewBindings.findChildViewById(rootView, id);
            if (librarySelectedRecordingsRelativelayout == null) {
                break missingId;
            }

            // Passes the root and all 30 found views in constructor order. The cast requires the
            // root of the inflated layout to be a RelativeLayout.
            return new HistoryLayoutBinding((RelativeLayout) rootView, fastScroll, historyLayoutCalendarLayout, historyLayoutDateControlsLayout, historyLayoutFailedLoadingRecordingsLayout, historyLayoutFilterAutolabel, historyLayoutFilterAutolabelContainer, historyLayoutNextMonthImageview, historyLayoutNoRecordingsTextview, historyLayoutPreviousMonthImageview, historyLayoutSelectedMonthTextview, historyLayoutSourceArrowImage, historyLayoutSourceContainer, historyLayoutSourceNotification, historyLayoutSourceNotificationCloseButton, historyLayoutSourceSelectionImage, historyLayoutSourceSelectionLayout, historyLayoutSourceSelectionText, historyLayoutStroke, historyLayoutSwipeRefreshLayout, historyLayoutTryAgainButton, libraryCloudDismissButton, libraryCloudLayout, libraryCloudMessage, libraryCloudSignupButton, libraryCloudTitle, libraryLayoutRecordingsRecyclerView, librarySelectActionBar, librarySelectActionBarWrapperLayout, librarySelectedRecordingsNumTextview, librarySelectedRecordingsRelativelayout);
        }
        // Reached only through a break, so id is the first view not found. getResourceName turns
        // the integer into its full name, in package:type/entry form, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, in line with the @NonNull return type. In the example
        // above, the message is the fixed prefix followed by the full name of the
        // history_layout_calendar_layout id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
