/*
 * Serializable order row for the personal center list: id, type, order number, two amounts,
 * status, creation time and gid, all strings, plus a nested OrderGoodBean; every field is private
 * and reached only through its getter and setter.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 个人中心列表定义对象
 */
public class OrderListBean implements Serializable {

	private String id;
	private String type;
	private String order_sn;
	/**
	 * tran_amt and amt are separate string amounts; neither is parsed or checked in this class.
	 */
	private String tran_amt;
	private String order_status;
	/**
	 * Kept as a string here, while AddOrderResponseDataBean holds addtime as a Long.
	 */
	private String addtime;
	private String gid;
	private String amt;
	/**
	 * Nested goods record, null until assigned.
	 */
	private OrderGoodBean order_good;

	public OrderGoodBean getOrder_good() {
		return order_good;
	}

	public void setOrder_good(OrderGoodBean order_good) {
		this.order_good = order_good;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getTran_amt() {
		return tran_amt;
	}

	public void setTran_amt(String tran_amt) {
		this.tran_amt = tran_amt;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}
}
