// Stand-in for Baidu's location SDK, which no registry serves.
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	boolean needAddress;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
