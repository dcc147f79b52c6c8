package com.midedex.xuheapp.utils;

/**
 * 全局常量
 */
public class Constant {
    /** 本次运行是否已允许用流量观看 */
    public static boolean isIsSee = false;
}
