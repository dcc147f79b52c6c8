/*
 * Payment request: inherited token and username plus order_sn, yue_amt, tran_amt, pay_amt, paytype
 * and pay_pass.
 */
package com.midedex.xuheapp.bean;

/**
 * 支付请求参数
 */
public class PayResqustBean extends BaseRequestBean {
	public String yue_amt;
	public String order_sn;
	public String pay_pass;
	public String paytype;
	public String tran_amt;
	public String pay_amt;
}
