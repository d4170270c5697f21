/*
 * Plain mutable holder for three strings, partnerid, cbparam and token, each read and written only
 * through its getter and setter, with no checks.
 */
package com.b.paymentlib.vo;

public class RequestCheckVO {
	private String partnerid;
	private String cbparam;
	private String token;

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getCbparam() {
		return cbparam;
	}

	public void setCbparam(String cbparam) {
		this.cbparam = cbparam;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
