/*
 * Mutable holder for the values of one payment request. Callers fill it field by field through the
 * setters and read values back through the getters. Nothing is validated or defaulted, so any
 * field stays null until its setter is called, and a later call simply overwrites the earlier
 * value.
 */
package com.b.paymentlib.vo;

public class RequestPaymentVO {
	private String installId;
	private String msisdn;
	private String ximpayId;
	private String pin;
	private String token;
	private String cbParam;
	private String itemId;
	private String partnerId;
	/**
	 * Holds the DeviceVO reference passed to setDeviceInfo as is, with no copy made, so later
	 * changes to that object show through here.
	 */
	private DeviceVO deviceInfo;
	private String carrier;

	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getXimpayId() {
		return ximpayId;
	}

	public void setXimpayId(String ximpayId) {
		this.ximpayId = ximpayId;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCbParam() {
		return cbParam;
	}

	public void setCbParam(String cbParam) {
		this.cbParam = cbParam;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * Accepts null, which clears any device details stored earlier.
	 */
	public void setDeviceInfo(DeviceVO deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
}
