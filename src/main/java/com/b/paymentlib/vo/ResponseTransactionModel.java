/*
 * Mutable holder for a response's page name, title, hint caption, csNumber and button caption,
 * plus a nested ResponseTrxDetailVO; every property is a plain getter/setter pair with no
 * validation or defaults.
 */
package com.b.paymentlib.vo;

public class ResponseTransactionModel {
	private String page;
	private String pageTitle;
	private ResponseTrxDetailVO transactionDetail;
	private String hintCaption;
	public String getHintCaption() {
		return hintCaption;
	}

	public void setHintCaption(String hintCaption) {
		this.hintCaption = hintCaption;
	}

	public String getCsNumber() {
		return csNumber;
	}

	public void setCsNumber(String csNumber) {
		this.csNumber = csNumber;
	}

	public String getButtonCaption() {
		return buttonCaption;
	}

	public void setButtonCaption(String buttonCaption) {
		this.buttonCaption = buttonCaption;
	}

	/**
	 * These fields are declared after the accessors that use them; Java allows this, since field
	 * order does not affect member access.
	 */
	private String csNumber;
	private String buttonCaption;


	/**
	 * This explicit no-argument constructor leaves every field null until its setter is called.
	 */
	public ResponseTransactionModel() {
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public ResponseTrxDetailVO getTransactionDetail() {
		return transactionDetail;
	}

	/**
	 * Stores the given object by reference, so later changes to it show through
	 * getTransactionDetail.
	 */
	public void setTransactionDetail(ResponseTrxDetailVO transactionDetail) {
		this.transactionDetail = transactionDetail;
	}
}
