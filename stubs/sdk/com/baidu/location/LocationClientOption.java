// Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption. The stand-in device
// gives the same fix, with its address, whatever the options say, so they are not kept.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean need) {
	}
}
