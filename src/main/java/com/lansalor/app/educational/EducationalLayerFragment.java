/*
 * Shows a full-screen dimmed dialog that explains one screen element, with a card, an optional
 * image and a pointer drawn next to that element. newInstance fills the input fields.
 * onCreateDialog inflates the card and wires the close button. onStart stretches the window over
 * the screen and dims it. onResume calls positionEducationalLayer, which waits for a layout pass
 * and then moves the image, the card and one pointer relative to the anchor's on-screen position.
 * On tablets it also overrides the card's width and place according to orientation, the host
 * fragment's class and the item type.
 */
package com.lansalor.app.educational;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.modes.ModeViewFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

/**
 * Dialog that dims the whole screen and shows a card with title, message, an optional image and an
 * up or down pointer placed next to an anchor view. Its inputs live in plain fields rather than
 * the arguments Bundle, so create instances only through newInstance. An instance the system
 * recreates (rotation, process restore) has no inputs and closes itself.
 */
public class EducationalLayerFragment extends DialogFragment {
    /**
     * Root of the inflated layout; it becomes the dialog window's content, and every view below is
     * looked up inside it.
     */
    private View parentView;
    /**
     * The card that holds title, message, checkbox and close button; it is the view moved and
     * resized by positionEducationalLayer.
     */
    private View contentView;
    /**
     * Shown only when showBelow is true, sitting between the image above and the card below.
     */
    private ImageView mTopPointerView;
    /**
     * Shown only when showBelow is false, sitting just under the card's bottom edge.
     */
    private ImageView mBottomPointerView;
    private ImageView mEducationalImage;
    private ArloCheckBox mDontShowAgainCheckBox;
    private EducationalLayerItem mEducationalLayerItem;
    /**
     * Only the starting state for the checkbox; once the dialog exists, the close handler reads
     * the checkbox itself instead of this field.
     */
    private boolean bCheckBoxChecked;
    private View anchorView;
    /**
     * True puts the image above the card with the up pointer between them; false puts the card
     * above the image with the down pointer.
     */
    private boolean showBelow;
    private IEducationalLayerClickListener clickListener;
    /**
     * Filled from AppSingleton in onCreateDialog, so it stays false until the dialog has been
     * built.
     */
    private boolean isTablet = false;
    /**
     * Recomputed from the current configuration on every positionEducationalLayer call, so a
     * rotation is picked up on the next resume.
     */
    private boolean isLandscape = false;
    private Drawable playerControlsTabletLandscape = null;
    private int contentViewOriginalWidth = 0;
    private float contentViewOriginalX = 0;
    private boolean bContentWidthSaved = false;
    private LinearLayout.LayoutParams layoutParamsSaved = null;
    /**
     * Set true each time positioning starts and set false only in the close button handler.
     */
    public boolean shown = false;
    /**
     * Host fragment; only its class is used, to pick the CameraViewFragment and ModeViewFragment
     * tablet layouts. It may be null, which skips those layouts.
     */
    private Fragment frag = null;

    /**
     * A null anchorView gives a card with no pointers and no image placement, and a null listener
     * means closing only updates the item.
     */
    public static EducationalLayerFragment newInstance(
            EducationalLayerItem educationalLayerItem,
            View anchorView,
            boolean showBelow,
            IEducationalLayerClickListener clickListener,
            boolean bCheckBoxChecked, Fragment frag) {
        EducationalLayerFragment f = new EducationalLayerFragment();
        f.mEducationalLayerItem = educationalLayerItem;
        f.anchorView = anchorView;
        f.showBelow = showBelow;
        f.clickListener = clickListener;
        f.bCheckBoxChecked = bCheckBoxChecked;
        f.frag = frag;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an item onCreateDialog would dereference null, so no dialog is made:
        // setShowsDialog(false) stops the dialog path and dismissAllowingStateLoss removes the
        // fragment even if state has already been saved.
        if (mEducationalLayerItem == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        isTablet = AppSingleton.getInstance().isTablet();
        final Dialog dialog = new Dialog ( getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater li = (LayoutInflater) getActivity().getLayoutInflater();
        parentView = li.inflate(R.layout.educational_layer_layout, null, false);
        contentView = parentView.findViewById(R.id.llEducationalLayerDialog);
        mTopPointerView = (ImageView) parentView.findViewById(R.id.tooltip_pointer_up);
        mBottomPointerView = (ImageView) parentView.findViewById(R.id.tooltip_pointer_down);
        mEducationalImage = (ImageView) parentView.findViewById(R.id.ivEducationalImage);
        // When the item has no image, the drawable set in the layout is kept.
        if(mEducationalLayerItem.getEducationalImage()!=null) {
            mEducationalImage.setImageDrawable(mEducationalLayerItem.getEducationalImage());
        }
        dialog.getWindow().setContentView(parentView);
        // These wrap-content, centered values are replaced in onStart, where the window is set to
        // fill the screen.
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        windowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        // Taps on the dimmed area don't close the dialog, so the checkbox and listener handling in
        // the close button runs whenever that button is used.
        dialog.setCanceledOnTouchOutside(false);
        ((ArloTextView) parentView.findViewById(R.id.educational_dialog_tv_title)).setText(mEducationalLayerItem.getTitle());
        ((ArloTextView) parentView.findViewById(R.id.educational_dialog_tv_message)).setText(mEducationalLayerItem.getMessage());
        mDontShowAgainCheckBox = (ArloCheckBox) parentView.findViewById(R.id.educational_dialog_checkbox_dont_show_again);
        mDontShowAgainCheckBox.setChecked(bCheckBoxChecked);
        mDontShowAgainCheckBox.setButtonDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selector_educational_checkbox));
        ArloButton dismissBtn = (ArloButton) parentView.findViewById(R.id.actionClose);
        dismissBtn.setTypeface(AppTypeface.BOLD);
        dismissBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The item is marked before the listener is called, and the listener still receives
              // the checkbox state, so either side can persist the choice.
              if(mDontShowAgainCheckBox.isChecked()) {
                   mEducationalLayerItem.setDontShowAgain();
              }
              dialog.dismiss();
              shown = false;
              if(clickListener!=null) {
                  clickListener.onEducationalLayerClickListener(mEducationalLayerItem, mDontShowAgainCheckBox.isChecked());
              }
          }
        });

        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Filling the screen lets the dim cover everything and gives the children the whole screen
        // as the area they are placed in with setX and setY.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        // Dim strength runs from 0 (none) to 1 (fully black); 0.75 leaves the app faintly visible
        // behind the card.
        params.dimAmount = 0.75f;
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the foreground adds a fresh one-shot layout
        // listener and places everything again.
        positionEducationalLayer();
    }

    public void positionEducationalLayer() {

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        shown = true;
        // With no anchor, both pointers are hidden and the card keeps the place the layout gives
        // it; only tablets then change its width. The early return skips all image placement.
        if(anchorView==null) {
            mTopPointerView.setVisibility(View.GONE);
            mBottomPointerView.setVisibility(View.GONE);

            if(isTablet) {
                ViewTreeObserver vto = contentView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so that the listener runs once, because the requestLayout
                        // calls below would otherwise fire it again.
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isLandscape) {

                            ArloLog.d("EducationalLayerFragment", "APD - setting for Tablet Landscape", true);
                            Display display = getDialog().getWindow().getWindowManager()
                                    .getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            // Half the screen minus 40 dp, then centered; e.g. 2048 px wide at
                            // density 2 gives (2048-80)/2 = 984 px wide at x = (2048-984)/2 = 532.
                            int newWidth = (width-dpToPx(40))/2;
                            contentView.getLayoutParams().width = newWidth;

                            contentView.setX((width-newWidth)/2);
                            contentView.requestLayout();
                        } else {

                            Display display = getDialog().getWindow().getWindowManager()
                                    .getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;

                            ArloLog.d("EducationalLayerFragment", "APD - setting for Tablet Portrait: " + width, true);
                            // Portrait keeps a 20 dp margin on each side: x is 20 dp and the width
                            // is the screen width minus 40 dp.
                            contentView.setX(dpToPx(20));
                            contentView.getLayoutParams().width = width - dpToPx(40);
                            contentView.requestLayout();
                        }

                    }
                });
            }
            return;
        }

        if(mEducationalImage != null) {
            ViewTreeObserver imageViewTreeObserver = mEducationalImage.getViewTreeObserver();
            // Waits for layout because the placement below needs the measured sizes of the image,
            // card and pointers.
            imageViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mEducationalImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int[] labelViewContainerLocation = new int[2];
                    anchorView.getLocationOnScreen(labelViewContainerLocation);
                    // Anchor screen position plus the item's offsets in dp; e.g. anchor at (100,
                    // 500) with offsets (10, -5) at density 2 gives (120, 490).
                    float labelViewContainerX = labelViewContainerLocation[0] + dpToPx(mEducationalLayerItem.getOffsetX());
                    float labelViewContainerY = labelViewContainerLocation[1] + dpToPx(mEducationalLayerItem.getOffsetY());
                    ArloLog.d("EducationalLayerFragment", "APD - anchorView coord: " + labelViewContainerX + " " + labelViewContainerY, true);

                    if(showBelow) {

                        mEducationalImage.setX(labelViewContainerX);
                        // The image top sits one anchor height above the offset point, and the
                        // card starts below the image plus the height of the up pointer.
                        mEducationalImage.setY(labelViewContainerY - anchorView.getHeight());
                        ArloLog.d("EducationalLayerFragment", "APD - mEducationalImage coord: " + mEducationalImage.getX() + " " +  mEducationalImage.getY() + " " + mEducationalImage.getWidth() + " " + mEducationalImage.getHeight(), true);
                        contentView.setY(mEducationalImage.getY() + mEducationalImage.getHeight() + mTopPointerView.getHeight());
                        // Keeps the pointer on the card. If the anchor lies to the right of the
                        // card's right edge minus the pointer width and 15 dp, the pointer is
                        // pinned there. Otherwise the pointer's right edge lines up with the
                        // image's horizontal center.
                        if(labelViewContainerX>contentView.getX()+contentView.getWidth()-mTopPointerView.getWidth()-dpToPx(15)) {
                            mTopPointerView.setX(contentView.getX()+contentView.getWidth()-mTopPointerView.getWidth()-dpToPx(15));
                        } else {
                            mTopPointerView.setX(mEducationalImage.getX() + mEducationalImage.getWidth() / 2 - mTopPointerView.getWidth());
                        }
                        mTopPointerView.setY(contentView.getY() - mTopPointerView.getHeight());
                    } else {
                        // Tablet player controls in a CameraViewFragment: in portrait the image is
                        // centered over the anchor, and in landscape it starts at the anchor and
                        // is stretched to the anchor's width. Every other case starts the image at
                        // the anchor's x.
                        if(mEducationalLayerItem.itemType== EducationalLayerItem.EducationalLayerItemType.PlayerControls
                                && isTablet && !isLandscape && frag!=null && frag instanceof CameraViewFragment) {

                            mEducationalImage.setX(labelViewContainerX + (anchorView.getWidth() - mEducationalImage.getWidth()) / 2);
                        } else if(mEducationalLayerItem.itemType== EducationalLayerItem.EducationalLayerItemType.PlayerControls
                                && isTablet && isLandscape && frag!=null && frag instanceof CameraViewFragment) {

                            mEducationalImage.setX(labelViewContainerX);
                            mEducationalImage.getLayoutParams().width = anchorView.getWidth();
                            mEducationalImage.requestLayout();
                        } else {
                            mEducationalImage.setX(labelViewContainerX);
                        }
                        // Aligns the image's bottom edge with the anchor's bottom edge: y + anchor
                        // height - image height.
                        mEducationalImage.setY(labelViewContainerY + anchorView.getHeight() - mEducationalImage.getHeight());
                        if (isTablet && isLandscape) {
                            // Tablet landscape leaves a gap one bottom pointer high between the
                            // card and the image; other cases put the card directly on top of the
                            // image.
                            contentView.setY(mEducationalImage.getY() - contentView.getHeight() - mBottomPointerView.getHeight());
                        } else {
                            contentView.setY(mEducationalImage.getY() - contentView.getHeight());
                        }
                        // The pointer's left edge starts at the image's horizontal center, and its
                        // top is the card's bottom edge.
                        mBottomPointerView.setX(mEducationalImage.getX() + mEducationalImage.getWidth() / 2);
                        mBottomPointerView.setY(contentView.getY() + contentView.getHeight());
                    }
                    mTopPointerView.setVisibility(showBelow ? View.VISIBLE:View.GONE);
                    mBottomPointerView.setVisibility(showBelow ? View.GONE:View.VISIBLE);
                    ArloLog.d("EducationalLayerFragment", "APD isTablet: " + isTablet + " isLandscape: " + isLandscape + " Fragment: " + (frag!=null?frag.getClass().getName():"Frag is NULL"), true);
                    // The tablet overrides below are tested in order and at most one applies. They
                    // run after the general placement and may replace the card's x, y and width.
                    if(isTablet && isLandscape && frag!=null && frag instanceof CameraViewFragment) {
                        Display display = getDialog().getWindow().getWindowManager()
                                .getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        contentView.setX(dpToPx(20));
                        // Camera view in tablet landscape: the card keeps its y, starts 20 dp from
                        // the left and takes half of the screen width minus 40 dp.
                        contentView.getLayoutParams().width = (width-dpToPx(40))/2;
                        contentView.requestLayout();
                    } else if(isTablet && frag!=null && frag instanceof ModeViewFragment && mEducationalLayerItem.itemType== EducationalLayerItem.EducationalLayerItemType.EditMode) {
                        Display display = getDialog().getWindow().getWindowManager()
                                .getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;

                        int newWidth = (width-dpToPx(40))/2;
                        int offSetY = 170;
                        if(!isLandscape) {
                            newWidth = (width-dpToPx(40));
                            offSetY = 210;
                        }
                        contentView.getLayoutParams().width = newWidth;
                        // e.g. width 2048 at density 2 in landscape: newWidth 984, so x =
                        // 2048-984-20 = 1044.
                        contentView.setX(width-newWidth-dpToPx(10));
                        contentView.setY(dpToPx(offSetY));
                        contentView.requestLayout();
                        ArloLog.d("EducationalLayerFragment", "APD contentView coords: " + contentView.getX() + " " +  contentView.getY(), true);
                        mEducationalImage.setX(width-mEducationalImage.getWidth()-dpToPx(10));
                        mEducationalImage.setY(contentView.getY() - mTopPointerView.getHeight() - mEducationalImage.getHeight());
                        // Puts the up pointer 25 dp to the left of the image's horizontal center.
                        mTopPointerView.setX(width-mEducationalImage.getWidth()/2-dpToPx(25));
                        mTopPointerView.setY(contentView.getY() - mTopPointerView.getHeight());
                    } else if(isTablet && frag!=null && frag instanceof ModeViewFragment && mEducationalLayerItem.itemType== EducationalLayerItem.EducationalLayerItemType.GeofencingModeInfo) {
                        Display display = getDialog().getWindow().getWindowManager()
                                .getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;

                        int newWidth = (width-dpToPx(40))/2;
                        int offSetY = 60;
                        if(!isLandscape) {
                            newWidth = (width-dpToPx(40));
                            offSetY = 100;
                        }
                        contentView.getLayoutParams().width = newWidth;
                        contentView.setX((width-newWidth)/2);
                        contentView.setY(dpToPx(offSetY));
                        contentView.requestLayout();
                        ArloLog.d("EducationalLayerFragment", "APD contentView coords: " + contentView.getX() + " " +  contentView.getY(), true);
                        mEducationalImage.setX((width-mEducationalImage.getWidth())/2);
                        mEducationalImage.setY(contentView.getY() + mBottomPointerView.getHeight()*2 + contentView.getHeight());
                        // Works out to about half the screen width minus half the pointer width,
                        // which centers the pointer on the screen.
                        mBottomPointerView.setX(((width - contentView.getWidth())/2)+contentView.getWidth()/2-mBottomPointerView.getWidth()/2);
                        mBottomPointerView.setY(contentView.getY() + contentView.getHeight());
                    } else if(isTablet && isLandscape) {
                        Display display = getDialog().getWindow().getWindowManager()
                                .getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        int newWidth = (width-dpToPx(40))/2;
                        contentView.getLayoutParams().width = newWidth;
                        ArloLog.d("EducationalLayerFragment", "APD width: " + width + " contentView X set to: " + (width-contentView.getWidth())/2, true);
                        contentView.setX((width-newWidth)/2);
                        contentView.requestLayout();
                        ArloLog.d("EducationalLayerFragment", "APD contentView X set to: " + contentView.getX(), true);
                    }else if(isTablet && !isLandscape) {
                        ArloLog.d("EducationalLayerFragment", "APD setting contentView to: " + contentViewOriginalWidth + " X: " + contentViewOriginalX, true);

                        Display display = getDialog().getWindow().getWindowManager()
                                .getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;

                        contentView.setX(dpToPx(20));
                        contentView.getLayoutParams().width = width - dpToPx(40);
                        contentView.requestLayout();
                    }
                }
            });
        }
    }

    public EducationalLayerItem getEducationalLayerItem() {
        return mEducationalLayerItem;
    }

    /**
     * Null until onCreateDialog has run.
     */
    public ArloCheckBox getDontShowAgainCheckBox() {
        return mDontShowAgainCheckBox;
    }

    /**
     * Scales dp by the display density and truncates to int; e.g. 15 dp at density 2.625 gives
     * 39.375, so 39 px. It returns 0 when the fragment has no activity, which removes every dp
     * margin and offset from the placement.
     */
    public int dpToPx(float dp) {

        // check if Activity is not null
        if(getActivity()==null) {
            return 0;
        }

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();

        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);

        return px;
    }

}
