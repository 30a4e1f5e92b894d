// Stand-in for Baidu Location SDK's com.baidu.location.BDLocation: one location fix with its
// address.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final Address address;

	/**
	 * Package-private here; the SDK's BDLocation also has a public no-argument constructor and
	 * setters.
	 */
	BDLocation(double latitude, double longitude, float radius, Address address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return address.city;
	}

	public String getAddrStr() {
		return address.province + address.city + address.district + address.street + address.streetNumber;
	}

	public Address getAddress() {
		return address;
	}
}
