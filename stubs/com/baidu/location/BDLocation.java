// Stand-in for Baidu's location SDK, which no registry serves: a position and, when asked, its city.
package com.baidu.location;

public class BDLocation {
	String city;

	public String getCity() {
		return city;
	}
}
