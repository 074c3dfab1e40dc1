/*
 * Shows one or more QR code bitmaps during device setup and steps through them before handing
 * control back to the setup flow. The bitmaps come from the flow through
 * IShowQRCodeFlow.getQRCode, which calls back onQRCodeReady. Until they arrive, a progress bar
 * replaces the image and Next is disabled. For the five flow types checked in
 * isKingFisherFlowWithMultipleQrCode, the shown position is kept in qrIndex and copied into the
 * DeviceDiscoverySetupFlow through setQrIndex, so the flow can restore it when the page is shown
 * again. Other flows walk mCurrentIndex from 0. Next and Back move within the list and call the
 * base handlers only at its ends.
 */
package com.lansalor.app.setup.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.setup.camera.kingfisher.mode.lte.KingfisherLteModeSetupFlow;
import com.lansalor.app.setup.camera.kingfisher.mode.lte.KingfisherMultiModeLteSetupFlow;
import com.lansalor.app.setup.camera.kingfisher.mode.wifi.KingFisherChangeNetworkSetupFlow;
import com.lansalor.app.setup.camera.kingfisher.mode.wifi.KingfisherMultiModeWifiSetupFlow;
import com.lansalor.app.setup.camera.kingfisher.mode.wifi.KingfisherWifiModeSetupFlow;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.flow.IShowQRCodeFlow;
import com.lansalor.app.setup.flow.QRCodeCallback;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

public class SetupDisplayQRCodeFragment extends SetupSimpleFragment implements QRCodeCallback {

    /**
     * Position in mBitmapList for flows that are not multi-QR flows. It is reset to 0 each time
     * the list arrives and when Next leaves the page.
     */
    private int mCurrentIndex = 0;

    // Index of the QR code shown when a Kingfisher flow provides several QR codes
    private int qrIndex = 0;

    /**
     * Stays null until onQRCodeReady runs. While it is null, isKingFisherFlowWithMultipleQrCode
     * returns false.
     */
    private List<Bitmap> mBitmapList;

    private TextView mTitleTextView;
    private TextView mDescTextView;
    private TextView mQRTitleTextView;
    private TextView mQRDescTextView;
    private ArloTextView tvHeader;

    private View mProgressBar;
    private ImageView mImageView;

    public SetupDisplayQRCodeFragment() {
        super();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        LinearLayout fragmentMainContentContainer = (LinearLayout) view
                .findViewById(R.id.setup_fragment_main_content_container);
        fragmentMainContentContainer.setGravity(Gravity.CENTER);

        // The QR layout replaces the base main content. The header, title and description views
        // still come from the base view.
        View qrSetupView = inflater.inflate(R.layout.setup_display_qr_code_layout, null);
        setMainContentView(qrSetupView);

        tvHeader = (ArloTextView) view.findViewById(R.id.setup_text_header);
        mTitleTextView = (TextView) view.findViewById(R.id.setup_text_title);
        mDescTextView = (TextView) view.findViewById(R.id.setup_text_description);

        mQRTitleTextView = (TextView) qrSetupView.findViewById(R.id.setup_text_qr_title);
        mQRDescTextView = (TextView) qrSetupView.findViewById(R.id.setup_text_qr_description);

        // A page title or description is shown inside the QR layout, and the matching base view is
        // hidden so the text does not appear twice.
        if (setupPageModel.getTitle() != null) {
            mQRTitleTextView.setText(setupPageModel.getTitle());
            mTitleTextView.setVisibility(View.GONE);
        }

        if (setupPageModel.getDescription() != null) {
            mQRDescTextView.setText(setupPageModel.getDescription());
            mDescTextView.setVisibility(View.GONE);
        }

        mImageView = (ImageView) qrSetupView.findViewById(R.id.setup_display_qr_code_imageview);
        mProgressBar = qrSetupView.findViewById(R.id.setup_display_qr_code_progressbar);

        // A list that survives while the view is recreated is shown at once without asking the
        // flow again. Only a missing or too short list triggers a new request.
        if (mBitmapList != null && mBitmapList.size() > mCurrentIndex) {
            if (isKingFisherFlowWithMultipleQrCode()) {
                mImageView.setImageBitmap(mBitmapList.get(qrIndex));
            } else {
                mImageView.setImageBitmap(mBitmapList.get(mCurrentIndex));
            }
        } else {
            if (setupFlow instanceof IShowQRCodeFlow) {
                // get QR Code for current flow
                setLoading(true);
                ((IShowQRCodeFlow) setupFlow).getQRCode(this);
            }
        }

        return view;
    }

    @Override
    public void onQRCodeReady(List<Bitmap> bitmapList) {
        mBitmapList = bitmapList;
        if (isKingFisherFlowWithMultipleQrCode()) {
            // The stored flow index is advanced by one and clamped to the last bitmap. With 3
            // bitmaps, a stored index of 0 gives qrIndex 1 and a stored 2 gives 3, clamped to 2.
            // This matches onBackClick, which stores qrIndex minus 1 before leaving.
            qrIndex = ((DeviceDiscoverySetupFlow)setupFlow).getQrIndex() + 1;
            if (qrIndex > mBitmapList.size() - 1) {
                qrIndex --;
            }
            // Image and header updates are posted to the views' message queues so they run on the
            // UI thread.
            mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(qrIndex)));

            showQrIndexOnHeader();
        } else  {
            mCurrentIndex = 0;
            if (mBitmapList != null && mBitmapList.size() > mCurrentIndex) {
                mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(mCurrentIndex)));
            }
        }

        setLoading(false);
    }

    @Override
    protected void onNextClick() {
        // The current index is saved in the flow before any move. With 3 bitmaps and qrIndex 1,
        // Next shows index 2 and stores it. At index 2, or at index 0, the check fails and the
        // base handler moves setup on.
        if (isKingFisherFlowWithMultipleQrCode()){
            DeviceDiscoverySetupFlow setupFlow = ((DeviceDiscoverySetupFlow) this.setupFlow);
            setupFlow.setQrIndex(qrIndex);
            if (qrIndex > 0 && qrIndex < mBitmapList.size() - 1) {
                qrIndex = qrIndex + 1;
                mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(qrIndex)));
                showQrIndexOnHeader();
                setupFlow.setQrIndex(qrIndex);
            } else {
                super.onNextClick();
            }
        } else {
            // With 2 bitmaps, the first Next shows index 1 and the second resets to 0 and
            // proceeds.
            if (mBitmapList != null && mCurrentIndex < mBitmapList.size() - 1) {
                mCurrentIndex++;
                mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(mCurrentIndex)));
            } else {
                mCurrentIndex = 0;
                super.onNextClick();
            }
        }
    }

    /**
     * Visibility changes are posted so they run on the UI thread. Next stays disabled while
     * loading so the user cannot skip the code before it is shown.
     */
    private void setLoading(boolean loading) {
        mProgressBar.post(() -> mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE));
        mImageView.post(() -> mImageView.setVisibility(loading ? View.GONE : View.VISIBLE));

        // Disable the click on the Next button while loading the QR code
        // (User needs to obtain the code first!)
        setNextButtonEnabled(!loading);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the bitmaps arrive this check is false, so nothing is written to the flow.
        if (isKingFisherFlowWithMultipleQrCode()) {
            ((DeviceDiscoverySetupFlow) setupFlow).setQrIndex(qrIndex);
            showQrIndexOnHeader();
        }
    }

    @Override
    protected void onBackClick() {
        // Back steps within the list only while qrIndex is above 1. Otherwise the flow gets
        // qrIndex minus 1: 1 gives 0, and 0 gives -1. Then the base handler leaves the page.
        if (isKingFisherFlowWithMultipleQrCode()) {
            DeviceDiscoverySetupFlow setupFlow = ((DeviceDiscoverySetupFlow) this.setupFlow);
            if (qrIndex > 1) {
                qrIndex = qrIndex - 1;
                mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(qrIndex)));
                showQrIndexOnHeader();
                setupFlow.setQrIndex(qrIndex);
                return;
            } else {
                setupFlow.setQrIndex(qrIndex - 1);
                if (qrIndex == 0) {
                    setupFlow.setQrIndex(-1);
                }
            }
        }
        super.onBackClick();
    }

    /**
     * Requires more than one bitmap as well as one of the listed flow types, so a single code
     * always takes the plain mCurrentIndex path.
     */
    private boolean isKingFisherFlowWithMultipleQrCode() {
        return mBitmapList != null && mBitmapList.size() > 1
                && (setupFlow instanceof KingfisherWifiModeSetupFlow
                || setupFlow instanceof KingfisherLteModeSetupFlow
                || setupFlow instanceof KingFisherChangeNetworkSetupFlow
                || setupFlow instanceof KingfisherMultiModeLteSetupFlow
                || setupFlow instanceof KingfisherMultiModeWifiSetupFlow);
    }

    /**
     * The header shows the 1-based position and the total. For example, qrIndex 1 with 3 bitmaps
     * passes 2 and 3 to the format string.
     */
    private void showQrIndexOnHeader() {
        if (tvHeader != null) {
            tvHeader.post(() -> {
                this.tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(getString(com.lansalor.commonresources.R.string.bbc_player_label_track_of_total_tracks, qrIndex + 1, mBitmapList.size()));
            } );
        }
    }
}
