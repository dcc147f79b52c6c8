/*
 * Base for request parameters; subclasses such as PayResqustBean inherit token and username.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 请求参数基类，封装了公用参数
 */
public class BaseRequestBean implements Serializable {
	public String token;
	public String username;
}
