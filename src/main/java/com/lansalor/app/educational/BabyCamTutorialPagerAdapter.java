/*
 * Turns a list of BabyCamTutorialItem entries into the pages of a tutorial pager. instantiateItem
 * inflates each item's layout and fills in its title, description and image. On page 0 it either
 * plays a bundled animation on a TextureView or fills a sample settings list. Once the first
 * layout pass has given views their sizes, it moves the top_layer pointer view over the item's
 * anchor rectangle and places the text block beside it using per-type rules. setItems must run
 * before the pager calls getCount, and the close button forwards to whatever listener is set when
 * it is clicked.
 */
package com.lansalor.app.educational;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BabyCamTutorialPagerAdapter extends PagerAdapter {

    private final String TAG = BabyCamTutorialPagerAdapter.class.getName();

    /**
     * Stays null until setItems is called; getCount and instantiateItem dereference it directly,
     * so items must be set before the adapter is attached to a pager.
     */
    private List<BabyCamTutorialItem> babyTutorialItem;

    /**
     * Used for inflating, reading resources and theme colours, and, in the positioning pass, cast
     * to Activity to read the window frame; if that cast fails the exception is caught and the
     * status bar offset stays 0.
     */
    private Context context;

    /**
     * May be null; the close button checks it when clicked, so it can be set before or after pages
     * are created.
     */
    private OnEducationalDialogActionListener onEducationalDialogActionListener;

    public BabyCamTutorialPagerAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the given list itself as the source for getCount and instantiateItem.
     */
    public void setItems(List<BabyCamTutorialItem> items){
        this.babyTutorialItem = items;
    }

    public List<BabyCamTutorialItem> getItems() {
        return babyTutorialItem;
    }

    @Override
    public int getCount() {
        return babyTutorialItem.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        final BabyCamTutorialItem tutorialItem = babyTutorialItem.get(position);

        final ViewGroup layout;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflates without attaching so the page gets the container's layout params, then adds it
        // once; the returned layout is also the page key that isViewFromObject compares by
        // identity.
        layout = (ViewGroup) inflater.inflate(tutorialItem.layoutId, collection, false);
        collection.addView(layout);

        // Orientation is read once per page and later decides the timer arrow and the text
        // placement for BBCPlaylist and BBCTimer.
        boolean isLanscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The view moved over the anchor; if a layout has no top_layer, the positioning pass below
        // is skipped.
        final View viewToMove = layout.findViewById(R.id.top_layer);

        // Timer pages get an extra arrow appended to top_layer: a right pointer in landscape, a
        // small left pointer otherwise. The cast requires timer layouts to have a top_layer that
        // is a ViewGroup.
        if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCTimer) {
            View arrowViewWrapper =
                    inflater.inflate(isLanscape ? R.layout.pointer_right : R.layout.pointer_left_small, null);

            ((ViewGroup) viewToMove).addView(arrowViewWrapper);
        }

        // The text block placed in the positioning pass; that pass uses it without a null check,
        // so any layout with top_layer and valid anchors must also contain bbc_tutorial_text.
        final View viewText = layout.findViewById(R.id.bbc_tutorial_text);

        // Title and description views are optional per layout and are skipped when absent.
        ArloTextView textViewTitle = layout.findViewById(R.id.tutorial_title);
        if (textViewTitle != null) {
            textViewTitle.setText(tutorialItem.title);
        }

        ArloTextView textViewDescription = layout.findViewById(R.id.tutorial_description);
        if (textViewDescription != null) {
            textViewDescription.setText(tutorialItem.description);
        }

        ImageView imageViewIcon = layout.findViewById(R.id.bbc_tutorial_image);
        if (imageViewIcon != null) {

            // On 7-inch or tablet devices the settings illustration gets a fixed 300 x 450 dp
            // size; the LinearLayout params assume the image's parent is a LinearLayout.
            if ((AppSingleton.getInstance().is7Inch() || AppSingleton.getInstance().isTablet())
                    && tutorialItem.imageResourceId == R.drawable.ic_bbc_settings) {
                imageViewIcon.setLayoutParams(
                        new LinearLayout.LayoutParams(PixelUtil.dpToPx(context, 300), PixelUtil.dpToPx(context, 450)));
            }

            imageViewIcon.setImageResource(tutorialItem.imageResourceId);
            // Tints the image with the theme's colorAccent only when the item asks for it,
            // otherwise removes any filter.
            if (tutorialItem.applyAccentColorFilter) {
                imageViewIcon.setColorFilter(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
            } else {
                imageViewIcon.clearColorFilter();
            }
        }

        // Only the first page gets the video or the sample settings list.
        if (position == 0) {
            TextureView videoView = layout.findViewById(R.id.videoview);
            if (videoView != null) {
                try {
                    // When the interactor returns true, the video is hidden and the static image
                    // is shown instead.
                    final boolean isUx4Enabled = new IsUx4EnabledInteractor().invoke();
                    if (isUx4Enabled) {
                        videoView.setVisibility(View.GONE);
                        imageViewIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (imageViewIcon != null) {
                            imageViewIcon.setVisibility(View.GONE);
                        }
                        // Builds an android.resource URI from the package name and the raw
                        // resource id so MediaPlayer can open the bundled animation.
                        String movie = "android.resource://" + context.getPackageName() + "/" + R.raw.arlo_tutorial_animation;

                        // Playback cannot start until the TextureView has a surface, so the
                        // MediaPlayer is created in this listener and lives only as long as that
                        // surface.
                        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            MediaPlayer mediaPlayer;
                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                Surface s = new Surface(surface);
                                try {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(context, Uri.parse(movie));
                                    mediaPlayer.setSurface(s);
                                    // prepare() is synchronous; any failure here is only printed,
                                    // which leaves the video area blank while the image stays
                                    // hidden.
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                // stop() can throw if the player never reached a started state,
                                // for example after a failed prepare, so release() sits in finally
                                // and still runs.
                                try {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.stop();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                }
                                // Returning true tells the TextureView to release the
                                // SurfaceTexture itself.
                                return true;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture surface) {


                            }
                        });
                    }

                } catch (Exception ex) {
                    // Any exception while setting up, including from the interactor, is logged and
                    // the static image is shown again as a fallback.
                    ArloLog.e(TAG, "Error occurred playing tutorial movie:", ex);
                    if (imageViewIcon != null) {
                        imageViewIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if (layout.findViewById(R.id.tutorial_listview) != null) {
                // Builds a fixed sample settings list: a name row with an arrow, two switches
                // turned on, a status-light row whose value is upper-cased, and a trailing
                // separator.
                ArrayList<Item> entryItems = new ArrayList<Item>();

                // name
                EntryItem entryItem = new EntryItem(layout.getContext().getString(R.string.base_station_settings_label_name),
                        layout.getContext().getString(R.string.bbc_tour_default_name));
                entryItem.setArrowVisible(true);
                entryItems.add(entryItem);

                // activation
                EntryItemSwitch entryItemSwitch = new EntryItemSwitch(layout.getContext().getString(R.string.camera_settings_label_onoff), null);
                entryItemSwitch.setSwitchOn(true);
                entryItems.add(entryItemSwitch);

                // Splash page
                entryItemSwitch = new EntryItemSwitch(layout.getContext().getString(R.string.bbc_tour_splash_pg_title), null);
                entryItemSwitch.setSwitchOn(true);
                entryItems.add(entryItemSwitch);

                // define camera settings entrys
                entryItem = new EntryItem(layout.getContext().getString(R.string.camera_settings_label_status_light),
                        layout.getContext().getString(R.string.status_label_on).toUpperCase());
                entryItem.setArrowVisible(true);
                entryItems.add(entryItem);

                // add separator
                entryItems.add(new SeparatorItem());

                ListView listView = layout.findViewById(R.id.tutorial_listview);
                EntryAdapter entryAdpt = new EntryAdapter(layout.getContext(), entryItems);
                listView.setAdapter(entryAdpt);
            }
        }

        // If either anchor coordinate equals -10000, the pointer and text keep their positions
        // from the layout.
        if (viewToMove != null && tutorialItem.anchorX != -10000 && tutorialItem.anchorY != -10000) {
            final boolean isLandscape = isLanscape;
            viewToMove.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once after the first layout, when getWidth and getHeight return
                    // measured sizes; removing the listener first keeps later layout passes from
                    // moving the views again.
                    viewToMove.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int statusBarHeight = 0;
                    try {
                        Rect rectangle = new Rect();
                        Window window = ((Activity) context).getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        // The top of the visible display frame is subtracted from every Y computed
                        // below.
                        statusBarHeight = rectangle.top;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Starts with the layer's top-left corner at the anchor's corner. For
                    // BBCAirSensorsTimeline with anchorX 100, anchorWidth 60 and a 40 px wide
                    // layer, newX is 100 + 60 - 40 = 120, so the right edges line up; the layer's
                    // vertical centre sits on the anchor's bottom edge.
                    float newX = tutorialItem.anchorX;
                    float newY = tutorialItem.anchorY - statusBarHeight;

                    if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline) {
                        newX = (newX + tutorialItem.anchorWidth) - viewToMove.getWidth();
                        newY = (newY + tutorialItem.anchorHeight) - viewToMove.getHeight() / 2;

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAddSound) {
                        // Centres the layer horizontally on the anchor, nudges it 10 dp right, and
                        // aligns its bottom with the anchor's bottom.
                        newX = newX + tutorialItem.anchorWidth / 2 - viewToMove.getWidth() / 2
                                + PixelUtil.dpToPx(AppSingleton.getInstance(), 10);
                        newY = (newY + tutorialItem.anchorHeight) - viewToMove.getHeight();

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCLocalMode) {
                        // Only the vertical position changes: the layer's bottom is aligned with
                        // the anchor's bottom.
                        newY = (newY + tutorialItem.anchorHeight) - viewToMove.getHeight();

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCSettings) {
                        View pointerViewTop = layout.findViewById(R.id.pointer_top_left);
                        View pointerViewBottom = layout.findViewById(R.id.pointer_bottom_left);
                        // With the anchor on the bottom, or no top pointer in the layout, the
                        // bottom pointer is hidden and the layer is raised by half its height;
                        // otherwise the top pointer is hidden.
                        if (tutorialItem.isAnchorViewOnBottom || pointerViewTop == null) {
                            if (pointerViewBottom != null) {
                                pointerViewBottom.setVisibility(View.GONE);
                            }
                            newY = newY - viewToMove.getHeight() / 2;
                        } else {
                            pointerViewTop.setVisibility(View.GONE);
                        }
                    }

                    viewToMove.setX(newX);
                    viewToMove.setY(newY);


                    // By default the text keeps its current on-screen position less the status bar
                    // offset; types not matched below use that position.
                    int[] viewTextLocation = new int[2];
                    viewText.getLocationOnScreen(viewTextLocation);

                    float newXtextView = viewTextLocation[0];
                    float newYtextView = viewTextLocation[1] - statusBarHeight;
                    // margin is negative 25 dp and pulls text upward; margin2 is a 10 dp gap. Both
                    // are converted with the app-wide context.
                    float margin = PixelUtil.dpToPx(AppSingleton.getInstance(), -25);
                    float margin2 = PixelUtil.dpToPx(AppSingleton.getInstance(), 10);

                    if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCSettings) {
                        newXtextView = newX - viewText.getWidth() - margin2;
                        if (!tutorialItem.isAnchorViewOnBottom) {
                            // In the top-pointer case this shifts only the copy of newY that the
                            // text uses, because the layer has already been placed.
                            newY = newY + viewToMove.getHeight() / 2;
                        }
                        newYtextView = newY + margin;

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCMusicPlayer
                            || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAirSensors
                            || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline) {
                        // Puts the text left of the layer with a margin2 gap, just under it. With
                        // newX 300, text width 200 and margin2 20 px, the text X is 300 - 200 - 20
                        // = 80.
                        newXtextView = newX - viewText.getWidth() - margin2;
                        newYtextView = newY + viewToMove.getHeight() + margin;

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening
                            || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCNightLight) {
                        // These types put the text to the right of the layer instead.
                        newXtextView = (newX + viewToMove.getWidth())  + margin2;
                        newYtextView = newY + viewToMove.getHeight() + margin;

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCPlaylist) {
                        // In landscape the playlist text starts just right of the layer's left
                        // edge; in portrait it is centred on that edge.
                        if (isLandscape) {
                            newXtextView = newX + margin2;
                        } else {
                            newXtextView = newX + -viewText.getWidth() / 2;
                        }
                        newYtextView = newY + viewToMove.getHeight();

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCTimer) {
                        if (isLandscape) {
                            newXtextView = newX + viewToMove.getWidth() + margin2;
                            newYtextView = newY + viewToMove.getHeight() + margin;
                        } else {
                            newXtextView = newX - viewText.getWidth() - margin2;
                            newYtextView = newY + viewToMove.getHeight() + margin;
                        }
                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAddSound) {
                        newXtextView = newX - viewText.getWidth() - margin2;
                        newYtextView = newY + margin;

                    } else if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCLocalMode) {
                        newXtextView = (newX + viewToMove.getWidth()) + margin2;
                        newYtextView = newY + viewToMove.getHeight() + 2 * margin;
                    }
                    // Uses the full display width from system resources, not the window width, as
                    // the right-hand limit.
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                    // shrunk text views are placed at the left margin
                    float textViewX = margin2;
                    // A negative X means the text would start off the left edge. For the four
                    // listed types, the width shrinks by that overflow, X stays at margin2, and
                    // the text drops below the layer by one layer height, or two for the timeline.
                    // For example, X -30 with width 200 gives width 170.
                    if (newXtextView < 0) { // text does not fit into screen
                        if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCMusicPlayer
                                || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAirSensors
                                || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCPlaylist
                                || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline) {

                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewText.getWidth() + (int) newXtextView, ViewGroup.LayoutParams.WRAP_CONTENT);
                            viewText.setLayoutParams(lp);
                            newYtextView += tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline
                                    ? viewToMove.getHeight() * 2
                                    : viewToMove.getHeight();


                        } else {
                            // Other types keep the negative X unchanged.
                            textViewX = newXtextView;
                        }
                    } else {
                        if (newXtextView + viewText.getWidth() > screenWidth) {
                            // Right-edge overflow in pixels. For example, X 500 and width 300 on a
                            // 720 px screen give 80, and the three listed types shrink to width
                            // 220.
                            int extraShrinkSize = (int) ((newXtextView + viewText.getWidth()) - screenWidth);
                            if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCNightLight
                                    || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCLocalMode
                                    || tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening) {
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        viewText.getWidth() - extraShrinkSize, ViewGroup.LayoutParams.WRAP_CONTENT);
                                viewText.setLayoutParams(lp);
                                if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCNightLight) {
                                    // After shrinking, the three types are shifted right by 8, 10
                                    // and 12 times margin2, and always-listening also moves down
                                    // half a layer height plus two margin2.
                                    newXtextView += 4 * margin2 * 2;

                                }

                                if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCLocalMode) {
                                    newXtextView += 5 * margin2 * 2;
                                }

                                if (tutorialItem.type == EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening) {
                                    newXtextView += 6 * margin2 * 2;
                                    newYtextView += (viewToMove.getHeight() / 2) + 2 * margin2;
                                }
                            }
                        }
                        // For every non-negative starting X, the possibly adjusted X is used as
                        // is.
                        textViewX = newXtextView;
                    }

                    viewText.setX(textViewX);
                    viewText.setY(newYtextView);
                }
            });
        }


        // The close button only notifies the listener; it does not remove any page or close
        // anything itself.
        ImageView buttonCancel = layout.findViewById(R.id.actionClose);
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEducationalDialogActionListener != null) {
                        onEducationalDialogActionListener.onActionCancel();
                    }
                }
            });
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // PagerAdapter's default returns null, so pages have no titles.
        return super.getPageTitle(position);
    }

    public void setOnEducationalDialogActionListener(OnEducationalDialogActionListener onEducationalDialogActionListener) {
        this.onEducationalDialogActionListener = onEducationalDialogActionListener;
    }


}
