/*
 * Holds a newly placed order's serial number, total amount and creation time.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

public class AddOrderResponseDataBean implements Serializable{
	public String order_sn;
	public String total_amt;
	public Long addtime;
}
