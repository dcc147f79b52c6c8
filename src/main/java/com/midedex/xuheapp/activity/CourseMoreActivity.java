package com.midedex.xuheapp.activity;

/**
 * 全部课程：不带筛选条件的搜索结果
 */
public class CourseMoreActivity extends SearchResultActivity {
}
