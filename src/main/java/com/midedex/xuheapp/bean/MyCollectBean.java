package com.midedex.xuheapp.bean;

/**
 * 我的收藏（收藏的行是 GoodListBean 和 TextListBean）
 */
public class MyCollectBean {
}
