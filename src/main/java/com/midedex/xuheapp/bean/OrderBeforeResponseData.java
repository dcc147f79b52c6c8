/*
 * Pre-order check data: an is_mod int, VIP details and a PuserBean.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

public class OrderBeforeResponseData implements Serializable {

	public int is_mod;
	public VIPBean vipinfo;
	public PuserBean puser;
}
