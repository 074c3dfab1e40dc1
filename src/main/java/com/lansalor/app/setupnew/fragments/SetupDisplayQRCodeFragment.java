/*
 * Displays the QR code bitmaps supplied by the flow one at a time, with Next stepping through them
 * before leaving the page. If no bitmaps are held yet, the page shows a progress bar and asks an
 * IShowQRCodeFlow for them; onQRCodeReady stores the list and shows the first one. mBitmapList and
 * mCurrentIndex belong to the fragment, not the view, so a rebuilt view shows the current bitmap
 * without asking again.
 */
package com.lansalor.app.setupnew.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.flow.IShowQRCodeFlow;
import com.lansalor.app.setupnew.flow.QRCodeCallback;

import java.util.List;

public class SetupDisplayQRCodeFragment extends SetupSimpleFragment implements QRCodeCallback {

    private List<Bitmap> mBitmapList;
    private ImageView mImageView;
    private View mProgressBar;

    /**
     * Position in mBitmapList of the bitmap on screen.
     */
    private int mCurrentIndex = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);

        LinearLayout contentContainerLayout = rootView.findViewById(R.id.setup_fragment_main_content_container);
        contentContainerLayout.setGravity(Gravity.CENTER);

        LayoutInflater layoutInflater = (LayoutInflater) inflater;
        View mainContent = layoutInflater.inflate(R.layout.setup_display_qr_code_layout, null);

        setMainContentView(mainContent);

        mImageView = mainContent.findViewById(R.id.setup_display_qr_code_imageview);
        mProgressBar = mainContent.findViewById(R.id.setup_display_qr_code_progressbar);

        // Reuses bitmaps already received; the flow is asked only when none cover the current
        // index.
        if (mBitmapList != null && mBitmapList.size() > mCurrentIndex) {
            mImageView.setImageBitmap(mBitmapList.get(mCurrentIndex));
        } else if (setupFlow instanceof IShowQRCodeFlow) {
            setLoading(true);
            ((IShowQRCodeFlow) setupFlow).getQRCode(this);
        }

        return rootView;
    }

    @Override
    public void onQRCodeReady(List<Bitmap> bitmapList) {
        // Posted to the image view because this callback may come off the UI thread. Loading is
        // switched off even for a null or empty list, which re-enables Next.
        mBitmapList = bitmapList;
        mCurrentIndex = 0;
        if (mBitmapList != null && mBitmapList.size() > mCurrentIndex)
            mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(mCurrentIndex)));

        setLoading(false);
    }

    @Override
    protected void onNextClick() {
        // With three bitmaps, the first two clicks move the index from 0 to 1 to 2. The third
        // click resets it to 0 and hands Next to the base class. With no bitmaps, Next advances at
        // once.
        if (mBitmapList != null && mCurrentIndex < mBitmapList.size() - 1) {
            mCurrentIndex++;
            mImageView.post(() -> mImageView.setImageBitmap(mBitmapList.get(mCurrentIndex)));
        } else {
            mCurrentIndex = 0;
            super.onNextClick();
        }
    }

    /**
     * View visibility changes are posted to the views; the Next button is disabled for as long as
     * loading is shown.
     */
    private void setLoading(boolean isLoading) {
        mProgressBar.post(() -> mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE));
        mImageView.post(() -> mImageView.setVisibility(isLoading ? View.GONE : View.VISIBLE));
        setNextButtonEnabled(!isLoading);
    }
}
