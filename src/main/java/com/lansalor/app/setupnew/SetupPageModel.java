/*
 * Describes the pages of a setup flow and how they are built. Builder collects one page's optional
 * fields, and create() passes the builder to a private constructor that copies them into a model
 * that has no setters. CarouselBuilder builds a parent page from child pages. newPage() starts a
 * fresh Builder for a child, the per-page setters forward to that child, and addPage() snapshots
 * it into the page list. Carousel-wide settings stay on the CarouselBuilder and are copied into
 * the parent by create(). The call order is newPage, then setters, then addPage, repeated for each
 * page, then create.
 */
package com.lansalor.app.setupnew;

import android.os.Bundle;

import com.lansalor.app.setupnew.args.SetupFlowArgs;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupCarouselFragment;
import com.lansalor.app.setupnew.fragments.SetupNewBaseFragment;
import com.lansalor.app.setupnew.fragments.SetupSimpleFragment;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, its serialized form includes every non-transient field,
 * including extras, the flow args and the nested carousel page models.
 */
public class SetupPageModel implements Serializable {

    /**
     * Shared default for both the single-page display timeout and the carousel per-page timeout.
     * The Builder and CarouselBuilder each start from it unless a setter overrides it.
     */
    public static final int PAGE_DISPLAY_TIMEOUT = 4_000;

    /**
     * The two final fields below are set by both constructors. Every model therefore has a page
     * type and a fragment class, though neither constructor rejects null.
     */
    private final SetupPageType setupPageType;
    private final Class<? extends SetupNewBaseFragment> fragmentKlass;

    private Integer headerImageResourceId;
    private String title;
    private CharSequence description;
    private Integer contentImageResourceId;
    private Integer animationResourceId;
    private String buttonText;
    private String secondaryActionText;
    private String tipText;
    private Integer tipIcon;
    private Integer tipTextColor;
    private String hintText;
    private boolean isHelpVisible;
    private boolean isBackNavigationAvailable;
    private SetupAnimationPosition setupAnimationPosition;
    private Float animationSpeed;
    private Float animationScale;
    private boolean goNextOnTimeout;
    private boolean clearStackTop;

    /**
     * The Builder constructor always overwrites this value. The initializer only takes effect for
     * carousel models, which keep 4_000 here.
     */
    private int pageDisplayTimeoutCustom = PAGE_DISPLAY_TIMEOUT;
    /**
     * The initializers from here to tertiaryActionText matter only for models made by
     * CarouselBuilder. Such models keep addToBackStack true, isFullscreen false, extras null and
     * hasList false, because the carousel constructor does not touch these fields.
     */
    private Integer secondaryImageResourceId = null;
    private String kbArticleUrl = null;
    private String youTubeID = null;
    private boolean addToBackStack = true;
    private SetupFlowArgs setupFlowArgs;
    private boolean isFullscreen = false;
    private Integer customContentResourceId;
    private Bundle extras = null;
    private boolean hasList = false;
    private String tertiaryActionText;

    // carousel
    private boolean carouselAutomaticPaging = false;
    /**
     * Models made by Builder keep this default and automatic paging off. Only the carousel
     * constructor assigns the carousel fields.
     */
    private Integer carouselPageTimeout = PAGE_DISPLAY_TIMEOUT;
    /**
     * This list stays null for every Builder-made model, which is why getCarouselPageModel checks
     * for null first.
     */
    private List<SetupPageModel> carouselPageModels;

    /**
     * Copies every Builder field one for one. The three carousel fields are not assigned, so they
     * keep their initializers: paging false, the default timeout and a null page list.
     */
    private SetupPageModel(Builder builder) {
        this.setupPageType = builder.setupPageType;
        this.fragmentKlass = builder.fragmentKlass;
        this.headerImageResourceId = builder.headerImageResourceId;
        this.title = builder.title;
        this.description = builder.description;
        this.contentImageResourceId = builder.contentImageResourceId;
        this.animationResourceId = builder.animationResourceId;
        this.buttonText = builder.buttonText;
        this.secondaryActionText = builder.secondaryActionText;
        this.tipText = builder.tipText;
        this.tipIcon = builder.tipIcon;
        this.tipTextColor = builder.tipTextColor;
        this.hintText = builder.hintText;
        this.isHelpVisible = builder.isHelpVisible;
        this.isBackNavigationAvailable = builder.isBackNavigationAvailable;
        this.setupAnimationPosition = builder.setupAnimationPosition;
        this.animationSpeed = builder.animationSpeed;
        this.animationScale = builder.animationScale;
        this.goNextOnTimeout = builder.goNextOnTimeout;
        this.clearStackTop = builder.clearStackTop;
        this.pageDisplayTimeoutCustom = builder.pageDisplayTimeout;
        this.secondaryImageResourceId = builder.secondaryImageResourceId;
        this.kbArticleUrl = builder.kbArticleUrl;
        this.setupFlowArgs = builder.setupFlowArgs;
        this.youTubeID = builder.youTubeID;
        this.addToBackStack = builder.addToBackStack;
        this.isFullscreen = builder.isFullscreen;
        this.customContentResourceId = builder.customContentResourceId;
        this.extras = builder.extras;
        this.hasList = builder.hasList;
        this.tertiaryActionText = builder.tertiaryActionText;
    }

    /**
     * Copies only the page type, the fragment class, the page list, help, back navigation, the
     * article link and the two paging settings. Every other field stays null, false or its
     * initializer. The page list is the builder's own list, so pages added to the same
     * CarouselBuilder after create() also appear in this model.
     */
    private SetupPageModel(CarouselBuilder carouselBuilder) {
        this.setupPageType = carouselBuilder.setupPageType;
        this.fragmentKlass = carouselBuilder.fragmentKlass;
        this.carouselPageModels = carouselBuilder.pageList;
        this.isHelpVisible = carouselBuilder.isHelpVisible;
        this.isBackNavigationAvailable = carouselBuilder.isBackNavigationAvailable;
        this.kbArticleUrl = carouselBuilder.kbArticleUrl;
        this.carouselAutomaticPaging = carouselBuilder.carouselAutomaticPaging;
        this.carouselPageTimeout = carouselBuilder.carouselPageTimeout;
    }

    public SetupPageType getSetupPageType() {
        return setupPageType;
    }

    public Integer getHeaderImageResourceId() {
        return headerImageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    /**
     * Returns the field that Builder.setImageResourceId and CarouselBuilder.setImageResourceId
     * fill.
     */
    public Integer getImageResourceId() {
        return contentImageResourceId;
    }

    public Integer getAnimationResourceId() {
        return animationResourceId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSecondaryActionText() {
        return secondaryActionText;
    }

    public String getTipText() {
        return tipText;
    }

    public Integer getTipIcon() {
        return tipIcon;
    }

    public Integer getTipTextColor() {
        return tipTextColor;
    }

    public String getHintText() {
        return hintText;
    }

    public boolean isHelpVisible() {
        return isHelpVisible;
    }

    public boolean isBackNavigationAvailable() {
        return isBackNavigationAvailable;
    }

    public SetupAnimationPosition getAnimationPosition() {
        return setupAnimationPosition;
    }

    public Float getAnimationSpeed() {
        return animationSpeed;
    }

    public Float getAnimationScale() {
        return animationScale;
    }

    public boolean isGoNextOnTimeout() {
        return goNextOnTimeout;
    }

    public boolean isClearStackTop() {
        return clearStackTop;
    }

    public Class<? extends SetupNewBaseFragment> getFragmentKlass() {
        return fragmentKlass;
    }

    /**
     * Built from the enum constant's name, so models that share a page type share a tag. Child
     * pages made by CarouselBuilder.newPage carry the carousel's page type and therefore have the
     * same tag as their parent.
     */
    public String getTag() {
        return setupPageType.name();
    }

    /**
     * Returns the Builder's setPageDisplayTimeout value, or 4_000 when that was never called or
     * the model came from CarouselBuilder.
     */
    public int getPageDisplayTimeoutCustom() {
        return pageDisplayTimeoutCustom;
    }

    public Integer getSecondaryImageResourceId() {
        return secondaryImageResourceId;
    }

    public String getKbArticleUrl() {
        return kbArticleUrl;
    }

    public String getYouTubeID() {
        return youTubeID;
    }

    /**
     * Defaults to true on both build paths, and only Builder.setAddToBackStack can turn it off.
     */
    public boolean addToBackStack() {
        return addToBackStack;
    }

    public SetupFlowArgs getSetupFlowArgs() {
        return setupFlowArgs;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public boolean hasList() {
        return hasList;
    }

    public String getTertiaryActionText() {
        return tertiaryActionText;
    }

    public Integer getCustomContentResourceId() {
        return customContentResourceId;
    }

    public boolean isCarouselAutomaticPaging() {
        return carouselAutomaticPaging;
    }

    public Integer getCarouselPageTimeout() {
        return carouselPageTimeout;
    }

    /**
     * Returns the live list, not a copy. It is null for models built with Builder.
     */
    public List<SetupPageModel> getCarouselPageModels() {
        return carouselPageModels;
    }

    /**
     * Returns null instead of throwing when there is no list or the position is past the end. For
     * example, with three pages, position 2 gives the third page and position 3 gives null. A
     * negative position passes the guard and reaches List.get, which throws
     * IndexOutOfBoundsException.
     */
    public SetupPageModel getCarouselPageModel(int position) {
        if (carouselPageModels != null && position < carouselPageModels.size()) {
            return carouselPageModels.get(position);
        }
        return null;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Fluent builder for a single page: each setter stores one value and returns this so calls can
     * be chained. The page type and fragment class are required by the constructor, and every
     * other field is optional.
     */
    public static class Builder {

        private final SetupPageType setupPageType;
        private final Class<? extends SetupNewBaseFragment> fragmentKlass;
        private Integer headerImageResourceId;
        private String title;
        private CharSequence description;
        private Integer contentImageResourceId;
        private Integer animationResourceId;
        private String buttonText;
        private String secondaryActionText;
        private String tipText;
        private Integer tipIcon;
        private Integer tipTextColor;
        private String hintText;
        /**
         * Defaults applied when a setter is not called: help hidden, back navigation on, no
         * auto-advance on timeout, no stack clearing and the shared display timeout.
         */
        private boolean isHelpVisible = false;
        private boolean isBackNavigationAvailable = true;
        private SetupAnimationPosition setupAnimationPosition;
        private Float animationSpeed;
        private Float animationScale;
        private boolean goNextOnTimeout = false;
        private boolean clearStackTop = false;
        private int pageDisplayTimeout = PAGE_DISPLAY_TIMEOUT;
        private Integer secondaryImageResourceId = null;
        private String kbArticleUrl = null;
        private String youTubeID = null;
        private boolean addToBackStack = true;
        private SetupFlowArgs setupFlowArgs;
        private boolean isFullscreen = false;
        private Integer customContentResourceId;
        private Bundle extras;
        private boolean hasList = false;
        private String tertiaryActionText;

        /**
         * Accepts any SetupNewBaseFragment subclass. CarouselBuilder.newPage uses this constructor
         * with SetupSimpleFragment for every child page.
         */
        public Builder(SetupPageType setupPageType, Class<? extends SetupNewBaseFragment> klass) {
            this.setupPageType = setupPageType;
            this.fragmentKlass = klass;
        }

        public Builder setHeaderImageResourceId(Integer headerImageResourceId) {
            this.headerImageResourceId = headerImageResourceId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setImageResourceId(Integer contentImageResourceId) {
            this.contentImageResourceId = contentImageResourceId;
            return this;
        }

        public Builder setAnimationResourceId(Integer animationResourceId) {
            this.animationResourceId = animationResourceId;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setSecondaryActionText(String secondaryActionText) {
            this.secondaryActionText = secondaryActionText;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setTipIcon(Integer tipIcon) {
            this.tipIcon = tipIcon;
            return this;
        }

        /**
         * The parameter is named as a color resource id but is stored unchanged in tipTextColor.
         */
        public Builder setTipTextColor(Integer colorResId) {
            this.tipTextColor = colorResId;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setHelpVisible(boolean helpVisible) {
            isHelpVisible = helpVisible;
            return this;
        }

        public Builder setBackNavigationAvailable(boolean backNavigationAvailable) {
            isBackNavigationAvailable = backNavigationAvailable;
            return this;
        }

        public Builder setAnimationPosition(SetupAnimationPosition setupAnimationPosition) {
            this.setupAnimationPosition = setupAnimationPosition;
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
         * Takes a primitive int, so unlike the Integer setters it cannot clear the value back to
         * null.
         */
        public Builder setPageDisplayTimeout(int pageDisplayTimeout) {
            this.pageDisplayTimeout = pageDisplayTimeout;
            return this;
        }

        public Builder setSecondaryImageResourceId(Integer secondaryImageResourceId) {
            this.secondaryImageResourceId = secondaryImageResourceId;
            return this;
        }

        public Builder setKbArticleUrl(String articleUrl) {
            this.kbArticleUrl = articleUrl;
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

        /**
         * Stores the Bundle reference itself, so later changes to that Bundle are visible through
         * every model built from this builder.
         */
        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setYouTubeID(String youTubeID) {
            this.youTubeID = youTubeID;
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            isFullscreen = fullscreen;
            return this;
        }

        public Builder setCustomContentResourceId(Integer customContentResourceId) {
            this.customContentResourceId = customContentResourceId;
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

        /**
         * Each call builds a new model from the builder's current state. The builder stays usable,
         * and CarouselBuilder.addPage relies on this to snapshot one child page per call.
         */
        public SetupPageModel create() {
            return new SetupPageModel(this);
        }

    }

    /**
     * Builds a carousel page whose children are ordinary single-page models. Setters that
     * configure the carousel as a whole write to this builder's own fields, while per-page setters
     * forward to the child currently being built.
     */
    public static class CarouselBuilder {

        private static final String TAG = CarouselBuilder.class.getName();

        private final SetupPageType setupPageType;
        /**
         * Narrower than Builder's bound: a carousel model's fragment class must extend
         * SetupCarouselFragment.
         */
        private final Class<? extends SetupCarouselFragment> fragmentKlass;
        private List<SetupPageModel> pageList;
        private boolean carouselAutomaticPaging = false;
        private Integer carouselPageTimeout = PAGE_DISPLAY_TIMEOUT;
        private boolean isHelpVisible = false;
        private boolean isBackNavigationAvailable = true;
        private String kbArticleUrl = null;
        /**
         * The child page under construction. It is null until the first newPage(), and it stays
         * the same object after addPage() until the next newPage().
         */
        private Builder builder;

        /**
         * Starts with an empty list, so create() without any addPage() gives a carousel with zero
         * pages rather than a null list.
         */
        public CarouselBuilder(SetupPageType setupPageType, Class<? extends SetupCarouselFragment> klass) {
            this.setupPageType = setupPageType;
            this.fragmentKlass = klass;
            pageList = new ArrayList<>();
        }

        /**
         * Replaces the current child builder, dropping any settings that were not yet added with
         * addPage(). The new child takes the carousel's page type, SetupSimpleFragment and the
         * Builder defaults, for example help hidden.
         */
        public CarouselBuilder newPage() {
            builder = new Builder(setupPageType, SetupSimpleFragment.class);
            return this;
        }

        /**
         * Per-page setters like this one silently do nothing until newPage() has been called,
         * because the null check skips the forward.
         */
        public CarouselBuilder setButtonText(String buttonText) {
            if (builder != null) {
                builder.setButtonText(buttonText);
            }
            return this;
        }

        public CarouselBuilder setTitle(String title) {
            if (builder != null) {
                builder.setTitle(title);
            }
            return this;
        }

        /**
         * Takes a String, while Builder.setDescription accepts any CharSequence, so styled text
         * cannot be passed through this path.
         */
        public CarouselBuilder setDescription(String description) {
            if (builder != null) {
                builder.setDescription(description);
            }
            return this;
        }

        public CarouselBuilder setImageResourceId(Integer contentImageResourceId) {
            if (builder != null) {
                builder.setImageResourceId(contentImageResourceId);
            }
            return this;
        }

        public CarouselBuilder setAnimationResourceId(Integer animationResourceId) {
            if (builder != null) {
                builder.setAnimationResourceId(animationResourceId);
            }
            return this;
        }

        public CarouselBuilder setHasList(boolean hasList) {
            if (builder != null) {
                builder.setHasList(hasList);
            }
            return this;
        }

        public CarouselBuilder setSecondaryActionText(String secondaryActionText) {
            if (builder != null) {
                builder.setSecondaryActionText(secondaryActionText);
            }
            return this;
        }

        public CarouselBuilder setTertiaryActionText(String tertiaryActionText) {
            if (builder != null) {
                builder.setTertiaryActionText(tertiaryActionText);
            }
            return this;
        }

        public CarouselBuilder setTipText(String tipText) {
            if (builder != null) {
                builder.setTipText(tipText);
            }
            return this;
        }

        public CarouselBuilder setTipTextColor(Integer colorResId) {
            if (builder != null) {
                builder.setTipTextColor(colorResId);
            }
            return this;
        }

        public CarouselBuilder setTipIcon(Integer tipIcon) {
            if (builder != null) {
                builder.setTipIcon(tipIcon);
            }
            return this;
        }

        /**
         * Carousel-wide setting that ignores the current child builder and can be called before or
         * after any newPage().
         */
        public CarouselBuilder setCarouselAutomaticPaging(boolean automaticPaging) {
            this.carouselAutomaticPaging = automaticPaging;
            return this;
        }

        /**
         * The int is boxed into the Integer field. It replaces the 4_000 default for the whole
         * carousel, not for a single child page.
         */
        public CarouselBuilder setCarouselPageTimeout(int carouselPageTimeout) {
            this.carouselPageTimeout = carouselPageTimeout;
            return this;
        }

        /**
         * Sets help only on the parent carousel model. Child pages keep Builder's default of false
         * unless set otherwise, and no per-page help setter is exposed here.
         */
        public CarouselBuilder setHelpVisible(boolean isHelpVisible) {
            this.isHelpVisible = isHelpVisible;
            return this;
        }

        public CarouselBuilder setAnimationPosition(SetupAnimationPosition setupAnimationPosition) {
            if (builder != null) {
                builder.setAnimationPosition(setupAnimationPosition);
            }
            return this;
        }

        public CarouselBuilder setAnimationSpeed(Float animationSpeed) {
            if (builder != null) {
                builder.setAnimationSpeed(animationSpeed);
            }
            return this;
        }

        public CarouselBuilder setSecondaryImageResourceId(Integer secondaryImageResourceId) {
            if (builder != null) {
                builder.setSecondaryImageResourceId(secondaryImageResourceId);
            }
            return this;
        }

        /**
         * Goes to the parent model only. Child pages never receive an article link through this
         * builder.
         */
        public CarouselBuilder setKbArticleUrl(String articleUrl) {
            this.kbArticleUrl = articleUrl;
            return this;
        }

        public CarouselBuilder setYouTubeID(String youTubeID) {
            if (builder != null) {
                builder.setYouTubeID(youTubeID);
            }
            return this;
        }

        public CarouselBuilder setCustomContentResourceId(Integer customContentResourceId) {
            if (builder != null) {
                builder.setCustomContentResourceId(customContentResourceId);
            }
            return this;
        }

        /**
         * Parent-only flag. Every child page keeps Builder's default of true for back navigation.
         */
        public CarouselBuilder setBackNavigationAvailable(boolean backNavigationAvailable) {
            isBackNavigationAvailable = backNavigationAvailable;
            return this;
        }

        /**
         * Snapshots the current child into the list without clearing it. For example,
         * newPage().setTitle("A").addPage().setTitle("B").addPage() adds two pages titled A and B,
         * and the second also inherits every other value set for the first. Calling addPage()
         * before any newPage() adds nothing.
         */
        public CarouselBuilder addPage() {
            if (builder != null) {
                SetupPageModel setupPageModel = builder.create();
                pageList.add(setupPageModel);
            }
            return this;
        }

        /**
         * Can be called more than once. Every resulting model shares the same pageList, so all of
         * them see pages added later.
         */
        public SetupPageModel create() {
            return new SetupPageModel(this);
        }

    }

}
