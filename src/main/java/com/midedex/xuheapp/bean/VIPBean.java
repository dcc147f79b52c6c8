package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * vip实体类
 */
public class VIPBean implements Serializable {
	/**
	 * id : 1 amt : 5000.00 day_num : 90 desc :
	 * 购买VIP会员，开通3个月，请留意开通成功后的服务商的邮件提醒，或者致电我们的服务商客服 pic :
	 * default/o_1ambi8p7a1blingh1p1tc7hl139g.png name : 测试VIP会员 ext_day : 0 unit :
	 * 元
	 */
	public int id;
	/**
	 * id is an int, but amt, day_num and ext_day are strings, for example "5000.00" and "90".
	 */
	public String amt;
	public String day_num;
	public String desc;
	public String pic;
	public String name;
	public String ext_day;
	public String unit;
}
