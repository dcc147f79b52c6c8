/*
 * Reply to the check on whether an order can be placed: code, msg and data.
 */
package com.midedex.xuheapp.bean;

/**
 * 判断是否可以下单
 */
public class OrderBeforeResponse extends BaseBean {
	public OrderBeforeResponseData data;
}
