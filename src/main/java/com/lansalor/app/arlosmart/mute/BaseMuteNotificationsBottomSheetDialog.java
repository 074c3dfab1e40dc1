/*
 * A bottom sheet lists mute durations and passes the chosen one, in milliseconds, to the listener
 * that the presenter registers. In onCreate the subclass supplies the title and the presenter.
 * Binding the presenter then calls setItems and setOnOptionClickedListener, and onStart and onStop
 * forward visibility to it. Each row is built by createItem, which subclasses may override. The
 * static start methods pick the update or the set subclass depending on whether muting is already
 * active.
 */
package com.lansalor.app.arlosmart.mute;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.base.clean.ui.BaseView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseMuteNotificationsBottomSheetDialog extends BottomSheetDialog implements BaseView, MuteNotificationView, AdapterView.OnItemClickListener {
    /**
     * Built from the constructor's context, which is cast to AppCompatActivity; any other context
     * type throws ClassCastException.
     */
    final protected ProgressDialogManager progressDialogManager;
    private View view;

    private TextView tvTitle;
    private ListView listView;
    private MuteNotificationAdapter adapter;
    /**
     * Raw millisecond values in the same order as the adapter rows; a row's position indexes this
     * list directly.
     */
    private List<Long> itemsMs;

    private OnOptionClickedListener onOptionClickedListener;
    BaseMuteNotificationsPresenter presenter;

    public BaseMuteNotificationsBottomSheetDialog(@NonNull final Context context) {
        super(context);

        progressDialogManager = new ProgressDialogManager((AppCompatActivity) context);
        this.view = View.inflate(getContext(), R.layout.options_mute_periods_list, null);
        setContentView(view);
        // The inflated view has no parent until setContentView runs, so the behavior can only be
        // looked up after that call.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        // Expands fully on show so that every option is visible without dragging.
        setOnShowListener(dialog -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        setOnDismissListener(dialog -> {});

        tvTitle = view.findViewById(R.id.title_textview);
        listView = (ListView) view.findViewById(R.id.options_menu_listview);
        listView.setBackground(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean post(@NonNull Function0<Unit> runnable) {
        // Returns false and never runs the given runnable.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requires setItems to have run first; position maps to itemsMs by index.
        onItemClick(itemsMs.get(position));
    }

    /**
     * Package-private hook that subclasses override to catch special values before they reach the
     * listener.
     */
    void onItemClick(long itemMs) {
        if (onOptionClickedListener != null) {
            onOptionClickedListener.onOptionClicked(itemMs);
        }
    }

    void setTitleString(String title) {
        tvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is created, after the subclass constructor has finished, so
        // subclass fields used by getTitle are already set.
        setTitleString(getTitle());
        presenter = createPresenter();
        // Binding fills the list and registers the click listener, so it needs the views found in
        // the constructor.
        presenter.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onViewVisible();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onViewInvisible();
    }

    @Override
    public void setItems(List<Long> items) {
        this.itemsMs = items;
        adapter = new MuteNotificationAdapter(getContext(), fillItemList(items));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private List<MuteNotificationItem> fillItemList(List<Long> items) {
        List<MuteNotificationItem> itemsNames = new ArrayList<>();
        for (Long item : items) {
            // The base list always uses the plain wording; subclasses change this by overriding
            // createItem.
            itemsNames.add(createItem(item, false));
        }
        return itemsNames;
    }

    /**
     * asAdding selects AddMuteDurationFormatter's "add" phrasing instead of MuteDurationFormatter.
     */
    MuteNotificationItem createItem(long item, boolean asAdding) {
        if(asAdding)
        {
            return new MuteNotificationItem(new AddMuteDurationFormatter().getTextRepresentation(getContext(), item));
        }

        return new MuteNotificationItem(new MuteDurationFormatter().getTextRepresentation(getContext(), item));
    }

    @Override
    public void finish() {

        // Dismisses only when an owner activity is set, that activity is not finishing and the
        // sheet is showing; the start methods set the owner so that this can work.
        if (getOwnerActivity() != null
                && !getOwnerActivity().isFinishing()
                && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void startLoading() {
        // do nothing
    }

    @Override
    public void startWaitDialog() {
        progressDialogManager.showProgress();
    }

    @Override
    public void stopLoading() {
        // do nothing
    }

    @Override
    public void stopWaitDialog() {
        progressDialogManager.hideProgress();
    }

    public static void start(Activity activity, MuteConfiguration muteConfiguration) {

        BaseMuteNotificationsBottomSheetDialog dialog = null;
        // An active mute opens the update sheet; otherwise the set sheet opens.
        if (muteConfiguration.isMuted()) {
            dialog = new UpdateMuteNotificationsBottomSheetDialog(activity);
        } else {
            dialog = new SetMuteNotificationsBottomSheetDialog(activity);
        }
        dialog.setOwnerActivity(activity);
        dialog.show();
    }


    public static void start(Activity activity, Map<String, LocationsMuteConfiguration> configurationMap, String locationId) {

        // A locationId with no map entry gives null, which falls through to the set sheet.
        LocationsMuteConfiguration muteConfiguration = configurationMap.get(locationId);
        BaseMuteNotificationsBottomSheetDialog dialog;
        if (muteConfiguration != null && muteConfiguration.isMuted()) {
            dialog = new UpdateLocationMuteNotificationsBottomSheetDialog(activity, locationId);
        } else {
            dialog = new SetLocationMuteNotificationsBottomSheetDialog(activity, locationId, UserLocationModuleUtilKt.provideUserLocationsRepository());
        }
        dialog.setOwnerActivity(activity);
        dialog.show();
    }

    @Override
    public void setOnOptionClickedListener(OnOptionClickedListener onOptionClickedListener) {
        this.onOptionClickedListener = onOptionClickedListener;
    }

    abstract BaseMuteNotificationsPresenter createPresenter();
    abstract String getTitle();
}
