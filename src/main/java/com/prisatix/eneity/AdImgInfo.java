package com.prisatix.eneity;

/**
 * An ad of index.ashx. Type_id "1" points Toid at a product, any other at a web page.
 */
public class AdImgInfo {
	private String Type_id;
	private String Toid;
	private String RawImageUrl;

	public String getType_id() {
		return Type_id;
	}

	public String getToid() {
		return Toid;
	}

	public String getRawImageUrl() {
		return RawImageUrl;
	}
}
