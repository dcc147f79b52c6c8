/*
 * Holds one wallet record as five strings with plain getters and setters. It is Serializable so a
 * record can travel in an Intent extra.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 钱包明细：type "0" 扣费，"1" 充值；addtime 秒
 */
public class RechargeBean implements Serializable {
	private String addtime;
	private String type;
	/**
	 * The amount stays text. Whether a record added or removed money is read from type, not from
	 * this value.
	 */
	private String amt;
	private String info;
	private String status_info;

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}
}
