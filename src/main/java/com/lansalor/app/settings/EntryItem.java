/*
 * Holds the display settings for one row of a settings list: its texts, icons, colours, layout
 * options, listeners and a free attached object. It implements Item, reports ITEM_TYPE.entryItem,
 * and answers false to every row-kind query such as radio, check, toggle, switch or submenu;
 * subclasses override these queries to mark special rows. Almost every member is a plain getter
 * and setter pair with no checks, so a reader sees exactly the last value set, and a null boxed
 * field means the option was never configured. The fields textOn, textOff, group and groupPosition
 * are final and fixed by the chosen constructor, and resetStyle is the one method that clears
 * several style fields at once.
 */
package com.lansalor.app.settings;

import com.lansalor.ui.entryadapter.ITEM_TYPE;

import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

public class EntryItem implements Item
{

    /**
     * A no-argument callback stored per item; this class only keeps it and hands it back from
     * getOnItemClickAction, it never calls onItemClick itself.
     */
    public interface OnItemClickAction{
        public void onItemClick();
    }

    /**
     * Sentinel for "no alert icon": alertDrawableId starts at this value, so getAlertDrawableId
     * returns -1 until setAlertDrawableId is called.
     */
    public static final int ALERT_DRAWABLE_ID_EMPTY = -1;

    /*** Texts ***/
    private String title;
    private String subtitle;
    /**
     * Set only by the three-string constructor; every other constructor leaves it null until
     * setText.
     */
    private String text;

    /*** Group ***/
    public final Integer group;
    /**
     * Final and nullable: only the constructors that take a group key set it, and all the others
     * leave it null for the whole life of the item.
     */
    public final Integer groupPosition;
    /**
     * Final with no setter, so the switch on/off texts are non-null only when the four- or
     * six-argument string constructor is used.
     */
    public final String textOn;
    public final String textOff;
    private String contentDescription;

    /*** Icon ***/
    private Integer rightDrawableId;
    private Integer rightBackgroundId;
    private Integer drawableId;
    private Integer supportImageDrawableId;
    private Drawable drawable;
    /**
     * Package-private rather than private, so code in this package can read or replace it directly
     * as well as through getDrawableText/setDrawableText.
     */
    Drawable drawableText;

    private Integer editIconResourceId;
    private Integer supportImageColorFilter;
    /**
     * These primitive flags start with the defaults shown, while the boxed Integer fields below
     * start null, which getters pass back as "not set".
     */
    private boolean isExpanded = false;
    private boolean isExpandable = false;
    private boolean isEditable = false;
    private boolean isEditDisabled = false;
    private boolean isEnabled = true;
    private boolean hasPadding = false;
    private boolean isTitleMultiline = false;
    private boolean bCustomLayout = false;
    /**
     * Stays 0 until setCustomLayoutResource; it is stored apart from bCustomLayout, so setting one
     * does not change the other.
     */
    private int iCustomLayoutResource = 0;
    private boolean isArrowVisible = false;
    private boolean displayCustomViewAtBottom = false;
    private Integer widgetId;
    private Integer textColorId;
    private Integer titleTextColorId;
    private Integer subtitleTextColorId;
    private Integer subtitleTextSize;
    private Integer backgroundResourceId;
    private Integer backgroundColor;
    private Spannable titleSpannable;
    private Spannable subtitleSpannable;
    private boolean textAllCaps;
    private OnItemClickAction onItemClickAction;
    private String id;
    private ColorFilter colorFilterForDeselectedState;

    /**
     * Public as well as reachable through getCustomView/setCustomView, so both paths read and
     * write the same reference.
     */
    public View vCustomView = null;
    private int customTitleFontSize = 0;
    private int customTextFontSize = 0;
    private Typeface titleTypeface;
    /**
     * Stays 0 until setTextMaxWidth; the font size fields above also start at 0.
     */
    private int textMaxWidth = 0;

    private boolean isTitleSensitive = false;
    private boolean isSubtitleSensitive = false;
    /**
     * Starts as an empty string, unlike id, which starts null.
     */
    private String uniqueId = "";

    /**
     * Backs getClickableDescription/setClickableDescription and is separate from the plain
     * description String.
     */
    private SpannableStringBuilder spannableBuilder;

    private String textOnDisabled;

    private int alertDrawableId = ALERT_DRAWABLE_ID_EMPTY;
    private boolean showProgressBar = false;

    private View.OnClickListener rightImageClickListener;
    private String description;
    /**
     * Starts as an empty string, so getItemType never returns null unless null is set explicitly.
     */
    private String itemType = "";
    private View.OnClickListener supportImageClickListener;

    /** a free field to add an object to it **/
    public Object itemObject;

    /**
     * Takes position before the group key, which is the reverse of the six-argument constructor
     * below; EntryItemRadio calls this one with (position, groupKey, title, subtitle).
     */
    public EntryItem( Integer position, Integer groupKey, String title, String subtitle )
    {
        this.title = title;
        this.subtitle = subtitle;
        this.textOn = null;
        this.textOff = null;
        this.group = groupKey;
        this.text = null;
        this.groupPosition = position;
    }

    /**
     * Sets a position but no group, so getGroup returns null while getGroupPosition returns the
     * given value.
     */
    public EntryItem( Integer position, String title, String subtitle )
    {
        this.title = title;
        this.subtitle = subtitle;
        this.textOn = null;
        this.textOff = null;
        this.group = null;
        this.text = null;
        this.groupPosition = position;
    }

    /**
     * Leaves group, position, text and the switch texts all null; the one-argument constructor
     * reaches the base state through here.
     */
    public EntryItem( String title, String subtitle )
    {
        this.title = title;
        this.subtitle = subtitle;
        this.textOn = null;
        this.textOff = null;
        this.group = null;
        this.groupPosition = null;
        this.text = null;
    }

    /**
     * The only constructor that fills text from an argument; the others set it to null.
     */
    public EntryItem( String title, String subtitle, String text )
    {
        this.title = title;
        this.subtitle = subtitle;
        this.textOn = null;
        this.textOff = null;
        this.group = null;
        this.groupPosition = null;
        this.text = text;
    }

    /**
     * Gives the switch texts but no grouping, so both group fields stay null.
     */
    public EntryItem( String title, String subtitle, String textOn, String textOff )
    {
        this.title = title;
        this.subtitle = subtitle;
        this.textOn = textOn;
        this.textOff = textOff;
        this.group = null;
        this.groupPosition = null;
        this.text = null;
    }

    /**
     * Its int group key and position are boxed into the final Integer fields, so getGroup and
     * getGroupPosition are never null for items built this way.
     */
    public EntryItem( String title, String subtitle, String textOn, String textOff, int groupKey, int position )
    {
        this.title = title;
        this.subtitle = subtitle;
        this.textOn = textOn;
        this.textOff = textOff;
        this.group = groupKey;
        this.groupPosition = position;
        this.text = null;
    }

    /**
     * Passes a null subtitle, so only the title is set.
     */
    public EntryItem(String title)
    {
        this(title, null);
    }

    /**
     * Chains through this(title) to this("", null): the title is an empty string, and the subtitle
     * and every final field are null.
     */
    public EntryItem()
    {
        this("");
    }

    /**
     * The support image id, click listener and colour filter are independent fields; setting one
     * leaves the others as they were.
     */
    public Integer getSupportImageDrawableId() {
        return supportImageDrawableId;
    }

    public void setSupportImageDrawableId(Integer supportImageDrawableId) {
        this.supportImageDrawableId = supportImageDrawableId;
    }

    public View.OnClickListener getSupportImageClickListener() {
        return supportImageClickListener;
    }

    public void setSupportImageClickListener(View.OnClickListener supportImageClickListener) {
        this.supportImageClickListener = supportImageClickListener;
    }

    public Integer getSupportImageColorFilter() {
        return supportImageColorFilter;
    }

    public void setSupportImageColorFilter(Integer supportImageColorFilter) {
        this.supportImageColorFilter = supportImageColorFilter;
    }

    /**
     * Identifies rows built from this class or a subclass as entry items; no subclass shown here
     * overrides it.
     */
    @Override
    public ITEM_TYPE getType()
    {
        return ITEM_TYPE.entryItem;
    }


    /**
     * Default answer; EntryItemRadio overrides this to return true.
     */
    @Override
    public boolean isRadio()
    {
        return false;
    }

    /**
     * Default answer; EntryItemCheck overrides this to return true.
     */
    @Override
    public boolean isCheck()
    {
        return false;
    }

    @Override
    public boolean isToggle()
    {
        return false;
    }

    @Override
    public boolean isCameraItem()
    {
        return false;
    }

    @Override
    public boolean isSeekBar()
    {
        return false;
    }

    @Override
    public boolean isSwitch()
    {
        return false;
    }

    @Override
    public boolean isSubmenu()
    {
        return false;
    }

    /**
     * Not an Item override here; EntryItemCheck overrides it to return its own flag instead of
     * this fixed false.
     */
    public boolean isCheckButton()
    {
        return false;
    }

    public boolean isEditable()
    {
        return isEditable;
    }

    public void setEditable( boolean isEditable )
    {
        this.isEditable = isEditable;
    }

    /**
     * Kept apart from isEditable; either flag can be true or false whatever the other holds.
     */
    public boolean isEditDisabled()
    {
        return isEditDisabled;
    }

    public void setEditDisabled( boolean isEditDisabled )
    {
        this.isEditDisabled = isEditDisabled;
    }

    public Integer getEditIconResourceId()
    {
        return this.editIconResourceId;
    }

    public void setEditIconResourceId( Integer resourceId )
    {
        this.editIconResourceId = resourceId;
    }

    /**
     * Returns the same final field as getTextOn.
     */
    public String getSwitchTextOn()
    {
        return textOn;
    }

    public String getSwitchTextOff()
    {
        return textOff;
    }

    @Override
    public Integer getGroup()
    {
        return group;
    }

    @Override
    public Integer getGroupPosition()
    {
        return groupPosition;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContentDescription()
    {
        return contentDescription;
    }

    public void setContentDescription( String contentDescription )
    {
        this.contentDescription = contentDescription;
    }

    /**
     * Changes only the plain title; titleSpannable is a separate field and keeps its value.
     */
    public void setTitle( String title )
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle( String subtitle )
    {
        this.subtitle = subtitle;
    }

    public String getText()
    {
        return this.text;
    }

    public void setText( String value )
    {
        this.text = value;
    }

    public boolean isArrowVisible()
    {
        return this.isArrowVisible;
    }

    public void setArrowVisible( boolean value )
    {
        this.isArrowVisible = value;
    }

    public Drawable getDrawableText()
    {
        return drawableText;
    }

    public void setDrawableText( Drawable drawableText )
    {
        this.drawableText = drawableText;
    }

    public Integer getDrawableId()
    {
        return this.drawableId;
    }

    public void setDrawableId( Integer drawableId )
    {
        this.drawableId = drawableId;
    }

    public Drawable getDrawable()
    {
        return drawable;
    }

    public void setDrawable( Drawable drawable )
    {
        this.drawable = drawable;
    }

    public Integer getWidgetId()
    {
        return widgetId;
    }

    public void setWidgetId( Integer widgetId )
    {
        this.widgetId = widgetId;
    }

    /**
     * Backed by the view field declared near the right-drawable members further down, not by
     * vCustomView.
     */
    public View getView()
    {
        return view;
    }

    public void setView( View view )
    {
        this.view = view;
    }

    public boolean isExpanded()
    {
        return isExpanded;
    }

    public void setExpanded( boolean isExpanded )
    {
        this.isExpanded = isExpanded;
    }

    public Integer getTextColorId()
    {
        return this.textColorId;
    }

    public void setTextColorId( Integer textColorId )
    {
        this.textColorId = textColorId;
    }

    public Integer getTitleTextColorId()
    {
        return this.titleTextColorId;
    }

    public void setTitleTextColorId( Integer titleTextColorId )
    {
        this.titleTextColorId = titleTextColorId;
    }

    public Integer getSubtitleTextColorId()
    {
        return this.subtitleTextColorId;
    }

    public void setSubtitleTextColorId( Integer subtitleTextColorId )
    {
        this.subtitleTextColorId = subtitleTextColorId;
    }

    public Integer getBackgroundResourceId()
    {
        return backgroundResourceId;
    }

    public void setBackgroundResourceId( Integer backgroundResourceId )
    {
        this.backgroundResourceId = backgroundResourceId;
    }

    public Integer getBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean isTextAllCaps()
    {
        return textAllCaps;
    }

    public void setTextAllCaps( boolean textAllCaps )
    {
        this.textAllCaps = textAllCaps;
    }

    public void setBackgroundColor( Integer backgroundColor )
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns the public itemObject field, so a direct assignment and setItemObject have the same
     * effect.
     */
    @Override
    public Object getItemObject()
    {
        return itemObject;
    }

    public void setItemObject( Object itemObject )
    {
        this.itemObject = itemObject;
    }

    public void setCustomLayout( boolean b )
    {
        bCustomLayout = b;
    }

    public boolean getCustomLayout()
    {
        return bCustomLayout;
    }

    public void setCustomLayoutResource( int i )
    {
        iCustomLayoutResource = i;

    }

    public int getCustomLayoutResource()
    {
        return iCustomLayoutResource;
    }

    /**
     * Clears only the background resource, background colour and title text colour; for example,
     * an item with textColorId and subtitleTextColorId set keeps both after the call.
     */
    @Override
    public void resetStyle()
    {
        backgroundResourceId = null;
        backgroundColor = null;
        titleTextColorId = null;
    }

    @Override
    public void setEnabled( boolean isEnabled )
    {
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean isEnabled()
    {
        return this.isEnabled;
    }

    public Spannable getTitleSpannable()
    {
        return titleSpannable;
    }

    public void setTitleSpannable( Spannable titleSpannable )
    {
        this.titleSpannable = titleSpannable;
    }

    public Spannable getSubtitleSpannable()
    {
        return subtitleSpannable;
    }

    public void setSubtitleSpannable( Spannable subtitleSpannable )
    {
        this.subtitleSpannable = subtitleSpannable;
    }

    public boolean isExpandable()
    {
        return isExpandable;
    }

    public void setExpandable( boolean isExpandable )
    {
        this.isExpandable = isExpandable;
    }

    public String getTextOnDisabled()
    {
        return textOnDisabled;
    }

    public void setTextOnDisabled( String textOnDisabled )
    {
        this.textOnDisabled = textOnDisabled;
    }

    public View getCustomView() {
        return vCustomView;
    }

    public void setCustomView(View v)
    {
        vCustomView = v;
    }

    /**
     * Both subclasses override this pair with their own id field, so for those items this base
     * field is not what getId reads.
     */
    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public boolean hasPadding()
    {
        return hasPadding;
    }

    /**
     * Sets the flag that hasPadding returns.
     */
    public void setPaddingEnabled( boolean hasPadding )
    {
        this.hasPadding = hasPadding;
    }

    public boolean isTitleMultiline()
    {
        return this.isTitleMultiline;
    }

    public void setTitleMultiline( boolean isMultiline )
    {
        this.isTitleMultiline = isMultiline;
    }

    public int getCustomTitleFontSize()
    {
        return customTitleFontSize;
    }

    public void setCustomTitleFontSize( int fontSize )
    {
        this.customTitleFontSize = fontSize;
    }

    public int getCustomTextFontSize()
    {
        return customTextFontSize;
    }

    public void setCustomTextFontSize( int fontSize )
    {
        this.customTextFontSize = fontSize;
    }

    public int getTextMaxWidth()
    {
        return textMaxWidth;
    }

    public void setTextMaxWidth( int textMaxWidth )
    {
        this.textMaxWidth = textMaxWidth;
    }

    public Integer getRightDrawableId()
    {
        return rightDrawableId;
    }

    public void setRightDrawableId( Integer rightDrawableId )
    {
        this.rightDrawableId = rightDrawableId;
    }

    public Integer getRightBackgroundId()
    {
        return rightBackgroundId;
    }

    public void setRightBackgroundId( Integer rightBackgroundId )
    {
        this.rightBackgroundId = rightBackgroundId;
    }

    /**
     * A Drawable object kept apart from rightDrawableId, so an item can hold either an id or a
     * ready drawable for the right-hand image, or both.
     */
    private Drawable rightDrawable;
    private View view;

    public Drawable getRightDrawable()
    {
        return rightDrawable;
    }

    public void setRightDrawable( Drawable rightDrawable )
    {
        this.rightDrawable = rightDrawable;
    }

    public View.OnClickListener getRightImageClickListener()
    {
        return rightImageClickListener;
    }

    public void setRightImageClickListener( View.OnClickListener rightImageClickListener )
    {
        this.rightImageClickListener = rightImageClickListener;
    }

    public boolean isDisplayCustomViewAtBottom() {
        return displayCustomViewAtBottom;
    }

    public void setDisplayCustomViewAtBottom(boolean displayCustomViewAtBottom) {
        this.displayCustomViewAtBottom = displayCustomViewAtBottom;
    }

    public Typeface getTitleTypeface()
    {
        return titleTypeface;
    }

    public void setTitleTypeface( Typeface titleTypeface )
    {
        this.titleTypeface = titleTypeface;
    }

    public ColorFilter getColorFilterForDeselectedState()
    {
        return colorFilterForDeselectedState;
    }

    public void setColorFilterForDeselectedState( ColorFilter colorFilterForDeselectedState )
    {
        this.colorFilterForDeselectedState = colorFilterForDeselectedState;
    }

    public boolean isTitleSensitive()
    {
        return isTitleSensitive;
    }

    public void setTitleSensitive( boolean isTitleSensitive )
    {
        this.isTitleSensitive = isTitleSensitive;
    }

    public boolean isSubtitleSensitive()
    {
        return isSubtitleSensitive;
    }

    public void setSubtitleSensitive( boolean isSubtitleSensitive )
    {
        this.isSubtitleSensitive = isSubtitleSensitive;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId( String uniqueId )
    {
        this.uniqueId = uniqueId;
    }

    /**
     * Same value as getSwitchTextOn.
     */
    public String getTextOn()
    {
        return textOn;
    }

    public int getAlertDrawableId()
    {
        return alertDrawableId;
    }

    public void setAlertDrawableId( int alertDrawableId )
    {
        this.alertDrawableId = alertDrawableId;
    }

    public boolean isShowProgressBar()
    {
        return showProgressBar;
    }

    public void setShowProgressBar( boolean showProgressBar )
    {
        this.showProgressBar = showProgressBar;
    }

    public String getItemType()
    {
        return itemType;
    }

    public void setItemType( String itemType )
    {
        this.itemType = itemType;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public SpannableStringBuilder getClickableDescription()
    {
        return spannableBuilder;
    }

    public void setClickableDescription( SpannableStringBuilder descriprion )
    {
        this.spannableBuilder = descriprion;
    }

    public OnItemClickAction getOnItemClickAction()
    {
        return onItemClickAction;
    }

    public void setOnItemClickAction( OnItemClickAction onItemClickAction )
    {
        this.onItemClickAction = onItemClickAction;
    }

    /**
     * Returns null until set; the setter takes an int that is boxed, so setSubtitleTextSize(14)
     * makes this return Integer 14.
     */
    public Integer getSubtitleTextSize()
    {
        return subtitleTextSize;
    }

    public void setSubtitleTextSize( int subtitleTextSize )
    {
        this.subtitleTextSize = subtitleTextSize;
    }
}
