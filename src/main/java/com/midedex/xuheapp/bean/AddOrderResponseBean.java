/*
 * Order placement reply: BaseBean's code and msg plus the new order's data.
 */
package com.midedex.xuheapp.bean;

/**
 * 下单页面返回结果数据定义对象
 */
public class AddOrderResponseBean extends BaseBean{
	public AddOrderResponseDataBean data;
}
