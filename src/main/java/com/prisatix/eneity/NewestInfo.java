package com.prisatix.eneity;

/**
 * A term of a product, revealed at GainDate ("yyyy/MM/dd HH:mm:ss") to GainName.
 */
public class NewestInfo {
	private String P_Term_id;
	private String Product_id;
	private String ProductName;
	private String IconImageUrl;
	private String GainDate;
	private String GainName;

	public String getP_Term_id() {
		return P_Term_id;
	}

	public String getProduct_id() {
		return Product_id;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public String getGainDate() {
		return GainDate;
	}

	public String getGainName() {
		return GainName;
	}
}
