/*
 * Holds one entry of a product picker: its ProductType, an image resource id, a product title, and
 * optionally a category title and a text color. Each constructor calls the next shorter one and
 * then sets one more field, so any field a constructor does not take stays null.
 */
package com.lansalor.app.setupnew.models;

import com.lansalor.app.setupnew.enums.ProductType;

public class ProductSelectionItem {

    private ProductType productType;
    private int imageResourceId;
    private String productTitle;
    private String categoryTitle;
    /**
     * Stays null unless the five-argument constructor or the setter supplies a color, so a null
     * from the getter means no custom color was given.
     */
    private Integer customTextColor;

    public ProductSelectionItem(ProductType productType, int imageResourceId, String productTitle) {
        this.productType = productType;
        this.imageResourceId = imageResourceId;
        this.productTitle = productTitle;
    }

    /**
     * The category title comes before the product title here, the reverse of how fields are
     * declared, so check the argument order at call sites.
     */
    public ProductSelectionItem(ProductType productType, int imageResourceId, String categoryTitle,
            String productTitle) {
        this(productType, imageResourceId, productTitle);
        this.categoryTitle = categoryTitle;
    }

    /**
     * The int color is boxed into the Integer field, so this constructor never leaves it null.
     */
    public ProductSelectionItem(ProductType type, int image, String category, String title, int textColor) {
        this(type, image, category, title);
        this.customTextColor = textColor;
    }

    public ProductType getProductType() {
        return productType;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public Integer getCustomTextColor() {
        return customTextColor;
    }

    public void setCustomTextColor(Integer customTextColor) {
        this.customTextColor = customTextColor;
    }
}
