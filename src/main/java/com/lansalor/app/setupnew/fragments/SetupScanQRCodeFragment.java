/*
 * Abstract base for setup pages that scan a QR code with the device camera. A subclass supplies
 * the layout through getLayoutResource, and that layout must contain every id looked up in
 * onCreateContentView. Each onResume resumes the barcode view, resets the border and description,
 * and asks the host activity for camera permission before starting one decode; onPause pauses the
 * view. A decoded text goes to an IScanQRCodeFlow, whose callback sets the border colour and
 * description and, on failure, schedules another single decode. View updates go through View.post,
 * so they run on the UI thread whichever thread calls back.
 */
package com.lansalor.app.setupnew.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.setupnew.flow.IScanQRCodeFlow;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloTextView;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

public abstract class SetupScanQRCodeFragment extends SetupNewBaseFragment implements BarcodeCallback {

    /**
     * Wait in milliseconds before scanning again after a rejected code: 2000 ms, so two seconds.
     */
    private static final int SCANNING_RESTART_DELAY = 2000;

    private CompoundBarcodeView  mBarcodeView;
    private ImageView findQRCode;
    private ArloTextView descriptionTextView, primaryActionTextView, secondaryActionTextView;
    private View qrProgressBar, scanBorderRectangle;

    /**
     * Set by onPermissionDenied. While true, onResume skips the permission request, so no decode
     * is started when the page resumes.
     */
    private boolean isPermissionDenied;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), null);

        ArloTextView titleTextView = (ArloTextView) view.findViewById(R.id.setup_text_title);
        titleTextView.setTypeface(AppTypeface.BOLD);
        titleTextView.setText(setupPageModel.getTitle());

        descriptionTextView = (ArloTextView) view.findViewById(R.id.setup_text_description);
        primaryActionTextView = (ArloTextView) view.findViewById(R.id.setup_fragment_button_continue);
        primaryActionTextView.setOnClickListener((View v) -> onNextClick());
        primaryActionTextView.setTypeface(AppTypeface.BOLD);

        secondaryActionTextView = (ArloTextView) view.findViewById(R.id.setup_fragment_text_secondary_action);
        secondaryActionTextView.setOnClickListener((View v) -> onSecondaryActionClick());
        secondaryActionTextView.setTypeface(AppTypeface.MEDIUM);

        ImageView backImageView = (ImageView) view.findViewById(R.id.setup_image_back);
        backImageView.setColorFilter(Color.WHITE);
        backImageView.setOnClickListener((View v) -> onBackClick());
        // Back and help buttons are shown or hidden according to the page model.
        backImageView.setVisibility(setupPageModel.isBackNavigationAvailable() ? View.VISIBLE : View.GONE);

        ImageView helpImageView = (ImageView) view.findViewById(R.id.setup_image_help);
        helpImageView.setColorFilter(Color.WHITE);
        helpImageView.setOnClickListener((View v) -> onHelpClick());
        helpImageView.setVisibility(setupPageModel.isHelpVisible() ? View.VISIBLE : View.GONE);

        findQRCode = (ImageView) view.findViewById(R.id.ivFindQRCode);
        scanBorderRectangle = view.findViewById(R.id.setup_qr_rectangle);
        mBarcodeView = (CompoundBarcodeView) view.findViewById(R.id.zxing_barcode_scanner);
        qrProgressBar = view.findViewById(R.id.setup_qr_progressbar);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        mBarcodeView.resume();

        // Passing null restores the neutral white border, clearing the green or red result from an
        // earlier scan.
        setScanBorderSuccess(null);
        setDescription(setupPageModel.getDescription().toString());

        if (!isPermissionDenied) {
            isPermissionDenied = false;
            // A scan starts only when the host is a RequestPermissionsCompatActivity. decodeSingle
            // delivers one result and stops, so every further attempt needs a new call.
            if (getActivity() instanceof RequestPermissionsCompatActivity) {
                ((RequestPermissionsCompatActivity) getActivity()).checkPermissionsAndRun(
                        getString(R.string.system_setup_bridge_scan_qr_code_permissions_text),
                        () -> mBarcodeView.decodeSingle(this),
                        this::onPermissionDenied,
                        new String[]{"android.permission.CAMERA"});
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        mBarcodeView.pause();
    }

    /**
     * Leaves the page half a second after denial. The flag keeps the permission prompt from being
     * shown again when the fragment resumes.
     */
    public void onPermissionDenied() {
        isPermissionDenied = true;

        // Navigate back after a short delay
        new Handler().postDelayed(this::onBackClick,  500);
    }

    /**
     * Candidate points found during scanning are not shown.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // If the flow cannot take QR codes, the result is dropped and no further decode is
        // started.
        if (setupFlow instanceof IScanQRCodeFlow) {
            setLoading(true);
            ((IScanQRCodeFlow) setupFlow).onQRCodeScanned(result.getText(), (success, description) -> {
                setLoading(false);
                setScanBorderSuccess(success);
                setDescription(description);

                // Only a failed code restarts scanning, after SCANNING_RESTART_DELAY. A successful
                // one leaves the scanner stopped.
                if (!success) {
                    mBarcodeView.postDelayed(() -> mBarcodeView.decodeSingle(this), SCANNING_RESTART_DELAY);
                }
            });
        }
    }

    /**
     * The progress bar and the description are shown alternately: loading hides the text and shows
     * the spinner.
     */
    private void setLoading(boolean isLoading) {
        qrProgressBar.post(() -> {
            qrProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });
        descriptionTextView.post(() -> {
            descriptionTextView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Three states: null gives a white border, true gives green, and false gives red.
     */
    private void setScanBorderSuccess(Boolean success) {
        scanBorderRectangle.post(() -> {
            if (success == null) {
                scanBorderRectangle.setBackgroundResource(R.drawable.rectangle_qr_scanner_white);
            } else if (success) {
                scanBorderRectangle.setBackgroundResource(R.drawable.rectangle_qr_scanner_green);
            } else {
                scanBorderRectangle.setBackgroundResource(R.drawable.rectangle_qr_scanner_red);
            }
        });
    }

    /**
     * A null or empty description hides the text view instead of showing blank text.
     */
    protected void setDescription(String description) {
        if (description != null && !description.isEmpty()) {
            descriptionTextView.post(() -> {
                descriptionTextView.setText(description);
                descriptionTextView.setVisibility(View.VISIBLE);
            });
        } else {
            descriptionTextView.post(() -> {
                descriptionTextView.setVisibility(View.GONE);
            });
        }
    }

    protected void onNextClick() {
        setupFlow.getFlowHandler().onNext();
    }

    protected void onHelpClick() {
        setupFlow.getFlowHandler().onHelp();
    }

    protected void onSecondaryActionClick() {
        setupFlow.getFlowHandler().onSecondaryAction();
    }

    protected ArloTextView getPrimaryActionTextView() {
        return primaryActionTextView;
    }

    protected ArloTextView getSecondaryActionTextView() {
        return secondaryActionTextView;
    }

    protected void setImage(int imageResource) {
        findQRCode.setImageResource(imageResource);
    }

    protected abstract int getLayoutResource();

}
