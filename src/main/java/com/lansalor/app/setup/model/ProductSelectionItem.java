/*
 * Holds one entry of a product selection list: the product type, an image resource, titles, an
 * optional text color and an accessibility description. The constructors chain: the four-argument
 * one adds a category title on top of the three-argument one, and the five-argument one adds a
 * color. Fields that the constructor used does not set stay null, and the content description is
 * set only through its setter.
 */
package com.lansalor.app.setup.model;

import com.lansalor.devices.setup.enums.ProductType;

public class ProductSelectionItem {
	
	private ProductType productType;
	private String categoryTitle;
	private String productTitle;
	private String contentDescription;
	
	private int imageResourceId;
	/**
	 * Boxed so that null means no custom color; the five-argument constructor autoboxes its int
	 * here.
	 */
	private Integer customTextColor;

	public ProductSelectionItem(ProductType productType, int imageResourceId, String productTitle) {
		super();

		this.productType = productType;
		this.imageResourceId = imageResourceId;
		this.productTitle = productTitle;
	}

	public ProductSelectionItem(ProductType productType, int imageResourceId, String categoryTitle, String productTitle) {
		this(productType, imageResourceId, productTitle);

		this.categoryTitle = categoryTitle;
	}
	
	/**
	 * Chains through the four-argument constructor, so product type, image, category and product
	 * title are all set before the color.
	 */
	public ProductSelectionItem(ProductType productType, int imageResourceId, String categoryTitle, String productTitle, int customTextColor) {
		this(productType, imageResourceId, categoryTitle, productTitle);
		
		this.customTextColor = customTextColor;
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

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}
}
