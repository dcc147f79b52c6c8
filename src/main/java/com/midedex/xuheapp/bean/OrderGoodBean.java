/*
 * Holds one product in an order as id, title and picture strings. It implements Serializable so an
 * instance can be put in an Intent extra or a Bundle.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderGoodBean implements Serializable {
	private String id;
	private String title;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
