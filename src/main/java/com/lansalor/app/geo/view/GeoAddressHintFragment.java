/*
 * Shows a dialog where the user types an address and picks one of the geocoded suggestions listed
 * under the field. Each text change cancels any pending lookup and schedules a new one two seconds
 * later on a one-thread scheduler. When that task fires, it starts the geocoder on the UI thread,
 * and the callback passes its results to onLocationHintsFetched. That method refills the hint list
 * the adapter reads and switches between the progress bar, the list and the not-found label.
 * Tapping a hint hands it to the registered listener and cancels the dialog.
 */
package com.lansalor.app.geo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.commonresources.R;
import com.lansalor.externalservices.geo.OnLocationsFetchedCallback;
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation;
import com.lansalor.externalservices.geo.geocoder.GeocodingLocationsAdapter;
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.utils.logging.AppseeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GeoAddressHintFragment extends DialogFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener{

    public static final String TAG =GeoAddressHintFragment.class.getName();
    /**
     * The adapter is given this exact list in onCreateDialog and the list is then cleared and
     * refilled in place, so it must not be reassigned or the adapter would keep showing the old
     * list.
     */
    private List<GeocodingLocation> mHints = new ArrayList<>();
    private GeocodingLocationsAdapter mAdapter;
    private OnGeoHintSelectedListener mListener;
    private View mProgressBar;
    private EditText mEditAddress;
    private View mResetButton;
    private View mTextNotFound;
    private String mInitAddress;
    private String mAddress;
    private ListView mListViewItems;
    private Activity activity;
    /**
     * One worker thread runs the delayed fetch; onDestroy shuts it down, so nothing can be
     * scheduled after that.
     */
    private ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);
    /**
     * The pending debounced lookup, or null when none is pending; it is cleared on each text
     * change and when results arrive.
     */
    private ScheduledFuture mScheduledTask;



    /**
     * Cancelling first stops a queued lookup from firing after the dialog has stopped;
     * dismissAllowingStateLoss lets the dismissal go through even when the fragment state has
     * already been saved.
     */
    @Override
    public void onStop() {
        if(mScheduledTask !=null) {
            mScheduledTask.cancel(true);
        }
        super.onStop();
        dismissAllowingStateLoss();
    }

    /**
     * shutdownNow interrupts a running fetch task and drops any queued one.
     */
    @Override
    public void onDestroy() {
        mScheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * The address may be null, which leaves the field empty; it is stored under the key that
     * onCreate reads back.
     */
    public static GeoAddressHintFragment newInstance(String address){
        Bundle b = new Bundle(1);
        b.putString("com.lansalor.app.ADDRESS", address);
        GeoAddressHintFragment fragment = new GeoAddressHintFragment();

        fragment.setArguments(b);

        return fragment;
    }

    public void setOnGeoHintSelectedListener(OnGeoHintSelectedListener listener){
        mListener = listener;
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), new IsUx4EnabledInteractor().invoke() ? R.style.Theme_Dialog_Arloblue_Alert_GeoAddress : R.style.Theme_Dialog_Arlogreen_Alert_GeoAddress);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View v = inflater.inflate(com.lansalor.app.R.layout.geo_address_hint_fragment, null, false);
        // The activity field is set in onCreate, which runs before onCreateDialog, so the adapter
        // and the keyboard call below get a non-null context.
        mAdapter = new GeocodingLocationsAdapter(activity, com.lansalor.app.R.layout.geo_address_hint_item_layout, mHints);

        mTextNotFound = v.findViewById(com.lansalor.app.R.id.textNotFound);
        mResetButton = v.findViewById(com.lansalor.app.R.id.imageReset);
        mProgressBar = v.findViewById(com.lansalor.app.R.id.progressBar);
        mEditAddress = v.findViewById(com.lansalor.app.R.id.editAddress);
        AppseeUtils.markViewAsSensitive(mEditAddress);

        // Focus is requested before showSoftInput so that the keyboard opens for the address
        // field.
        mEditAddress.requestFocus();
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditAddress,0);

        mListViewItems= (ListView) v.findViewById(com.lansalor.app.R.id.listViewHints);
        AppseeUtils.markViewAsSensitive(mListViewItems);
        mListViewItems.setAdapter(mAdapter);
        mListViewItems.setOnItemClickListener(this);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditAddress.setText("");
            }
        });
        mEditAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling here makes this a debounce: only the last edit within two seconds
                // leads to a fetch.
                if(mScheduledTask !=null) {
                    mScheduledTask.cancel(true);
                    mScheduledTask = null;
                }
                // Text that is only whitespace still updates mAddress and the visibility, but no
                // fetch is scheduled for it.
                if(s.length()>=1){
                    mTextNotFound.setVisibility(View.GONE);
                    mListViewItems.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mAddress = s.toString();
                    if(!mAddress.trim().isEmpty()) {
                        // For example, if "Main St" is typed quickly, every keystroke reschedules
                        // the task, and the fetch runs once, two seconds after the final "t".
                        mScheduledTask = mScheduler.schedule(mFetchRunnable, 2, TimeUnit.SECONDS);
                    }
                }else{
                    mTextNotFound.setVisibility(View.GONE);
                    mListViewItems.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);

                }
            }
        });

        // setText fires afterTextChanged, so a prefilled address starts a lookup at once; this is
        // why the watcher is attached before this line.
        if(mInitAddress!=null){
            mEditAddress.setText(mInitAddress);
        }
        builder.setView(v).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getDialog().cancel();
            }
        });

        return builder.create();
    }

    /**
     * The activity is cached for the adapter, the input manager and runOnUiThread in
     * mFetchRunnable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle b = getArguments();
        if(b!=null){
            mInitAddress = b.getString("com.lansalor.app.ADDRESS");
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs on the scheduler thread and checks mAddress again. It then moves to the UI thread to
     * start the geocoder with the display locale's language, reading mAddress at that moment, so
     * the latest text is sent.
     */
    private Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            if(mAddress != null && !mAddress.trim().isEmpty()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        new GeocoderFactory().getByCurrentConfiguration().fetchLocationsForAddress(mAddress, LocaleUtils.getDefaultDisplayLocale().getLanguage(), new OnLocationsFetchedCallback() {
                            @Override
                            public void onLocationsFetched(List<GeocodingLocation> addresses) {
                                onLocationHintsFetched(addresses);
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Only non-null results with a non-blank address become hints. For example, three results with
     * one blank address show two rows. View changes are posted, so this works from whichever
     * thread the geocoder calls back on. Null or empty results leave mHints untouched but hidden,
     * and show the not-found label.
     */
    public void onLocationHintsFetched(List<GeocodingLocation> addresses) {
        mScheduledTask = null;
        if(addresses!=null && !addresses.isEmpty()) {
            mHints.clear();
            for (GeocodingLocation address : addresses) {
                if(address !=null && !address.getAddress().trim().isEmpty()) {
                    mHints.add(address);
                }
            }

            if(!mHints.isEmpty()){
                mListViewItems.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.GONE);
                        mListViewItems.setVisibility(View.VISIBLE);
                    }
                });
            }else{
                mTextNotFound.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        mTextNotFound.setVisibility(View.VISIBLE);
                    }
                });
            }
        }else {
            mTextNotFound.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    mTextNotFound.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The position indexes the adapter's items. The listener is told before the dialog is
     * cancelled, so the host gets the choice while the dialog is still attached.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mListener!=null){
            mListener.onGeoHintSelected(mAdapter.getGeoHintLocation(position));
        }
        getDialog().cancel();
    }

    public interface OnGeoHintSelectedListener{
        void onGeoHintSelected(GeocodingLocation hintLocation);
    }

}
