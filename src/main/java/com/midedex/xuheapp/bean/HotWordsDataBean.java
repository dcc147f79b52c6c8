/*
 * Data part of the hot words reply: the list of HotWordsBean entries.
 */
package com.midedex.xuheapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热词返回数据定义
 */
public class HotWordsDataBean implements Serializable {
	public List<HotWordsBean> hotword;
}
