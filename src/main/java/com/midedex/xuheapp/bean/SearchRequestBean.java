package com.midedex.xuheapp.bean;

import java.io.Serializable;

/**
 * 搜索接口请求参数
 */
public class SearchRequestBean implements Serializable{
	/**
	 * {
	 * "type":类型：1讲座 2赛事 3活动 4训练营 5视频课程 6语音课程 7心有大树
	 * “page”: 页码，
	 * "size":  每页返回的条数
	 * "word": "搜索关键词",
	 * "cate": "",   分类,多个用,分隔
	 * "sort": "",    排序(新增A_B, A为排序字段，B为asc或desc, 默认A=sort,B=desc)
	 * "vip": "0"  vip标志：0普通 1vip 2vip专属
	 * }
	 */
	public String type;
	/**
	 * page and size are strings. cate joins several ids with commas. The default sort is
	 * "sort_desc", from field sort and direction desc.
	 */
	public String page;
	public String size;
	public String word;
	public String cate;
	public String sort;
	public String vip;
}
