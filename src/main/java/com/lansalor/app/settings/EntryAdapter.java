/*
 * Binds a list of settings rows to views: getView reads each Item's type and inflates a section
 * header, a description, a separator or an entry row, then fills that view from the item's display
 * options. Entry rows may carry a switch, check, radio, seek bar, edit pencil, icons or an
 * embedded widget. Their views call back into onToggle, onCheckToggle, onButtonClick,
 * onRadioToggle or onImageClicked. Those handlers skip disabled items, write the new state into
 * the item, tell the registered listener and call notifyDataSetChanged, so the rows are rebuilt
 * from the updated items. Switch and check groups must be registered by group id before binding,
 * because getView consults them while it fills those rows.
 */
package com.lansalor.app.settings;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.CustomSwitch;
import com.lansalor.app.utils.logging.AppseeUtils;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.AutoHeightListView;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter over a list of Item models. The same list is given to the superclass and kept in items,
 * and getView and isEnabled read that list directly.
 */
public class EntryAdapter extends ArrayAdapter<Item> {
    public static final String TAG = "EntryAdpater";

    protected Context context;
    /**
     * Switch groups keyed by their group id. getView activates each group whose id matches a
     * switch row's group. Adding a group whose id is already present replaces the earlier group.
     */
    protected Map<Integer, EntryGroup> groups = new HashMap<>(3);
    /**
     * Check groups, keyed the same way. A matching group may take over the click handling of a
     * check row's checkmark.
     */
    protected Map<Integer, EntryCheckGroup> checkGroups = new HashMap<>(3);
    protected ArrayList<Item> items;
    /**
     * Inflater obtained once in the constructor. Every inflate in getView passes a null root, so
     * the layout params on each row XML root are not resolved against the list.
     */
    protected LayoutInflater vi;
    protected IRadioClickedListener radioClickListener;
    protected OnSettingsItemImageClicked imClicked;
    protected ICheckClickedListener checkClickListener;
    protected IButtonClickedListener buttonClickedListener;
    protected ISwitchClicked switchClickListener;
    protected ISeekBarChangedListener seekBarChangedListener;
    protected OnSettingEditClickListener mEditClickListener;
    /**
     * Text sizes in pixels, read once from dimension resources at construction. getView applies
     * them with COMPLEX_UNIT_PX, so they are not scaled for density a second time.
     */
    private int fontSizeSectionTitle;
    private int fontSizeTitle;
    private int fontSizeRightText;

    /**
     * Passes 0 as the layout resource because getView here inflates its own layouts for each item
     * type.
     */
    public EntryAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        fontSizeSectionTitle = context.getResources().getDimensionPixelSize(R.dimen.settings_section_text_size);
        fontSizeTitle = context.getResources().getDimensionPixelSize(R.dimen.settings_text_size_medium);
        fontSizeRightText = context.getResources().getDimensionPixelSize(R.dimen.settings_text_size_lesser);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnEditClickListener(OnSettingEditClickListener listener) {
        this.mEditClickListener = listener;
    }

    public void setOnSwitchClickedListener(ISwitchClicked listener) {
        this.switchClickListener = listener;
    }

    public void setOnCheckClickedListener(ICheckClickedListener listener) {
        this.checkClickListener = listener;
    }

    public void setOnButtonClickedListener(IButtonClickedListener listener) {
        this.buttonClickedListener = listener;
    }

    public void setOnRadioClickedListener(IRadioClickedListener listener) {
        this.radioClickListener = listener;
    }

    public void setOnSeekBarChangedListener(ISeekBarChangedListener listener) {
        this.seekBarChangedListener = listener;
    }

    /**
     * Forwards an icon tap to the image listener and ignores disabled items. OnImageClicked calls
     * this after playing its animation.
     */
    public void onImageClicked(final EntryItem item) {
        if (!item.isEnabled()) return;
        if (imClicked != null)
            imClicked.imageClicked(item);
    }

    public void setOnSettingsItemImageClicked(OnSettingsItemImageClicked listener) {
        this.imClicked = listener;
    }

    /**
     * Handles a switch change coming from MyChangeListener. A disabled item is left untouched.
     * Otherwise the new state is stored on the item before the listener runs, so the listener
     * reads the updated value. notifyDataSetChanged then rebuilds the rows, which runs group
     * activation again with the new state.
     */
    public void onToggle(EntryItemSwitch item, boolean isOn) {
        if (!item.isEnabled()) return;
        item.setSwitchOn(isOn);
        if (switchClickListener != null)
            switchClickListener.onSwitchClick(item);
        notifyDataSetChanged();
    }

    /**
     * Check counterpart of onToggle, reached from OnCheckClicked with the current selection
     * inverted. For example, an unselected item becomes selected, is passed to the check listener,
     * and the list redraws with a selected checkmark.
     */
    public void onCheckToggle(EntryItemCheck item, boolean isSelected) {
        if (!item.isEnabled()) return;
        item.setSelected(isSelected);
        if (checkClickListener != null) {
            checkClickListener.onCheckClick(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Makes the same state update as onCheckToggle but reports to the button listener.
     * OnButtonClicked passes the inverted selection, so a button tap also flips the item's
     * selected flag.
     */
    public void onButtonClick(EntryItemCheck item, boolean isSelected) {
        if (!item.isEnabled()) return;
        item.setSelected(isSelected);
        if (buttonClickedListener != null)
            buttonClickedListener.onButtonClick(item);
        notifyDataSetChanged();
    }

    /**
     * Radio toggle from OnRadioClicked. After the flipped selection is stored, the adapter-wide
     * radio listener runs first, then any listener attached to the item itself, and only then does
     * the list redraw.
     */
    public void onRadioToggle(EntryItemRadio item, boolean isSelected) {
        if (!item.isEnabled()) return;
        item.setSelected(isSelected);
        if (radioClickListener != null)
            radioClickListener.onRadioClick(item);
        if (item.getRadioButtonClickedListener() != null)
            item.getRadioButtonClickedListener().onRadioClick(item);
        notifyDataSetChanged();
    }

    /**
     * Resolves the theme's primary color attribute to a resource id. It serves as the default
     * background for section headers.
     */
    private int getDefaultBackgroundColorResourceId() {
        return AttrUtil.getResourceFromAttr(getContext(), android.R.attr.colorPrimary);
    }

    /**
     * Resolves the theme's item background attribute to a resource id. It is the fallback
     * background for check and radio rows that set no background of their own.
     */
    private int getDefaultClickableBackgroundResourceId() {
        return AttrUtil.getResourceFromAttr(getContext(), android.R.attr.itemBackground);
    }


    /**
     * Reads the disabled opacity from a theme attribute on each call; enabled items get full
     * opacity instead. For a ViewGroup only the direct children are faded, so the row's own
     * background keeps full alpha. A plain view is faded itself. Because enabled items get alpha
     * 1, this also undoes an earlier fade on an item-owned custom view that is shown again.
     */
    private void makeViewDisabledIfNeeded(View view, Item item) {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.opacitySettingsItemDisabled, outValue, true);
        float opacity = item.isEnabled() ? 1f : outValue.getFloat();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ((ViewGroup) view).getChildAt(i).setAlpha(opacity);
            }
        } else {
            view.setAlpha(opacity);
        }
    }

    /**
     * For the handled item types this builds a new view on each call rather than reusing
     * convertView. convertView is returned unchanged only when the list is null, the position is
     * out of range, the item is null, or the type matches no case.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A parent carrying the auto-height tag is treated as absent. The widget-frame step below
        // then uses a height placeholder instead of moving the item's view into a row of that
        // list.
        if (viewGroup != null && viewGroup.getTag() == AutoHeightListView.AUTO_HEIGHT_LIST_VIEW_TAG)
            viewGroup = null;

        if (items == null)
            return convertView;

        if (position >= items.size())
            return convertView;

        Item i = items.get(position);
        if (i == null)
            return convertView;
        View v = convertView;
        switch (i.getType()) {
            case section:
                SectionItem si = (SectionItem) i;
                // A layout supplied by the item wins over the minimized flag. For example, a
                // layout resource of 0 with minimized set picks the minimized section layout.
                if (si.getLayoutResource() != 0) {
                    v = vi.inflate(si.getLayoutResource(), null);
                } else if (si.isUseMinimized())
                    v = vi.inflate(R.layout.list_item_section_minimized, null);
                else
                    v = vi.inflate(R.layout.list_item_section, null);

                TextView sectionTitle = (TextView) v.findViewById(R.id.list_item_section_text);
                // The title view may be missing from a custom section layout. In that case only
                // the background and click settings apply.
                if (sectionTitle != null) {
                    sectionTitle.setText(si.getTitle());
                    sectionTitle.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.textSettingsSectionColor));
                    sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeSectionTitle);
                    if (si.isCentered()) {
                        sectionTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        sectionTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    // The bold default is set first so that an item typeface, when present,
                    // overrides it.
                    sectionTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    if (si.getTypeface() != null) {
                        sectionTitle.setTypeface(si.getTypeface());
                    }

                }
                // An explicit item color takes priority over the theme's primary color resource.
                if (si.getBackgroundColor() != null)
                    v.setBackgroundColor(si.getBackgroundColor());
                else
                    v.setBackgroundResource(getDefaultBackgroundColorResourceId());

                // Clearing the listeners and long-click keeps the header inert, so a tap on it
                // does nothing.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                break;
            case description:
                DescriptionItem sdi = (DescriptionItem) i;
                v = vi.inflate(R.layout.list_item_description, null);
                // Bottom alignment is checked before centering, so an item that asks for both ends
                // up bottom-aligned. With neither flag, the layout keeps its own gravity.
                if (v instanceof LinearLayout) {
                    if (sdi.isBottomAligned()) {
                        ((LinearLayout) v).setGravity(Gravity.BOTTOM);
                    } else if (sdi.isCentered()) {
                        ((LinearLayout) v).setGravity(Gravity.CENTER);
                    }
                }
                // Minimized descriptions drop the layout's minimum height, so the row shrinks to
                // fit its text.
                if (sdi.isUseMinimized())
                    v.setMinimumHeight(0);
                TextView title = (TextView) v.findViewById(R.id.list_item_description_text);
                // Spannable titles get LinkMovementMethod so that link spans inside them respond
                // to taps. Plain titles instead have row click and long-click removed.
                if (sdi.isSpannableTitle()) {
                    title.setText(sdi.getSpannableTitle());
                    title.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    title.setText(sdi.getTitle());
                    v.setOnClickListener(null);
                    v.setOnLongClickListener(null);
                    v.setLongClickable(false);
                }
                // Title color and background color are applied only when the item sets them;
                // otherwise the layout's values stay.
                if (sdi.getTitleColor() != null) {
                    title.setTextColor(sdi.getTitleColor());
                }
                if (sdi.getBackgroundColor() != null) {
                    v.setBackgroundColor(sdi.getBackgroundColor());
                }
                // The support icon stays as inflated unless the item gives a drawable id. An
                // optional color filter tints it.
                if (sdi.getSupportImageDrawableId() != null) {
                    ImageView imageView = (ImageView) v.findViewById(R.id.list_item_support_icon);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(sdi.getSupportImageDrawableId());
                    if (sdi.getSupportImageColorFilter() != null) {
                        imageView.setColorFilter(sdi.getSupportImageColorFilter());
                    }
                }
                break;

            case separator:


                v = vi.inflate(R.layout.list_item_separator, null);

                // The cast is guarded because the separator type can belong to an Item that is not
                // a SeparatorItem. Such an item just gets the plain separator layout.
                if (i instanceof SeparatorItem) {
                    SeparatorItem item = (SeparatorItem) i;
                    View separator = v.findViewById(R.id.separatorView);
                    // Height is stored in dp and converted to pixels, and 0 keeps the layout's
                    // height. The existing width is carried into the new LayoutParams. For
                    // example, a height of 2 gives 6 px at density 3.
                    if (item.getHeightSeparator() != 0) {
                        separator.setLayoutParams(new LinearLayout.LayoutParams(separator.getLayoutParams().width, PixelUtil.dpToPx(context, item.getHeightSeparator())));
                    }
                    // A section color of 0 means none, which leaves the layout's background.
                    if (item.getSectionColor() != 0) {
                        v.setBackgroundColor(item.getSectionColor());
                    }
                }


                break;

            case entryItem:

                final EntryItem finalEI = (EntryItem) i;

                // A custom view that contains the embedded entry id has that inner view filled in
                // by the steps below, yet the outer custom view is what gets returned at the end.
                // A custom view without that id is returned as it is, after fading and setting its
                // content description.
                if (finalEI.getCustomView() != null) {
                    View tmpV = finalEI.getCustomView();
                    View embeddedView = tmpV.findViewById(R.id.included_list_item_entry);
                    if (embeddedView != null) {
                        v = embeddedView;
                    } else {
                        makeViewDisabledIfNeeded(finalEI.getCustomView(), finalEI);
                        finalEI.getCustomView().setContentDescription(finalEI.getContentDescription());
                        return finalEI.getCustomView();
                    }
                } else if (finalEI.getCustomLayout()) {
                    if (finalEI.getCustomLayoutResource() == 0) {
                        makeViewDisabledIfNeeded(finalEI.getView(), finalEI);
                        finalEI.getView().setContentDescription(finalEI.getContentDescription());
                        return finalEI.getView();
                    } else
                        v = vi.inflate(finalEI.getCustomLayoutResource(), null);
                } else if (finalEI.getCustomLayoutResource() != 0) {
                    v = vi.inflate(finalEI.getCustomLayoutResource(), null);
                } else {
                    // Standard layout: the padding holder is shown or removed by the item's
                    // padding flag, and GONE means it takes no space.
                    v = vi.inflate(R.layout.list_item_entry, null);
                    View paddingHolder = v.findViewById(R.id.padding_holder);
                    if (finalEI.hasPadding())
                        paddingHolder.setVisibility(View.VISIBLE);
                    else
                        paddingHolder.setVisibility(View.GONE);
                }

                LinearLayout frameMode;

                // The item picks either the bottom or the side widget frame, and the other frame
                // is left as inflated. The chosen frame starts hidden, and the side frame's height
                // is forced to wrap content. The frame is shown again only if the item has a view
                // or a widget.
                if (finalEI.isDisplayCustomViewAtBottom()) {
                    frameMode = (LinearLayout) v.findViewById(R.id.list_item_widget_frame_bottom);
                } else {
                    frameMode = (LinearLayout) v.findViewById(R.id.list_item_widget_frame);
                }
                if (frameMode != null) {
                    frameMode.setVisibility(View.GONE);
                    if (!finalEI.isDisplayCustomViewAtBottom()) {
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) frameMode.getLayoutParams();
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        frameMode.setLayoutParams(params);
                    }
                }

                TextView entryTitle = (TextView) v.findViewById(R.id.list_item_entry_title);
                TextView entrySubtitle = (TextView) v.findViewById(R.id.list_item_entry_summary);
                ArloTextView clickableDescription = (ArloTextView) v.findViewById(R.id.list_item_entry_description);

                if (entryTitle == null) {
                    // Some layouts only provide an underlined title view.
                    entryTitle = (TextView) v.findViewById(R.id.list_item_entry_title_underlined);
                    if (entryTitle != null) {
                        entryTitle.setPaintFlags(entryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }

                // A spannable title beats a plain one. With neither, the title view is hidden, but
                // size, line limit and typeface are still applied to it.
                if (entryTitle != null) {
                    if (finalEI.getTitleSpannable() != null) {
                        entryTitle.setText(finalEI.getTitleSpannable());
                    } else if (finalEI.getTitle() != null) {
                        entryTitle.setText(finalEI.getTitle());
                    } else {
                        entryTitle.setVisibility(View.GONE);
                    }

                    int titleFontSize = fontSizeTitle;
                    if (finalEI.getCustomTitleFontSize() != 0) {
                        // A custom size applies to this row only; the adapter-wide title size
                        // stays as it is.
                        titleFontSize = finalEI.getCustomTitleFontSize();
                    }
                    entryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
                    // Multi-line titles are capped at 4 lines; all others get a single line.
                    entryTitle.setMaxLines(finalEI.isTitleMultiline() ? 4 : 1);

                    if (finalEI.getTitleTypeface() != null) {
                        entryTitle.setTypeface(finalEI.getTitleTypeface());
                    }

                    // Sensitivity is set one way or the other on each bind, so the flag matches
                    // the current item rather than whatever the view had before.
                    if (finalEI.isTitleSensitive()) {
                        AppseeUtils.markViewAsSensitive(entryTitle);
                    } else {
                        AppseeUtils.unmarkViewAsSensitive(entryTitle);
                    }
                }

                if (entrySubtitle != null) {
                    int summaryTextSize;
                    // Uses the item's subtitle size in pixels when set, else the small settings
                    // size. The size is applied only when subtitle text is actually shown.
                    if (finalEI.getSubtitleTextSize() != null) {
                        summaryTextSize = finalEI.getSubtitleTextSize();
                    } else {
                        summaryTextSize = v.getResources().getDimensionPixelSize(R.dimen.settings_text_size_small);
                    }
                    if (finalEI.getSubtitleSpannable() != null) {
                        entrySubtitle.setText(finalEI.getSubtitleSpannable());
                        entrySubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryTextSize);
                    } else if (finalEI.getSubtitle() != null) {
                        // That tracking suffix is cut from plain subtitles before display.
                        // Spannable subtitles are shown untouched.
                        entrySubtitle.setText(finalEI.getSubtitle().replace("/?utm_source=app_android", ""));
                        entrySubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryTextSize);
                    } else {
                        entrySubtitle.setVisibility(View.GONE);
                    }
                    if (finalEI.isSubtitleSensitive())
                        AppseeUtils.markViewAsSensitive(entrySubtitle);
                    else
                        AppseeUtils.unmarkViewAsSensitive(entrySubtitle);
                }

                if (clickableDescription != null) {
                    // A plain description is preferred over a clickable one. Only the clickable
                    // one gets LinkMovementMethod, so only its links respond to taps.
                    if (finalEI.getDescription() != null) {
                        clickableDescription.setVisibility(View.VISIBLE);
                        clickableDescription.setText(finalEI.getDescription());
                    } else if (finalEI.getClickableDescription() != null) {
                        clickableDescription.setVisibility(View.VISIBLE);
                        clickableDescription.setText(finalEI.getClickableDescription());
                        clickableDescription.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        clickableDescription.setVisibility(View.GONE);
                    }
                }

                TextView right = (TextView) v.findViewById(R.id.list_item_entry_text);
                if (right != null) {
                    // The text is set even when it is null, which clears it, and the view is then
                    // hidden. Custom font size (in pixels) and maximum width (in dp, converted)
                    // apply only to non-null text. For example, a maximum width of 100 at density
                    // 2 limits the text to 200 px.
                    right.setText(finalEI.getText());
                    if (finalEI.getText() != null) {
                        right.setVisibility(View.VISIBLE);
                        if (finalEI.getCustomTextFontSize() != 0) {
                            right.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalEI.getCustomTextFontSize());
                        } else {
                            right.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeRightText);
                        }
                        if (finalEI.getTextColorId() != null) {
                            right.setTextColor(ContextCompat.getColor(context, finalEI.getTextColorId()));
                        }

                        if (finalEI.getTextMaxWidth() != 0) {
                            right.setMaxWidth(PixelUtil.dpToPx(context, finalEI.getTextMaxWidth()));
                        }
                    } else
                        right.setVisibility(View.GONE);

                    // The text drawable goes to the left of the title, not onto the right-side
                    // text view. It is applied only when the layout has the right text view.
                    if (finalEI.getDrawableText() != null) {
                        entryTitle.setCompoundDrawablesWithIntrinsicBounds(finalEI.getDrawableText(), null, null, null);
                    }
                }

                // The support icon, its click listener and its tint all come from the item.
                // Without a drawable id the icon keeps the visibility it was inflated with.
                Integer supportImageDrawableId = finalEI.getSupportImageDrawableId();
                if (supportImageDrawableId != null) {
                    ImageView imageView = (ImageView) v.findViewById(R.id.list_item_entry_support_icon);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(supportImageDrawableId);
                    imageView.setOnClickListener(finalEI.getSupportImageClickListener());
                    if (finalEI.getSupportImageColorFilter() != null) {
                        imageView.setColorFilter(finalEI.getSupportImageColorFilter());
                    }
                }

                ImageView icon = (ImageView) v.findViewById(R.id.list_item_entry_icon);
                if (icon != null) {

                    // A resource id wins over a Drawable object. With neither, the image is
                    // cleared and the icon is removed from the layout.
                    if (finalEI.getDrawableId() != null) {
                        icon.setImageResource(finalEI.getDrawableId());
                        icon.setVisibility(View.VISIBLE);
                    } else if (finalEI.getDrawable() != null) {
                        icon.setImageDrawable(finalEI.getDrawable());
                        icon.setVisibility(View.VISIBLE);
                    } else {
                        icon.setImageDrawable(null);
                        icon.setVisibility(View.GONE);
                    }
                    // The left icon is tappable only if an image listener was registered before
                    // binding. A listener registered later takes effect on the next redraw.
                    if (imClicked != null) {
                        icon.setOnClickListener(new OnImageClicked(finalEI));
                        icon.setClickable(true);
                    } else {
                        icon.setOnClickListener(null);
                        icon.setClickable(false);
                    }
                }

                ImageView iconRight = (ImageView) v.findViewById(R.id.list_item_entry_right_icon);
                if (iconRight != null) {
                    // The right icon's click listener is copied from the item every time, even
                    // when the icon ends up hidden. Its background is set from the item or
                    // cleared.
                    iconRight.setOnClickListener(finalEI.getRightImageClickListener());
                    if (finalEI.getRightDrawableId() != null) {
                        iconRight.setImageResource(finalEI.getRightDrawableId());
                        iconRight.setVisibility(View.VISIBLE);
                    } else if (finalEI.getRightDrawable() != null) {
                        iconRight.setImageDrawable(finalEI.getRightDrawable());
                        iconRight.setVisibility(View.VISIBLE);
                    } else {
                        iconRight.setImageDrawable(null);
                        iconRight.setVisibility(View.GONE);
                    }
                    if (finalEI.getRightBackgroundId() != null) {
                        iconRight.setBackgroundResource(finalEI.getRightBackgroundId());
                    } else {
                        iconRight.setBackground(null);
                    }
                }

                ImageView ivCautionIcon = (ImageView) v.findViewById(R.id.ivCautionIcon);
                if (ivCautionIcon != null) {
                    // An alert id of -1 hides the caution icon. Any other value is used as the
                    // drawable resource.
                    if (finalEI.getAlertDrawableId() != -1) {
                        ivCautionIcon.setImageResource(finalEI.getAlertDrawableId());
                        ivCautionIcon.setVisibility(View.VISIBLE);
                    } else {
                        ivCautionIcon.setVisibility(View.GONE);
                    }
                }

                ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.entry_item_progress_bar);
                if (progressBar != null) {
                    // The progress bar follows the item flag here. Switch rows evaluate it again
                    // below, together with the switch.
                    if (finalEI.isShowProgressBar()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                // An item view goes into the chosen frame. With a real parent, the view is first
                // detached from any previous parent, because a view can have only one parent and
                // addView would otherwise throw. With no usable parent, a transparent view 1 pixel
                // wide and as tall as the item view's measured height stands in, so the row keeps
                // its height while the item view stays where it is. That measured height is 0 if
                // the item view has not been measured yet.
                if (finalEI.getView() != null && frameMode != null) {
                    View view = finalEI.getView();
                    frameMode.setVisibility(View.VISIBLE);
                    if (viewGroup == null) {
                        // Placeholder keeping the custom view's height without reparenting it
                        View transparentView = new View(context);
                        transparentView.setLayoutParams(new LinearLayout.LayoutParams(1, view.getMeasuredHeight()));
                        frameMode.removeAllViews();
                        frameMode.addView(transparentView);

                    } else {
                        ViewGroup prevParent = (ViewGroup) view.getParent();
                        if (prevParent != null)
                            prevParent.removeView(view);
                        frameMode.addView(finalEI.getView());
                    }
                } else if (frameMode != null) {
                    frameMode.removeAllViews();
                }

                // A widget layout is inflated fresh and appended after whatever the previous step
                // put into the frame.
                if (finalEI.getWidgetId() != null) {
                    frameMode.setVisibility(View.VISIBLE);
                    frameMode.addView(vi.inflate(finalEI.getWidgetId(), null));
                }
                // The background resource is applied first, and an explicit color replaces it when
                // present. The default is the selectable ripple drawable.
                if (finalEI.getBackgroundResourceId() != null)
                    v.setBackgroundResource(finalEI.getBackgroundResourceId());
                else
                    v.setBackgroundResource(R.drawable.background_selectable_ripple);

                if (finalEI.getBackgroundColor() != null)
                    v.setBackgroundColor(finalEI.getBackgroundColor());

                if (entryTitle != null)
                    entryTitle.setAllCaps(finalEI.isTextAllCaps());

                // The edit pencil appears only for editable items in layouts that contain it. A
                // disabled edit tints the pencil with the secondary text color and attaches no
                // click handler. Otherwise a tap on the pencil area reaches the edit listener as
                // it stands at tap time, so setting the listener after binding still works.
                if (finalEI.isEditable()) {

                    View childView = v.findViewById(R.id.mode_item_pencil_layout);
                    if (childView != null) {
                        childView.setVisibility(View.VISIBLE);
                        ImageView editPencil = childView.findViewById(R.id.editPencil);

                        if (finalEI.getEditIconResourceId() != null) {
                            editPencil.setImageResource(finalEI.getEditIconResourceId());
                        }
                        if (finalEI.isEditDisabled()) {
                            if (editPencil != null) {
                                editPencil.setColorFilter(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));
                            }
                        } else {
                            childView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mEditClickListener != null) {
                                        mEditClickListener.onSettingEditClicked(finalEI);
                                    }
                                }
                            });
                        }
                    }
                }

                ImageView imageViewArrow = (ImageView) v.findViewById(R.id.list_item_image_next);
                if (imageViewArrow != null) {
                    if (finalEI.isArrowVisible()) {
                        imageViewArrow.setVisibility(View.VISIBLE);
                    } else {
                        imageViewArrow.setVisibility(View.GONE);
                    }
                }

                // The seek bar container is hidden first and opened again only for seek bar items.
                final View layoutSeekBar = v.findViewById(R.id.list_item_entry_seekbar_container);

                if (layoutSeekBar != null) {
                    layoutSeekBar.setVisibility(View.GONE);
                }
                if (finalEI.isSeekBar()) {
                    // Precondition: isSeekBar must be true only for EntryItemSeekBar instances, or
                    // this cast throws ClassCastException.
                    final EntryItemSeekBar itemSeekBar = (EntryItemSeekBar) finalEI;
                    if (layoutSeekBar != null) {
                        layoutSeekBar.setVisibility(View.VISIBLE);
                    }
                    SeekBar seekBar = (SeekBar) v.findViewById(R.id.list_item_entry_seekbar);
                    // Maximum and progress come from the item's seek bar mapping, so SeekBar
                    // positions can differ from the item's own value. stringifyValue formats that
                    // value for the label.
                    seekBar.setMax(itemSeekBar.getMaximumForSeekBar());
                    seekBar.setProgress(itemSeekBar.getValueForSeekbar());
                    final TextView textView = ((TextView) v.findViewById(R.id.list_item_entry_seekbar_value));
                    if (textView != null) {
                        if (itemSeekBar.isShowValue())
                            textView.setText(itemSeekBar.stringifyValue(itemSeekBar.getValue()));
                        else
                            textView.setVisibility(View.GONE);
                    }
                    // A seek bar item can hide the title through its own flag, even when a title
                    // was set above.
                    if (entryTitle != null && !itemSeekBar.isShowTitle()) {
                        entryTitle.setVisibility(View.GONE);
                    }

                    setSeekBarLabels(v, itemSeekBar);


                    // While dragging, each progress step is passed through onValueChanged, and the
                    // returned value is shown in the value label. The adapter listener is told
                    // only once, when the touch ends, so it sees the final value rather than every
                    // step.
                    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            int newValue = itemSeekBar.onValueChanged(i);
                            String sValue = itemSeekBar.stringifyValue(newValue);
                            if (textView != null) {
                                textView.setText(sValue);
                            }
                        }


                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if (seekBarChangedListener != null)
                                seekBarChangedListener.onSeekBarChanged(itemSeekBar);
                        }
                    };
                    seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
                    // Disabled items show a seek bar that cannot be dragged.
                    seekBar.setEnabled(finalEI.isEnabled());

                } else if (finalEI.isSwitch()) {
                    // As with the seek bar, isSwitch is expected only on EntryItemSwitch items.
                    CustomSwitch entrySwitch = (CustomSwitch) v.findViewById(R.id.list_item_switch);
                    entrySwitch.setVisibility(View.VISIBLE);
                    EntryItemSwitch itemSwitch = ((EntryItemSwitch) finalEI);
                    // The checked state is set before the change listener is attached, so binding
                    // does not fire onToggle on the freshly inflated switch. No listener is
                    // attached when no switch listener is registered.
                    entrySwitch.setChecked(itemSwitch.isOn);
                    entrySwitch.setEnabled(finalEI.isEnabled());

                    if (switchClickListener != null) {
                        entrySwitch.setOnCheckedChangeListener(new MyChangeListener(itemSwitch));
                    }
                    // Group id and position are copied onto the switch so that a matching
                    // EntryGroup can link it with the other switches of that group.
                    entrySwitch.setGroup(finalEI.getGroup());
                    entrySwitch.setGroupPosition(finalEI.getGroupPosition());

                    boolean isSelected = itemSwitch.isOn;

                    // Each registered switch group whose id matches this switch's group is
                    // activated with the switch, its item and its current state. Groups with a
                    // null id never match.
                    Iterator<Integer> it = groups.keySet().iterator();
                    while (it.hasNext()) {
                        EntryGroup group = groups.get(it.next());
                        if (group.getGroup() != null && group.getGroup() == entrySwitch.getGroup()) {
                            group.activate(entrySwitch, itemSwitch, isSelected);
                        }
                    }
                    // Non-clickable switch rows lose row click and long-click, leaving only the
                    // switch itself interactive.
                    if (!itemSwitch.isClickable) {
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);
                    }
                    if (itemSwitch.getSpannableTitle() != null) {
                        entryTitle.setText(itemSwitch.getSpannableTitle());
                    }

                    // With hide-on-toggle set, the description shows only when the switch is on
                    // and the item has a plain or clickable description. For example, a switch
                    // that is off hides the description even when one is present.
                    if (clickableDescription != null && itemSwitch.isHideDescriptionOnToggle()) {
                        boolean needToShowDescription = isSelected && (finalEI.getDescription() != null
                                || finalEI.getClickableDescription() != null);

                        if (needToShowDescription) {
                            clickableDescription.setVisibility(View.VISIBLE);
                        } else {
                            clickableDescription.setVisibility(View.GONE);
                        }
                    }

                    // In this branch a visible progress bar takes the switch's place, so the two
                    // are never shown together.
                    if (progressBar != null) {
                        if (finalEI.isShowProgressBar()) {
                            progressBar.setVisibility(View.VISIBLE);
                            entrySwitch.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            entrySwitch.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (finalEI.isCheck()) {
                    // Same precondition: isCheck is expected only on EntryItemCheck items.
                    EntryItemCheck itemCheck = (EntryItemCheck) finalEI;
                    ImageView checkmark = (ImageView) v.findViewById(R.id.list_item_checkmark);

                    // The mark is hidden only when the item is unselected and asks to hide
                    // unticked marks; otherwise it stays visible.
                    checkmark.setVisibility((!itemCheck.isSelected() && itemCheck.isHideTickIfNotSelected())
                            ? View.GONE
                            : View.VISIBLE);
                    boolean isSelected = itemCheck.isSelected;

                    // Any earlier tint is cleared so that each branch below starts with no filter.
                    checkmark.setColorFilter(0);
                    if (isSelected) {
                        // Selected circle style: an enabled item shows the selected radio image
                        // tinted with the accent color. A disabled item keeps the unselected
                        // image, tinted with the secondary color.
                        if (itemCheck.isCircleIcon()) {
                            checkmark.setImageResource(R.drawable.ic_radio_button_unselected);
                            if (finalEI.isEnabled()) {
                                checkmark.setImageResource(R.drawable.ic_radio_button_selected);
                                checkmark.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
                            } else {
                                checkmark.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorSecondary));
                            }

                        } else if (itemCheck.isTickIcon()) {
                            checkmark.setImageResource(R.drawable.ic_settings_tick);
                            int colorFilter = finalEI.isEnabled()
                                    ? AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent)
                                    : AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorSecondary);
                            checkmark.setColorFilter(colorFilter);
                        } else {
                            // Plain checkbox style: an enabled selected item shows the checked
                            // box, and a disabled selected item shows the disabled-border check.
                            int imageResource = finalEI.isEnabled() ?
                                    (isSelected ? R.drawable.cam_checkbox_checked : R.drawable.cam_checkbox_unchecked) :
                                    (isSelected ? R.drawable.ic_check_border_disabled : R.drawable.cam_checkbox_unchecked);
                            checkmark.setImageResource(imageResource);
                        }

                    } else if (itemCheck.isCircleIcon()) {
                        checkmark.setImageResource(R.drawable.ic_radio_button_unselected);
                        checkmark.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorSecondary));
                    } else if (itemCheck.isTickIcon()) {
                        checkmark.setImageResource(R.drawable.ic_settings_tick_transparent);
                    } else {
                        checkmark.setImageResource(R.drawable.cam_checkbox_unchecked);
                    }

                    Integer itemCheckBackgroundResourceIdSelected = itemCheck.getBackgroundResourceIdSelected();
                    Integer itemCheckBackgroundResourceId = itemCheck.getBackgroundResourceId();

                    // Selected rows use the selected background if one is set, and unselected rows
                    // use their plain one. Otherwise the theme's item background applies.
                    if (isSelected && itemCheckBackgroundResourceIdSelected != null) {
                        v.setBackgroundResource(itemCheckBackgroundResourceIdSelected);
                    } else if (!isSelected && itemCheckBackgroundResourceId != null) {
                        v.setBackgroundResource(itemCheckBackgroundResourceId);
                    } else {
                        v.setBackgroundResource(getDefaultClickableBackgroundResourceId());
                    }

                    // A matching check group may take over the checkmark, and activated holds the
                    // result of the last matching group. If no group took over, the checkmark
                    // itself toggles the item through OnCheckClicked.
                    boolean activated = false;
                    Iterator checkGroupIterator = checkGroups.values().iterator();
                    while (checkGroupIterator.hasNext()) {
                        EntryCheckGroup checkGroup = (EntryCheckGroup) checkGroupIterator.next();

                        if (checkGroup.getGroup() != null && checkGroup.getGroup() == itemCheck.getGroup()) {
                            activated = checkGroup.activate(checkmark, itemCheck, isSelected);
                        }
                    }
                    if (!activated) {
                        checkmark.setClickable(true);
                        checkmark.setOnClickListener(new OnCheckClicked(itemCheck));
                    }
                    if (!itemCheck.isClickable) {
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);
                    }
                    // Unselected items get the deselected color filter on the left icon; selected
                    // items have it cleared.
                    if (finalEI.getColorFilterForDeselectedState() != null && icon != null) {
                        icon.setColorFilter(isSelected ? null : finalEI.getColorFilterForDeselectedState());
                    }

                    // The action button shows only when the item allows it and is selected. Its
                    // click listener, however, is attached whenever the item allows it, even while
                    // the button is hidden.
                    if (finalEI.isCheckButton()) {
                        Button entryButton = (Button) v.findViewById(R.id.list_item_entry_button);
                        if (entryButton != null) {
                            if (itemCheck.isShowButton() && itemCheck.isSelected()) {
                                entryButton.setVisibility(View.VISIBLE);
                            } else {
                                entryButton.setVisibility(View.GONE);
                            }
                            if (itemCheck.isShowButton()) {
                                entryButton.setOnClickListener(new OnButtonClicked(itemCheck));
                            }
                        }
                    }

                } else if (finalEI.isRadio()) {
                    // The radio mark is always visible and tappable. A tap flips isSelected
                    // through OnRadioClicked, with no group lookup.
                    EntryItemRadio itemRadio = (EntryItemRadio) finalEI;
                    ImageView checkmark = (ImageView) v.findViewById(R.id.list_item_checkmark);
                    checkmark.setVisibility(View.VISIBLE);
                    boolean isSelected = itemRadio.isSelected;
                    if (isSelected) {
                        checkmark.setImageResource(R.drawable.ic_radio_button_selected);
                    } else {
                        checkmark.setImageResource(R.drawable.ic_radio_button_unselected);
                    }
                    Integer itemRadioBackgroundResourceIdSelected = itemRadio.getBackgroundResourceIdSelected();
                    Integer itemRadioBackgroundResourceId = itemRadio.getBackgroundResourceId();

                    if (isSelected && itemRadioBackgroundResourceIdSelected != null) {
                        v.setBackgroundResource(itemRadioBackgroundResourceIdSelected);
                    } else if (!isSelected && itemRadioBackgroundResourceId != null) {
                        v.setBackgroundResource(itemRadioBackgroundResourceId);
                    } else {
                        v.setBackgroundResource(getDefaultClickableBackgroundResourceId());
                    }
                    checkmark.setClickable(true);
                    checkmark.setOnClickListener(new OnRadioClicked(itemRadio));
                    if (!itemRadio.isClickable) {
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);
                    }

                    if (finalEI.getColorFilterForDeselectedState() != null && icon != null) {
                        icon.setColorFilter(isSelected ? null : finalEI.getColorFilterForDeselectedState());
                    }
                } else {
                    ImageView checkmark = (ImageView) v.findViewById(R.id.list_item_checkmark);
                    if (checkmark != null) {
                        checkmark.setVisibility(View.GONE);
                    }
                }
                // Submenu items mark the selected entry with a bold title and may replace the
                // title with a spannable one.
                if (finalEI.isSubmenu()) {
                    EntryItemSubmenu itemSubmenu = (EntryItemSubmenu) finalEI;
                    if (itemSubmenu.isSelected()) {
                        entryTitle.setTypeface(AppTypeface.BOLD);
                    } else {
                        entryTitle.setTypeface(AppTypeface.REGULAR);
                    }
                    if (itemSubmenu.getSpannableTitle() != null) {
                        entryTitle.setText(itemSubmenu.getSpannableTitle());
                    }
                }

                // Enabled rows restore full opacity on the icons and the widget frame. The title
                // color comes from the item's title color id, and the subtitle uses its own id or
                // falls back to the title's.
                if (finalEI.isEnabled()) {
                    if (icon != null) {
                        icon.setAlpha(1f);
                    }
                    if (iconRight != null) {
                        iconRight.setAlpha(1f);
                    }
                    if (frameMode != null) {
                        frameMode.setAlpha(1f);
                    }

                    Integer headerTextColorId = finalEI.getTitleTextColorId();

                    Integer summaryTextColorId;
                    if (finalEI.getSubtitleTextColorId() != null) {
                        summaryTextColorId = finalEI.getSubtitleTextColorId();
                    } else {
                        summaryTextColorId = finalEI.getTitleTextColorId();
                    }

                    // A selected check item with a selected text color uses that color for both
                    // title and subtitle, read through the app-wide singleton's resources.
                    if (finalEI.isCheck() && ((EntryItemCheck) finalEI).isSelected && ((EntryItemCheck) finalEI).getTextColorIdOnSelected() != null) {
                        Integer selectedTextColorId = ((EntryItemCheck) finalEI).getTextColorIdOnSelected();
                        entryTitle.setTextColor(AppSingleton.getInstance().getResources().getColor(selectedTextColorId));
                        entrySubtitle.setTextColor(AppSingleton.getInstance().getResources().getColor(selectedTextColorId));
                    } else {
                        if (headerTextColorId != null) {
                            entryTitle.setTextColor(ContextCompat.getColor(context, headerTextColorId));
                        }
                        if (summaryTextColorId != null) {
                            entrySubtitle.setTextColor(ContextCompat.getColor(context, summaryTextColorId));
                        }
                    }
                } else {
                    // Disabled rows that have replacement text show it in the accent color in the
                    // right text view, and hide the switch, the side widget frame and the
                    // checkmark. These lookups expect the standard entry layout's views to exist.
                    if (finalEI.getTextOnDisabled() != null) {
                        right.setText(finalEI.getTextOnDisabled());
                        right.setVisibility(View.VISIBLE);
                        right.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
                        v.findViewById(R.id.list_item_switch).setVisibility(View.GONE);
                        v.findViewById(R.id.list_item_widget_frame).setVisibility(View.GONE);
                        v.findViewById(R.id.list_item_checkmark).setVisibility(View.GONE);
                    }
                }
                // Custom views that held an embedded entry are returned here after binding, faded
                // and with their content description, instead of the inner view.
                if (finalEI.getCustomView() != null) {
                    makeViewDisabledIfNeeded(finalEI.getCustomView(), finalEI);
                    finalEI.getCustomView().setContentDescription(finalEI.getContentDescription());
                    return finalEI.getCustomView();
                }
                break;
        }

        // Common end for every handled type: fading follows the enabled state, and entry items get
        // their content description for accessibility.
        makeViewDisabledIfNeeded(v, i);
        if (i instanceof EntryItem)
            v.setContentDescription(((EntryItem) i).getContentDescription());
        return v;
    }

    /**
     * Fills the seek bar scale labels. Each label uses the text from the settings when set, else
     * the formatted value at that point. The left label uses the minimum and the right label the
     * maximum. With center labels enabled, the middle label needs a maximum divisible by 2 and the
     * quarter labels one divisible by 4. For example, maximum 8 gives 4 in the middle and 2 and 6
     * at the quarters, while maximum 6 gives only 3 in the middle. These points are scaled from
     * the maximum alone, not from the minimum.
     */
    private void setSeekBarLabels(View v, EntryItemSeekBar itemSeekBar) {

        TextView leftLabel = ((TextView) v.findViewById(R.id.list_item_entry_seekbar_left_value));
        if (leftLabel != null) {
            if (itemSeekBar.getEntryItemSeekBarSettings().getLeftLabel() != null) {
                leftLabel.setText(itemSeekBar.getEntryItemSeekBarSettings().getLeftLabel());
            } else {
                leftLabel.setText(itemSeekBar.stringifyValue(itemSeekBar.getMinimum()));
            }
        }

        if (itemSeekBar.getEntryItemSeekBarSettings().getShouldShowCenterLabel() && itemSeekBar.getMaximum() % 2 == 0) {
            TextView middleLabel = ((TextView) v.findViewById(R.id.list_item_entry_seekbar_center_value));
            if (middleLabel != null) {
                if (itemSeekBar.getEntryItemSeekBarSettings().getCenterLabel() != null) {
                    middleLabel.setText(itemSeekBar.getEntryItemSeekBarSettings().getCenterLabel());
                } else {
                    middleLabel.setText(itemSeekBar.stringifyValue(itemSeekBar.getMaximum() / 2));
                }
            }
        }

        if (itemSeekBar.getEntryItemSeekBarSettings().getShouldShowCenterLabel() && itemSeekBar.getMaximum() % 4 == 0) {
            TextView middleLabel = ((TextView) v.findViewById(R.id.list_item_entry_seekbar_quarter_value));
            if (middleLabel != null) {
                if (itemSeekBar.getEntryItemSeekBarSettings().getQuarterLabel() != null) {
                    middleLabel.setText(itemSeekBar.getEntryItemSeekBarSettings().getQuarterLabel());
                } else {
                    // The rounding cannot change the result here, because the maximum is a
                    // multiple of 4; for example, 12 times 0.25 is exactly 3.
                    middleLabel.setText(itemSeekBar.stringifyValue((int) Math.round(itemSeekBar.getMaximum() * 0.25)));
                }
            }

            middleLabel = ((TextView) v.findViewById(R.id.list_item_entry_seekbar_threequarter_value));
            if (middleLabel != null) {
                if (itemSeekBar.getEntryItemSeekBarSettings().getThreeQuarterLabel() != null) {
                    middleLabel.setText(itemSeekBar.getEntryItemSeekBarSettings().getThreeQuarterLabel());
                } else {
                    middleLabel.setText(itemSeekBar.stringifyValue((int) Math.round(itemSeekBar.getMaximum() * 0.75)));
                }
            }

        }

        TextView rightLabel = ((TextView) v.findViewById(R.id.list_item_entry_seekbar_right_value));
        if (rightLabel != null) {
            if (itemSeekBar.getEntryItemSeekBarSettings().getRightLabel() != null) {
                rightLabel.setText(itemSeekBar.getEntryItemSeekBarSettings().getRightLabel());
            } else {
                rightLabel.setText(itemSeekBar.stringifyValue(itemSeekBar.getMaximum()));
            }
        }


    }

    /**
     * Treats a row as disabled when the position is past the end, the item is null, or the item
     * reports itself disabled. ListView uses this to decide which rows respond to taps.
     */
    @Override
    public boolean isEnabled(int position) {

        if (items == null)
            return false;
        if (position >= items.size())
            return false;
        Item i = items.get(position);
        if (i != null) {
            return items.get(position).isEnabled();
        }
        return false;
    }

    /**
     * Package-private access to the same list the adapter renders. Changes to it show after
     * notifyDataSetChanged.
     */
    ArrayList<Item> getItems() {
        return items;
    }

    /**
     * Registers a switch group under its id. getView reads these groups while binding switch rows,
     * so add them before the list is drawn.
     */
    public void addEntryGroup(EntryGroup eg) {
        groups.put(eg.getGroup(), eg);
    }

    /**
     * Registers a check group under its id, replacing any group already stored under the same id.
     */
    public void addEntryCheckGroup(EntryCheckGroup eg) {
        checkGroups.put(eg.getGroup(), eg);
    }

    public int getFontSizeTitle() {
        return fontSizeTitle;
    }

    /**
     * The click handlers below each capture their item at bind time and flip or forward its state
     * through the adapter's handler methods.
     */
    class OnCheckClicked implements View.OnClickListener {
        EntryItemCheck item;

        public OnCheckClicked(EntryItemCheck item) {
            this.item = item;
        }

        public void onClick(View v) {
            onCheckToggle(item, !item.isSelected);
        }
    }

    class OnButtonClicked implements View.OnClickListener {
        EntryItemCheck item;

        public OnButtonClicked(EntryItemCheck item) {
            this.item = item;
        }

        public void onClick(View v) {
            onButtonClick(item, !item.isSelected);
        }
    }

    class OnRadioClicked implements View.OnClickListener {
        EntryItemRadio item;

        public OnRadioClicked(EntryItemRadio item) {
            this.item = item;
        }

        public void onClick(View v) {
            onRadioToggle(item, !item.isSelected);
        }
    }

    /**
     * Passes switch changes on to onToggle. It is attached only when a switch listener exists at
     * bind time.
     */
    class MyChangeListener implements CompoundButton.OnCheckedChangeListener {
        EntryItemSwitch itemSwitch;

        public MyChangeListener(EntryItemSwitch itemSwitch) {
            this.itemSwitch = itemSwitch;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onToggle(itemSwitch, isChecked);
        }
    }

    class OnImageClicked implements View.OnClickListener {
        EntryItem item;

        public OnImageClicked(EntryItem item) {
            this.item = item;
        }

        public void onClick(View v) {
            // The listener is checked again at tap time, so clearing it after binding makes the
            // icon inert, with no animation.
            if (imClicked == null) return;
            v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.textview_click));
            onImageClicked(item);
        }
    }
}
