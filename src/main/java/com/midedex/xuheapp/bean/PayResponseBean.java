/*
 * First payment step result: a pay_status code and a payconfig string.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 设置支付第一步结果
 */
public class PayResponseBean implements Serializable {
	public int pay_status;		//支付状态，0未支付 1对余额完全使用，已支付 2对余额部分使用，还需要付款
	public String payconfig;
}
