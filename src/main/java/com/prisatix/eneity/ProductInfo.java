package com.prisatix.eneity;

/**
 * A product of search.ashx or the cart, or a zero-price item, which ends at EndDate ("yyyy/MM/dd HH:mm:ss").
 */
public class ProductInfo {
	private String Product_id;
	private String ProductName;
	private String IconImageUrl;
	private String EndDate;

	public String getProduct_id() {
		return Product_id;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public String getEndDate() {
		return EndDate;
	}
}
