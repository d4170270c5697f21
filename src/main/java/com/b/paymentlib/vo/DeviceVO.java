package com.b.paymentlib.vo;

public class DeviceVO {
	private String deviceId;
	private String ipAddress;
	private String resolution;
	private String os;
	private String osVer;
	private String device;
	private float density;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDensity(float density) {
		this.density = density;
	}
}
