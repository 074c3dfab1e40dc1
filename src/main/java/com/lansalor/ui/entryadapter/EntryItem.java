/*
 * Holds the display state of one list entry as a mutable bean: text in plain and spannable forms,
 * icons given as resource ids or drawables, colors, flags, listeners and an attached object. Each
 * value is read and written through a paired getter and setter with no logic in between. The
 * switch labels and the group and position pair are final, so whichever constructor runs fixes
 * them; everything else may change after construction. As an Item it reports a plain entry:
 * getType gives entryItem and the kind queries give false, which subclasses override to mark check
 * or radio entries.
 */
package com.lansalor.ui.entryadapter;

import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

/**
 * Fields without an initializer start null, and this covers every Integer id, drawable, spannable
 * and listener, so readers of an item must treat each of them as possibly absent.
 */
public class EntryItem implements Item {

	private String title;
	private String description;
	private String subtitle;
	private String text;
	/**
	 * Final, so no setter can change them: only the four- and six-argument constructors take them
	 * from arguments, and every other constructor stores null.
	 */
	public final String textOn;
	public final String textOff;
	/**
	 * Final like the switch labels; the six-argument constructor fills both from int values, the
	 * two Integer-first constructors take them as given, and the rest leave them null, while the
	 * three-argument groupPosition constructor leaves group alone null.
	 */
	public final Integer group;
	public final Integer groupPosition;
	private Integer drawableId;
	private Drawable drawable;
	private ColorFilter colorFilterForDeselectedState;
	/**
	 * Package-private, so classes in this package can read it directly as well as through
	 * getDrawableText.
	 */
	Drawable drawableText;
	private Integer widgetId;
	private Integer textColorId;
	private Integer titleTextColorId;
	private Integer subtitleTextColorId;
	private View view;
	private boolean isExpanded = false;
	private boolean isExpandable = false;
	private boolean isEditable = false;
	private boolean isEditDisabled = false;
	private Integer editIconResourceId;
	/**
	 * Starts true, so a new entry counts as enabled until setEnabled(false) is called; the other
	 * flags above and below start false.
	 */
	private boolean isEnabled = true;
	private String id;
	private Spannable subtitleSpannable;
	private Spannable titleSpannable;
	/**
	 * Public and also reached through getItemObject and setItemObject, so direct writes and the
	 * setter share one value.
	 */
	public Object itemObject;
	private Integer backgroundResourceId;
	private Integer backgroundColor;
	private boolean textAllCaps;
	private String contentDescription;
	private boolean hasPadding = false;
	private boolean isTitleMultiline = false;
	private boolean bCustomLayout = false;
	/**
	 * Stays 0 until setCustomLayoutResource is called; as an int it cannot be null, unlike the
	 * Integer resource ids.
	 */
	private int iCustomLayoutResource = 0;
	private boolean isArrowVisible = false;
	private boolean displayCustomViewAtBottom = false;
	public View vCustomView = null;
	private int customTitleFontSize = 0;
	private int customTextFontSize = 0;
	private boolean isTitleSensitive = false;
	private boolean isSubtitleSensitive = false;
	/**
	 * Starts as the empty string, unlike id, which starts null.
	 */
	private String uniqueId = "";
    private int textMaxWidth = 0;
    private Typeface titleTypeface;
    private Integer rightDrawableId;
    private Integer rightBackgroundId;
    private Drawable rightDrawable;
    private Integer rightDrawableLevel;
    private View.OnClickListener rightImageClickListener;
	private Integer supportImageDrawableId;
	private View.OnClickListener supportImageClickListener;
	private Integer supportImageColorFilter;
	private String textOnDisabled;
	/**
	 * Sentinel that alertDrawableId holds while no alert icon is set, since an int field cannot
	 * hold null; compare against this constant rather than testing for null.
	 */
	public static final int ALERT_DRAWABLE_ID_EMPTY = -1;
	private int alertDrawableId = ALERT_DRAWABLE_ID_EMPTY;
	private boolean showProgressBar = false;
	private String itemType = "";
	private SpannableStringBuilder spannableBuilder;
	/**
	 * Boxed, so it reads null until setSubtitleTextSize stores a value; the setter takes an int,
	 * so once set it cannot go back to null.
	 */
	private Integer subtitleTextSize;
	private OnItemClickAction onItemClickAction;

	/**
	 * Delegates to the two-argument constructor, so the subtitle, the text and all four final
	 * fields end up null.
	 */
	public EntryItem(String title) {
		this(title, null);
	}

	/**
	 * Java requires every final field to be assigned in each constructor, which is why the unused
	 * ones are set to null explicitly.
	 */
	public EntryItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
		this.textOn = null;
		this.textOff = null;
		this.group = null;
		this.groupPosition = null;
		this.text = null;
	}

	/**
	 * A literal null as the first argument does not compile, because this and the Integer-first
	 * three-argument constructor both accept it and neither is more specific; cast the null to
	 * choose one.
	 */
	public EntryItem(String title, String subtitle, String text) {
		this.title = title;
		this.subtitle = subtitle;
		this.textOn = null;
		this.textOff = null;
		this.group = null;
		this.groupPosition = null;
		this.text = text;
	}

	public EntryItem(String title, String subtitle, String textOn, String textOff) {
		this.title = title;
		this.subtitle = subtitle;
		this.textOn = textOn;
		this.textOff = textOff;
		this.group = null;
		this.groupPosition = null;
		this.text = null;
	}

	/**
	 * Records a position with no group, so getGroup() returns null while getGroupPosition()
	 * returns the argument.
	 */
	public EntryItem(Integer groupPosition, String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
		this.textOn = null;
		this.textOff = null;
		this.group = null;
		this.groupPosition = groupPosition;
		this.text = null;
	}

	/**
	 * The order is groupPosition then group, the reverse of the int pair in the six-argument
	 * constructor.
	 */
	public EntryItem(Integer groupPosition, Integer group, String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
		this.textOn = null;
		this.textOff = null;
		this.group = group;
		this.groupPosition = groupPosition;
		this.text = null;
	}

    /**
     * Goes through the one-argument constructor, giving an empty-string title and a null subtitle.
     */
    public EntryItem(){
        this("");
    }

	/**
	 * The int arguments are autoboxed into the Integer fields, so this constructor never leaves
	 * group or groupPosition null; for example, group 2 and groupPosition 0 give getGroup() 2 and
	 * getGroupPosition() 0.
	 */
	public EntryItem(String title, String subtitle, String textOn, String textOff, int group, int groupPosition) {
		this.title = title;
		this.subtitle = subtitle;
		this.textOn = textOn;
		this.textOff = textOff;
		this.group = group;
		this.groupPosition = groupPosition;
		this.text = null;
	}

	public Integer getSupportImageDrawableId()
	{
		return supportImageDrawableId;
	}
	public void setSupportImageDrawableId(Integer supportImageDrawableId)
	{
		this.supportImageDrawableId = supportImageDrawableId;
	}

	public View.OnClickListener getSupportImageClickListener() {
		return supportImageClickListener;
	}

	public void setSupportImageClickListener(View.OnClickListener supportImageClickListener) {
		this.supportImageClickListener = supportImageClickListener;
	}

	public Integer getSupportImageColorFilter()
	{
		return supportImageColorFilter;
	}

	public void setSupportImageColorFilter(Integer supportImageColorFilter)
	{
		this.supportImageColorFilter = supportImageColorFilter;
	}

	/**
	 * Every instance reports entryItem, and the subclasses in this package inherit this answer
	 * unchanged, so they are told apart through isCheck, isRadio and isCheckButton instead.
	 */
	@Override
    public ITEM_TYPE getType(){
        return ITEM_TYPE.entryItem;
    }

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean editable) {
		isEditable = editable;
	}

	public boolean isEditDisabled() {
		return isEditDisabled;
	}

	public void setEditDisabled(boolean editDisabled) {
		isEditDisabled = editDisabled;
	}

	public Integer getEditIconResourceId() {
		return editIconResourceId;
	}

	public void setEditIconResourceId(Integer editIconResourceId) {
		this.editIconResourceId = editIconResourceId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSubmenu() {
		// A plain entry is none of the special kinds, so each kind query here returns false;
		// EntryItemCheck overrides isCheck and isCheckButton, and EntryItemRadio overrides isCheck
		// and isRadio.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSwitch() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isToggle() {
		return false;
	}

	/**
	 * Reads the same final field as getTextOn: the label given to the four- or six-argument
	 * constructor, or null.
	 */
	public String getSwitchTextOn() {
		return textOn;
	}

	public String getSwitchTextOff() {
		return textOff;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCheck() {
		return false;
	}

	@Override
	public boolean isCameraItem() {
		return false;
	}

	/**
	 * Always false here; EntryItemCheck overrides it to return a flag set through setCheckButton.
	 */
	public boolean isCheckButton() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSeekBar(){
		return false;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRadio() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer getGroup() {
		return group;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer getGroupPosition() {
		return groupPosition;
	}

	public String getTitle() {
		return title;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isArrowVisible() {
		return isArrowVisible;
	}

	public void setArrowVisible(boolean arrowVisible) {
		isArrowVisible = arrowVisible;
	}

	public Drawable getDrawableText() {
		return drawableText;
	}

	public void setDrawableText(Drawable drawableText) {
		this.drawableText = drawableText;
	}

	public Integer getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(Integer drawableId) {
		this.drawableId = drawableId;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public Integer getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(Integer widgetId) {
		this.widgetId = widgetId;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		this.isExpanded = expanded;
	}

	public Integer getTextColorId() {
		return textColorId;
	}

	public void setTextColorId(Integer textColorId) {
		this.textColorId = textColorId;
	}

	public Integer getTitleTextColorId() {
		return titleTextColorId;
	}

	public void setTitleTextColorId(Integer titleTextColorId) {
		this.titleTextColorId = titleTextColorId;
	}

	public Integer getSubtitleTextColorId() {
		return subtitleTextColorId;
	}

	public void setSubtitleTextColorId(Integer subtitleTextColorId) {
		this.subtitleTextColorId = subtitleTextColorId;
	}

	public Integer getBackgroundResourceId() {
		return backgroundResourceId;
	}

	public void setBackgroundResourceId(Integer backgroundResourceId) {
		this.backgroundResourceId = backgroundResourceId;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public boolean isTextAllCaps() {
		return textAllCaps;
	}

	public void setTextAllCaps(boolean textAllCaps) {
		this.textAllCaps = textAllCaps;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setItemObject(Object itemObject) {
		this.itemObject = itemObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItemObject(){
		return this.itemObject;
	}

	public boolean getCustomLayout(){
		return bCustomLayout;
	}

	public void setCustomLayout(boolean customLayout){
		this.bCustomLayout = customLayout;
	}

	public int getCustomLayoutResource(){
		return iCustomLayoutResource;
	}

	public void setCustomLayoutResource(int customLayoutResource){
		this.iCustomLayoutResource = customLayoutResource;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resetStyle() {
		// Sets only the background resource, the background color and the title text color back to
		// null; textColorId, subtitleTextColorId, the typeface and the custom font sizes keep
		// their values.
		backgroundResourceId = null;
		backgroundColor = null;
		titleTextColorId = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * Kept apart from the plain title string, so setting one leaves the other as it was and both
	 * can be non-null at once.
	 */
	public Spannable getTitleSpannable() {
		return titleSpannable;
	}

	public void setTitleSpannable(Spannable titleSpannable) {
		this.titleSpannable = titleSpannable;
	}

	public Spannable getSubtitleSpannable() {
		return subtitleSpannable;
	}

	public void setSubtitleSpannable(Spannable subtitleSpannable) {
		this.subtitleSpannable = subtitleSpannable;
	}


	public boolean isExpandable() {
		return isExpandable;
	}

	public void setExpandable(boolean expandable) {
		isExpandable = expandable;
	}

	public String getTextOnDisabled() {
		return textOnDisabled;
	}

	public void setTextOnDisabled(String textOnDisabled) {
		this.textOnDisabled = textOnDisabled;
	}

	/**
	 * Returns the public vCustomView field, which callers may also assign directly.
	 */
	public View getCustomView(){
		return vCustomView;
	}

	public void setCustomView(View customView){
		this.vCustomView = customView;
	}

	/**
	 * EntryItemCheck and EntryItemRadio override this pair with a private field of their own, so
	 * for those instances the id field in this class stays null.
	 */
	public String getId(){
		return id;
	}

	public void setId(String id){
		this.id = id;
	}

	public boolean hasPadding() {
		return hasPadding;
	}

	public void setPaddingEnabled(boolean paddingEnabled) {
		this.hasPadding = paddingEnabled;
	}

	public boolean isTitleMultiline() {
		return isTitleMultiline;
	}

	public void setTitleMultiline(boolean isTitleMultiline) {
		this.isTitleMultiline = isTitleMultiline;
	}

	public int getCustomTitleFontSize() {
		return customTitleFontSize;
	}

	public void setCustomTitleFontSize(int customTitleFontSize) {
		this.customTitleFontSize = customTitleFontSize;
	}

	public int getCustomTextFontSize() {
		return customTextFontSize;
	}

	public void setCustomTextFontSize(int customTextFontSize) {
		this.customTextFontSize = customTextFontSize;
	}

    public int getTextMaxWidth() {
        return textMaxWidth;
    }

    public void setTextMaxWidth(int textMaxWidth) {
        this.textMaxWidth = textMaxWidth;
    }
    public Integer getRightDrawableId() {
		return rightDrawableId;
	}
	public void setRightDrawableId(Integer drawableRightId) {
        this.rightDrawableId = drawableRightId;
    }
	public Integer getRightBackgroundId() {
		return rightBackgroundId;
	}
	public void setRightBackgroundId(Integer rightBackground) {
        this.rightBackgroundId = rightBackground;
    }
	public Drawable getRightDrawable() {
		return rightDrawable;
	}
	public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }
	public Integer getRightDrawableLevel() {
		return rightDrawableLevel;
	}
	public void setRightDrawableLevel(Integer rightDrawableLevel) {
        this.rightDrawableLevel = rightDrawableLevel;
    }
	public View.OnClickListener getRightImageClickListener() {
        return rightImageClickListener;
    }
	public void setRightImageClickListener(
            View.OnClickListener rightImageClickListener) {
        this.rightImageClickListener = rightImageClickListener;
    }
	/**
	 * @return whether to display custom view, if available, at bottom of entry item layout
	 */
	public boolean isDisplayCustomViewAtBottom() {
		return displayCustomViewAtBottom;
	}

	/**
	 * Whether to display custom view, if available, at bottom of entry item layout
	 * @param displayCustomViewAtBottom
	 */
	public void setDisplayCustomViewAtBottom(boolean displayCustomViewAtBottom) {
		this.displayCustomViewAtBottom = displayCustomViewAtBottom;
	}

	/**
	 * see setTitleTypeface()
	 * @return
	 */
	public Typeface getTitleTypeface() {
		return titleTypeface;
	}

	/**
	 * Set typeface on title TextView;
	 * @param titleTypeface
	 */
	public void setTitleTypeface(Typeface titleTypeface) {
		this.titleTypeface = titleTypeface;
	}

	/**
	 * Color filter to be applied when item is not selected.
	 * @return ColorFilter
	 */
	public ColorFilter getColorFilterForDeselectedState() {
		return colorFilterForDeselectedState;
	}

	/**
	 * Color filter to be applied when item is not selected.
	 * @param colorFilterForDeselectedState
	 */
	public void setColorFilterForDeselectedState(ColorFilter colorFilterForDeselectedState) {
		this.colorFilterForDeselectedState = colorFilterForDeselectedState;
	}

	public boolean isTitleSensitive() {
		return isTitleSensitive;
	}

	public void setTitleSensitive(boolean titleSensitive) {
		isTitleSensitive = titleSensitive;
	}

	public boolean isSubtitleSensitive() {
		return isSubtitleSensitive;
	}

	public void setSubtitleSensitive(boolean subtitleSensitive) {
		isSubtitleSensitive = subtitleSensitive;
	}

	public String getUniqueId(){
		return this.uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getTextOn() {
		return textOn;
	}

	/**
	 * Returns ALERT_DRAWABLE_ID_EMPTY until setAlertDrawableId stores another id.
	 */
	public int getAlertDrawableId() {
		return alertDrawableId;
	}

	public void setAlertDrawableId(int alertDrawableId) {
		this.alertDrawableId = alertDrawableId;
	}

	public boolean isShowProgressBar() {
		return showProgressBar;
	}

	public void setShowProgressBar(boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Backed by spannableBuilder, not by the description String, so setDescription and
	 * setClickableDescription each leave the other value unchanged.
	 */
	public SpannableStringBuilder getClickableDescription() {
		return spannableBuilder;
	}

	public void setClickableDescription(SpannableStringBuilder description) {
		this.spannableBuilder = description;
	}

	public OnItemClickAction getOnItemClickAction() {
		return onItemClickAction;
	}

	public void setOnItemClickAction(OnItemClickAction onItemClickAction) {
		this.onItemClickAction = onItemClickAction;
	}

	/**
	 * A callback with no arguments, stored by setOnItemClickAction; this class only keeps it and
	 * never calls it.
	 */
	public interface OnItemClickAction {
		void onItemClick();
	}

	public Integer getSubtitleTextSize() {
		return subtitleTextSize;
	}

	public void setSubtitleTextSize(int size) {
		subtitleTextSize = size;
	}
}
