/*
 * Hot words reply: BaseBean's code and msg plus the word list wrapper.
 */
package com.midedex.xuheapp.bean;

/**
 * 热词返回数据定义
 */
public class HotWordsResponseBean extends BaseBean{
	public HotWordsDataBean data;
}
