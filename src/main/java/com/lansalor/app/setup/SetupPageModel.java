/*
 * Holds the display configuration of one setup page, or of a carousel of pages, as a Serializable
 * value object. The fragment that shows the page reads it through getters. Both constructors are
 * private, so instances come only from the two nested builders. Builder fills every content field
 * of a single page. CarouselBuilder fills a carousel-level model and, through an internal Builder
 * per page, a list of child models. Child models share the carousel's page type and use
 * SetupSimpleFragment as their fragment class. The order of calls on CarouselBuilder decides which
 * settings land on which page.
 */
package com.lansalor.app.setup;

import android.graphics.Typeface;

import com.lansalor.app.setup.args.SetupFlowArgs;
import com.lansalor.app.setup.fragment.SetupCarouselFragment;
import com.lansalor.app.setup.fragment.SetupNewBaseFragment;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.setup.model.AnimationAction;
import com.lansalor.app.setup.widget.AnimationSource;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.utils.animation.AssetsLottieAnimation;
import com.lansalor.devices.setup.enums.SetupPageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No setters exist, so a model's fields keep their constructor values. Objects it refers to can
 * still change; the carousel list is the clear case.
 */
public class SetupPageModel implements Serializable {

    /**
     * Default for the single-page display timeout and for the carousel per-page timeout. It is
     * applied through field initializers here and in both builders.
     */
    public  static final int PAGE_DISPLAY_TIMEOUT = 4000;

    private SetupPageType setupPageType;
    /**
     * For carousel models this is the SetupCarouselFragment subclass given to CarouselBuilder. For
     * pages built by CarouselBuilder.newPage it is always SetupSimpleFragment.
     */
    private Class<? extends SetupNewBaseFragment> fragmentKlass;
    private Integer headerImageResourceId;
    private String headerText;
    private String title;
    private Integer titleIcon;
    private CharSequence description;
    private CharSequence contentDescription;
    private Integer descriptionIcon;
    private boolean isDescriptionLearnMoreVisible;
    private Integer contentImageResourceId;
    private Integer animationResourceId;
    private AnimationSource secondaryAnimation;
    private String buttonText;
    private String buttonDisabledText;
    private String buttonContentDescription;
    private String secondaryActionText;
    /**
     * Primitive int, so an unset value reads as 0, whereas the Integer resource fields read as
     * null when unset.
     */
    private int secondaryActionTextColorId;
    private String secondaryActionContentDescription;
    private CharSequence tipText;
    private Integer tipIcon;
    private Integer tipIconColorFilter;
    private boolean isTipIconClickable;
    private Integer tipTextColor;
    /**
     * Transient, so Java serialization skips it. A model restored from its serialized form returns
     * null from getTipTextTypeface even if a typeface was set.
     */
    private transient Typeface tipTextTypeface;
    private String hintText;
    private boolean isHelpVisible;
    private boolean isBackNavigationAvailable;
    private SetupAnimationPosition setupAnimationPosition;
    private AnimationAction animationAction;
    private Float animationSpeed;
    private Float animationScale;
    private boolean goNextOnTimeout;
    private boolean clearStackTop;
    /**
     * This initializer only survives in carousel models. The Builder constructor overwrites it
     * with the builder's own value, which also defaults to PAGE_DISPLAY_TIMEOUT.
     */
    private int pageDisplayTimeoutCustom = PAGE_DISPLAY_TIMEOUT;
    private Integer secondaryImageResourceId = null;
    private String kbArticleUrl = null;
    private String youTubeID = null;
    private SetupFlowArgs setupFlowArgs;
    private boolean isFullscreen = false;
    private boolean isNoMargins = false;
    private boolean hasList = false;
    private String tertiaryActionText;
    private String topContentActionText;
    private Integer customContentResourceId;
    private Class<? extends SetupSimpleFragment> customFragment;
    private Serializable customFragmentParam;
    private CharSequence learnMoreDescription;
    private boolean hasMainContentDivider = false;
    private boolean keepScreenOn = false;
    private String assetAnimationName = null;

    /**
     * Assigned only by the carousel constructor. It stays null for models made by Builder, and
     * getCarouselPageModel treats that as having no pages.
     */
    private List<SetupPageModel> carouselPageModels;
    private boolean carouselAutomaticPaging = false;
    /**
     * Only the carousel constructor writes this. Single-page models keep the initializer default,
     * so the getter returns a number, not null, for them too.
     */
    private Integer carouselPageTimeout = PAGE_DISPLAY_TIMEOUT;
    /**
     * The carousel constructor doesn't copy this, so carousel models keep true. Only
     * Builder.setAddToBackStack can turn it off.
     */
    private boolean addToBackStack = true;

    /**
     * Copies the builder's fields one by one. The carousel fields keep their initializer values:
     * no page list, automatic paging off, and a page timeout of PAGE_DISPLAY_TIMEOUT. A field
     * added to Builder but not copied here stays at its default in the model without any error.
     */
    private SetupPageModel(Builder builder) {
        this.setupPageType = builder.setupPageType;
        this.fragmentKlass = builder.fragmentKlass;
        this.headerImageResourceId = builder.headerImageResourceId;
        this.headerText = builder.headerText;
        this.title = builder.title;
        this.titleIcon = builder.titleIcon;
        this.description = builder.description;
        this.contentDescription = builder.contentDescription;
        this.descriptionIcon = builder.descriptionIcon;
        this.isDescriptionLearnMoreVisible = builder.isDescriptionLearnMoreVisible;
        this.contentImageResourceId = builder.contentImageResourceId;
        this.animationResourceId = builder.animationResourceId;
        this.secondaryAnimation = builder.secondaryAnimation;
        this.buttonText = builder.buttonText;
        this.buttonDisabledText = builder.buttonDisabledText;
        this.buttonContentDescription = builder.buttonContentDescription;
        this.secondaryActionText = builder.secondaryActionText;
        this.secondaryActionTextColorId = builder.secondaryActionTextColorId;
        this.secondaryActionContentDescription = builder.secondaryActionContentDescription;
        this.tipText = builder.tipText;
        this.tipIcon = builder.tipIcon;
        this.tipIconColorFilter = builder.tipIconColorFilter;
        this.isTipIconClickable = builder.isTipIconClickable;
        this.tipTextColor = builder.tipTextColor;
        this.tipTextTypeface = builder.tipTextTypeface;
        this.hintText = builder.hintText;
        this.isHelpVisible = builder.isHelpVisible;
        this.isBackNavigationAvailable = builder.isBackNavigationAvailable;
        this.setupAnimationPosition = builder.setupAnimationPosition;
        this.animationAction = builder.animationAction;
        this.animationSpeed = builder.animationSpeed;
        this.animationScale = builder.animationScale;
        this.goNextOnTimeout = builder.goNextOnTimeout;
        this.clearStackTop = builder.clearStackTop;
        // The builder field pageDisplayTimeout lands in pageDisplayTimeoutCustom, which
        // getPageDisplayTimeoutCustom returns.
        this.pageDisplayTimeoutCustom = builder.pageDisplayTimeout;
        this.secondaryImageResourceId = builder.secondaryImageResourceId;
        this.kbArticleUrl = builder.kbArticleUrl;
        this.setupFlowArgs = builder.setupFlowArgs;
        this.youTubeID = builder.youTubeID;
        this.addToBackStack = builder.addToBackStack;
        this.isFullscreen = builder.isFullscreen;
        this.customContentResourceId = builder.customContentResourceId;
        this.customFragment = builder.customFragment;
        this.customFragmentParam = builder.customFragmentParam;
        this.isNoMargins = builder.isNoMargins;
        this.hasList = builder.hasList;
        this.tertiaryActionText = builder.tertiaryActionText;
        this.topContentActionText = builder.topContentActionText;
        this.keepScreenOn = builder.keepScreenOn;
        this.hasMainContentDivider = builder.hasMainContentDivider;
        this.assetAnimationName = builder.assetAnimationName;
        this.learnMoreDescription = builder.learnMoreDescription;
    }

    /**
     * Copies only page type, fragment class, page list, help and back-navigation flags, article
     * URL, paging settings and flow args. Every content field (title, texts, buttons, images,
     * animation) stays null or false, so a carousel's visible content lives in its child models.
     * goNextOnTimeout stays false and pageDisplayTimeoutCustom stays at PAGE_DISPLAY_TIMEOUT.
     */
    private SetupPageModel(CarouselBuilder builder){
        this.setupPageType = builder.setupPageType;
        this.fragmentKlass = builder.fragmentKlass;
        // The builder's list is assigned by reference, not copied. Pages appended through
        // CarouselBuilder.addPage after create() also appear in this model.
        this.carouselPageModels = builder.pageList;
        this.isHelpVisible = builder.isHelpVisible;
        this.isBackNavigationAvailable = builder.isBackNavigationAvailable;
        this.kbArticleUrl = builder.kbArticleUrl;
        this.carouselAutomaticPaging = builder.carouselAutomaticPaging;
        this.carouselPageTimeout = builder.carouselPageTimeout;
        this.setupFlowArgs = builder.setupFlowArgs;
    }

    public String getHeaderText() {
        return headerText;
    }

    public SetupPageType getSetupPageType() {
        return setupPageType;
    }

    public Integer getHeaderImageResourceId() {
        return headerImageResourceId;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTitleIcon() {
        return titleIcon;
    }

    public CharSequence getDescription() {
        return description;
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    public Integer getDescriptionIcon() {
        return descriptionIcon;
    }

    public boolean isDescriptionLearnMoreVisible() {
        return isDescriptionLearnMoreVisible;
    }

    public CharSequence getLearnMoreDescription() {
        return learnMoreDescription;
    }

    /**
     * Returns contentImageResourceId, which Builder.setImageResourceId and
     * CarouselBuilder.setImageResourceId fill.
     */
    public Integer getImageResourceId() {
        return contentImageResourceId;
    }

    public Integer getAnimationResourceId() {
        return animationResourceId;
    }

    public AnimationSource getSecondaryAnimation() {
        return secondaryAnimation;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonDisabledText() {
        return buttonDisabledText;
    }

    public String getButtonContentDescription() {
        return buttonContentDescription;
    }

    public String getSecondaryActionText() {
        return secondaryActionText;
    }

    public int getSecondaryActionTextColorId() {
        return secondaryActionTextColorId;
    }

    public String getSecondaryActionContentDescription() {
        return secondaryActionContentDescription;
    }

    public CharSequence getTipText() {
        return tipText;
    }

    public Integer getTipIcon() {
        return tipIcon;
    }

    public Integer getTipIconColorFilter() {
        return tipIconColorFilter;
    }

    public Integer getTipTextColor() {
        return tipTextColor;
    }

    /**
     * After the model has been restored from Java serialization this returns null, because the
     * field is transient.
     */
    public Typeface getTipTextTypeface() {
        return tipTextTypeface;
    }

    public boolean isTipIconClickable() {
        return isTipIconClickable;
    }

    public String getHintText() {
        return hintText;
    }

    public boolean isHelpVisible() {
        return isHelpVisible;
    }

    public boolean isBackNavigationAvailable() { return isBackNavigationAvailable; }

    public SetupAnimationPosition getAnimationPosition() {
        return setupAnimationPosition;
    }

    public AnimationAction getAnimationAction() {
        return animationAction;
    }

    public Float getAnimationSpeed() { return animationSpeed; }

    public Float getAnimationScale() { return animationScale; }

    public boolean isGoNextOnTimeout() {
        return goNextOnTimeout;
    }

    public boolean isClearStackTop() {
        return clearStackTop;
    }

    public Class<? extends SetupNewBaseFragment> getFragmentKlass() { return fragmentKlass; }

    /**
     * The tag is the enum constant's name, so a null page type throws NullPointerException here.
     * Carousel children are built with the carousel's own page type. If the carousel was created
     * with type X, it and each of its pages return the tag "X".
     */
    public String getTag() { return setupPageType.name(); }

    public int getPageDisplayTimeoutCustom() {
        return pageDisplayTimeoutCustom;
    }

    public Integer getSecondaryImageResourceId() { return secondaryImageResourceId; }

    public String getKbArticleUrl() { return kbArticleUrl; }

    public String getYouTubeID() { return youTubeID ; }

    /**
     * True unless Builder.setAddToBackStack(false) was called. Carousel models always return true.
     */
    public boolean addToBackStack() { return addToBackStack; }

    public SetupFlowArgs getSetupFlowArgs() { return setupFlowArgs; }

    public boolean isFullscreen() { return isFullscreen; }

    public boolean hasList() { return hasList; }

    public boolean hasMainContentDivider() { return hasMainContentDivider; }

    public String getTertiaryActionText() { return tertiaryActionText; }
    public String getTopContentActionText() { return topContentActionText; }

    public Integer getCustomContentResourceId() {
        return customContentResourceId;
    }

    /**
     * Checks only the class. The page counts as having a custom fragment even when the
     * accompanying parameter is null.
     */
    public boolean hasCustomFragment() {
        return customFragment != null;
    }

    public boolean isCarouselAutomaticPaging() {
        return carouselAutomaticPaging;
    }

    /**
     * Never null from the shown builders, since CarouselBuilder.setCarouselPageTimeout takes an
     * int and both defaults are PAGE_DISPLAY_TIMEOUT.
     */
    public Integer getCarouselPageTimeout() {
        return carouselPageTimeout;
    }

    /**
     * Returns the live list held by the model, or null for models made by Builder. Changes a
     * caller makes through it affect this model.
     */
    public List<SetupPageModel> getCarouselPageModels() {
        return carouselPageModels;
    }

    /**
     * Returns null when the model has no list or pageNum is at or past its end. With three pages,
     * index 2 returns the third page and index 3 returns null. The index must not be negative: a
     * negative value passes the size check and reaches List.get, which throws
     * IndexOutOfBoundsException.
     */
    public SetupPageModel getCarouselPageModel(int pageNum) {
        if(carouselPageModels != null && pageNum < carouselPageModels.size()){
            return carouselPageModels.get(pageNum);
        } else {
            return null;
        }
    }

    public boolean isNoMargins() { return isNoMargins; }

    public Class<? extends SetupSimpleFragment> getCustomFragment() { return customFragment; }

    public Serializable getCustomFragmentParam() { return customFragmentParam; }

    public String getAssetAnimationName() { return assetAnimationName; }

    /**
     * Use it in this order: construct, then for each page call newPage, the page setters and
     * addPage, and finally create. Carousel-level setters (paging, timeout, help, back navigation,
     * article URL, flow args) apply to the carousel model at any point. Page-level setters go to
     * the page currently being built.
     */
    public static class CarouselBuilder {
        private static final String TAG =  "com.lansalor.app.setup.SetupPageModel" + "$CarouselBuilder";

        private final SetupPageType setupPageType;

        private final Class<? extends SetupCarouselFragment> fragmentKlass;
        private boolean isHelpVisible = false;
        private boolean isBackNavigationAvailable = true;
        private String kbArticleUrl = null;
        /**
         * Created empty in the constructor and handed to the carousel model without a copy by
         * create().
         */
        private List<SetupPageModel> pageList;

        private boolean carouselAutomaticPaging = false;
        private Integer carouselPageTimeout = PAGE_DISPLAY_TIMEOUT;
        private SetupFlowArgs setupFlowArgs;

        /**
         * The builder of the page in progress. It is null until the first newPage, and page-level
         * setters called before that are ignored without error.
         */
        private Builder builder;

        public CarouselBuilder(SetupPageType setupPageType, Class<? extends SetupCarouselFragment> fragmentKlass) {
            this.setupPageType = setupPageType;
            this.fragmentKlass = fragmentKlass;
            this.pageList = new ArrayList<>();
        }

        /**
         * Starts a fresh page builder with the carousel's page type and SetupSimpleFragment. Any
         * settings on the previous builder that were not yet added through addPage are discarded.
         * New pages get Builder defaults: help hidden, back navigation on, no flow args, no
         * article URL.
         */
        public CarouselBuilder newPage(){
            // go with simple page as default
            builder = new Builder(setupPageType, SetupSimpleFragment.class);
            return this;
        }

        /**
         * Like the other page-level setters, this forwards to the current page builder and does
         * nothing before newPage.
         */
        public CarouselBuilder setButtonText(String buttonText) {
            if(builder != null){
                builder.setButtonText(buttonText);
            }
            return this;
        }

        public CarouselBuilder setButtonContentDescription(String buttonContentDescription) {
            if(builder != null){
                builder.setButtonContentDescription(buttonContentDescription);
            }
            return this;
        }

        public CarouselBuilder setTitle(String title) {
            if(builder != null){
                builder.setTitle(title);
            }
            return this;
        }

        public CarouselBuilder setTitleIcon(Integer titleIcon) {
            if(builder != null){
                builder.setTitleIcon(titleIcon);
            }
            return this;
        }

        /**
         * Takes a String where Builder accepts any CharSequence, so styled text can't be passed
         * through the carousel API.
         */
        public CarouselBuilder setDescription(String description) {
            if(builder != null){
                builder.setDescription(description);
            }
            return this;
        }

        public CarouselBuilder setContentDescription(String description) {
            if(builder != null){
                builder.setContentDescription(description);
            }
            return this;
        }

        public CarouselBuilder setDescriptionIcon(Integer descriptionIcon) {
            if(builder != null){
                builder.setDescriptionIcon(descriptionIcon);
            }
            return this;
        }

        public CarouselBuilder setImageResourceId(Integer imageResourceId) {
            if(builder != null) {
                builder.setImageResourceId(imageResourceId);
            }
            return this;
        }

        public CarouselBuilder setAnimationResourceId(Integer animationResourceId) {
            if(builder != null) {
                builder.setAnimationResourceId(animationResourceId);
            }
            return this;
        }

        public CarouselBuilder setHasList(boolean hasList) {
            if(builder != null) {
                builder.setHasList(hasList);
            }
            return this;
        }

        public CarouselBuilder setSecondaryActionText(String secondaryActionText) {
            if(builder != null){
                builder.setSecondaryActionText(secondaryActionText);
            }
            return this;
        }

        public CarouselBuilder setSecondaryActionContentDescription(String secondaryActionContentDescription) {
            if(builder != null){
                builder.setSecondaryActionContentDescription(secondaryActionContentDescription);
            }
            return this;
        }

        public CarouselBuilder setTertiaryActionText(String tertiaryActionText) {
            if(builder != null){
                builder.setTertiaryActionText(tertiaryActionText);
            }
            return this;
        }

        /**
         * Accepts only a String, unlike Builder.setTipText, which takes any CharSequence.
         */
        public CarouselBuilder setTipText(String tipText) {
            if(builder != null){
                builder.setTipText(tipText);
            }
            return this;
        }

        public CarouselBuilder setTipTextColor(Integer tipTextColor) {
            if(builder != null){
                builder.setTipTextColor(tipTextColor);
            }
            return this;
        }

        public CarouselBuilder setTipIcon(Integer tipIconResourceId) {
            if(builder != null) {
                builder.setTipIcon(tipIconResourceId);
            }
            return this;
        }

        public CarouselBuilder setTipIconColorFilter(Integer tipIconColorFilter) {
            if(builder != null) {
                builder.setTipIconColorFilter(tipIconColorFilter);
            }
            return this;
        }

        /**
         * Writes the page builder's field directly, since Builder has no setter for it. In the
         * shown code only classes nested in SetupPageModel can make a tip icon clickable.
         */
        public CarouselBuilder setTipIconClickable(boolean isTipIconClickable) {
            if(builder != null) {
                builder.isTipIconClickable = isTipIconClickable;
            }
            return this;
        }

        /**
         * Applies to the carousel model only; child pages are unaffected.
         */
        public CarouselBuilder setCarouselAutomaticPaging(boolean carouselAutomaticPaging) {
            this.carouselAutomaticPaging = carouselAutomaticPaging;
            return this;
        }

        /**
         * The int is boxed into the Integer field with no range check, so zero or negative values
         * pass through unchanged.
         */
        public CarouselBuilder setCarouselPageTimeout(int pageTimeout) {
            this.carouselPageTimeout = pageTimeout;
            return this;
        }

        /**
         * Sets help visibility on the carousel model. Child pages keep the Builder default of
         * hidden.
         */
        public CarouselBuilder setHelpVisible(boolean isHelpVisible){
            this.isHelpVisible = isHelpVisible;
            return this;
        }

        public CarouselBuilder setAnimationPosition(SetupAnimationPosition animationPosition) {
            if(builder != null) {
                builder.setAnimationPosition(animationPosition);
            }
            return this;
        }

        public CarouselBuilder setAnimationAction(AnimationAction animationAction) {
            if(builder != null) {
                builder.setAnimationAction(animationAction);
            }
            return this;
        }

        public CarouselBuilder setAnimationSpeed(Float speed) {
            if(builder != null) {
                builder.setAnimationSpeed(speed);
            }
            return this;
        }

        public CarouselBuilder setSecondaryImageResourceId(Integer id) {
            if(builder != null) {
                builder.setSecondaryImageResourceId(id);
            }
            return this;
        }

        /**
         * Sets the article URL on the carousel model only; each child page's URL stays null.
         */
        public CarouselBuilder setKbArticleUrl(String url){
            this.kbArticleUrl = url;
            return this;
        }

        public CarouselBuilder setYouTubeID(String youTubeID) {
            if(builder != null) {
                builder.setYouTubeID(youTubeID);
            }
            return this;
        }

        public CarouselBuilder setCustomContentResourceId(Integer resourceId) {
            if(builder != null) {
                builder.setCustomContentResourceId(resourceId);
            }
            return this;
        }

        public CarouselBuilder setCustomFragment(Class<? extends SetupSimpleFragment> customFragment, Serializable customFragmentParam) {
            if(builder != null) {
                builder.setCustomFragment(customFragment, customFragmentParam);
            }
            return this;
        }

        /**
         * Carousel-level setting; child pages keep the Builder default of true.
         */
        public CarouselBuilder setBackNavigationAvailable(boolean isBackNavigationAvailable) {
            this.isBackNavigationAvailable = isBackNavigationAvailable;
            return this;
        }

        /**
         * Only the carousel model receives these args. Child pages built through newPage have null
         * flow args.
         */
        public CarouselBuilder setSetupFlowArgs(SetupFlowArgs setupFlowArgs) {
            this.setupFlowArgs = setupFlowArgs;
            return this;
        }

        /**
         * Snapshots the current page builder into a new model and appends it; before newPage it
         * does nothing. The page builder is kept, so a second addPage without newPage inherits
         * everything set so far. Example: newPage, setTitle("A"), addPage, setTitle("B"), addPage
         * yields two pages titled A and B, and page B keeps every other setting made for A.
         */
        public CarouselBuilder addPage(){
            if(builder != null) {
                final SetupPageModel newPageModel = builder.create();
                pageList.add(newPageModel);
            }
            return this;
        }

        /**
         * Builds the carousel model around the shared page list. A page still in progress is not
         * included unless addPage was called for it. With no pages added, the list is empty and
         * getCarouselPageModel returns null for every non-negative index.
         */
        public SetupPageModel create(){
            return new SetupPageModel(this);
        }
    }

    /**
     * Page type and fragment class are fixed at construction. Every other field starts at the
     * defaults below, and the setters can be called in any order. The last value set for a field
     * wins.
     */
    public static class Builder {
        private final SetupPageType setupPageType;
        private final Class<? extends SetupNewBaseFragment> fragmentKlass;
        private Integer headerImageResourceId;
        private String headerText;
        private String title;
        private Integer titleIcon;
        private CharSequence description;
        private CharSequence contentDescription;
        private Integer descriptionIcon;
        private Integer contentImageResourceId;
        private Integer animationResourceId;
        private AnimationSource secondaryAnimation;
        private String buttonText;
        private String buttonDisabledText;
        private String buttonContentDescription;
        private String secondaryActionText;
        private int secondaryActionTextColorId;
        private String secondaryActionContentDescription;
        private CharSequence tipText;
        private Integer tipIcon;
        private Integer tipIconColorFilter;
        private boolean isDescriptionLearnMoreVisible = false;
        private boolean isTipIconClickable = false;
        private Integer tipTextColor;
        private Typeface tipTextTypeface;
        private String hintText;
        private boolean isHelpVisible = false;
        private boolean isBackNavigationAvailable = true;
        private SetupAnimationPosition setupAnimationPosition;
        private AnimationAction animationAction;
        private Float animationSpeed;
        private Float animationScale;
        private boolean goNextOnTimeout = false;
        private boolean clearStackTop = false;
        /**
         * Copied into pageDisplayTimeoutCustom by create() and changed only by
         * setPageDisplayTimeout.
         */
        private int pageDisplayTimeout = PAGE_DISPLAY_TIMEOUT;
        private Integer secondaryImageResourceId = null;
        private String kbArticleUrl = null;
        private String youTubeID = null;
        private SetupFlowArgs setupFlowArgs;
        private boolean addToBackStack = true;
        private boolean isNoMargins = false;
        private boolean isFullscreen = false;
        private boolean hasList = false;
        private String tertiaryActionText;
        private String topContentActionText;
        private Integer customContentResourceId;
        private Class<? extends SetupSimpleFragment> customFragment;
        private Serializable customFragmentParam;
        private CharSequence learnMoreDescription;
        private boolean hasMainContentDivider = false;
        private boolean keepScreenOn = false;
        private String assetAnimationName = null;

        public Builder(SetupPageType setupPageType, Class<? extends SetupNewBaseFragment> fragmentKlass) {
            this.setupPageType = setupPageType;
            this.fragmentKlass = fragmentKlass;
        }

        public Builder setHeaderImageResourceId(Integer headerImageResourceId) {
            this.headerImageResourceId = headerImageResourceId;
            return this;
        }

        public Builder setHeaderText(String headerText) {
            this.headerText = headerText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setContentDescription(CharSequence description) {
            this.contentDescription = description;
            return this;
        }

        public Builder setDescriptionIcon(Integer descriptionIcon) {
            this.descriptionIcon = descriptionIcon;
            return this;
        }

        /**
         * Controls only the flag; the text shown for it comes from
         * setDescriptionLearnMoreDescription.
         */
        public Builder setDescriptionLearnMoreVisible(boolean isVisible) {
            this.isDescriptionLearnMoreVisible = isVisible;
            return this;
        }

        /**
         * Despite the parameter name, this fills learnMoreDescription, returned by
         * getLearnMoreDescription, not the contentDescription field.
         */
        public Builder setDescriptionLearnMoreDescription(CharSequence contentDescription) {
            this.learnMoreDescription = contentDescription;
            return this;
        }

        public Builder setImageResourceId(Integer imageResourceId) {
            this.contentImageResourceId = imageResourceId;
            return this;
        }

        public Builder setAnimationResourceId(Integer animationResourceId) {
            this.animationResourceId = animationResourceId;
            return this;
        }

        public Builder setSecondaryAnimation(AnimationSource secondaryAnimation) {
            this.secondaryAnimation = secondaryAnimation;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setButtonDisabledText(String buttonDisabledText) {
            this.buttonDisabledText = buttonDisabledText;
            return this;
        }

        public Builder setButtonContentDescription(String buttonContentDescription) {
            this.buttonContentDescription = buttonContentDescription;
            return this;
        }

        public Builder setSecondaryActionText(String secondaryActionText) {
            this.secondaryActionText = secondaryActionText;
            return this;
        }

        /**
         * Stores the value as given in secondaryActionTextColorId. If it is never called, the
         * model reports 0.
         */
        public Builder setSecondaryActionTextColor(int secondaryActionTextColor) {
            this.secondaryActionTextColorId = secondaryActionTextColor;
            return this;
        }

        public Builder setSecondaryActionContentDescription(String secondaryActionContentDescription) {
            this.secondaryActionContentDescription = secondaryActionContentDescription;
            return this;
        }

        public Builder setTipText(CharSequence tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setTipIcon(Integer tipIconResourceId) {
            this.tipIcon = tipIconResourceId;
            return this;
        }

        public Builder setTipIconColorFilter(Integer tipIconColorFilter) {
            this.tipIconColorFilter = tipIconColorFilter;
            return this;
        }

        /**
         * The typeface reaches the model's transient field, so it is lost if the model goes
         * through Java serialization.
         */
        public Builder setTipTextStyle(Typeface tipTextStyle) {
            this.tipTextTypeface = tipTextStyle;
            return this;
        }

        public Builder setTipTextColor(Integer tipTextColor) {
            this.tipTextColor = tipTextColor;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setHelpVisible(boolean isHelpVisible){
            this.isHelpVisible = isHelpVisible;
            return this;
        }

        public Builder setBackNavigationAvailable(boolean isBackNavigationAvailable) {
            this.isBackNavigationAvailable = isBackNavigationAvailable;
            return this;
        }

        public Builder setAnimationPosition(SetupAnimationPosition animationPosition) {
            this.setupAnimationPosition = animationPosition;
            return this;
        }

        public Builder setAnimationAction(AnimationAction animationAction) {
            this.animationAction = animationAction;
            return this;
        }

        public Builder setAnimationSpeed(Float animationSpeed) {
            this.animationSpeed = animationSpeed;
            return this;
        }

        public Builder setAnimationScale(Float animationScale) {
            this.animationScale = animationScale;
            return this;
        }

        public Builder setGoNextOnTimeout(boolean goNextOnTimeout) {
            this.goNextOnTimeout = goNextOnTimeout;
            return this;
        }

        public Builder setClearStackTop(boolean clearStackTop) {
            this.clearStackTop = clearStackTop;
            return this;
        }

        /**
         * No validation is done; zero or negative values reach the model unchanged.
         */
        public Builder setPageDisplayTimeout(int timeout){
            this.pageDisplayTimeout = timeout;
            return this;
        }

        public Builder setSecondaryImageResourceId(Integer secondaryImageResourceId) {
            this.secondaryImageResourceId = secondaryImageResourceId;
            return this;
        }

        public Builder setKbArticleUrl(String url){
            this.kbArticleUrl = url;
            return this;
        }

        public Builder setSetupFlowArgs(SetupFlowArgs setupFlowArgs) {
            this.setupFlowArgs = setupFlowArgs;
            return this;
        }

        public Builder setAddToBackStack(boolean addToBackStack) {
            this.addToBackStack = addToBackStack;
            return this;
        }

        public Builder setNoMargins(boolean isNoMargins) {
            this.isNoMargins = isNoMargins;
            return this;
        }

        public Builder setYouTubeID(String youTubeID) {
            this.youTubeID = youTubeID;
            return this;
        }

        public Builder setFullscreen(boolean isFullscreen) {
            this.isFullscreen = isFullscreen;
            return this;
        }

        public Builder setCustomContentResourceId(Integer resourceId) {
            this.customContentResourceId = resourceId;
            return this;
        }

        public Builder setHasList(boolean hasList) {
            this.hasList = hasList;
            return this;
        }

        public Builder setTertiaryActionText(String tertiaryActionText) {
            this.tertiaryActionText = tertiaryActionText;
            return this;
        }

        public Builder setTopContentActionText(String topContentActionText) {
            this.topContentActionText = topContentActionText;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public Builder setMainContentDivider(boolean isVisible) {
            this.hasMainContentDivider = isVisible;
            return this;
        }

        /**
         * Shares its field with setAssetAnimation; whichever of the two runs last decides the
         * name.
         */
        public Builder setAssetAnimationName(String assetAnimationName) {
            this.assetAnimationName = assetAnimationName;
            return this;
        }

        /**
         * Reads the name from the given animation at call time, so a null argument throws
         * NullPointerException.
         */
        public Builder setAssetAnimation(AssetsLottieAnimation assetAnimation) {
            this.assetAnimationName = assetAnimation.getAssetAnimationName();
            return this;
        }

        /**
         * Can be called repeatedly. Each call returns a new model holding the builder's current
         * values, and object-typed values are shared between those models and the builder.
         */
        public SetupPageModel create() {
            return new SetupPageModel(this);
        }

        /**
         * Class and parameter are always set together. Passing a null class makes
         * hasCustomFragment false even when a parameter is given.
         */
        public Builder setCustomFragment(Class<? extends SetupSimpleFragment> customFragment, Serializable customFragmentParam) {
            this.customFragment = customFragment;
            this.customFragmentParam = customFragmentParam;
            return this;
        }

        /**
         * Lets callers check whether a custom fragment was configured before calling create(). It
         * uses the same non-null test as the model's own hasCustomFragment.
         */
        public boolean hasCustomFragment() {
            return this.customFragment != null;
        }
    }

}
