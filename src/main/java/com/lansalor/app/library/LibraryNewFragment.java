/*
 * Runs the recordings library screen: a month header with previous and next arrows, a horizontal
 * day calendar, a grid or list of recordings, removable filter labels, a source selector, a cloud
 * promotion banner and a multi-select action bar. It acts as the view for a presenter created in
 * onCreate and bound at the end of onCreateView; user actions go to the presenter, which answers
 * through view methods such as refreshRecordings, updateCalendarControls and the loading setters.
 * Four loading flags are combined in refresh() to choose between the list, the empty message and
 * the failure view. Selection mode is shared state kept in step across the adapter's
 * MultiSelector, RecordActionController, the toolbar items and a back-press callback. The filter
 * itself is global and read from AppSingleton each time.
 */
package com.lansalor.app.library;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.FilterDialogFragment;
import com.lansalor.app.camera.HistoryAdapter;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.library.data.compose.RatlsSource;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.app.library.view.OnLibrarySelectionActionListener;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.main.navigation.ActiveTabListener;
import com.lansalor.app.main.navigation.MainScreenTab;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroupId;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroupId;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.ArloDevicePushNotification;
import com.lansalor.app.smartanalytics.ArloSmartDialog;
import com.lansalor.app.smartanalytics.ArloSmartDonateDialogWizard;
import com.lansalor.app.ui.library.carousel.LibraryCarouselActivity;
import com.lansalor.app.ui.library.carousel.LibraryNotificationActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.RecordActionBar;
import com.lansalor.app.widget.autolabel.LabelGroup;
import com.lansalor.app.widget.autolabel.LabelGroupSettings;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.menu.MenuExtKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Fragment that shows the framework for the recordings along with a calendar to
 * select the day of the interest.
 */
public class LibraryNewFragment extends ArloFragment implements HistoryAdapter.OnRecordingClickListener, LibFilter.OnFilterUpdateListener, HistoryAdapter.OnSelectionChangeListener, HistoryAdapter.OnSmartObjectClickListener, RecordActionController.OnRecordingsChangedListener, RecordActionController.OnRecordingOperationsChangedListener, RecordActionController.OnRecordingOperationFinishedListener, RecordActionBar.OnActionButtonClickListener, INotificationListener, ArloSmartDonateDialogWizard.OnDonationApprovedListener, LibraryNewView, OnLibrarySelectionActionListener {
    /**
     * Log tag for every message this class writes; also public, so other code can refer to it.
     */
    public static final String TAG = "com.lansalor.app.library.LibraryNewFragment";
    private RecyclerView itemsRecyclerView;
    private HistoryAdapter itemsAdapter;
    /**
     * Same list instance handed to HistoryAdapter, so it is only cleared and refilled, never
     * reassigned; its indexes are the adapter positions used by getSelectedRecordings and onStop.
     */
    private ArrayList<BaseDayRecordingItem> items;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LabelGroup mFilterAutoLabel;
    private View mAutoLabelContainer;
    private RelativeLayout cloudLayout;
    private TextView cloudDismissButton;
    private TextView cloudSignUpButton;
    private ArloTextView tvSelectedMonth;
    /**
     * Read once in onCreate; when true the recordings always use the grid layout whatever the
     * orientation.
     */
    private boolean isTablet = false; // true when running on a tablet
    private ImageView ivPreviousMonth;
    private ImageView ivNextMonth;
    private RecordActionBar mRecordActionBar;
    private RecordActionController mRecordActionController;
    private LinearLayout selectActionBarLayoutWrapper;
    private ArloTextView tvNumSelectedRecordings;
    /**
     * Built at field init from AppSingleton resources so it exists before any view; it is only
     * attached in phone portrait list mode, and isItemDecoratorAdded records whether it is
     * attached so it is never added twice.
     */
    private RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(
        AppSingleton.getInstance().getResources().getDrawable(R.drawable.divider_recordings_list));
    /**
     * Month-name formatter for the header; onCreate gives it the earliest time zone among all
     * cameras, the same zone the calendar adapter gets in onCreateView.
     */
    private SimpleDateFormat formatterMMMM;

    // Calendar
    private RecyclerView calendarView;
    /**
     * Holds the days of the selected month and reports taps back through onDateSelected.
     */
    private LibraryCalendarRecyclerViewAdapter calendarAdapter;

    /**
     * Host activity cast in onAttach and cleared in onDetach; onResume asks it which main tab is
     * active.
     */
    private ActiveTabListener mActiveTabListener;
    private View historyLayoutSourceContainer;
    private LinearLayout sourceSelectionLayout;
    private ImageView sourceImageView;
    private ImageView sourceArrowImageView;
    private ArloTextView sourceTextView;
    private LinearLayout sourceNotificationLayout;

    private ArloTextView tvNoRecordings;
    private View failedLoadingRecordingsView;
    private boolean isItemDecoratorAdded = false;
    /**
     * Together with the next three flags this drives refresh(): while any update flag is true, the
     * list, the empty message and the failure view are all hidden.
     */
    private boolean isUpdatingMetadata = false;
    private boolean isUpdatingRecordings = false;
    private boolean isUpdatingSmartFacesCache = false;
    private boolean isFailedLoadingRecordings = false;
    /**
     * Mirrors whether the adapter's MultiSelector is selectable; the month arrows, source change,
     * date change and tab change all turn it off first.
     */
    private boolean isSelectionMode = false;
    /**
     * Created in onViewCreated, so it is null before then, which is why onSelectionModeChanged
     * checks it.
     */
    private OnBackPressedCallback selectionModeBackCallback;
    /**
     * Receives every user action; it is unbound in onDestroy.
     */
    private LibraryNewPresenterInterface presenter;

    /**
     * These three stay null until the menu provider's prepare lambda in setupToolbar has run, and
     * updateMenuItems reads them directly.
     */
    MenuItem menuItemFilter = null;
    MenuItem menuItemDeselectAll = null;
    MenuItem menuItemSelectAll = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArloLog.i(TAG, "onCreate");

        // Needed before the views are built because updateRecyclerViewAppearance, called from
        // onCreateView, reads it.
        isTablet = AppSingleton.getInstance().isTablet();
        TimeZone tzUser = VuezoneModel.getEarliestTimezoneForAllCameras();
        formatterMMMM = new SimpleDateFormat(getString(R.string.date_format_month), LocaleUtils.getDefaultFormatLocale());
        // Keeps the month name in the same zone the calendar uses, so a month boundary is judged
        // the same way in both.
        formatterMMMM.setTimeZone(tzUser);

        // The presenter is created with this fragment as its view here, but bind is only called
        // later in onCreateView.
        presenter = LibraryPresenterProvider.provide(this);

        // A share-options sheet still attached to the activity's fragment manager under that tag
        // is dismissed when this fragment is created.
        final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("ShareOptionsBottomSheetFragment");
        if (fragment instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) fragment).dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArloLog.i(TAG, "onCreateView");

        final FragmentActivity mainScreenActivity = getActivity();
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.history_layout, container, false);

        cloudLayout = layout.findViewById(R.id.library_cloud_layout);
        cloudDismissButton = layout.findViewById(R.id.library_cloud_dismiss_button);
        cloudSignUpButton = layout.findViewById(R.id.library_cloud_signup_button);

        mSwipeRefreshLayout = layout.findViewById(R.id.history_layout_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.arlo_green);
        // Pull-to-refresh is handed straight to the presenter; the spinner is turned off again
        // through setLoading.
        mSwipeRefreshLayout.setOnRefreshListener(() -> presenter.onRefresh());

        selectActionBarLayoutWrapper = (LinearLayout) layout.findViewById(R.id.library_select_action_bar_wrapper_layout);
        View selectedRecordingsView = (View) layout.findViewById(R.id.library_selected_recordings_relativelayout);
        tvNumSelectedRecordings = (ArloTextView) layout.findViewById(R.id.library_selected_recordings_num_textview);
        tvNumSelectedRecordings.setTypeface(AppTypeface.BOLD);

        tvSelectedMonth = layout.findViewById(R.id.history_layout_selected_month_textview);
        // The selected-count row is shown only on tablets.
        if (!isTablet) {
            selectedRecordingsView.setVisibility(View.GONE);
        }
        ivPreviousMonth = layout.findViewById(R.id.history_layout_previous_month_imageview);
        // Selection mode is left before moving the month, because the MultiSelector keeps
        // positions that refer to the list of the month being left.
        ivPreviousMonth.setOnClickListener(view -> {
            if (isSelectionMode) {
                turnOffSelectionMode();
                onSelectionModeChanged(false);
            }

            // The presenter gets a relative offset: -1 for the previous month here, +1 for the
            // next month below.
            presenter.onMonthChanged(-1);
        });
        ivNextMonth = layout.findViewById(R.id.history_layout_next_month_imageview);
        ivNextMonth.setOnClickListener(view -> {
            if (isSelectionMode) {
                turnOffSelectionMode();
                onSelectionModeChanged(false);
            }

            presenter.onMonthChanged(1);
        });

        mAutoLabelContainer = layout.findViewById(R.id.history_layout_filter_autolabel_container);
        mFilterAutoLabel = mAutoLabelContainer.findViewById(R.id.history_layout_filter_autolabel);
        // Label text, fill and stroke colours come from theme attributes, so they follow the
        // current theme.
        LabelGroupSettings settings = new LabelGroupSettings.Builder()
            .withTextColor(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary))
            .withBackgroundColor(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.windowBackground))
            .withStrokeColor(AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorSecondary))
            .build();
        mFilterAutoLabel.setSettings(settings);
        // Handles when a label is removed
        mFilterAutoLabel.setOnRemoveLabelListener((label, position) -> {
            // update the filter on remove
            Object filterData = label.getAssociatedItem();
            // Labels with no associated item are ignored and cause no filter update.
            if (filterData != null) {
                LibFilter filter = AppSingleton.getInstance().getLibFilter();
                if (filterData instanceof LibFilter.RECORD_TYPE) {
                    filter.removeRecordTypeToShow((LibFilter.RECORD_TYPE) filterData);
                } else if (filterData instanceof BaseDayRecordingItem.RecordingTriggerType) {
                    filter.removeTriggerTypeToShow((BaseDayRecordingItem.RecordingTriggerType) filterData);
                } else if (filterData instanceof CameraInfo.ANALYTICS_OBJECT) {
                    filter.removeSmartTypeToShow((CameraInfo.ANALYTICS_OBJECT) filterData);
                } else if (filterData instanceof String && "com.lansalor.app.LIBRARY_FILTER_CAMERA".equals(label.getAssociatedType())) {
                    filter.removeDevice((String) filterData);
                } else if (filterData instanceof SmartFaceGroupId && "com.lansalor.app.LIBRARY_FILTER_SMART_FACE".equals(label.getAssociatedType())) {
                    filter.removeSmartFace((SmartFaceGroupId) filterData);
                }
                // Runs the same path as the filter dialog: menu icon, labels and then the
                // presenter.
                onFilterUpdate();
            }
        });

        // The calendar RecyclerView is built in code and added to the calendar layout further
        // down.
        calendarView = new RecyclerView(mainScreenActivity);

        mRecordActionBar = (RecordActionBar) layout.findViewById(R.id.library_select_action_bar);
        mRecordActionController = new RecordActionController((RequestPermissionsCompatActivity) getActivity());
        mRecordActionController.setOnRecordingsChangedListener(this);
        mRecordActionController.setOnRecordingOperationFinishedListener(this);
        mRecordActionController.setOnRecordingOperationsChangedListener(this);
        mRecordActionBar.setOnActionClickListener(this);

        TimeZone tzUser = VuezoneModel.getEarliestTimezoneForAllCameras();

        calendarAdapter = new LibraryCalendarRecyclerViewAdapter(mainScreenActivity, tzUser, 31);
        // The adapter keeps a reference to its own RecyclerView, and this fragment receives its
        // date selections.
        calendarAdapter.setRecyclerView(calendarView);
        calendarAdapter.setOnDateSelectionListener(this);
        calendarView.setLayoutManager(new LinearLayoutManager(mainScreenActivity, LinearLayoutManager.HORIZONTAL, false));

        // RecyclerView sums the offsets of all decorations; this one adds zero and the next adds
        // 5dp each side, so with a density of 2.0 each day gets 10px on both sides and
        // neighbouring days are 20px apart.
        calendarView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // spacing in the adapter
                outRect.left = 0;
                outRect.right = 0;
            }
        });
        calendarView.setAdapter(calendarAdapter);

        // Converted once here and captured by the decoration below rather than recomputed per
        // item.
        final int spacingInPixels = PixelUtil.dpToPx(getActivity(), 5);
        calendarView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // outRect is top, bottom left right
                outRect.left = spacingInPixels;
                outRect.right = outRect.left;
            }
        });

        ((LinearLayout) layout.findViewById(R.id.history_layout_calendar_layout)).addView(calendarView);

        itemsRecyclerView = (RecyclerView) layout.findViewById(R.id.library_layout_recordings_recycler_view);
        // With clipToPadding off, items keep drawing while they scroll through the list padding.
        itemsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        itemsRecyclerView.setClipToPadding(false);

        items = new ArrayList<BaseDayRecordingItem>();
        // Whether library access is allowed is read once here and fixed in the adapter for the
        // life of this view.
        boolean libraryFeatureEnabled = FeaturesAccessUtils.isLibraryAccessAllowed();
        itemsAdapter = new HistoryAdapter(getActivity(), items, libraryFeatureEnabled);
        itemsAdapter.setOnRecordingOptionsClickListener(this);
        itemsAdapter.setOnSelectionModeChangeListener(this);
        itemsAdapter.setOnSmartObjectClickedListener(this);
        // The adapter keeps this reference until onDestroy sets it back to null.
        itemsAdapter.setRecyclerView(itemsRecyclerView);

        // Runs before setAdapter; on this first call it creates the GridLayoutManager and attaches
        // the divider when in list mode.
        updateRecyclerViewAppearance();
        itemsRecyclerView.setAdapter(itemsAdapter);

        tvNoRecordings = layout.findViewById(R.id.history_layout_no_recordings_textview);
        failedLoadingRecordingsView = layout.findViewById(R.id.history_layout_failed_loading_recordings_layout);
        // Try again asks the presenter for a metadata retry through updateMetadataForMonth(true).
        layout.findViewById(R.id.history_layout_try_again_button).setOnClickListener(v -> onTryAgainClick());

        // Source view
        historyLayoutSourceContainer = layout.findViewById(R.id.history_layout_source_container);
        sourceSelectionLayout = layout.findViewById(R.id.history_layout_source_selection_layout);
        // A new bottom sheet is built on each tap; after a choice it is dismissed, the presenter
        // gets the new source and selection mode is turned off.
        sourceSelectionLayout.setOnClickListener(view -> {
            final SourceSelectionBottomSheetDialog bottomSheetDialog = new SourceSelectionBottomSheetDialog(getActivity());
            bottomSheetDialog.setOnOptionClickedListener((source) -> {
                bottomSheetDialog.dismiss();
                presenter.onSourceUpdate(source);

                if (isSelectionMode) {
                    turnOffSelectionMode();
                    onSelectionModeChanged(false);
                }
            });
            bottomSheetDialog.show();
        });
        sourceImageView = layout.findViewById(R.id.history_layout_source_selection_image);
        sourceArrowImageView = layout.findViewById(R.id.history_layout_source_arrow_image);
        sourceTextView = layout.findViewById(R.id.history_layout_source_selection_text);

        // Source Notification Popup
        // user can dismiss the notification
        sourceNotificationLayout = layout.findViewById(R.id.history_layout_source_notification);
        // user has chosen to close the notification
        layout.findViewById(R.id.history_layout_source_notification_close_button).setOnClickListener(view -> {
            sourceNotificationLayout.setVisibility(View.GONE);
        });
        // Binding comes last in the view setup, after every field the view methods touch has been
        // assigned.
        presenter.bind(this);
        setupToolbar();
        // Shows the labels for a filter that is already set when the view is created.
        refreshFilterUI();
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArloLog.i(TAG, "onViewCreated");
        // The callback is enabled only while selection mode is on (onSelectionModeChanged), so a
        // back press then turns off selection mode and any other goes on to the activity. The
        // callback goes away with the view lifecycle.
        selectionModeBackCallback = new OnBackPressedCallback(isSelectionMode) {
            @Override
            public void handleOnBackPressed() {
                turnOffSelectionMode();
            }
        };
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), selectionModeBackCallback);
    }

    /**
     * Outside selection mode only the filter item shows; inside it only select all and deselect
     * all show. The filter icon switches between ic_filter_1 when a filter is set and ic_filter_0
     * when it is not or there is none.
     */
    void updateMenuItems() {
        menuItemFilter.setVisible(!isSelectionMode);
        menuItemDeselectAll.setVisible(isSelectionMode);
        menuItemSelectAll.setVisible(isSelectionMode);

        LibFilter filter = AppSingleton.getInstance().getLibFilter();
        ImageView filterImageView = (ImageView) menuItemFilter.getActionView();
        if (filter != null && filter.isFilterSet()) {
            filterImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_1));
        } else {
            filterImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_0));
        }
    }

    /**
     * The first lambda looks up the three items and wires the filter action view, the second
     * inflates library_menu, the third handles select and deselect, and the close lambda does
     * nothing; the provider is tied to the view lifecycle owner and RESUMED.
     */
    void setupToolbar() {
        MenuExtKt.addMenuProvider(
            this,
            (menu) -> {
                menuItemFilter = menu.findItem(R.id.action_filter);
                menuItemSelectAll = menu.findItem(R.id.action_select_all);
                menuItemDeselectAll = menu.findItem((R.id.action_deselect_all));

                // The filter item has its own action view, so its taps go through this listener
                // and not through the item-selected lambda below.
                menuItemFilter.getActionView().setOnClickListener(view -> onMenuItemFilterClick());

                updateMenuItems();

                return Unit.INSTANCE;
            },
            ((menu, menuInflater) -> {
                menuInflater.inflate(R.menu.library_menu, menu);
                return Unit.INSTANCE;
            }),
            menuItem -> {
                // Returning true consumes the item; false leaves any other item to other handlers.
                if (menuItem.getItemId() == R.id.action_deselect_all) {
                    onDeselectAll();
                    return true;
                } else if (menuItem.getItemId() == R.id.action_select_all) {
                    onSelectAll();
                    return true;
                }

                return false;
            },
            (menu) -> Unit.INSTANCE,
            getViewLifecycleOwner(),
            Lifecycle.State.RESUMED
        );
    }

    /**
     * An event is sent through sendEventGA, then the filter dialog opens with this fragment as
     * listener so that applying it calls onFilterUpdate; any Throwable while showing it is only
     * logged.
     */
    private void onMenuItemFilterClick() {
        AppSingleton.getInstance().sendEventGA("Library", "Filter", null);
        try {
            final FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
            filterDialogFragment.setOnFilterUpdateListener(this);
            filterDialogFragment.show(requireActivity().getSupportFragmentManager(), FilterDialogFragment.TAG);

        } catch (Throwable e) {
            ArloLog.e(TAG, "Error Bringing up Filter Dialog", e);
        }
    }

    @Override
    public void scrollCalendarToDate(String yyyyMMdd) {
        int itemPosition = calendarAdapter.getItemPosition(yyyyMMdd);
        if (itemPosition != -1) {
            calendarView.scrollToPosition(itemPosition);
        }
    }

    @Override
    public void showCloudStoragePromotionBanner(Function0<Unit> onDismiss) {
        cloudLayout.setVisibility(View.VISIBLE);
        cloudDismissButton.setOnClickListener(view -> onDismiss.invoke());
        cloudSignUpButton.setOnClickListener(view -> {
            Intent cloudSubscriptionIntent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            cloudSubscriptionIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
            startActivity(cloudSubscriptionIntent);
        });
    }

    @Override
    public void hideCloudStoragePromotionBanner() {
        cloudLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        long uniqueIdForFirstRecording = -1;
        if ((itemsRecyclerView != null) && (itemsRecyclerView.getLayoutManager() != null) && (itemsRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            int firstVisibleRecording = ((GridLayoutManager) itemsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if ((items != null) && (firstVisibleRecording >= 0) && (firstVisibleRecording < items.size())) {
                uniqueIdForFirstRecording = items.get(firstVisibleRecording).getUtcCreatedDate();
            }
        }
        presenter.onViewInvisible(uniqueIdForFirstRecording);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActiveTabListener = (ActiveTabListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActiveTabListener != null && mActiveTabListener.getActiveTab() == MainScreenTab.LIBRARY) {
            onTabSelected();
        }
    }

    @Override
    public void onDetach() {
        mActiveTabListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the recycler view goes away with the fragment, so the adapter must not keep it
        if (itemsAdapter != null) {
            itemsAdapter.setRecyclerView(null);
        }
        if (presenter != null) {
            presenter.unbind();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        mSwipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void onDateSelected(Date date, boolean fromClick) {
        // fromClick is passed through so the presenter can tell a tap from a programmatic
        // selection.
        presenter.onDateChanged(date, fromClick);
    }

    @Override
    public void onRecordingClickListener(BaseDayRecordingItem item) {
        // if the user is a MONKEY do not allow any clicks or refreshes
        if (!ActivityManager.isUserAMonkey()) {
            presenter.onDayRecordingItemClicked(item);
        }
    }

    @Override
    public void openRecording(String yyyyMMdd, long utcCreationTime, String uniqueId) {
        LibraryCarouselActivity.start(
            getActivity(),
            DateTimeUtils.getDate(yyyyMMdd),
            new Date(utcCreationTime),
            uniqueId,
            AppSingleton.getInstance().getLibFilter()
        );
    }

    @Override
    public void onRecordingOptionsClickListener(final DayRecordingItem dayRecordingItem) {
        AppSingleton.getInstance().sendEventGA("Library", "Ellipsis", null);
        ArloContext transId = ArloContext.withNewTransId();
        mRecordActionController.setSingleRecordingItem(dayRecordingItem);
        mRecordActionController.initiateOperation(RecordActionHandler.Operation.MENU, transId);
    }

    @Override
    public void onFilterUpdate() {
        updateMenuItems();
        refreshFilterUI();
        presenter.onFilterUpdated();
    }

    @Override
    public void refreshRecordings(ArrayList<BaseDayRecordingItem> itemsFromDb) {
        synchronized (itemsFromDb) {
            // update the list
            items.clear();
            items.addAll(itemsFromDb);
            // tell the recyclerview about the new items so it can update
            itemsAdapter.notifyDataSetChanged();
            refresh();
        }
    }

    @Override
    public void updateSelectedDate(String yyyyMMdd, boolean needScrollRecyclerView) {
        calendarAdapter.setSelectedDay(yyyyMMdd);
        if (needScrollRecyclerView) {
            calendarView.scrollToPosition(calendarAdapter.getSelected());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation switches a phone between list and grid and resets the span count; any exception
        // is logged, not rethrown.
        super.onConfigurationChanged(newConfig);
        try {
            // stop any fling of the video list before its layout changes
            itemsRecyclerView.stopScroll();

            updateRecyclerViewAppearance();
        } catch (Exception ex) {
            ArloLog.e(TAG, "Exception in onConfigurationChanged.", ex);
        }
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        updateRecyclerViewAppearance();
        refreshFilterUI();

        presenter.onViewVisible();
        SseUtils.addSSEListener(this);
        // A clip request left on the main activity by a notification is played now;
        // playClipFromNotification clears it first so it runs once.
        ArloDevicePushNotification playClip = ((MainScreenActivity) getActivity()).getPlayClipNotification();
        if (playClip != null) {
            playClipFromNotification(playClip);
        }
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).setDefaultScreenOrientation();
        }
        if (isSelectionMode) {
            turnOffSelectionMode();
            onSelectionModeChanged(false);
        }
        SseUtils.removeSSEListener(this);
    }

    /**
     * isRetry is true from the Try again button and false when a media upload notification
     * arrives.
     */
    private void updateMetadataForMonth(final boolean isRetry) {
        presenter.onRefreshMetadataRequest(isRetry);
    }

    @Override
    public void onSmartObjectClicked(final DayRecordingItem dayRecordingItem) {
        if (dayRecordingItem.isSmartFeedbackRequired()) {
            AppSingleton.getInstance().sendEventGA("Library", "VAQuestion", null);
            ArloSmartDialog dialog = ArloSmartDialog.newInstance(dayRecordingItem);
            dialog.setCustomAsyncResponseProcessor((success, httpCode, result) -> {
                // On a successful answer the donate wizard starts, and the row is rebound on the
                // next UI pass; it is found by equality in the adapter's current list and any
                // exception is logged.
                if (success && itemsRecyclerView != null) {
                    ArloSmartDonateDialogWizard donateDialogWizard = new ArloSmartDonateDialogWizard(((RequestPermissionsCompatActivity) getActivity()), dayRecordingItem, this);
                    donateDialogWizard.start();

                    itemsRecyclerView.post(() -> {
                        try {
                            int itemIndex = itemsAdapter.getItems().indexOf(dayRecordingItem);
                            itemsAdapter.notifyItemChanged(itemIndex);
                        } catch (Exception e) {
                            ArloLog.e(TAG, "Exception when updating item after smart feedback provided", e);
                        }
                    });
                }
            });
            dialog.show(getFragmentManager(), "ARLO_SMART");
        }
    }

    @Override
    public void onRecordsChanged(final List<DayRecordingItem> items, final boolean removed) {
        if (removed) {
            onDeselectAll();
            presenter.onRecordsChanged();
        } else {
            itemsRecyclerView.post(() -> {
                for (BaseDayRecordingItem item : items) {
                    int idx = itemsAdapter.getItems().indexOf(item);
                    itemsAdapter.notifyItemChanged(idx);
                }
            });
        }
    }

    @Override
    public void onRecordingOperationsChanged(Collection<RecordActionHandler.Operation> visible, Collection<RecordActionHandler.Operation> enabled) {
        mRecordActionBar.setVisibleOperations(visible);
        mRecordActionBar.setEnabledOperations(enabled);
        mRecordActionBar.post(() -> mRecordActionBar.refresh());
    }

    @Override
    public void onRecordingOperationFinished(List<DayRecordingItem> items, RecordActionHandler.Operation operation) {
        if (operation == RecordActionHandler.Operation.DELETE) {
            turnOffSelectionMode();
        } else if (operation == RecordActionHandler.Operation.DONATE) {
            Toast.makeText(getActivity(), com.lansalor.commonresources.R.string.a76809035a32259f7ef0ea7f43c7be1e2, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActionButtonClicked(RecordActionHandler.Operation operation) {
        ArloContext transId = ArloContext.withNewTransId();
        mRecordActionController.initiateOperation(operation, transId);
    }

    @Override
    public void onNotification(IBSNotification notification) {
        if (getActivity() != null && notification instanceof DeviceNotification && notification.getType() == IBSNotification.NotificationType.mediaUploadNotification) {
            getActivity().runOnUiThread(() -> updateMetadataForMonth(false));
        }
    }

    @Override
    public void onDonationApproved(DayRecordingItem item) {
        progressDialogManager.showProgress();
        HttpApi.getInstance().donateVideo(item, (success, httpCode, result) -> {
            progressDialogManager.hideProgress();

            if (success) {
                Toast.makeText(getActivity(), com.lansalor.commonresources.R.string.a76809035a32259f7ef0ea7f43c7be1e2, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setSource(Source source, boolean showSourceSelection) {
        if (sourceTextView != null && sourceImageView != null && sourceSelectionLayout != null && sourceArrowImageView != null) {
            if (source instanceof RatlsSource) {
                sourceTextView.setText(((RatlsSource) source).getBaseStation().getName());
                sourceImageView.setImageResource(R.drawable.ic_source_hub);
            } else {
                sourceTextView.setText(R.string.filter_label_cloud);
                sourceImageView.setImageResource(R.drawable.ic_source_cloud);
            }

            if (showSourceSelection) {
                historyLayoutSourceContainer.setVisibility(View.VISIBLE);
            } else {
                historyLayoutSourceContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSourceNotificationPopup() {
        sourceNotificationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectAll() {
        AppSingleton.getInstance().sendEventGA("Library", "SelectAll", null);
        HistoryAdapter.MultiSelector multiSelector = itemsAdapter.getMultiSelector();
        multiSelector.selectAll();
        updateSelectedItems(getSelectedRecordings(), true);
    }

    @Override
    public void onDeselectAll() {
        HistoryAdapter.MultiSelector multiSelector = itemsAdapter.getMultiSelector();
        multiSelector.deselectAll();
        updateSelectedItems(getSelectedRecordings(), true);
    }

    @Override
    public void refreshCalendarDays(ArrayList<String> days, boolean updateAdapterDays) {
        try {
            calendarAdapter.setAddDayAndRefreshDays(updateAdapterDays);
        } catch (Exception ex) {
            ArloLog.e(TAG, "Exception in refreshCalendar. Message: " + ex.getMessage());
        }
        calendarAdapter.setDayItems(days);
        calendarAdapter.notifyDataSetChanged();

        if (days.size() == 0) {
            calendarAdapter.clearSelection();
            refreshNoRecordingsMessageVisibility();
        }
    }

    @Override
    public void updateViewWithNewDate(Date date, String yyyyMMdd) {
        if (isSelectionMode) {
            turnOffSelectionMode();
            onSelectionModeChanged(false);
        }

        itemsRecyclerView.scrollToPosition(0);

        tvSelectedMonth.setText(formatterMMMM.format(date));
        calendarAdapter.setSelectedDay(yyyyMMdd);
        calendarView.scrollToPosition(calendarAdapter.getSelected());
    }

    @Override
    public void updateCalendarControls(GregorianCalendar selectedMonth, int currentYear, int currentMonth,
        int firstYearWithRecordings, int firstMonth) {
        tvSelectedMonth.setText(formatterMMMM.format(selectedMonth.getTime()));
        calendarAdapter.setMonth(selectedMonth.getTime());
        calendarAdapter.notifyDataSetChanged();

        //
        // show the left and right arrows to navigate through the calendar
        //

        if ((selectedMonth.get(Calendar.YEAR) == currentYear) && (selectedMonth.get(Calendar.MONTH) == currentMonth)) {
            // we are on the last month
            // hide the next month
            ivNextMonth.setVisibility(View.GONE);
        } else {
            // show the next month
            ivNextMonth.setVisibility(View.VISIBLE);
        }

        if ((selectedMonth.get(Calendar.YEAR) < firstYearWithRecordings) || ((selectedMonth.get(Calendar.YEAR) == firstYearWithRecordings) && (selectedMonth.get(Calendar.MONTH) <= firstMonth))) {
            // on the first month with recordings
            // hide the prev month
            ivPreviousMonth.setVisibility(View.GONE);
        } else {
            // show the prev month
            ivPreviousMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selector is made non-selectable and reset before the rebind, so rows redraw unchecked;
     * the controller returns to single-recording mode, and onSelectionModeChanged(false) disables
     * the back callback and restores the menu.
     */
    public void turnOffSelectionMode() {
        isSelectionMode = false;
        HistoryAdapter.MultiSelector multiSelector = itemsAdapter.getMultiSelector();
        multiSelector.setSelectable(false);
        multiSelector.reset();

        selectActionBarLayoutWrapper.setVisibility(View.GONE);
        itemsAdapter.notifyDataSetChanged();
        mRecordActionController.setSingleRecording(true);
        mRecordActionController.clearRecordings();
        onSelectionModeChanged(false);
    }

    @Override
    public void onSelectionModeChanged(boolean inSelection) {
        isSelectionMode = inSelection;
        if (selectionModeBackCallback != null) selectionModeBackCallback.setEnabled(inSelection);
        if (inSelection) {
            selectActionBarLayoutWrapper.setVisibility(View.VISIBLE);
            mRecordActionController.setSingleRecording(false);
            mRecordActionController.clearRecordings();
            updateSelectedRecordingsNumTextView(new ArrayList<DayRecordingItem>());
        } else {
            onDeselectAll();
            mRecordActionController.setSingleRecording(true);
            mRecordActionController.clearRecordings();
        }
        updateMenuItems();
    }

    @Override
    public void onRecordingSelected(DayRecordingItem item, boolean isSelected) {
        if (isSelected) {
            AppSingleton.getInstance().sendEventGA("Library", "Select", null);
        }
        updateSelectedItems(getSelectedRecordings(), false);
    }

    /**
     * The controller and the count always receive the same list; the full rebind only happens when
     * the whole selection changed at once.
     */
    private void updateSelectedItems(ArrayList<DayRecordingItem> recordings, boolean notifyAdapter) {
        mRecordActionController.setRecordings(recordings);
        updateSelectedRecordingsNumTextView(recordings);
        if (notifyAdapter) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After select keeps only DayRecordingItem elements, filterIndexed counts positions in that
     * filtered stream; for four DayRecordingItems with checked positions [0, 2], items 0 and 2 are
     * returned.
     */
    private ArrayList<DayRecordingItem> getSelectedRecordings() {
        HistoryAdapter.MultiSelector multiSelector = itemsAdapter.getMultiSelector();
        final List<Integer> selectedPositionsList = multiSelector.getCheckedPositionsSortedList();
        return Stream.of(items)
            .select(DayRecordingItem.class)
            .filterIndexed((idx, item) -> selectedPositionsList.contains(idx))
            .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Builds text such as "(3) " followed by the selected-label string.
     */
    private void updateSelectedRecordingsNumTextView(ArrayList<DayRecordingItem> selectedRecordings) {
        tvNumSelectedRecordings.setText("(" + selectedRecordings.size() + ") " + this.getString(com.lansalor.commonresources.R.string.label_day_and_recycle_selected));
    }

    /**
     * Tablets and landscape use the grid without a divider, phone portrait uses the list with the
     * divider; the span count comes from history_grid_columns_num, which the resource system can
     * vary per configuration.
     */
    private void updateRecyclerViewAppearance() {
        if (isTablet || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            itemsAdapter.setGrid(true);
            if (isItemDecoratorAdded) {
                itemsRecyclerView.removeItemDecoration(dividerItemDecoration);
                isItemDecoratorAdded = false;
            }
        } else {
            itemsAdapter.setGrid(false);
            if (!isItemDecoratorAdded) {
                itemsRecyclerView.addItemDecoration(dividerItemDecoration);
                isItemDecoratorAdded = true;
            }
        }
        // The layout manager is created only once; later calls cast it to GridLayoutManager and
        // only change its span count.
        if (itemsRecyclerView.getLayoutManager() == null) {
            itemsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.history_grid_columns_num)));
        } else {
            ((GridLayoutManager) itemsRecyclerView.getLayoutManager()).setSpanCount(getResources().getInteger(R.integer.history_grid_columns_num));
        }
    }

    /**
     * All labels are cleared and rebuilt in this order: cameras, triggers, record types, smart
     * objects, smart faces; with no filter set the container is hidden.
     */
    private void refreshFilterUI() {
        LibFilter filterToDisplay = AppSingleton.getInstance().getLibFilter();
        if (filterToDisplay != null && filterToDisplay.isFilterSet()) {
            mAutoLabelContainer.setVisibility(View.VISIBLE);
            mFilterAutoLabel.clear();

            if (!filterToDisplay.getDevicesShowFilter().isEmpty()) {
                ArrayList<String> devicesShowFilter = filterToDisplay.getDevicesShowFilter();
                DeviceUtils deviceUtils = DeviceUtils.getInstance();

                for (String uniqueId : devicesShowFilter) {
                    // A unique id that does not resolve to a non-gateway device gets no label but
                    // stays in the filter.
                    final ArloSmartDevice device = deviceUtils.getNonGatewayDeviceByUniqueId(uniqueId);
                    if (device != null) {
                        mFilterAutoLabel.addLabel(device.getDeviceName(), uniqueId, "com.lansalor.app.LIBRARY_FILTER_CAMERA");
                    }
                }
            }
            if (!filterToDisplay.getTriggerTypesToShow().isEmpty()) {
                for (BaseDayRecordingItem.RecordingTriggerType trigger : filterToDisplay.getTriggerTypesToShow()) {
                    mFilterAutoLabel.addLabel(LibFilter.getFilterName(getActivity(), trigger), trigger);
                }
            }
            if (!filterToDisplay.getRecordTypesToShow().isEmpty()) {
                for (LibFilter.RECORD_TYPE type : filterToDisplay.getRecordTypesToShow()) {
                    mFilterAutoLabel.addLabel(LibFilter.getFilterName(getActivity(), type), type);
                }
            }
            if (!filterToDisplay.getSmartTypesToShow().isEmpty()) {
                for (CameraInfo.ANALYTICS_OBJECT obj : filterToDisplay.getSmartTypesToShow()) {
                    mFilterAutoLabel.addLabel(LibFilter.getFilterName(getActivity(), obj), obj);
                }
            }
            if (!filterToDisplay.getSmartFacesShowFilter().isEmpty()) {
                for (SmartFaceGroupId smartFaceGroupId : filterToDisplay.getSmartFacesShowFilter()) {
                    mFilterAutoLabel.addLabel(getNameForSmartFaceGroupUniqueObject(smartFaceGroupId), smartFaceGroupId, "com.lansalor.app.LIBRARY_FILTER_SMART_FACE");
                }
            }
        } else {
            mAutoLabelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Known groups use their stored name, unknown groups put their id into a format string, and
     * any other subtype throws IllegalStateException.
     */
    private String getNameForSmartFaceGroupUniqueObject(SmartFaceGroupId smartFaceGroup) {
        if (smartFaceGroup instanceof KnownSmartFaceGroupId) {
            return ((KnownSmartFaceGroupId) smartFaceGroup).getSmartFaceName();
        } else if (smartFaceGroup instanceof UnknownSmartFaceGroupId) {
            return String.format(getString(com.lansalor.commonresources.R.string.a37b14fab53347e412403bd8cdeda6996), ((UnknownSmartFaceGroupId) smartFaceGroup).getSmartFaceId());
        } else {
            throw new IllegalStateException(String.format("Unsupported type of smart face group data set object: %s", smartFaceGroup));
        }
    }

    @Override
    public void scrollToNearestRecording(int recordingPosition) {
        itemsRecyclerView.scrollToPosition(recordingPosition);
    }

    @Override
    public void setLoadingRecordingsFailed() {
        isFailedLoadingRecordings = true;
        refresh();
    }

    @Override
    public void setUpdatingMetadata(boolean isUpdatingMetadata) {
        this.isUpdatingMetadata = isUpdatingMetadata;
        if (isUpdatingMetadata) {
            isFailedLoadingRecordings = false;
        }
        refresh();
    }

    @Override
    public void setUpdatingSmartFacesCache(boolean isUpdatingSmartFacesCache) {
        this.isUpdatingSmartFacesCache = isUpdatingSmartFacesCache;
        setUpdateSmartFacesCache();
        refresh();
    }

    @Override
    public void setUpdateSmartFacesCache() {
        itemsAdapter.notifyDataSetChanged();
        refreshFilterUI();
    }

    @Override
    public void setLoadingRecordings(boolean isLoadingRecordings) {
        this.isUpdatingRecordings = isLoadingRecordings;
        if (isLoadingRecordings) {
            isFailedLoadingRecordings = false;
        }
        refresh();
    }

    /**
     * The three views are updated together on the UI thread, and nothing happens while detached.
     * With every flag false and no items, the empty list and the no-recordings text show; with
     * only the failure flag true, only the failure view shows.
     */
    private void refresh() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                refreshRecyclerViewVisibility();
                refreshNoRecordingsMessageVisibility();
                refreshFailedMessageVisibility();
            });
        }
    }

    private void refreshRecyclerViewVisibility() {
        boolean showRecyclerView = !isUpdatingMetadata && !isUpdatingSmartFacesCache && !isUpdatingRecordings && !isFailedLoadingRecordings;
        itemsRecyclerView.setVisibility(showRecyclerView ? View.VISIBLE : View.GONE);
    }

    private void refreshNoRecordingsMessageVisibility() {
        boolean showNoRecordingsMessage = !isUpdatingMetadata && !isUpdatingSmartFacesCache && !isUpdatingRecordings && !isFailedLoadingRecordings && items.isEmpty();
        tvNoRecordings.setVisibility(showNoRecordingsMessage ? View.VISIBLE : View.GONE);
    }

    private void refreshFailedMessageVisibility() {
        boolean showFailedLoadingRecordingsView = !isUpdatingMetadata && !isUpdatingSmartFacesCache && !isUpdatingRecordings && isFailedLoadingRecordings;
        failedLoadingRecordingsView.setVisibility(showFailedLoadingRecordingsView ? View.VISIBLE : View.GONE);
    }

    /**
     * Retry goes through the same metadata path as a media upload notification, with the retry
     * flag set.
     */
    private void onTryAgainClick() {
        updateMetadataForMonth(true);
    }

    // Video was chosen from a notification
    public void playClipFromNotification(ArloDevicePushNotification notification) {
        ((MainScreenActivity) getActivity()).setPlayClipNotification(null);
        Context context = getContext();

        LibraryNotificationActivity.start(context, notification.getCollapseId(), notification.getRecordingId());
    }

    @Override
    public void finish() {
        requireActivity().onBackPressed();
    }

    @Override
    public boolean post(Function0<Unit> runnable) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (getView() != null && getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                    runnable.invoke();
                } else {
                    ArloLog.w(TAG, "post called after view destroyed");
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Interface callback with no effect in this view.
     */
    @Override
    public void onHideFilter() {
    }

    @Override
    public void onShowFilter() {
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Draws a divider between the items of the recordings list.
     */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The divider starts 10dp from the left edge, for example 30px at a density of 3.0, and
         * runs to the full width of the list.
         */
        private int mDividerLeft = PixelUtil.dpToPx(AppSingleton.getInstance(), 10);
        private Drawable mDivider;

        public DividerItemDecoration(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // we want to retrieve the position in the list
            final int position = parent.getChildAdapterPosition(view);

            // add a top offset for every item to make room for the divider, but not the first item
            if (position == 0) {
                return;
            }

            outRect.top = mDivider.getIntrinsicHeight();
        }


        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            final int right = parent.getWidth();
            final int childCount = parent.getChildCount();

            // loop over the children and draw the divider under each one, up to the right edge of the list
            for (int i = 0; i < childCount - 1; i++) {
                // get the child
                final View child = parent.getChildAt(i);

                // get the each layout holder
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                // set position of the divider using the child's bottom most edge
                final int top = child.getBottom() + lp.bottomMargin;

                // draw the divider
                final int bottom = top + mDivider.getIntrinsicHeight();
                // Bounds are set on each pass because the single drawable is reused for every row.
                mDivider.setBounds(mDividerLeft, top, right, bottom);
                mDivider.draw(c);
            }
        }

    }
}
