package com.prisatix.eneity;

/**
 * A product category of typelist.ashx.
 */
public class TypeInfo {
	private String Type_id;
	private String TypeName;

	public String getType_id() {
		return Type_id;
	}

	public String getTypeName() {
		return TypeName;
	}
}
