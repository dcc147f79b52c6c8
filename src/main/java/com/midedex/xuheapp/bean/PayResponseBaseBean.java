/*
 * Payment step reply: BaseBean's code and msg plus the PayResponseBean data.
 */
package com.midedex.xuheapp.bean;

/**
 * 支付结果定义对象（最外层）
 */
public class PayResponseBaseBean extends BaseBean{
	public PayResponseBean data;
}
