/*
 * One category item: its id, display name and icon value.
 */
package com.midedex.xuheapp.bean;

/**
 * 首页分类列表数据项定义
 */
public class CateListBean {
	public String id;
	public String catename;
	public String cateico;
}
