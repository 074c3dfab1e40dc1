/*
 * Incoming doorbell call screen whose accept and decline buttons forward to the call's
 * DoorbellCallHandler, looked up by the call id that newInstance puts in the arguments. The
 * fragment listens to the handler's status changes while its view exists and finishes the host
 * activity once the call is disconnected, or at once if no handler matches the id.
 */
package com.lansalor.app.sip.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lansalor.app.databinding.FragmentAnswerCallBinding;
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler;
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener;
import com.lansalor.logger.ArloLog;

public class AnswerCallFragment extends Fragment implements PjSipCallStatusListener {
    private static final String TAG = AnswerCallFragment.class.getSimpleName();

    private DoorbellCallHandler doorbellCallHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        doorbellCallHandler = findDoorbellCallHandler(getArguments());

        // A missing id or an id with no registered handler leaves nothing to answer, so the host
        // activity is closed and no buttons are bound.
        if (doorbellCallHandler == null) {
            ArloLog.e(TAG, "onCreate: Can't find call handler. Finish activity!");
            getActivity().finish();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        FragmentAnswerCallBinding binding = FragmentAnswerCallBinding.inflate(inflater);

        binding.doorbellAnswerCallAcceptButton.setOnClickListener(view -> doorbellCallHandler.onCallAccepted());
        binding.doorbellAnswerCallDeclineButton.setOnClickListener(view -> doorbellCallHandler.onCallDeclined());

        doorbellCallHandler.addCallStatusListener(this);
        // Applies the current status right away, since a call that disconnected before the
        // listener was added would report no further change.
        onCallStatusChanged(doorbellCallHandler.getStatus());

        return binding.getRoot();
    }

    @Override
    public void onCallStatusChanged(PjSipCallStatus callStatus) {
        if (callStatus == PjSipCallStatus.disconnected) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The handler is null when the lookup in onCreateView failed, and then no listener was
        // registered.
        if (doorbellCallHandler != null) {
            doorbellCallHandler.removeCallStatusListener(this);
        }
    }

    public static AnswerCallFragment newInstance(String callId) {
        Bundle bundle = new Bundle(1);
        // This key must match the one findDoorbellCallHandler reads.
        bundle.putString("com.lansalor.app.UNIQUE_ID", callId);
        AnswerCallFragment fragment = new AnswerCallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    private DoorbellCallHandler findDoorbellCallHandler(@Nullable Bundle arguments) {
        DoorbellCallHandler doorbellCallHandler = null;

        if (arguments != null) {
            if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
                final String callId = arguments.getString("com.lansalor.app.UNIQUE_ID");

                if (callId != null) {
                    doorbellCallHandler = DoorbellCallsManager.getCallHandler(callId);
                }
            }
        }

        return doorbellCallHandler;
    }
}
