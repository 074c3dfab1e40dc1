/*
 * Runs a camera-based QR scanning step of setup. It inflates its own layout, wires the title,
 * action texts, back and help icons from the page model, and builds a QRCodeScanner over the
 * preview and overlay. On each resume it resets the scan border and shows the description, then
 * asks the host activity for the camera permission unless it was already refused. A refusal steps
 * back after half a second. A scanned code pauses analysis, shows a progress bar and goes to an
 * IScanQRCodeFlow, whose reply colours the border and sets the message, then either freezes the
 * preview or resumes scanning.
 */
package com.lansalor.app.setup.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.lansalor.app.R;
import com.lansalor.app.setup.flow.IScanQRCodeFlow;
import com.lansalor.app.setup.qrcode.GraphicOverlay;
import com.lansalor.app.setup.qrcode.QRCodeCallback;
import com.lansalor.app.setup.qrcode.QRCodeScanner;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

public class SetupScanQRCodeFragment extends SetupNewBaseFragment implements QRCodeCallback {
    private static final String TAG = "com.lansalor.app.setup.fragment.SetupScanQRCodeFragment";

    private ArloTextView primaryActionTextView;
    private ArloTextView secondaryActionTextView;
    private ArloTextView descriptionTextView;
    private ImageView imageView;
    private View scanBorderRectangle;
    private View qrProgressBar;

    /**
     * Once set it stays set for this instance, so later resumes skip the permission request
     * instead of prompting again.
     */
    private boolean isPermissionDenied;

    private PreviewView cameraPreview;
    private GraphicOverlay graphicOverlay;
    private QRCodeScanner qrCodeBinder;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title, back, help and image views are used without null checks, so a layout from
        // getLayoutResource must contain them; the two action texts are optional.
        View contentView = inflater.inflate(getLayoutResource(), null);

        ArloTextView titleText = contentView.findViewById(R.id.setup_text_title);
        titleText.setTypeface(AppTypeface.BOLD);
        titleText.setText(setupPageModel.getTitle());

        descriptionTextView = contentView.findViewById(R.id.setup_text_description);

        primaryActionTextView = contentView.findViewById(R.id.setup_fragment_button_continue);
        if (primaryActionTextView != null) {
            primaryActionTextView.setOnClickListener(view -> onNextClick());
            primaryActionTextView.setTypeface(AppTypeface.BOLD);
            primaryActionTextView.setContentDescription(setupPageModel.getButtonContentDescription());
        }

        secondaryActionTextView = contentView.findViewById(R.id.setup_fragment_text_secondary_action);
        if (secondaryActionTextView != null) {
            secondaryActionTextView.setOnClickListener(view -> onSecondaryActionClick());
            secondaryActionTextView.setTypeface(AppTypeface.MEDIUM);
            secondaryActionTextView.setContentDescription(setupPageModel.getSecondaryActionContentDescription());
        }

        ImageView buttonBack = contentView.findViewById(R.id.setup_image_back);
        buttonBack.setColorFilter(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary));
        buttonBack.setOnClickListener(view -> onBackClick());
        buttonBack.setVisibility(setupPageModel.isBackNavigationAvailable() ? View.VISIBLE : View.GONE);

        ImageView buttonHelp = contentView.findViewById(R.id.setup_image_help);
        buttonHelp.setColorFilter(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary));
        buttonHelp.setOnClickListener(view -> onHelpClick());
        buttonHelp.setVisibility(setupPageModel.isHelpVisible() ? View.VISIBLE : View.GONE);

        imageView = contentView.findViewById(R.id.setup_qr_code_image);
        // The image is optional here; with none, whatever the layout defines stays in place.
        if (setupPageModel.getImageResourceId() != null) {
            imageView.setImageResource(setupPageModel.getImageResourceId());
        }

        scanBorderRectangle = contentView.findViewById(R.id.setup_qr_rectangle);

        cameraPreview = contentView.findViewById(R.id.cameraPreview);
        graphicOverlay = contentView.findViewById(R.id.graphicOverlay);

        // A scanner is built for each content view; the one of an earlier view is shut down first.
        if (qrCodeBinder != null) {
            qrCodeBinder.shutdown();
        }
        // Passing this fragment as the callback routes scan results to onBarcodeScanned.
        qrCodeBinder = new QRCodeScanner(requireContext(), graphicOverlay, this);
        qrProgressBar = contentView.findViewById(R.id.setup_qr_progressbar);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null selects the neutral white border, clearing any green or red result left from before
        // the pause.
        setScanBorderSuccess(null);

        if (setupPageModel.getDescription() != null) {
            setDescription(setupPageModel.getDescription());
        }

        // startCamera and onPermissionDenied are handed over as callbacks; a host that is not a
        // RequestPermissionsCompatActivity never starts the camera from here.
        if (!isPermissionDenied && getActivity() instanceof RequestPermissionsCompatActivity) {
            ((RequestPermissionsCompatActivity) getActivity()).checkPermissionsAndRun(getString(R.string.system_setup_bridge_scan_qr_code_permissions_text), this::startCamera, this::onPermissionDenied, new String[]{Manifest.permission.CAMERA});
        }
    }

    private void startCamera() {
        // Uses the preview view from the most recent content view.
        qrCodeBinder.bindAndStart(this, cameraPreview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner when the fragment is destroyed, alongside the shutdown done when
        // the view is rebuilt.
        qrCodeBinder.shutdown();
    }

    public void onPermissionDenied() {
        isPermissionDenied = true;

        // Steps back 500 ms after the refusal through onBackClick, so a page that forbids back
        // navigation stays open.
        new Handler().postDelayed(this::onBackClick, 500);
    }

    @Override
    public void onBarcodeScanned(boolean result, String extraData) {
        if (setupFlow instanceof IScanQRCodeFlow) {
            // Analysis stops before the flow is asked, so no second code is reported while the
            // first is checked; a flow that is not an IScanQRCodeFlow leaves the scanner running
            // and ignores the code.
            qrCodeBinder.stopAnalyzer();

            // The result flag is only logged; the code is forwarded whatever its value.
            ArloLog.d(TAG, "onBarcodeScanned success " + result + ", code " + extraData);
            setLoading(true);
            ((IScanQRCodeFlow) setupFlow).onQRCodeScanned(extraData, (success, message) -> {
                ArloLog.d(TAG, "onQRCodeScanned success " + success + ", message " + message);
                setLoading(false);

                // The flow's reply sets the border colour and replaces the description with its
                // message; an empty message hides the description.
                setScanBorderSuccess(success);
                setDescription(message);

                // On success analysis stays stopped and the preview is stopped too; on failure
                // analysis restarts so the user can scan again.
                if (success) {
                    qrCodeBinder.stopPreview();
                } else {
                    qrCodeBinder.startAnalyzer();
                }
            });
        }
    }

    private void setLoading(boolean loading) {
        // Posting to the views runs these changes on the UI thread, whichever thread the scanner
        // or flow reply arrives on; loading shows the progress bar and hides the description, and
        // the reverse when done.
        qrProgressBar.post(() -> qrProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE));
        descriptionTextView.post(() -> descriptionTextView.setVisibility(loading ? View.GONE : View.VISIBLE));
    }

    private void setScanBorderSuccess(Boolean success) {
        qrCodeBinder.showScanBox(success);
        if (scanBorderRectangle != null) {
            scanBorderRectangle.post(() -> {
                qrCodeBinder.showScanBox(success);
                // The Boolean has three states: null gives white, true gives green and false gives
                // red.
                if (success == null) {
                    scanBorderRectangle.setBackgroundResource(R.drawable.rectangle_qr_scanner_white);
                } else if (success) {
                    scanBorderRectangle.setBackgroundResource(R.drawable.rectangle_qr_scanner_green);
                } else {
                    scanBorderRectangle.setBackgroundResource(R.drawable.rectangle_qr_scanner_red);
                }
            });
        }
    }

    private void setDescription(CharSequence text) {
        // Null or empty text hides the description instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            descriptionTextView.post(() -> descriptionTextView.setVisibility(View.GONE));
        } else {
            descriptionTextView.post(() -> {
                descriptionTextView.setText(text);
                descriptionTextView.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Behaves like the CharSequence version; Java picks this overload when the argument's static
     * type is SpannableString.
     */
    private void setDescription(SpannableString text) {
        if (TextUtils.isEmpty(text)) {
            descriptionTextView.post(() -> descriptionTextView.setVisibility(View.GONE));
        } else {
            descriptionTextView.post(() -> {
                descriptionTextView.setText(text);
                descriptionTextView.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * The primary button moves the flow forward directly, whatever the scan state.
     */
    protected void onNextClick() {
        setupFlow.onNext();
    }

    protected void onHelpClick() {
        // Help and the secondary action are both delegated to the flow's handler rather than
        // handled here.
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

    /**
     * Subclasses may return another layout, as long as it has the views onCreateContentView uses
     * without checks.
     */
    protected int getLayoutResource() {
        return R.layout.setup_scan_qr_fragment;
    }
}
