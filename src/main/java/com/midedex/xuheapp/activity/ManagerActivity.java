/*
 * Shows a paged, pull-to-refresh list of MyteamBean entries for the level passed in the starting
 * intent. loadViewLayout reads title, level and personCount from the intent. processLogic then
 * shows the no-result view when personCount is null, or else loads the first page. Refresh resets
 * page to 1 and load-more advances it, then both call getData. Page 1 replaces the list and its
 * adapter; later pages append to the same list.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.ManagerAdapter;
import com.midedex.xuheapp.bean.MyteamBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下级列表
 */
public class ManagerActivity extends BaseActivity {
    private final String TAG = "ManagerActivity";
    /**
     * Set to this in loadViewLayout, before getData and the adapter use it.
     */
    private Context context;
    private Intent intent;
    private String title;

    private MaterialRefreshLayout refresh_manager;
    private ListView lv_manager;
    private LinearLayout ll_noresult;

    private ManagerAdapter managerAdapter;
    private List<MyteamBean> teamBeanList = new ArrayList<MyteamBean>();

    /**
     * page starts at 1 and pagesize is 10; both go into the URL as strings.
     */
    private int page = 1, pagesize = 10;     //分页页码和每页条数
    /**
     * level is passed into the request URL; personCount is only checked for null.
     */
    private String level, personCount;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager);
        context = this;
        XuHeApplication.getInstance().addActivity(this);
        intent = getIntent();
        title = intent.getStringExtra("title");
        level = intent.getStringExtra("level");
        personCount = intent.getStringExtra("personCount");
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        lv_manager = (ListView) findViewById(R.id.lv_manager);
        ll_noresult = (LinearLayout) findViewById(R.id.ll_noresult);
        refresh_manager = (MaterialRefreshLayout) findViewById(R.id.refresh_manager);
        refresh_manager.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // page 1 makes the next success replace the list rather than append to it.
                page = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Advances before the request, so after page 1 a load-more asks for page 2.
                page++;
                getData();
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        setTopTitle(title);
        // Only a missing extra counts as no data; an empty string still shows the list and loads
        // page 1.
        if (personCount == null) {
            ll_noresult.setVisibility(View.VISIBLE);
            refresh_manager.setVisibility(View.GONE);
        } else if (personCount != null) {
            ll_noresult.setVisibility(View.GONE);
            refresh_manager.setVisibility(View.VISIBLE);
            getData();
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void getData() {
        // With page 2 and pagesize 10, the URL gets "2" and "10" along with the token and level.
        String url = UrlUtils.getManager(XuHeApplication.token, level, page + "", pagesize + "");
        RestClient.get(url, context, new LoadingResponseHandler(ManagerActivity.this, true, refresh_manager) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" changes the list; other codes and parse errors leave it as it
                    // was.
                    if (jsonObject.getString("code").equals("0")) {
                        String data = jsonObject.getString("data");
                        List<MyteamBean> list = JSON.parseArray(data, MyteamBean.class);
                        // The field is pointed at the parsed list and a new adapter is built on
                        // it, so later pages append to the list the adapter shows.
                        if (page == 1) {
                            teamBeanList.clear();
                            teamBeanList = list;
                            managerAdapter = new ManagerAdapter(context, teamBeanList);
                            lv_manager.setAdapter(managerAdapter);
                        } else {
                            // An empty later page only shows a toast; the list is left unchanged.
                            if (list.size() == 0) {
                                ToastUtils.show(context, "已加载全部数据");
                            } else {
                                // Appends to the list the adapter holds, then notifies it to
                                // redraw.
                                teamBeanList.addAll(list);
                                managerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
