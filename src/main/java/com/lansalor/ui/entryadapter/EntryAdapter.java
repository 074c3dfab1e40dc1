/*
 * Builds the rows of a settings-style list from a mixed list of items: entry rows, section
 * headers, descriptions, buttons and separators. getView picks a layout for each item's type and
 * copies the item's fields into it. Entry rows are then specialised as a seek bar, switch, check,
 * radio or submenu. Taps go through small listener objects into onToggle, onCheckToggle,
 * onRadioToggle or onButtonClick. Each of these updates the item, informs the registered listener
 * and calls notifyDataSetChanged, so the rows are rebound from the updated items. Listeners and
 * groups are read while rows are bound, so set them before the list is shown, or call
 * notifyDataSetChanged after changing them.
 */
package com.lansalor.ui.entryadapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.R;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryAdapter extends ArrayAdapter<Item> {

    public static final String TAG = "EntryAdpater";

    /**
     * Used for colour lookups and dp-to-pixel conversion; it is the same context handed to the
     * ArrayAdapter constructor, which getContext() returns.
     */
    protected Context context;
    /**
     * The same list instance is passed to the ArrayAdapter superclass, so the superclass's count
     * and the reads in getView and isEnabled all see one backing list; updateItems mutates it in
     * place for that reason.
     */
    protected ArrayList<Item> items;

    /**
     * Rows are inflated with a null root, and convertView is never reused, so nearly every getView
     * call creates a fresh view tree.
     */
    protected LayoutInflater vi;
    /**
     * Keyed by the id returned from EntryCheckGroup.getGroup(); adding a second group with the
     * same id replaces the first. The check branch of getView consults these groups to decide who
     * handles a tick's click.
     */
    protected Map<Integer, EntryCheckGroup> checkGroups = new HashMap<>(3);
    /**
     * Switch groups keyed by group id; getView calls activate on every group whose id matches a
     * bound switch's group.
     */
    protected Map<Integer, EntryGroup> groups = new HashMap<>(3);
    /**
     * Pixel sizes read once from dimension resources in the constructor; getView passes them with
     * COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    private int fontSizeTitle;
    private int fontSizeRightText;
    private int fontSizeSectionTitle;
    /**
     * All listeners are optional; when one is null the matching event is dropped after the item's
     * state has been updated.
     */
    protected IRadioClickedListener radioClickListener;
    protected IButtonClickedListener buttonClickedListener;
    protected ICheckClickedListener checkClickListener;
    protected ISwitchClicked switchClickListener;
    protected ISeekBarChangedListener seekBarChangedListener;
    protected OnSettingEditClickListener mEditClickListener;
    protected OnSettingsItemImageClicked imClicked;
    protected OnButtonItemClickListener buttonItemClickListener;

    public void setOnEditClickListener(OnSettingEditClickListener listener) {
        mEditClickListener = listener;
    }

    public void setOnSwitchClickedListener(ISwitchClicked listener) {
        switchClickListener = listener;
    }

    public void setOnCheckClickedListener(ICheckClickedListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    public void setOnButtonClickedListener(IButtonClickedListener buttonClickedListener) {
        this.buttonClickedListener = buttonClickedListener;
    }

    public void setOnRadioClickedListener(IRadioClickedListener radioClickListener) {
        this.radioClickListener = radioClickListener;
    }

    public void setOnSeekBarChangedListener(ISeekBarChangedListener listener) {
        seekBarChangedListener = listener;
    }

    /**
     * Forwards only for enabled items, so a tap on a disabled row's icon reaches no listener.
     */
    public void onImageClicked(EntryItem item) {
        if (item.isEnabled()) {
            if (imClicked != null) imClicked.imageClicked(item);
        }
    }

    public void setOnSettingsItemImageClicked(OnSettingsItemImageClicked onSettingsItemImageClicked) {
        imClicked = onSettingsItemImageClicked;
    }

    public void setButtonItemClickListener(OnButtonItemClickListener buttonItemClickListener) {
        this.buttonItemClickListener = buttonItemClickListener;
    }

    /**
     * Ignores disabled items. The model is updated before the listener runs so the listener reads
     * the new state; the rebind then redraws the row and reapplies group activation from isOn.
     */
    public void onToggle(EntryItemSwitch eis, boolean on) {
        if (!eis.isEnabled()) return;
        eis.setSwitchOn(on);
        if (switchClickListener != null) switchClickListener.onSwitchClick(eis);

        notifyDataSetChanged();
    }

    /**
     * Same order as onToggle: guard on enabled, store the new selection, notify, then rebind so
     * the tick image and background follow the new state.
     */
    public void onCheckToggle(EntryItemCheck item, boolean newState) {
        if (!item.isEnabled()) return;
        item.setSelected(newState);
        if (checkClickListener != null) checkClickListener.onCheckClick(item);

        notifyDataSetChanged();
    }

    /**
     * Also flips the item's selection. The row's button is visible only while the item is
     * selected, and OnButtonClicked passes !isSelected, so a tap on a visible button stores false
     * and the rebind hides the button.
     */
    public void onButtonClick(EntryItemCheck item, boolean newState) {
        if (!item.isEnabled()) return;
        item.setSelected(newState);
        if (buttonClickedListener != null) buttonClickedListener.onButtonClick(item);
        notifyDataSetChanged();
    }

    /**
     * Notifies two listeners in turn: the adapter-wide one, then the one held by the radio item.
     * Only this radio's state changes here; other radios are not deselected by this method.
     */
    public void onRadioToggle(EntryItemRadio radio, boolean newState) {
        if (!radio.isEnabled()) return;
        radio.setSelected(newState);
        if (radioClickListener != null) radioClickListener.onRadioClick(radio);

        if (radio.getRadioButtonClickedListener() != null) {
            radio.getRadioButtonClickedListener().onRadioClick(radio);
        }

        notifyDataSetChanged();
    }

    /**
     * Reads the three font sizes and fetches the inflater up front, so getView does no resource
     * lookups for them.
     */
    public EntryAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;

        fontSizeSectionTitle = context.getResources().getDimensionPixelSize(R.dimen.list_entry_item_section_title_text_size);
        fontSizeTitle = context.getResources().getDimensionPixelSize(R.dimen.list_entry_item_text_size_medium);
        fontSizeRightText = context.getResources().getDimensionPixelSize(R.dimen.list_entry_item_text_size_lesser);

        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        vi = (LayoutInflater) context.getSystemService(inflater);
    }

    /**
     * Resolves the theme's colorPrimary to a resource id; section rows use it as their background
     * when the item gives no colour.
     */
    @ColorRes
    private int getDefaultBackgroundColorResourceId() {
        return AttrUtil.getResourceFromAttr(getContext(), android.R.attr.colorPrimary);
    }

    /**
     * Resolves the theme's itemBackground drawable; check and radio rows fall back to it when the
     * item supplies no background for its current state.
     */
    @DrawableRes
    private int getDefaultClickableBackgroundResourceId() {
        return AttrUtil.getResourceFromAttr(getContext(), android.R.attr.itemBackground);
    }

    /**
     * Convenience overload that reads the enabled flag from the item.
     */
    public static void makeViewDisabledIfNeeded(@NonNull View v, @NonNull Item item) {
        makeViewDisabledIfNeeded(v, item.isEnabled());
    }

    /**
     * Dims a disabled view and restores full opacity on an enabled one. For a ViewGroup, only the
     * direct children get the theme's entryItemDisabledOpacity, so the group's own background keeps
     * full opacity. The theme attribute is resolved on every call, even for enabled items.
     */
    public static void makeViewDisabledIfNeeded(@NonNull View v, boolean isEnabled) {
        TypedValue disabledOpacityValue = new TypedValue();
        v.getContext().getTheme().resolveAttribute(R.attr.entryItemDisabledOpacity, disabledOpacityValue, true);
        float disabledOpacity = isEnabled ? 1f : disabledOpacityValue.getFloat();
        if (v instanceof ViewGroup) {
            // Alpha is set on the children present at call time; a child added afterwards keeps
            // its own alpha.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ((ViewGroup) v).getChildAt(i).setAlpha(disabledOpacity);

            }
        } else {
            v.setAlpha(disabledOpacity);
        }
    }

    /**
     * Captures the item at bind time; each click asks for the opposite of its current selection,
     * so tapping a selected radio deselects it.
     */
    class OnRadioClicked implements View.OnClickListener {

        EntryItemRadio item;

        public OnRadioClicked(EntryItemRadio entryItem) {
            item = entryItem;
        }

        @Override
        public void onClick(View v) {
            onRadioToggle(item, !item.isSelected);
        }
    }

    /**
     * Bound to the row's action button; the flipped selection it passes is what hides the button
     * after the click.
     */
    class OnButtonClicked implements View.OnClickListener {
        EntryItemCheck item;

        public OnButtonClicked(EntryItemCheck entryItem) {
            item = entryItem;
        }

        @Override
        public void onClick(View v) {
            onButtonClick(item, !item.isSelected);
        }
    }

    /**
     * Used only when no EntryCheckGroup claims the tick's click; each click flips the item's
     * selection.
     */
    class OnCheckClicked implements View.OnClickListener {
        EntryItemCheck item;

        public OnCheckClicked(EntryItemCheck entryItem) {
            item = entryItem;
        }

        @Override
        public void onClick(View v) {
            onCheckToggle(item, !item.isSelected);
        }
    }

    /**
     * Does nothing at all, not even the animation, when no image listener is set. The animation
     * plays before forwarding, and onImageClicked still drops the event for a disabled item.
     */
    class OnImageClicked implements View.OnClickListener {
        EntryItem item;

        public OnImageClicked(EntryItem entryItem) {
            item = entryItem;
        }

        @Override
        public void onClick(View v) {
            if (imClicked == null) return;

            Animation buttonAnimation = AnimationUtils.loadAnimation(getContext(), com.lansalor.commonresources.R.anim.textview_click);
            v.startAnimation(buttonAnimation);

            onImageClicked(item);
        }
    }

    /**
     * Attached only when a switch listener exists at bind time; it routes the widget's new checked
     * state into onToggle.
     */
    class MyChangeListener implements CompoundButton.OnCheckedChangeListener {
        EntryItemSwitch itemSwitch;

        public MyChangeListener(EntryItemSwitch eis) {
            itemSwitch = eis;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onToggle(itemSwitch, isChecked);
        }
    }

    /**
     * Builds the view for one row from the item's type, starting in almost every case from a newly
     * inflated layout. convertView is returned unchanged only for a missing list, an out-of-range
     * position or a null item. Entry rows may return the item's own view or custom view instead of
     * an inflated one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // If the parent is an AutoHeightListView, we don't want to attach the inflater, in this case parent = null.
        final ViewGroup attachParent = parent != null && parent.getTag() == AutoHeightListView.AUTO_HEIGHT_LIST_VIEW_TAG ? null : parent;

        // Returns whatever convertView was passed, which may be null, when there is nothing to
        // bind at this position.
        if (items == null || position >= items.size()) return v;

        final Item i = items.get(position);
        if (i == null) return v;

        switch (i.getType()) {
            case entryItem:

                final EntryItem finalEI = (EntryItem) i;

                // Three ways to get the entry row. A custom view is returned as is, unless it
                // contains the included entry layout; in that case only that inner block is bound,
                // and the whole custom view is returned at the end. A custom-layout flag with no
                // resource returns the item's own view. Otherwise a custom or default layout is
                // inflated.
                if (finalEI.getCustomView() != null) {
                    // Some entry items have the option of putting a custom view polluted with the items basic elements instead of returning the clean custom view
                    View smallInternalLayout = finalEI.getCustomView().findViewById(R.id.included_list_item_entry);
                    if (smallInternalLayout == null) {
                        makeViewDisabledIfNeeded(finalEI.getCustomView(), finalEI);
                        finalEI.getCustomView().setContentDescription(finalEI.getContentDescription());
                        return finalEI.getCustomView();
                    } else {
                        v = smallInternalLayout;
                    }
                } else if (finalEI.getCustomLayout()) {
                    if (finalEI.getCustomLayoutResource() == 0) {
                        makeViewDisabledIfNeeded(finalEI.getView(), finalEI);
                        finalEI.getView().setContentDescription(finalEI.getContentDescription());
                        return finalEI.getView();
                    } else {
                        v = vi.inflate(finalEI.getCustomLayoutResource(), null);
                    }
                } else {
                    if (finalEI.getCustomLayoutResource() != 0) {
                        v = vi.inflate(finalEI.getCustomLayoutResource(), null);
                    } else {
                        // The padding holder is toggled only in the default layout; custom layouts
                        // keep whatever their XML declares.
                        v = vi.inflate(R.layout.list_item_entry, null);

                        View paddingHolder = v.findViewById(R.id.padding_holder);
                        if (finalEI.hasPadding()) {
                            paddingHolder.setVisibility(View.VISIBLE);
                        } else {
                            paddingHolder.setVisibility(View.GONE);
                        }
                    }
                }

                // The frame is chosen by isDisplayCustomViewAtBottom and starts hidden. It is
                // shown again only when the item supplies a view or a widget layout further down.
                LinearLayout widgetFrame = v.findViewById(finalEI.isDisplayCustomViewAtBottom() ? R.id.list_item_widget_frame_bottom : R.id.list_item_widget_frame);
                if (widgetFrame != null) {
                    widgetFrame.setVisibility(View.GONE);
                    if (!finalEI.isDisplayCustomViewAtBottom()) {
                        // Update the height of the current widget frame override any other style that could be set in the xml
                        LinearLayout.LayoutParams widgetFrameParams = (LinearLayout.LayoutParams) widgetFrame.getLayoutParams();
                        widgetFrameParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        widgetFrame.setLayoutParams(widgetFrameParams);
                    }
                }

                // Custom layouts may omit any of these ids, so every field below is null-checked
                // before use.
                TextView titleField = v.findViewById(R.id.list_item_entry_title);
                TextView subtitleField = v.findViewById(R.id.list_item_entry_summary);
                ArloTextView descriptionTextField = v.findViewById(R.id.list_item_entry_description);

                // Layouts may use an alternative title id; its underline comes from the paint
                // flag, not from spans in the text.
                if (titleField == null) {
                    titleField = v.findViewById(R.id.list_item_entry_title_underlined);
                    if (titleField != null) {
                        titleField.setPaintFlags(titleField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
                if (titleField != null) {
                    // A spannable title takes precedence over a plain one; with neither, the title
                    // view is hidden.
                    if (finalEI.getTitleSpannable() != null) {
                        titleField.setText(finalEI.getTitleSpannable());
                    } else if (finalEI.getTitle() != null) {
                        titleField.setText(finalEI.getTitle());
                    } else {
                        titleField.setVisibility(View.GONE);
                    }

                    // A custom size of 0 means "use the default title size".
                    titleField.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalEI.getCustomTitleFontSize() != 0 ?
                            finalEI.getCustomTitleFontSize() : fontSizeTitle);

                    // Multiline titles are capped at 4 lines; otherwise the title is kept to a
                    // single line.
                    titleField.setMaxLines(finalEI.isTitleMultiline() ? 4 : 1);
                    if (finalEI.getTitleTypeface() != null) {
                        titleField.setTypeface(finalEI.getTitleTypeface());
                    }

                    // The title is also unmarked in the other case, so a view that was bound
                    // earlier as sensitive does not keep the flag.
                    if (finalEI.isTitleSensitive()) {
                        AppseeUtils.markViewAsSensitive(titleField);
                    } else {
                        AppseeUtils.unmarkViewAsSensitive(titleField);
                    }
                }

                if (subtitleField != null) {
                    int textSize;
                    // The item's subtitle size is taken as pixels; without it, the small dimension
                    // resource is used.
                    if (finalEI.getSubtitleTextSize() != null) {
                        textSize = finalEI.getSubtitleTextSize();
                    } else {
                        textSize = v.getResources().getDimensionPixelSize(R.dimen.list_entry_item_text_size_small);
                    }

                    if (finalEI.getSubtitleSpannable() != null) {
                        subtitleField.setText(finalEI.getSubtitleSpannable());
                        subtitleField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    } else if (finalEI.getSubtitle() != null) {
                        // Every occurrence of the query fragment is removed, and only from plain
                        // subtitles; spannable subtitles are shown untouched.
                        String subtitle = finalEI.getSubtitle();
                        // remove the UTM parameter from the subtitle
                        subtitle = subtitle.replace("/?utm_source=app_android", "");
                        subtitleField.setText(subtitle);
                        subtitleField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    } else {
                        subtitleField.setVisibility(View.GONE);
                    }

                    if (finalEI.isSubtitleSensitive()) {
                        AppseeUtils.markViewAsSensitive(subtitleField);
                    } else {
                        AppseeUtils.unmarkViewAsSensitive(subtitleField);
                    }
                }

                if (descriptionTextField != null) {
                    // A plain description wins over a clickable one. Only the clickable one gets
                    // LinkMovementMethod, so that its link spans respond to taps.
                    if (finalEI.getDescription() != null) {
                        descriptionTextField.setVisibility(View.VISIBLE);
                        descriptionTextField.setText(finalEI.getDescription());
                    } else if (finalEI.getClickableDescription() != null) {
                        descriptionTextField.setVisibility(View.VISIBLE);
                        descriptionTextField.setText(finalEI.getClickableDescription());
                        descriptionTextField.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        descriptionTextField.setVisibility(View.GONE);
                    }
                }

                TextView textField = v.findViewById(R.id.list_item_entry_text);
                if (textField != null) {
                    // The text is set even when null, which clears it before the visibility check
                    // hides the field.
                    textField.setText(finalEI.getText());

                    if (finalEI.getText() != null) {
                        textField.setVisibility(View.VISIBLE);

                        if (finalEI.getCustomTextFontSize() != 0) {
                            textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalEI.getCustomTextFontSize());
                        } else {
                            textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeRightText);
                        }

                        if (finalEI.getTextColorId() != null) {
                            // getTextColorId is a colour resource id, resolved here through
                            // ContextCompat.
                            textField.setTextColor(ContextCompat.getColor(context, finalEI.getTextColorId()));
                        }
                        if (finalEI.getTextMaxWidth() != 0) {
                            // The maximum width is given in dp and converted to pixels.
                            textField.setMaxWidth(PixelUtil.dpToPx(context, finalEI.getTextMaxWidth()));
                        }
                    } else {
                        textField.setVisibility(View.GONE);
                    }

                    // The drawable goes on the left of the title, not the text field, but it is
                    // applied only when the layout has the text field.
                    if (finalEI.getDrawableText() != null) {
                        titleField.setCompoundDrawablesWithIntrinsicBounds(finalEI.getDrawableText(), null, null, null);
                    }
                }

                // The support icon is only ever made visible here; otherwise it keeps the
                // visibility set in the layout XML.
                @DrawableRes Integer supportImageDrawableId = finalEI.getSupportImageDrawableId();
                if (supportImageDrawableId != null) {
                    ImageView supportImage = v.findViewById(R.id.list_item_entry_support_icon);
                    supportImage.setVisibility(View.VISIBLE);
                    supportImage.setImageResource(supportImageDrawableId);
                    supportImage.setOnClickListener(finalEI.getSupportImageClickListener());
                    if (finalEI.getSupportImageColorFilter() != null) {
                        supportImage.setColorFilter(finalEI.getSupportImageColorFilter());
                    }
                }

                ImageView ivImage = v.findViewById(R.id.list_item_entry_icon);
                if (ivImage != null) {
                    // A resource id takes precedence over a Drawable object; with neither, the
                    // image is cleared and hidden.
                    if (finalEI.getDrawableId() != null) {
                        ivImage.setImageResource(finalEI.getDrawableId());
                        ivImage.setVisibility(View.VISIBLE);
                    } else if (finalEI.getDrawable() != null) {
                        ivImage.setImageDrawable(finalEI.getDrawable());
                        ivImage.setVisibility(View.VISIBLE);
                    } else {
                        ivImage.setImageDrawable(null);
                        ivImage.setVisibility(View.GONE);
                    }

                    // The icon is clickable only if an image listener was registered before this
                    // bind; registering later needs a rebind to take effect.
                    if (imClicked != null) {
                        ivImage.setOnClickListener(new OnImageClicked(finalEI));
                        ivImage.setClickable(true);
                    } else {
                        ivImage.setOnClickListener(null);
                        ivImage.setClickable(false);
                    }
                }

                ImageView ivRightImage = v.findViewById(R.id.list_item_entry_right_icon);
                if (ivRightImage != null) {
                    // The listener is always set, so a null from the item removes any earlier one.
                    // The drawable level is applied only on the Drawable path.
                    ivRightImage.setOnClickListener(finalEI.getRightImageClickListener());
                    if (finalEI.getRightDrawableId() != null) {
                        ivRightImage.setImageResource(finalEI.getRightDrawableId());
                        ivRightImage.setVisibility(View.VISIBLE);
                    } else if (finalEI.getRightDrawable() != null) {
                        ivRightImage.setImageDrawable(finalEI.getRightDrawable());
                        if (finalEI.getRightDrawableLevel() != null) {
                            ivRightImage.setImageLevel(finalEI.getRightDrawableLevel());
                        }
                        ivRightImage.setVisibility(View.VISIBLE);
                    } else {
                        ivRightImage.setImageDrawable(null);
                        ivRightImage.setVisibility(View.GONE);
                    }

                    // Without a background id, the background is cleared rather than left at the
                    // layout's default.
                    if (finalEI.getRightBackgroundId() != null) {
                        ivRightImage.setBackgroundResource(finalEI.getRightBackgroundId());
                    } else {
                        ivRightImage.setBackground(null);
                    }
                }

                // alert icon
                ImageView ivAlert = v.findViewById(R.id.ivCautionIcon);
                if (ivAlert != null) {
                    // -1 marks "no alert icon"; any other value is used as a drawable resource id.
                    if (finalEI.getAlertDrawableId() != -1) {
                        ivAlert.setImageResource(finalEI.getAlertDrawableId());
                        ivAlert.setVisibility(View.VISIBLE);
                    } else {
                        ivAlert.setVisibility(View.GONE);
                    }
                }

                ProgressBar progressBar = v.findViewById(R.id.entry_item_progress_bar);
                if (progressBar != null) {
                    if (finalEI.isShowProgressBar()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                // With a real parent, the item's own view is detached from any earlier parent
                // before being added, because a View can have only one parent. Under an
                // AutoHeightListView, a placeholder 1 pixel wide with the element's measured
                // height goes in instead; a measured height of 48 gives a 1×48 placeholder, so the
                // row keeps its height without moving the real view.
                if (finalEI.getView() != null && widgetFrame != null) {
                    View elementView = finalEI.getView();
                    widgetFrame.setVisibility(View.VISIBLE);
                    if (attachParent != null) {
                        ViewGroup viewContainer = (ViewGroup) elementView.getParent();
                        if (viewContainer != null) {
                            viewContainer.removeView(elementView);
                        }
                        widgetFrame.addView(finalEI.getView());
                    } else {
                        View mockView = new View(context);
                        mockView.setLayoutParams(new LinearLayout.LayoutParams(1, elementView.getMeasuredHeight()));
                        widgetFrame.removeAllViews();
                        widgetFrame.addView(mockView);
                    }

                } else if (widgetFrame != null){
                    widgetFrame.removeAllViews();
                }

                // The widget layout is inflated anew on every bind and appended to the frame.
                if (finalEI.getWidgetId() != null) {
                    widgetFrame.setVisibility(View.VISIBLE);
                    widgetFrame.addView(vi.inflate(finalEI.getWidgetId(), null));
                }

                // A background colour set below replaces this background, because
                // setBackgroundColor swaps out the drawable.
                if (finalEI.getBackgroundResourceId() != null) {
                    v.setBackgroundResource(finalEI.getBackgroundResourceId());
                } else {
                    v.setBackgroundResource(com.lansalor.commonresources.R.drawable.background_selectable_ripple);
                }
                if (finalEI.getBackgroundColor() != null) {
                    v.setBackgroundColor(finalEI.getBackgroundColor());
                }

                if (titleField != null) {
                    titleField.setAllCaps(finalEI.isTextAllCaps());
                }

                // edit pencil
                if (finalEI.isEditable()) {
                    View pencilLayout = v.findViewById(R.id.mode_item_pencil_layout);
                    if (pencilLayout != null) {
                        pencilLayout.setVisibility(View.VISIBLE);
                        ImageView pencil = pencilLayout.findViewById(R.id.editPencil);
                        if (finalEI.getEditIconResourceId() != null) {
                            pencil.setImageResource(finalEI.getEditIconResourceId());
                        }

                        if (finalEI.isEditDisabled()) {
                            if (pencil != null)
                                pencil.setColorFilter(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));
                        } else {
                            pencilLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mEditClickListener != null)
                                        mEditClickListener.onSettingEditClicked(finalEI);
                                }
                            });
                        }
                    }
                }

                // arrow
                ImageView arrow = v.findViewById(R.id.list_item_image_next);
                if (arrow != null) {
                    if (finalEI.isArrowVisible()) {
                        arrow.setVisibility(View.VISIBLE);
                    } else {
                        arrow.setVisibility(View.GONE);
                    }
                }

                // Hidden by default so that non-seek-bar rows sharing the layout do not show it.
                View itemSeekBarContainer = v.findViewById(R.id.list_item_entry_seekbar_container);
                if (itemSeekBarContainer != null) {
                    itemSeekBarContainer.setVisibility(View.GONE);
                }
                if (finalEI.isSeekBar()) {
                    // The cast relies on isSeekBar() being true only for EntryItemSeekBar
                    // instances.
                    final EntryItemSeekBar entryItemSeekBar = (EntryItemSeekBar) finalEI;
                    if (itemSeekBarContainer != null) {
                        itemSeekBarContainer.setVisibility(View.VISIBLE);
                    }
                    // the seekbar itself
                    SeekBar seekBar = v.findViewById(R.id.list_item_entry_seekbar);
                    // The widget uses the seek-bar scale values, while the text labels below use
                    // getValue, getMinimum and getMaximum.
                    seekBar.setMax(entryItemSeekBar.getMaximumForSeekBar());
                    seekBar.setProgress(entryItemSeekBar.getValueForSeekbar());
                    // the optional textview that shows the value itself as a number
                    final TextView valueTextView = v.findViewById(R.id.list_item_entry_seekbar_value);
                    if (valueTextView != null) {
                        if (entryItemSeekBar.isShowValue()) {
                            // Shown as the item's formatted string when stringifying is on,
                            // otherwise as the plain integer.
                            String valueToDisplay = entryItemSeekBar.isShouldStringifyValue() ?
                                    entryItemSeekBar.stringifyValue(entryItemSeekBar.getValue()) :
                                    String.valueOf(entryItemSeekBar.getValue());
                            valueTextView.setText(valueToDisplay);
                        } else {
                            valueTextView.setVisibility(View.GONE);
                        }

                        // Set seekbar label text color only when a text color is set
                        if (entryItemSeekBar.getValueTextColorId() != 0) {
                            valueTextView.setTextColor(entryItemSeekBar.getValueTextColorId());
                        }
                    }

                    if (titleField != null && !entryItemSeekBar.isShowTitle()) {
                        titleField.setVisibility(View.GONE);
                    }
                    setSeekBarLabels(v, entryItemSeekBar);

                    // The listener is attached after setProgress, so the initial progress does not
                    // trigger it. onValueChanged turns progress into the item's value and the
                    // label follows every move, while the adapter listener fires only once, when
                    // the drag ends.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar bar) {
                            if (seekBarChangedListener != null) {
                                seekBarChangedListener.onSeekBarChanged(entryItemSeekBar);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar bar) {}

                        @Override
                        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                            int newValue = entryItemSeekBar.onValueChanged(progress);
                            String valueToDisplay = entryItemSeekBar.isShouldStringifyValue() ?
                                    entryItemSeekBar.stringifyValue(newValue) :
                                    String.valueOf(newValue);
                            if (valueTextView != null) {
                                valueTextView.setText(valueToDisplay);
                            }
                        }
                    });
                    // The widget follows the item's enabled flag, in addition to the alpha dimming
                    // applied at the end of getView.
                    seekBar.setEnabled(finalEI.isEnabled());
                    TextView content = v.findViewById(R.id.list_item_entry_content);
                    if (content != null) {
                        if (entryItemSeekBar.isShowContent()) {
                            content.setVisibility(View.VISIBLE);
                            content.setText(entryItemSeekBar.getContent());
                        } else {
                            content.setVisibility(View.GONE);
                        }
                    }
                } else if (finalEI.isSwitch()) {
                    // We are in the case of Switch
                    CustomSwitch ss = v.findViewById(R.id.list_item_switch);
                    ss.setVisibility(View.VISIBLE);
                    EntryItemSwitch eis = (EntryItemSwitch) finalEI;
                    // The checked state is applied before this bind's change listener is attached.
                    ss.setChecked(eis.isOn);
                    ss.setEnabled(finalEI.isEnabled());

                    // Without a switch listener, flipping the widget changes only the widget, not
                    // the item's isOn value.
                    if (switchClickListener != null) {
                        ss.setOnCheckedChangeListener(new MyChangeListener(eis));
                    }

                    // The group id and position are stored on the widget for use by
                    // EntryGroup.activate.
                    ss.setGroup(finalEI.getGroup());
                    ss.setGroupPosition(finalEI.getGroupPosition());

                    boolean activated = eis.isOn;
                    // Every registered group whose id matches this switch's group is activated
                    // with the switch's current state; groups with a null id are skipped.
                    for (Integer group : groups.keySet()) {
                        EntryGroup entryGroup = groups.get(group);
                        if (entryGroup.getGroup() == null) continue;

                        if (entryGroup.getGroup() == ss.getGroup()) {
                            entryGroup.activate(ss, eis, activated);
                        }
                    }
                    // Disable row selection:
                    if (!eis.isClickable) {
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);
                    }

                    // A spannable title from the switch item overrides the title set earlier.
                    if (eis.getSpannableTitle() != null) {
                        titleField.setText(eis.getSpannableTitle());
                    }

                    // With hide-on-toggle, the description shows only while the switch is on and
                    // some description exists. A switch that is off hides it even when text is
                    // present.
                    if (descriptionTextField != null && eis.isHideDescriptionOnToggle()) {
                        boolean displayDescription = activated &&
                                (finalEI.getDescription() != null || finalEI.getClickableDescription() != null);
                        descriptionTextField.setVisibility(displayDescription ? View.VISIBLE : View.GONE);
                    }
                    // While loading, the progress bar takes the switch's place; the two are never
                    // shown together by this code.
                    if (progressBar != null) {
                        if (finalEI.isShowProgressBar()) {
                            progressBar.setVisibility(View.VISIBLE);
                            ss.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            ss.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (finalEI.isCheck()) {

                    EntryItemCheck eic = (EntryItemCheck) finalEI;

                    ImageView imageView = v.findViewById(R.id.list_item_checkmark);

                    // The tick is hidden only when the item is unselected and the item asks for it
                    // to be hidden.
                    if (!eic.isSelected() && eic.isHideTickIfNotSelected()) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }

                    boolean activated = eic.isSelected;

                    // A colour of 0 is a transparent tint, which leaves the image unchanged unless
                    // a branch below sets a real colour.
                    imageView.setColorFilter(0);
                    // Icon matrix. A selected circle uses the item's or the default selected radio
                    // image with the accent tint when enabled, or the unselected image tinted
                    // secondary when disabled. A selected tick is tinted accent or secondary, and
                    // a selected box uses the enabled or disabled checked drawable. An unselected
                    // item shows an unselected radio, a transparent tick or an unchecked box.
                    if (activated) {
                        if (eic.isCircleIcon()) {
                            imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_radio_button_unselected);
                            if (finalEI.isEnabled()) {
                                if (eic.getSelectedCheckMarkResourceId() != null) {
                                    imageView.setImageResource(eic.getSelectedCheckMarkResourceId());
                                    imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), com.google.android.material.R.attr.colorAccent));
                                } else {
                                    imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_radio_button_selected);
                                    imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), androidx.appcompat.R.attr.colorAccent));
                                }
                            } else {
                                // Disabled: use the secondary color
                                imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorSecondary));
                            }
                        } else {
                            if (eic.isTickIcon()) {
                                imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_settings_tick);
                                imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), finalEI.isEnabled() ?
                                        androidx.appcompat.R.attr.colorAccent : com.lansalor.commonresources.R.attr.uiColorSecondary));
                            } else {
                                imageView.setImageResource(finalEI.isEnabled() ?
                                        com.lansalor.commonresources.R.drawable.checkbox_checked_enabled : com.lansalor.commonresources.R.drawable.checkbox_checked_disabled);
                            }
                        }
                    } else {
                        if (eic.isCircleIcon()) {
                            imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_radio_button_unselected);
                            imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorSecondary));
                        } else if (eic.isTickIcon()) {
                            imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_settings_tick_transparent);
                        } else {
                            imageView.setImageResource(com.lansalor.commonresources.R.drawable.checkbox_unchecked);
                        }
                    }
                    // The background depends on state. A selected item uses its selected
                    // background and an unselected one its normal background; otherwise the
                    // theme's itemBackground is used. A selected item with only a normal
                    // background therefore gets the theme default.
                    @DrawableRes Integer backgroundResourceIdSelected = eic.getBackgroundResourceIdSelected();
                    @DrawableRes Integer backgroundResourceId = eic.getBackgroundResourceId();
                    if (activated && backgroundResourceIdSelected != null) {
                        v.setBackgroundResource(backgroundResourceIdSelected);
                    } else if (!activated && backgroundResourceId != null) {
                        v.setBackgroundResource(backgroundResourceId);
                    } else {
                        int default_resource = getDefaultClickableBackgroundResourceId();
                        v.setBackgroundResource(default_resource);
                    }

                    // The flag takes the value returned by activate for each matching group; the
                    // tick handles its own click only when no group claims it.
                    boolean handledByGroup = false;
                    for (EntryCheckGroup group : checkGroups.values()) {
                        if (group.getGroup() == null) continue;

                        if (group.getGroup() == eic.getGroup()) {
                            handledByGroup = group.activate(imageView, eic, activated);
                        }
                    }

                    if (!handledByGroup) {
                        // We are in the case of not being part of a CheckGroup,
                        // We then need to activate ourselves on click
                        imageView.setClickable(true);
                        imageView.setOnClickListener(new OnCheckClicked(eic));
                    }
                    // Disable row selection:
                    if (!eic.isClickable) {
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);
                    }

                    // The deselected tint on the left icon is cleared once the item is selected.
                    if (ivImage != null && finalEI.getColorFilterForDeselectedState() != null) {
                        ivImage.setColorFilter(!activated ? finalEI.getColorFilterForDeselectedState() : null);
                    }

                    if (finalEI.isCheckButton()) {
                        // button
                        Button but = v.findViewById(R.id.list_item_entry_button);
                        if (but != null) {
                            // The button is visible only while the item is selected, but its
                            // listener is attached whenever the item shows a button.
                            if (eic.isShowButton() && eic.isSelected()) {
                                but.setVisibility(View.VISIBLE);
                            } else {
                                but.setVisibility(View.GONE);
                            }
                            if (eic.isShowButton()) {
                                but.setOnClickListener(new OnButtonClicked(eic));
                            }
                        }
                    }


                } else if (finalEI.isRadio()) {
                    // Radios always show their mark; there is no option to hide it when
                    // unselected.
                    EntryItemRadio eic = (EntryItemRadio) finalEI;
                    ImageView imageView = v.findViewById(R.id.list_item_checkmark);
                    imageView.setVisibility(View.VISIBLE);

                    boolean activated = eic.isSelected;

                    if (activated) {

                        if (eic.getSelectedCheckMarkResourceId() != null) {
                            imageView.setImageResource(eic.getSelectedCheckMarkResourceId());
                            // A custom selected image is tinted with the accent colour; the
                            // default selected image gets no tint here.
                            imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), com.google.android.material.R.attr.colorAccent));
                        } else {
                            imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_radio_button_selected);
                        }
                    } else {
                        imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_radio_button_unselected);
                        imageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorSecondary));
                    }

                    // Same background choice as the check branch: selected background, normal
                    // background, then the theme's itemBackground.
                    @DrawableRes Integer backgroundResourceIdSelected = eic.getBackgroundResourceIdSelected();
                    @DrawableRes Integer backgroundResourceId = eic.getBackgroundResourceId();
                    if (activated && backgroundResourceIdSelected != null) {
                        v.setBackgroundResource(backgroundResourceIdSelected);
                    } else if (!activated && backgroundResourceId != null) {
                        v.setBackgroundResource(backgroundResourceId);
                    } else {
                        int default_resource = getDefaultClickableBackgroundResourceId();
                        v.setBackgroundResource(default_resource);
                    }
                    // The radio image always toggles itself; no group is consulted for radios.
                    imageView.setClickable(true);
                    imageView.setOnClickListener(new OnRadioClicked(eic));
                    // Disable row selection:
                    if (!eic.isClickable) {
                        v.setOnClickListener(null);
                        v.setOnLongClickListener(null);
                        v.setLongClickable(false);
                    }

                    if (ivImage != null && finalEI.getColorFilterForDeselectedState() != null) {
                        ivImage.setColorFilter(!activated ? finalEI.getColorFilterForDeselectedState() : null);
                    }
                } else {
                    // We are in the case where neither Switch nor Radio nor Check
                    ImageView checkMarkImage = v.findViewById(R.id.list_item_checkmark);
                    // Layouts shared with check rows would otherwise show the checkmark.
                    if (checkMarkImage != null) {
                        checkMarkImage.setVisibility(View.GONE);
                    }
                }
                // Selected submenus get a bold title. The spannable title is read again because it
                // can change with the selection.
                if (finalEI.isSubmenu()) {
                    EntryItemSubmenu ems = (EntryItemSubmenu) finalEI;
                    if (ems.isSelected()) {
                        titleField.setTypeface(AppTypeface.BOLD);
                    } else {
                        titleField.setTypeface(AppTypeface.REGULAR);
                    }

                    // Getting again the spannableTitle after creation as the item is highlighted/deselected
                    if (ems.getSpannableTitle() != null) {
                        titleField.setText(ems.getSpannableTitle());
                    }
                }

                // Icon and widget frame alpha is reset to 1 here, although
                // makeViewDisabledIfNeeded at the end also sets the alpha of the row's children.
                if (finalEI.isEnabled()) {
                    if (ivImage != null) ivImage.setAlpha(1f);
                    if (ivRightImage != null) ivRightImage.setAlpha(1f);
                    if (widgetFrame != null) widgetFrame.setAlpha(1f);

                    Integer titleTextColor = finalEI.getTitleTextColorId();
                    // The subtitle falls back to the title's colour; with a title colour id set
                    // and no subtitle colour, both fields get the title colour.
                    Integer subtitleTextColor = finalEI.getSubtitleTextColorId() != null ?
                            finalEI.getSubtitleTextColorId() : finalEI.getTitleTextColorId();
                    if (finalEI.isCheck()){
                        EntryItemCheck selectedItem = (EntryItemCheck) finalEI;
                        // A selected check item with a selected-text colour uses that colour for
                        // both title and subtitle, replacing the title and subtitle colours.
                        if (selectedItem.isSelected && selectedItem.getTextColorIdOnSelected() != null){
                            Integer textColorOnSelected = selectedItem.getTextColorIdOnSelected();
                            titleField.setTextColor(this.context.getResources().getColor(textColorOnSelected));
                            subtitleField.setTextColor(this.context.getResources().getColor(textColorOnSelected));
                        } else {
                            if (titleTextColor != null) {
                                titleField.setTextColor(ContextCompat.getColor(this.context, titleTextColor));
                            }
                            if (subtitleTextColor != null) {
                                subtitleField.setTextColor(ContextCompat.getColor(this.context, subtitleTextColor));
                            }
                        }
                    }else {
                        if (titleTextColor != null) {
                            titleField.setTextColor(ContextCompat.getColor(this.context, titleTextColor));
                        }
                        if (subtitleTextColor != null) {
                            subtitleField.setTextColor(ContextCompat.getColor(this.context, subtitleTextColor));
                        }
                    }


                } else {
                    // A disabled item with replacement text shows that text in the accent colour
                    // and hides the switch, the side widget frame and the checkmark. This relies
                    // on the layout having all three ids.
                    if (finalEI.getTextOnDisabled() != null) {
                        textField.setText(finalEI.getTextOnDisabled());
                        textField.setVisibility(View.VISIBLE);
                        textField.setTextColor(AttrUtil.getColorFromAttr(this.context, androidx.appcompat.R.attr.colorAccent));
                        v.findViewById(R.id.list_item_switch).setVisibility(View.GONE);
                        v.findViewById(R.id.list_item_widget_frame).setVisibility(View.GONE);
                        v.findViewById(R.id.list_item_checkmark).setVisibility(View.GONE);
                    }
                }

                // Reached only for a custom view that contains the included entry layout: the
                // inner block has been bound, and the whole custom view is returned in its place.
                if (finalEI.getCustomView() != null) {
                    makeViewDisabledIfNeeded(finalEI.getCustomView(), finalEI);
                    // Return the overridden custom view
                    finalEI.getCustomView().setContentDescription(finalEI.getContentDescription());
                    return finalEI.getCustomView();
                }
                break;
            case section:

                // Layout precedence: the item's own resource, then the minimized section, then the
                // default section layout.
                SectionItem section = (SectionItem) i;
                if (section.getLayoutResource() != 0) {
                    v = vi.inflate(section.getLayoutResource(), null);
                } else if (section.isUseMinimized()) {
                    v = vi.inflate(R.layout.list_item_section_minimized, null);
                } else {
                    v = vi.inflate(R.layout.list_item_section, null);
                }

                TextView sectionText = v.findViewById(R.id.list_item_section_text);
                if (sectionText != null) {
                    sectionText.setText(section.getTitle());
                    sectionText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.entryItemSectionColor));
                    sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeSectionTitle);
                    if (section.isCentered()) {
                        sectionText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        sectionText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    // Bold is the default; a typeface from the item replaces it.
                    sectionText.setTypeface(Typeface.DEFAULT_BOLD);
                    if (section.getTypeface() != null) {
                        sectionText.setTypeface(section.getTypeface());
                    }
                }

                // The fallback is the theme's colorPrimary resource resolved by
                // getDefaultBackgroundColorResourceId.
                if (section.getBackgroundColor() != null) {
                    v.setBackgroundColor(section.getBackgroundColor());
                } else {
                    v.setBackgroundResource(getDefaultBackgroundColorResourceId());
                }
                // Disable row selection:
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                break;
            case description:

                DescriptionItem desc = (DescriptionItem) i;

                v = vi.inflate(R.layout.list_item_description, null);

                // Gravity is changed only when the root is a LinearLayout; bottom alignment wins
                // over centring, and with neither the XML gravity stays.
                if (v instanceof LinearLayout) {
                    if (desc.isBottomAligned()) {
                        ((LinearLayout) v).setGravity(Gravity.BOTTOM);
                    } else if (desc.isCentered()) {
                        ((LinearLayout) v).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }
                }

                // The minimized variant drops the layout's minimum height so the row can shrink to
                // its text.
                if (desc.isUseMinimized()) {
                    v.setMinimumHeight(0);
                }

                TextView descTitle = v.findViewById(R.id.list_item_description_text);

                // Spannable titles get link handling and keep their row listeners; only plain
                // titles have row clicks disabled.
                if (desc.isSpannableTitle()) {
                    descTitle.setText(desc.getSpannableTitle());
                    descTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    descTitle.setText(desc.getTitle());
                    // Disable row selection:
                    v.setOnClickListener(null);
                    v.setOnLongClickListener(null);
                    v.setLongClickable(false);
                }

                if (desc.getTitleColor() != null) {
                    descTitle.setTextColor(desc.getTitleColor());
                }

                if (desc.getBackgroundColor() != null) {
                    @ColorInt int color = desc.getBackgroundColor();
                    v.setBackgroundColor(color);
                }

                // The support icon appears only when an id is given, tinted when the item also
                // gives a colour.
                @DrawableRes final Integer iconResource = desc.getSupportImageDrawableId();
                if (iconResource != null) {
                    ImageView supportImage = v.findViewById(R.id.list_item_support_icon);
                    supportImage.setVisibility(View.VISIBLE);
                    supportImage.setImageResource(iconResource);
                    @ColorInt Integer colorFilter = desc.getSupportImageColorFilter();
                    if (colorFilter != null) {
                        supportImage.setColorFilter(colorFilter);
                    }
                }
                break;

            case button:

                // The layout is inflated for any item of this type, but it is bound only when the
                // item is a ButtonItem.
                v = vi.inflate(R.layout.list_item_button, null);

                if (i instanceof ButtonItem) {
                    ButtonItem button = (ButtonItem) i;
                    ArloButton buttonView = v.findViewById(R.id.button);
                    buttonView.setText(button.getText());
                    if (buttonView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();
                        // setMargins takes pixels, so the item's margins are applied as pixel
                        // values.
                        params.setMargins(button.getMarginStart(), button.getMarginTop(), button.getMarginEnd(), button.getMarginBottom());
                        buttonView.requestLayout();
                    }

                    buttonView.setEnabled(button.isEnabled());
                    if (button.getBackgroundDrawableRes() != null) {
                        buttonView.setBackgroundResource(button.getBackgroundDrawableRes());
                    }
                    if (button.getTextColor() != null) {
                        buttonView.setTextColor(button.getTextColor());
                    }
                    // The click sends the ButtonItem captured at bind time; the listener field is
                    // read at click time.
                    buttonView.setOnClickListener(clickedView -> {
                        if (buttonItemClickListener != null) {
                            buttonItemClickListener.onButtonItemClicked(button);
                        }
                    });
                }
                break;

            case separator:

                // The layout is inflated for any item of this type, but it is customised only for
                // a SeparatorItem.
                v = vi.inflate(R.layout.list_item_separator, null);
                if (i instanceof SeparatorItem) {
                    SeparatorItem separator = (SeparatorItem) i;
                    View separatorElement = v.findViewById(R.id.separatorView);
                    if (separator.getHeightSeparator() != 0) {
                        // A non-zero height is given in dp and converted to pixels, keeping the
                        // width declared in the layout.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(separatorElement.getLayoutParams().width, PixelUtil.dpToPx(context,separator.getHeightSeparator()));
                        separatorElement.setLayoutParams(layoutParams);
                    }

                    // A colour of 0 leaves the layout's background.
                    if (separator.getSectionColor() != 0){
                        v.setBackgroundColor(separator.getSectionColor());
                    }
                }
                break;
        }

        // Every row built by inflation gets the enabled-state dimming here; the content
        // description is copied only for entry items.
        makeViewDisabledIfNeeded(v, i);
        if (i instanceof EntryItem)
            v.setContentDescription(((EntryItem) i).getContentDescription());
        return v;
    }

    /**
     * The text labels use the item's value scale (getMinimum, getMaximum), not the seek-bar scale.
     * Each label shows the text from the settings when present, otherwise a stringified number.
     */
    private void setSeekBarLabels(View containerView, EntryItemSeekBar entryItemSeekBar) {
        TextView leftLabelTextView = containerView.findViewById(R.id.list_item_entry_seekbar_left_value);
        if (leftLabelTextView != null) {
            if (entryItemSeekBar.getEntryItemSeekBarSettings().getLeftLabel() != null) {
                leftLabelTextView.setText(entryItemSeekBar.getEntryItemSeekBarSettings().getLeftLabel());
            } else {
                String minimumValue = entryItemSeekBar.stringifyValue(entryItemSeekBar.getMinimum());
                leftLabelTextView.setText(minimumValue);
            }
        }

        // Center label example: a maximum of 10 gives 10 / 2 = 5, and a maximum of 5 gives 5 / 2 +
        // 1 = 2 + 1 = 3 through integer division.
        if (entryItemSeekBar.getEntryItemSeekBarSettings().getShouldShowCenterLabel()) {
            TextView centerLabelTextView = containerView.findViewById(R.id.list_item_entry_seekbar_center_value);
            if (centerLabelTextView != null) {
                if (entryItemSeekBar.getEntryItemSeekBarSettings().getCenterLabel() != null) {
                    centerLabelTextView.setText(entryItemSeekBar.getEntryItemSeekBarSettings().getCenterLabel());
                } else {
                    // Seekbars with an even MAX value have the central label with the corresponding integer value
                    if (entryItemSeekBar.getMaximum() % 2 == 0) {
                        String centerLabel = entryItemSeekBar.stringifyValue(entryItemSeekBar.getMaximum() / 2);
                        centerLabelTextView.setText(centerLabel);
                    } else {
                        // Seekbars with an odd MAX value have the central label rounded up
                        String centerLabel = entryItemSeekBar.stringifyValue((entryItemSeekBar.getMaximum() / 2) + 1); // +1 rounds up
                        centerLabelTextView.setText(centerLabel);
                    }
                }
            }
        }

        // Quarter labels are only shown when the maximum divides evenly into quarters
        if (entryItemSeekBar.getEntryItemSeekBarSettings().getShouldShowQuarterLabels() && entryItemSeekBar.getMaximum() % 4 == 0) {
            // Because the maximum is a multiple of 4 here, rounding is exact. A maximum of 8 gives
            // quarter labels 2 and 6, and a maximum of 100 gives 25 and 75.
            TextView quarterLabelTextView = containerView.findViewById(R.id.list_item_entry_seekbar_quarter_value);
            if (quarterLabelTextView != null) {
                if (entryItemSeekBar.getEntryItemSeekBarSettings().getQuarterLabel() != null) {
                    quarterLabelTextView.setText(entryItemSeekBar.getEntryItemSeekBarSettings().getQuarterLabel());
                } else {
                    String quarterLabel = entryItemSeekBar.stringifyValue((int) Math.round((double) entryItemSeekBar.getMaximum() * 0.25));
                    quarterLabelTextView.setText(quarterLabel);
                }
            }

            TextView threeQuarterLabelTextView = containerView.findViewById(R.id.list_item_entry_seekbar_threequarter_value);
            if (threeQuarterLabelTextView != null) {
                if (entryItemSeekBar.getEntryItemSeekBarSettings().getThreeQuarterLabel() != null) {
                    threeQuarterLabelTextView.setText(entryItemSeekBar.getEntryItemSeekBarSettings().getThreeQuarterLabel());
                } else {
                    String threeQuarterLabel = entryItemSeekBar.stringifyValue((int) Math.round((double) entryItemSeekBar.getMaximum() * 0.75));
                    threeQuarterLabelTextView.setText(threeQuarterLabel);
                }
            }
        }

        // Without a settings label, the right label shows the stringified maximum, mirroring the
        // left label's minimum.
        TextView rightLabelTextView = containerView.findViewById(R.id.list_item_entry_seekbar_right_value);
        if (rightLabelTextView != null) {
            if (entryItemSeekBar.getEntryItemSeekBarSettings().getRightLabel() != null) {
                rightLabelTextView.setText(entryItemSeekBar.getEntryItemSeekBarSettings().getRightLabel());
            } else {
                String maximumValue = entryItemSeekBar.stringifyValue(entryItemSeekBar.getMaximum());
                rightLabelTextView.setText(maximumValue);
            }
        }
    }

    /**
     * The ListView asks this before treating a row as clickable. Positions outside the list, null
     * items and disabled items all report false.
     */
    @Override
    public boolean isEnabled(int position) {

        if (items == null || position >= items.size()) return false;

        final Item i = items.get(position);
        return i != null && i.isEnabled();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it need
     * notifyDataSetChanged.
     */
    ArrayList<Item> getItems() {
        return this.items;
    }

    /**
     * A group with the same id replaces the earlier one. Existing rows see the change only after a
     * rebind.
     */
    public void addEntryGroup(EntryGroup g) {
        groups.put(g.getGroup(), g);
    }

    /**
     * Same keying and replacement as addEntryGroup; the check branch of getView reads these
     * groups.
     */
    public void addEntryCheckGroup(EntryCheckGroup g) {
        checkGroups.put(g.getGroup(), g);
    }

    public int getFontSizeTitle() {
        return fontSizeTitle;
    }

    /**
     * Replaces the contents of the shared list in place. Passing the adapter's own list empties
     * it, because clear runs before addAll.
     */
    public void updateItems(List<Item> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
