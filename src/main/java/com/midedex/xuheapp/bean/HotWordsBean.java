/*
 * A single hot search word, the element type of HotWordsDataBean's list.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 热词数据定义对象
 */
public class HotWordsBean implements Serializable {
	public String word;
}
