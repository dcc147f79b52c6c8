/*
 * Base for response beans, holding a numeric status code and a message.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 返回数据基类，封装了一部分公用数据
 */
public class BaseBean implements Serializable {
	public int code;
	public String msg;
}
