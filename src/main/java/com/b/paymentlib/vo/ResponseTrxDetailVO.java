/*
 * Mutable holder of eleven string fields, among them item name and price, partner name, wording,
 * codes and otp; each is read and written through a getter/setter pair with no checks or
 * conversion.
 */
package com.b.paymentlib.vo;

public class ResponseTrxDetailVO {
	private String itemName;
	/**
	 * The price is kept as a String, so any number parsing or formatting is left to the code that
	 * sets or reads it.
	 */
	private String itemPrice;
	private String itemPriceInfo;
	private String partnerName;
	private String ximpayId;
	private String wording;
	private String opCode;
	private String shortCode;
	/**
	 * The underscore carries into getWording_guide and setWording_guide, so bean-style mapping
	 * sees the property as wording_guide.
	 */
	private String wording_guide;
	private String keywordSms;
	private String otp;

	public String getOtp() {
		return otp;
	}

	/**
	 * Like every setter here, it accepts any value, null included, and replaces the previous one.
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getKeywordSms() {
		return keywordSms;
	}

	public void setKeywordSms(String keywordSms) {
		this.keywordSms = keywordSms;
	}

	public String getWording_guide() {
		return wording_guide;
	}

	public void setWording_guide(String wording_guide) {
		this.wording_guide = wording_guide;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public String getOpCode() {
		return opCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	public String getXimpayId() {
		return ximpayId;
	}

	public void setXimpayId(String ximpayId) {
		this.ximpayId = ximpayId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getItemPriceInfo() {
		return itemPriceInfo;
	}

	public void setItemPriceInfo(String itemPriceInfo) {
		this.itemPriceInfo = itemPriceInfo;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
}
