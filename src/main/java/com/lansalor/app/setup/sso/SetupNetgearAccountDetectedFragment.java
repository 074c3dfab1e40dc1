/*
 * Builds a modal dialog from an inflated layout with two buttons: back only dismisses it, while
 * setup first calls the registered listener and then dismisses. The listener is a plain field set
 * through setListener, so it must be set before the user taps setup. If no listener is set, setup
 * just closes the dialog. The field is not written to saved state, so a fragment recreated by the
 * framework has no listener until setListener is called again.
 */
package com.lansalor.app.setup.sso;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloTextView;

public class SetupNetgearAccountDetectedFragment extends DialogFragment
{
    public interface OnSetupArloSystemClickedListener
    {
        public void onSetupArloSystemClicked();
    }

    private OnSetupArloSystemClickedListener mListener;
    private View mButtonBack;
    private View mButtonSetup;
    private ArloTextView mTextViewAccountDetected;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // There is no parent view here, so the layout is inflated without a root; the AlertDialog
        // supplies the container through setView below.
        View layout = getActivity().getLayoutInflater().inflate(R.layout.setup_netgear_account_detected, null, false);

        mTextViewAccountDetected = (ArloTextView) layout.findViewById(R.id.setup_netgear_account_textview_account_detected);
        mTextViewAccountDetected.setTypeface(AppTypeface.BOLD);

        mButtonBack = layout.findViewById(R.id.setup_netgear_account_button_back);
        mButtonBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                SetupNetgearAccountDetectedFragment.this.dismiss();

            }
        });

        mButtonSetup = layout.findViewById(R.id.setup_netgear_account_button_setup);
        mButtonSetup.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The null check lets the dialog work with no listener, with setup acting like
                // back.
                if(mListener != null)
                {
                    mListener.onSetupArloSystemClicked();
                }

                // Dismissed after the callback, so the listener runs while the fragment is still
                // attached.
                SetupNetgearAccountDetectedFragment.this.dismiss();
            }
        });

        builder.setView(layout);
        return builder.create();
    }

    public OnSetupArloSystemClickedListener getmListener()
    {
        return mListener;
    }

    public void setListener(OnSetupArloSystemClickedListener listener)
    {
        mListener = listener;
    }
}
